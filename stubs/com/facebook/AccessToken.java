// Stand-in for the Facebook SDK's AccessToken: a token plus the settable current token.
package com.facebook;

import java.util.Date;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String applicationId;
    private final String userId;
    private final Date expirationTime;

    public AccessToken(String token, String applicationId, String userId, Date expirationTime) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.expirationTime = expirationTime;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return expirationTime != null && new Date().after(expirationTime);
    }

    /** Like the real one, the token itself is left out of the text. */
    @Override
    public String toString() {
        return "{AccessToken token:ACCESS_TOKEN_REMOVED permissions:[]}";
    }
}

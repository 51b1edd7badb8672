/*
 * Holds one app's configuration as plain strings: client code and name, an app id and secret key,
 * and ids or keys for AppsFlyer, Facebook, Airbridge and a Google server client. Every field
 * starts as null and changes only through its setter. Getters and setters do no validation, so
 * null or empty values are stored and returned as given. Nothing ties related values together, and
 * any pair can be filled or left empty independently.
 */
package vn.sydabex.sdkv2.model;

public class GameModel {
    private String clientCode;
    private String clientName;
    private String appId;
    private String appIdAppsflyer;
    private String appIdFacebook;
    /**
     * The four Airbridge values are set and read separately; nothing here checks that all four are
     * present before they are used.
     */
    private String airbridgeAppName;
    private String airbridgeAppSDKToken;
    private String airbridgeSignatureSecretID;
    private String airbridgeSignatureSecret;
    /**
     * The Google client id and secret are likewise independent fields with no check that both are
     * set.
     */
    private String googleServerClientID;
    private String googleServerClientSecret;
    /**
     * The secret key is returned exactly as stored by getSecretKey.
     */
    private String secretKey;

    public String getAirbridgeAppName() {
        return airbridgeAppName;
    }

    public void setAirbridgeAppName(String airbridgeAppName) {
        this.airbridgeAppName = airbridgeAppName;
    }

    public String getAirbridgeAppSDKToken() {
        return airbridgeAppSDKToken;
    }

    public void setAirbridgeAppSDKToken(String airbridgeAppSDKToken) {
        this.airbridgeAppSDKToken = airbridgeAppSDKToken;
    }

    public String getAirbridgeSignatureSecretID() {
        return airbridgeSignatureSecretID;
    }

    public void setAirbridgeSignatureSecretID(String airbridgeSignatureSecretID) {
        this.airbridgeSignatureSecretID = airbridgeSignatureSecretID;
    }

    public String getAirbridgeSignatureSecret() {
        return airbridgeSignatureSecret;
    }

    public void setAirbridgeSignatureSecret(String airbridgeSignatureSecret) {
        this.airbridgeSignatureSecret = airbridgeSignatureSecret;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getAppIdAppsflyer() {
        return appIdAppsflyer;
    }

    public void setAppIdAppsflyer(String appIdAppsflyer) {
        this.appIdAppsflyer = appIdAppsflyer;
    }

    public String getAppIdFacebook() {
        return appIdFacebook;
    }

    public void setAppIdFacebook(String appIdFacebook) {
        this.appIdFacebook = appIdFacebook;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getGoogleServerClientID() {
        return googleServerClientID;
    }

    public void setGoogleServerClientID(String googleServerClientID) {
        this.googleServerClientID = googleServerClientID;
    }

    public String getGoogleServerClientSecret() {
        return googleServerClientSecret;
    }

    public void setGoogleServerClientSecret(String googleServerClientSecret) {
        this.googleServerClientSecret = googleServerClientSecret;
    }
}

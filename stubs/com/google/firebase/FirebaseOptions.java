// Stand-in for Firebase's FirebaseOptions.
package com.google.firebase;

import android.content.Context;

public class FirebaseOptions {
    /**
     * This is never null here, while Firebase returns null when the resources have no app id.
     */
    public static FirebaseOptions fromResource(Context context) {
        return new FirebaseOptions();
    }
}

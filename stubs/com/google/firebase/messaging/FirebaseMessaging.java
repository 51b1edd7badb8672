// Stand-in for Firebase's FirebaseMessaging: one token per process, completed tasks, logged under the tag FirebaseMessaging.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final String token = "fcm-" + UUID.randomUUID();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        Log.i(TAG, "token " + token);
        return Task.forResult(token);
    }

    /**
     * Nothing is subscribed here, while Firebase registers the app with the topic on its servers.
     */
    public Task<Void> subscribeToTopic(String topic) {
        Log.i(TAG, "subscribe " + topic);
        return Task.forResult(null);
    }
}

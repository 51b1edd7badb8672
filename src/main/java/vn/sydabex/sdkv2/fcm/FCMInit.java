/*
 * Starts Firebase on the application context and subscribes the device to a messaging topic,
 * logging whether the subscription succeeded. subscribeTopic goes through the default
 * FirebaseMessaging instance, so it relies on the default Firebase app that initFirebase sets up.
 */
package vn.sydabex.sdkv2.fcm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import vn.sydabex.sdkv2.utils.Logger;

public class FCMInit {

    public static void initFirebase(Context context) {
        Log.e("SDK", "initFirebase");
        FirebaseApp.initializeApp(context.getApplicationContext());
    }

    //subscribe topic
    public static void subscribeTopic(String topic) {
        // A null or empty topic returns here, so no subscription request is sent.
        if (TextUtils.isEmpty(topic))
            return;
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Logger.e("subscribeToTopic: " + task.isSuccessful());
                    }
                });
    }
}

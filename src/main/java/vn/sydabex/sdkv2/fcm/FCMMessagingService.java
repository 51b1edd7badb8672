/*
 * Receives Firebase Cloud Messaging pushes and turns them into a system notification that opens
 * the app's launcher activity. It also hands each refreshed push token to local storage,
 * AppsFlyer, Airbridge and a topic subscription. onMessageReceived reads a title and text from the
 * data payload, the notification payload or both, and passes each pair to generateNotification.
 * Every notification is posted with id 0 on a channel named after the package, so a new one
 * replaces the one already shown.
 */
package vn.sydabex.sdkv2.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import co.ab180.airbridge.Airbridge;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import vn.sydabex.sdkv2.R;
import vn.sydabex.sdkv2.utils.LogUtils;
import vn.sydabex.sdkv2.utils.Logger;
import vn.sydabex.sdkv2.utils.Utils;

public class FCMMessagingService extends FirebaseMessagingService {
    public FCMMessagingService() {
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Logger.e("remoteMessage: " + remoteMessage);
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            // Messages carrying the Airbridge uninstall-tracking key are dropped without a
            // notification, and this early return also skips the notification payload check below.
            if (data == null || data.containsKey("airbridge-uninstall-tracking")) {
                return;
            }
            // A missing title or message key gives null, which generateNotification passes to the
            // builder unchanged.
            String title = data.get("title");
            String message = data.get("message");
            Logger.e("title: " + title + "\nbody: " + message);
            generateNotification(title, message);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // A message with both payloads triggers two calls, but both post under id 0, so only
            // the second stays visible.
            String title = remoteMessage.getNotification().getTitle();
            String message = remoteMessage.getNotification().getBody();
            generateNotification(title, message);
        }
    }


    @Override
    public void onNewToken(@NonNull String token) {
        // The token is stored first and then handed to AppsFlyer's uninstall token, the topic
        // subscription and Airbridge, all with the same raw value.
        Utils.saveNotifyToken(this, token);
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        sendRegistrationToServer(token);
        Airbridge.registerPushToken(token);
    }

    private void sendRegistrationToServer(String token) {
        Logger.e("token: " + token);
        // The app id from Utils is used as the topic name; if it is null or empty, subscribeTopic
        // does nothing.
        FCMInit.subscribeTopic(Utils.getAppId(this));
        LogUtils.logDeviceId(this, "device_token_push=" + token);
    }

    private void generateNotification(String title, String msg) {
        // The package name serves as the channel id, so the builder and the channel created below
        // refer to the same channel.
        final String idChannel = getPackageName();
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());

        // Without a launcher activity there is nothing to open from the notification
        if (launchIntent == null) {
            return;
        }
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // CLEAR_TOP finishes any activities above a running instance of the launcher activity, and
        // the notification_key extra lets the opened activity check how it was started.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.putExtra("notification_key", 100);

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists from API 23, and Android 12 and later require a mutability flag on
        // every PendingIntent. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent
        // and refreshes its extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, idChannel)
                .setSmallIcon(R.drawable.ic_gamzxc)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), getApplicationInfo().icon))
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return;
        // Channels exist only from Android 8.0, and re-creating a channel with the same id does
        // not duplicate it, so it is done before every notify. On older versions the builder's
        // channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(idChannel, "Sydabex", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(0, notification.build());
    }
}

/*
 * Tests FCMMessagingService on its own, created through Robolectric.setupService without launching
 * the game. A message flagged for uninstall tracking posts no notification, while a title and
 * message post one notification whose tap opens GameActivity with notification_key 100. A new
 * token must lead to a topic subscription record and a registerDeviceNotify request that carries
 * the token.
 */
package vn.sydabex.sdkv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import vn.sollemex.g28.GameActivity;
import vn.sydabex.sdkv2.fcm.FCMMessagingService;

public class PushTest extends AppTestSupport {
    /**
     * A fresh service is built for each test instance, so the notification counts start from zero.
     */
    private final FCMMessagingService service = Robolectric.setupService(FCMMessagingService.class);

    @Test
    public void messagesPostANotificationThatOpensTheGame() {
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        Bundle uninstall = new Bundle();
        uninstall.putString("airbridge-uninstall-tracking", "true");
        service.onMessageReceived(new RemoteMessage(uninstall));
        // The uninstall-tracking flag alone must be swallowed silently.
        assertEquals(0, notifications.size());

        Bundle data = new Bundle();
        data.putString("title", "Event");
        data.putString("message", "Gift code inside");
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(1, notifications.size());
        Notification posted = notifications.getAllNotifications().get(0);
        // The saved intent is what the notification's PendingIntent would start.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(GameActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(100, opens.getIntExtra("notification_key", 0));
    }

    @Test
    public void newTokenSubscribesTheAppTopicAndPostsTheToken() {
        service.onNewToken("push-token-42");
        assertTrue(tracked("FirebaseMessaging", "subscribe 1028").size() > 0);
        // The registration is posted later, so the test waits for any request whose data field
        // contains the token.
        waitFor(() -> {
            for (JSONObject r : platform.requests("/api/Oauthv2/registerDeviceNotify.json")) {
                if (r.optString("data").contains("push-token-42")) return true;
            }
            return false;
        });
    }
}

/*
 * Covers two resume paths of GameActivity: a start from a push, which must log open_notifi, and a
 * refused draw-over-apps permission. For the refused permission, the test advances the main
 * looper's clock to pin the 15-second delay before the permission dialog returns and leads to the
 * overlay settings screen.
 */
package vn.sydabex.sdkv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LifecycleTest extends AppTestSupport {
    @Test
    public void resumeFromAPushTracksOpenNotifi() {
        launch(new Intent().putExtra("fromGCM", true));
        waitFor(() -> !tracked("AppsFlyer", "open_notifi").isEmpty());
    }

    @Test
    public void deniedOverlayPermissionAsksAgainAfter15Seconds() {
        launch();
        // Simulates the user coming back from the overlay settings without granting the
        // permission.
        shadowOf(activity).callOnActivityResult(SDKSydabexV2.REQUEST_DRAW_OVERLAY, Activity.RESULT_CANCELED, null);
        // Idling 14 seconds and then 1 more pins the delay to exactly 15: no dialog at 14 seconds,
        // a dialog at 15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNull(permissionDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = permissionDialog();
        assertNotNull(dialog);

        dialog.findViewById(R.id.tv_setting).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next.getAction());
    }

    private static Dialog permissionDialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog counts only if it is showing and holds tv_setting, so another dialog,
        // such as the login one, is not mistaken for it.
        return latest != null && latest.isShowing() && latest.findViewById(R.id.tv_setting) != null ? latest : null;
    }
}

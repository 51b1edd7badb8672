/*
 * Robolectric tests for the SDK's floating overlays: the dashboard button, the age-warning button
 * and the WarningAge view. Each test calls launch first and then drives the overlays as plain
 * views. overlayWith and attached find overlay windows by walking the root views that the shadow
 * WindowManager holds. profileUrl reads the page last loaded into the WebView of the newest
 * dialog. The checks cover clicks that open pages or intents, hiding after confirmation, tap
 * versus drag, snapping to an edge, the saved position, and detaching on onDestroy.
 */
package vn.sydabex.sdkv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import vn.sollemex.g28.GameActivity;
import vn.sydabex.sdkv2.dashboarh.FloatingDashBoarh;
import vn.sydabex.sdkv2.dashboarh.FloatingWarningAge;
import vn.sydabex.sdkv2.utils.Utils;
import vn.sydabex.sdkv2.view.WarningAge;

public class OverlayTest extends AppTestSupport {

    /** The attached overlay window that contains a view with this id, or null. */
    private View overlayWith(int id) {
        // Returns the first root view, in the shadow window manager's order, whose subtree holds
        // the id, so an id unique to one overlay picks that overlay's window.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            if (v.findViewById(id) != null) return v;
        }
        return null;
    }

    private static String profileUrl() {
        // Reads only the most recently shown dialog, so it must run right after the click that
        // opens the page and before any other dialog appears.
        return shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.wv)).getLastLoadedUrl();
    }

    @Test
    public void dashboardMenuOpensProfileFacebookAndAsksBeforeHiding() throws Exception {
        launch();
        loginAsGuest();
        // The dashboard window is found by its hide button, which is expected to be attached once
        // the guest login has finished.
        View overlay = overlayWith(R.id.hide_btn);
        overlay.findViewById(R.id.support_btn).performClick();
        assertTrue(profileUrl().startsWith("https://sdk.vendor.example/ho-tro?"));

        // Drains every intent already started, for example during launch or login, so the next
        // read returns only the one fired by the fanpage click.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        overlay.findViewById(R.id.fanpage_btn).performClick();
        Intent fb = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fb.getAction());
        // Checks only that this literal appears somewhere in the link's data string, not where it
        // appears.
        assertTrue(fb.getDataString().contains("100200300"));

        // Hiding first shows a confirmation dialog; the icon stays visible until its OK button is
        // clicked, and only then turns GONE.
        overlay.findViewById(R.id.hide_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && ask.findViewById(R.id.btn_ok) != null);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.ivIcon).getVisibility());
        ask.findViewById(R.id.btn_ok).performClick();
        assertEquals(View.GONE, overlay.findViewById(R.id.ivIcon).getVisibility());
    }

    @Test
    public void warningButtonAttachesOnceItsIconLoadsAndItsMenuOpensTheProfile() {
        launch();
        WarningAge age = new WarningAge(activity);
        // The button's window is attached later, not inside the constructor, so the test waits
        // until a window with new_btn exists before clicking.
        waitFor(() -> overlayWith(R.id.new_btn) != null);
        overlayWith(R.id.new_btn).findViewById(R.id.account_btn).performClick();
        assertTrue(profileUrl().startsWith("https://web.publisher.example/dashboard?profile=1"));
        // onDestroy must detach the window, so afterwards no attached view contains new_btn.
        age.onDestroy();
        assertNull(overlayWith(R.id.new_btn));
    }

    @Test
    public void ageOverlayTapExpandsInPlaceHidesShowsAndLeavesOnDestroy() {
        launch();
        FloatingWarningAge age = new FloatingWarningAge(activity);
        View view = age.ivFloating;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart count as a tap, not a drag; the window
        // stays at x 0 and the text view ivText is shown.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(0, ((WindowManager.LayoutParams) view.getLayoutParams()).x);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ivText).getVisibility());

        age.hide();
        // Visibility is checked only after the main looper has run all work scheduled within the
        // next 11 seconds, so the hide may complete through delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, view.getVisibility());
        age.show();
        assertEquals(View.VISIBLE, view.getVisibility());

        age.onDestroy();
        assertFalse(attached(view));
        // The dashboard overlay is checked the same way: its onDestroy must also remove its
        // window.
        FloatingDashBoarh dash = new FloatingDashBoarh(activity);
        dash.onDestroy();
        assertFalse(attached(dash.ivFloating));
    }

    @Test
    public void ageOverlayDragReleasedNearEachSideEndsAtThatEdgeAndSavesThePosition() throws Exception {
        launch();
        // The overlay's side as 50 dp in pixels; for example, at density 1.5 this is 75.
        int size = (int) (50 * activity.getResources().getDisplayMetrics().density);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        FloatingWarningAge age = new FloatingWarningAge(activity);
        View view = age.ivFloating;
        // Each pair is a release x and the edge x expected after the drag. With width 320 and size
        // 50, a release at 250 must end at 270, flush with the right edge, and a release at 20
        // must end at 0.
        for (int[] releaseAndEdge : new int[][] {{width - size - 20, width - size}, {20, 0}}) {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, releaseAndEdge[0], 200, 0));
            Thread.sleep(300); // the overlay times the press by the wall clock
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, releaseAndEdge[0], 200, 0));
            // Lets main-looper work posted after the release, up to 500 ms, finish before the
            // final position is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
            assertEquals(releaseAndEdge[1], lp.x);
            assertEquals(200, lp.y);
            // The snapped x and the dragged y must also be saved through Utils, so the position
            // can be read back after the overlay is gone.
            assertEquals(releaseAndEdge[1], Utils.getWarningAgeButtonPositionX(activity));
            assertEquals(200, Utils.getWarningAgeButtonPositionY(activity));
        }
    }

    private boolean attached(View view) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Compares against this exact view instance, so a new view that holds the same ids does
        // not count.
        return ((ShadowWindowManagerImpl) shadowOf(wm)).getViews().contains(view);
    }

    @Test
    public void dashBoarhShowsTheDashboardPage() throws Exception {
        launch();
        // mSGameSDK is a private field of GameActivity, so it is read by reflection to call
        // DashBoarh directly.
        Field f = GameActivity.class.getDeclaredField("mSGameSDK");
        f.setAccessible(true);
        ((SDKSydabexV2) f.get(activity)).DashBoarh();
        // The page must be exactly the dashboard base followed by Utils.getWebParams, with nothing
        // added or reordered.
        assertEquals("https://web.publisher.example/dashboard" + Utils.getWebParams(activity), profileUrl());
    }

    @Test
    public void overlaysSnapToTheNearerEdge() {
        launch();
        int size = (int) (50 * activity.getResources().getDisplayMetrics().density);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        FloatingDashBoarh dash = new FloatingDashBoarh(activity);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) dash.ivFloating.getLayoutParams();
        // A dashboard icon flush right is tucked partly off screen: with width 320 and size 50 it
        // moves to (int)(320 - 33.33) = 286.
        lp.x = width - size;
        dash.resetPosition();
        assertEquals((int) (width - size / 1.5), lp.x);
        // At x 10 the first reset leaves the dashboard icon where it is, and only the second one
        // moves it to -size/2, so with size 50 it ends at -25, half off the left edge.
        lp.x = 10;
        dash.resetPosition();
        assertEquals(10, lp.x);
        dash.resetPosition();
        assertEquals(-size / 2, lp.x);

        FloatingWarningAge age = new FloatingWarningAge(activity);
        lp = (WindowManager.LayoutParams) age.ivFloating.getLayoutParams();
        // One pixel right of the middle counts as the right side for the age overlay, while x 10
        // tucks it left on the first reset, unlike the dashboard.
        lp.x = width / 2 + 1;
        age.resetPosition();
        assertEquals((int) (width - size / 1.5), lp.x);
        lp.x = 10;
        age.resetPosition();
        assertEquals(-size / 2, lp.x);
    }
}

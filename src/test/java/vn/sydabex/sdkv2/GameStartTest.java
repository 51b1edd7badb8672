/*
 * Drives the app's start against the platform and checks what the fetched game config leaves in
 * Utils preferences, what tracking events are logged, and how a missing or unreadable config is
 * handled. Several tests change platform.config() in place before launching. The @After step
 * restores that config so the next test starts from the defaults. A test that expects nothing to
 * happen calls settle, so network threads can finish before it counts requests or reads
 * preferences.
 */
package vn.sydabex.sdkv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import vn.sollemex.g28.GameActivity;
import vn.sydabex.sdkv2.utils.MQTTUtils;
import vn.sydabex.sdkv2.utils.Utils;

public class GameStartTest extends AppTestSupport {
    private static final String INSTALL = "/api/Oauthv2/tracking_install.json";

    @After
    public void restoreConfig() {
        // The platform is static and shared by every test class, so edits made to its config here
        // would otherwise leak into later tests.
        platform.reset();
    }

    @Test
    public void appStartPostsTheDeviceInfoOnce() throws Exception {
        SDKApplication app = (SDKApplication) RuntimeEnvironment.getApplication();
        // The app is created before any test runs, so its install post may still be in flight.
        // Waiting for log_open_app and then settling lets that request reach the platform before
        // it is counted.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).contains("log_open_app"));
        settle();
        List<JSONObject> sent = platform.requests(INSTALL);
        assertEquals(MQTTUtils.getDeviceID(app), sent.get(sent.size() - 1).getString("device_id"));

        // Calling onCreate again mimics a later app start with log_open_app already stored. The
        // request count taken above must not grow.
        app.onCreate();
        settle();
        assertEquals(sent.size(), platform.requests(INSTALL).size());
    }

    @Test
    public void gameStartAppliesTheConfigAndTracksOnce() throws Exception {
        launch();
        // These values are the platform's default config, copied into preferences before launch
        // returns.
        assertEquals("v2", Utils.getVersionWeb(activity));
        assertTrue(Utils.isEnableDashBoard(activity));
        assertEquals("100200300", Utils.getFanpageId(activity));
        assertEquals("400500600", Utils.getGruopFBId(activity));
        assertEquals(1, ageOverlays());
        // Tracking runs on network threads, so the test waits for the first install log before
        // asserting there is exactly one.
        waitFor(() -> !tracked("AppsFlyer", "install").isEmpty());
        assertEquals(1, tracked("AppsFlyer", "install").size());
        assertTrue(tracked("Airbridge", "open_app_from_notification").isEmpty());

        // Second start, from a notification, with the age warning off.
        platform.config().getJSONObject("warning_age").put("is_show", "0");
        // launch waits until the web version is non-empty, so clearing it makes the second launch
        // wait for the second config to be applied.
        Utils.saveVersionWeb(activity, "");
        launch(new Intent().putExtra("notification_key", 100));
        settle();
        // The first overlay is still attached, since overlays are only removed in @After. A count
        // of 1 therefore means the second start, with is_show "0", added none.
        assertEquals(1, ageOverlays());
        assertEquals(1, tracked("AppsFlyer", "install").size());
        assertEquals(1, tracked("Airbridge", "open_app_from_notification").size());
    }

    @Test
    public void gameInfoRulesAndStopAtFirstMissingKey() throws Exception {
        JSONObject config = platform.config();
        config.getJSONObject("dashboard").put("show", "0");
        config.getJSONObject("warning_age").put("is_show", "0");
        // An empty is_sm is expected to read as true from iSSMStatus, while "0" reads as false for
        // the other switches.
        config.put("is_sm", "").put("is_show_info", "0");
        launch();
        assertFalse(Utils.isEnableDashBoard(activity));
        assertFalse(Utils.isEnableWarningAge(activity));
        assertTrue(Utils.iSSMStatus(activity));
        assertFalse(Utils.iSShowInfoGame(activity));

        config.getJSONObject("dashboard").put("show", "1");
        config.getJSONObject("warning_age").put("is_show", "1");
        config.remove("is_sm");
        // With is_sm removed, the dashboard and warning_age changes are expected to be applied.
        // link_sdk and fbpage_id are expected to keep their earlier values "v2" and "100200300",
        // as the assertions below check.
        config.put("link_sdk", "v3").put("fbpage_id", "999");
        // Counting first lets the wait below detect the new getGame request, not an earlier one.
        int asked = platform.requests("/Oauthv2/getGame.json").size();
        // The new activity writes the same preferences, so the assertions can still read them
        // through the first activity.
        Robolectric.buildActivity(GameActivity.class).setup();
        waitFor(() -> platform.requests("/Oauthv2/getGame.json").size() > asked);
        settle();
        assertTrue(Utils.isEnableDashBoard(activity));
        assertTrue(Utils.isEnableWarningAge(activity));
        assertEquals("v2", Utils.getVersionWeb(activity));
        assertEquals("100200300", Utils.getFanpageId(activity));
    }

    @Test
    public void noGameConfigAndNoStoredVersionShowsTheErrorDialog() {
        String getGame = GlobalConstant.API_GET_GAME_V2;
        // GlobalConstant is static, so the URL is pointed at a path the platform does not serve
        // and put back in finally for later tests.
        GlobalConstant.API_GET_GAME_V2 = GlobalConstant.URL_MAIN_PLF + "/Oauthv2/none.json";
        try {
            // launch is not used here, because it would wait forever for a web version that never
            // arrives.
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(game.getString(R.string.errorConnect), shadowOf(error).getMessage().toString());
            // The dialog's negative button is expected to finish the activity.
            error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(game.isFinishing());
        } finally {
            GlobalConstant.API_GET_GAME_V2 = getGame;
        }
    }

    @Test
    public void aGameConfigThatIsNotBase64ChangesNothing() {
        // Only the next getGame answer is replaced with HTML. The web version staying "" and the
        // activity not finishing show that the bad answer is dropped without the error dialog
        // path.
        platform.breakNextAnswer("/Oauthv2/getGame.json", "<html><body>Internal Server Error</body></html>");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitFor(() -> !platform.requests("/Oauthv2/getGame.json").isEmpty());
        settle();
        assertEquals("", Utils.getVersionWeb(game));
        assertFalse(game.isFinishing());
    }

    /** Age-warning overlays (layout warningage_button, the one with ivText) attached to the window manager. */
    private int ageOverlays() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int n = 0;
        for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            // Only the age-warning layout holds ivText, so other overlay windows, such as the
            // dashboard, are not counted.
            if (v.findViewById(R.id.ivText) != null) n++;
        }
        return n;
    }
}

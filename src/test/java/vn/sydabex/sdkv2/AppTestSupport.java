package vn.sydabex.sdkv2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import platform.PlatformStandIn;
import vn.sollemex.g28.GameActivity;
import vn.sydabex.sdkv2.dialogs.DialogLogin;
import vn.sydabex.sdkv2.utils.Utils;

/** Starts the platform stand-in before the app, builds GameActivity from the manifest, and waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected static PlatformStandIn platform;
    protected GameActivity activity;

    @BeforeClass
    public static void startPlatform() {
        platform = PlatformStandIn.start();
    }

    @Before
    public void clearRecords() {
        UnityPlayer.messages.clear();
    }

    /** Removes the SDK's overlays while this test's looper still runs their windows' teardown. */
    @After
    public void removeOverlays() {
        SDKSydabexV2.hideDashBoard1();
        SDKSydabexV2.hideWarningAge1();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates, starts and resumes GameActivity, then waits until the game config is applied. */
    protected GameActivity launch(Intent intent) {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        activity = controller.get();
        waitFor(() -> !Utils.getVersionWeb(activity).equals(""));
        return activity;
    }

    protected GameActivity launch() {
        return launch(new Intent());
    }

    /** Idles the main looper while network threads work, until the condition holds or 20 s pass. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets queued network work finish when a test expects nothing to happen. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Plays the web page: calls the page bridge "JsHandler" that the dialog's WebView was given. */
    protected static void page(Dialog dialog, String method, String params) throws Exception {
        WebView wv = dialog.findViewById(R.id.wv);
        Object bridge = shadowOf(wv).getJavascriptInterface("JsHandler");
        Method m = bridge.getClass().getMethod("AppSDKexecute", String.class, String.class);
        m.setAccessible(true);
        m.invoke(bridge, method, params);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String tokenParam(String token) throws Exception {
        return Base64.encodeToString(new JSONObject().put("token", token).toString().getBytes(), Base64.DEFAULT);
    }

    /** Logs in through the login page as a guest and waits until Unity hears of it. */
    protected void loginAsGuest() throws Exception {
        activity.login();
        page(DialogLogin.dialog, "SDKLoginGuest", "");
        waitFor(() -> unity("OnLoginSuccess") != null);
    }

    /** Logs in through the login page with a web account's token. */
    protected void loginWithWebAccount(String userName) throws Exception {
        activity.login();
        page(DialogLogin.dialog, "SDKLoginSuccess", tokenParam(platform.webLogin(userName)));
        waitFor(() -> unity("OnLoginSuccess") != null);
    }

    /** The param of the last message Unity received under that method, or null. */
    protected static String unity(String method) {
        String found = null;
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                if (m[1].equals(method)) found = m[2];
            }
        }
        return found;
    }

    /** Messages logged under a tracker's tag that start with the event name. */
    protected static List<String> tracked(String tag, String event) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(event + " ") || item.msg.equals(event)) out.add(item.msg);
        }
        return out;
    }
}

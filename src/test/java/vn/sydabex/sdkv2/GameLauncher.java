package vn.sydabex.sdkv2;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import vn.sydabex.sdkv2.utils.Utils;

/**
 * The start command (README), not part of the test suite: starts the platform stand-in, creates GameActivity the way its host
 * does (SDKApplication first), waits until the game config is applied, and prints what happened.
 */
public class GameLauncher extends AppTestSupport {
    @Test
    public void start() {
        launch();
        settle();
        System.out.println("== Game started against the platform stand-in on 127.0.0.1:" + platform.port);
        System.out.println("config: web version=" + Utils.getVersionWeb(activity) + ", dashboard=" + Utils.isEnableDashBoard(activity)
                + " (" + Utils.getDashBoardURL(activity) + "), age warning=" + Utils.isEnableWarningAge(activity)
                + ", is_sm=" + Utils.iSSMStatus(activity) + ", fanpage=" + Utils.getFanpageId(activity)
                + ", group=" + Utils.getGruopFBId(activity));
        for (String tag : new String[]{"AppsFlyer", "Airbridge", "FirebaseAnalytics", "FacebookAppEvents", "FirebaseMessaging"}) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                System.out.println("tracked " + tag + ": " + item.msg);
            }
        }
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                System.out.println("Unity " + m[0] + "." + m[1] + "(" + m[2] + ")");
            }
        }
    }
}

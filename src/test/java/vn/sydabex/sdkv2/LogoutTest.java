/*
 * Checks GameActivity.logout for web and guest accounts, and the connect flow offered to guests.
 * For a web account, logout clears the stored token, tells Unity through OnLogoutSuccess with an
 * empty param, reopens the login page and posts a logout request on a network thread. For a guest,
 * logout first opens a connect dialog. Its cancel logs out, and its connect leads to
 * DialogLoginForConnectNew, whose web login turns the guest into a normal account or, on a server
 * notice, retries and then leaves the reminder overlay.
 */
package vn.sydabex.sdkv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.sydabex.sdkv2.dialogs.DialogLogin;
import vn.sydabex.sdkv2.dialogs.DialogLoginForConnectNew;
import vn.sydabex.sdkv2.utils.Utils;

public class LogoutTest extends AppTestSupport {
    @Test
    public void normalAccountLogsOutOnlyWhenOnline() throws Exception {
        launch();
        loginWithWebAccount("carol");
        String token = Utils.getSoapAccessToken(activity);
        String userId = Utils.getUserId(activity);
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.logout();
        // Offline, logout only shows a toast: the token stays stored and Unity hears nothing.
        assertEquals(activity.getString(R.string.toastErrorNetwork), ShadowToast.getTextOfLatestToast());
        assertEquals(token, Utils.getSoapAccessToken(activity));
        assertNull(unity("OnLogoutSuccess"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // The old dialog is kept so the test can prove that logout builds a fresh login dialog.
        Dialog oldLogin = DialogLogin.dialog;
        activity.logout();
        assertEquals("", unity("OnLogoutSuccess"));
        assertEquals("", Utils.getSoapAccessToken(activity));
        assertNotSame(oldLogin, DialogLogin.dialog);
        assertTrue(DialogLogin.dialog.isShowing());
        // The logout request is posted on a network thread, so the test waits for one carrying
        // state "logout" and this user's id.
        waitFor(() -> {
            for (JSONObject r : platform.requests("/api/userv2/logout.json")) {
                if (r.getString("state").equals("logout") && r.getString("user_id").equals(userId)) return true;
            }
            return false;
        });
    }

    @Test
    public void guestLogoutAsksToConnectFirstAndItsCancelLogsOut() throws Exception {
        launch();
        loginAsGuest();
        // A guest's logout shows the connect dialog and leaves the token in place until the user
        // chooses.
        activity.logout();
        Dialog connect = ShadowDialog.getLatestDialog();
        assertTrue(connect.isShowing());
        assertNull(unity("OnLogoutSuccess"));
        assertFalse(Utils.getSoapAccessToken(activity).isEmpty());

        connect.findViewById(R.id.tvCancel).performClick();
        assertEquals("", unity("OnLogoutSuccess"));
        assertEquals("", Utils.getSoapAccessToken(activity));
    }

    @Test
    public void connectingAGuestMakesItANormalAccountAndOffersTheUpdate() throws Exception {
        launch();
        loginAsGuest();
        String guest = Utils.getUserId(activity);
        activity.logout();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConnect).performClick();
        assertTrue(DialogLoginForConnectNew.mDialog.isShowing());
        // The update offer is removed in finally, because the platform is shared with later tests.
        platform.offerUpdate("https://web.publisher.example/update");
        String erin = platform.webLogin("erin");
        try {
            page(DialogLoginForConnectNew.mDialog, "SDKLoginSuccess", tokenParam(erin));
            // User type "0" marks the account as connected. It is set after the connect login
            // reply, so the test waits for it.
            waitFor(() -> Utils.getUserType(activity).equals("0"));
        } finally {
            platform.offerUpdate(null);
        }
        assertEquals(activity.getString(R.string.connectSucess), ShadowToast.getTextOfLatestToast());
        assertEquals(erin, Utils.getSoapAccessToken(activity));
        assertNotEquals(guest, Utils.getUserId(activity));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertNotNull(update.findViewById(R.id.btDownloadNow));
        // Connecting keeps the session, so no logout reaches Unity.
        assertNull(unity("OnLogoutSuccess"));
    }

    @Test
    public void connectPageErrorLinksBackToTheFailedAddress() {
        launch();
        new DialogLoginForConnectNew(activity);
        WebView wv = DialogLoginForConnectNew.mDialog.findViewById(R.id.wv);
        // Error code -2 with a failing URL that contains an ampersand.
        shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "offline", "https://web.publisher.example/connect?a=1&b=2");
        // The error page must link back to the failed address with its "&" escaped as "&amp;"
        // inside the href.
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data
                .contains("href=\"https://web.publisher.example/connect?a=1&amp;b=2\""));
    }

    @Test
    public void aNoticeAsksAgainAndAStillGuestAccountGetsTheReminder() throws Exception {
        launch();
        loginAsGuest();
        String guestToken = Utils.getSoapAccessToken(activity);
        activity.logout();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConnect).performClick();
        platform.offerNotice("Server busy");
        int seconds = Utils.SHOW_CONNECT_TIME;
        // Shortening the reminder delay to 1 second lets the wait below see the reminder without a
        // long pause. The old value is restored in finally, since the field is static.
        Utils.SHOW_CONNECT_TIME = 1;
        try {
            // Logging in with the guest's own token leaves the account a guest, which is why the
            // reminder is expected and user type stays "1".
            page(DialogLoginForConnectNew.mDialog, "SDKLoginSuccess", tokenParam(guestToken));
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnTryAgain) != null);
            Dialog notice = ShadowDialog.getLatestDialog();
            assertEquals("Server busy", ((TextView) notice.findViewById(R.id.tvMessage)).getText().toString());
            notice.findViewById(R.id.btnTryAgain).performClick();
            waitFor(() -> SDKSydabexV2.connectAccountView != null && SDKSydabexV2.connectAccountView.isShowing);
        } finally {
            Utils.SHOW_CONNECT_TIME = seconds;
            // connectThread is stopped so that it cannot show reminders during later tests.
            SDKSydabexV2.connectThread.setRuning(false);
        }
        assertEquals("1", Utils.getUserType(activity));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The reminder is the last view added to the content frame, so it is taken from the end of
        // the child list.
        View reminder = content.getChildAt(content.getChildCount() - 1);
        reminder.performClick();
        // Tapping the reminder opens the connect dialog again, recognised by its visible
        // tvConnect.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvConnect).isShown());
        // Detaches the reminder so that it does not stay on the content frame.
        SDKSydabexV2.destroyConnectView();
    }
}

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
        assertEquals(activity.getString(R.string.toastErrorNetwork), ShadowToast.getTextOfLatestToast());
        assertEquals(token, Utils.getSoapAccessToken(activity));
        assertNull(unity("OnLogoutSuccess"));

        shadowOf(cm).setActiveNetworkInfo(online);
        Dialog oldLogin = DialogLogin.dialog;
        activity.logout();
        assertEquals("", unity("OnLogoutSuccess"));
        assertEquals("", Utils.getSoapAccessToken(activity));
        assertNotSame(oldLogin, DialogLogin.dialog);
        assertTrue(DialogLogin.dialog.isShowing());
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
        platform.offerUpdate("https://web.publisher.example/update");
        String erin = platform.webLogin("erin");
        try {
            page(DialogLoginForConnectNew.mDialog, "SDKLoginSuccess", tokenParam(erin));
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
        assertNull(unity("OnLogoutSuccess"));
    }
}

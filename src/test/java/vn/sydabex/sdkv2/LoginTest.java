/*
 * Checks each login route of GameActivity end to end. Each route begins with activity.login(); the
 * test then plays the login page through its JsHandler bridge or feeds an activity result. It
 * waits until Unity receives OnLoginSuccess, whose param is the user id and access token joined by
 * "|", and compares that param with what Utils stored. Offline, login shows a retry alert instead
 * of a new DialogLogin.
 */
package vn.sydabex.sdkv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import vn.sydabex.sdkv2.dialogs.DialogLogin;
import vn.sydabex.sdkv2.utils.Utils;

public class LoginTest extends AppTestSupport {
    @After
    public void forgetFacebook() {
        // The current Facebook token is static, so it is cleared so that it does not affect later
        // tests.
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void guestLoginTellsUnityStoresTheUserAndShowsTheDashboard() throws Exception {
        launch();
        assertFalse(dashboardShown());
        loginAsGuest();
        String heard = unity("OnLoginSuccess");
        // Digits, a bar and 32 lowercase hex characters: for example "12|" followed by a
        // 32-character hex token.
        assertTrue(heard, heard.matches("\\d+\\|[0-9a-f]{32}"));
        assertEquals(Utils.getUserId(activity) + "|" + Utils.getSoapAccessToken(activity), heard);
        // Guest logins are stored with user type "1"; web-account logins are stored with "0".
        assertEquals("1", Utils.getUserType(activity));
        assertTrue(dashboardShown());
    }

    @Test
    public void webPageTokenAndStoredTokenLogIn() throws Exception {
        launch();
        loginWithWebAccount("alice");
        assertEquals("0", Utils.getUserType(activity));
        String alice = Utils.getUserId(activity);

        // Clearing the messages makes unity() see only the second login, not alice's.
        UnityPlayer.messages.clear();
        String token = platform.webLogin("bob");
        Utils.saveSoapAccessToken(activity, token);
        // With a token already saved, login is expected to succeed without showing the login page,
        // as the last assertion checks.
        activity.login();
        waitFor(() -> unity("OnLoginSuccess") != null);
        assertEquals(Utils.getUserId(activity) + "|" + token, unity("OnLoginSuccess"));
        assertNotEquals(alice, Utils.getUserId(activity));
        assertFalse(ShadowDialog.getShownDialogs().contains(DialogLogin.dialog));
    }

    @Test
    public void facebookLoginUsesTheCurrentToken() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("fb-user-token", "app", "fb1", null));
        launch();
        activity.login();
        // The Facebook route is expected to send the current access token as fb_token to
        // loginFb.json.
        page(DialogLogin.dialog, "SDKLoginStartFb", "");
        waitFor(() -> unity("OnLoginSuccess") != null);
        assertEquals("fb-user-token", last(platform.requests("/api/userv2/loginFb.json")).getString("fb_token"));
        assertEquals(Utils.getUserId(activity) + "|" + Utils.getSoapAccessToken(activity), unity("OnLoginSuccess"));
    }

    @Test
    public void googleLoginGoesThroughActivityResult100() throws Exception {
        launch();
        activity.login();
        page(DialogLogin.dialog, "SDKLoginStartGoogle", "");
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The Google sign-in screen is started with request code 100, and its result comes back
        // through onActivityResult with that code.
        assertEquals(100, signIn.requestCode);
        Bundle account = new Bundle();
        for (String key : new String[]{"id", "idToken", "email", "displayName"}) account.putString(key, key + "-1");
        account.putString("serverAuthCode", "auth-code-1");
        // The account fields travel as a Bundle under the googleSignInAccount extra. The
        // serverAuthCode is what the app is expected to exchange at /token.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitFor(() -> unity("OnLoginSuccess") != null);
        assertEquals("auth-code-1", last(platform.requests("/token")).getString("code"));
        assertEquals(Utils.getUserId(activity) + "|" + Utils.getSoapAccessToken(activity), unity("OnLoginSuccess"));
    }

    @Test
    public void offlineLoginOffersRetry() {
        launch();
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Dialog before = DialogLogin.dialog;
        activity.login();
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.errorConnect), shadowOf(retry).getMessage().toString());
        // The same DialogLogin object proves no new login dialog was built while offline.
        assertSame(before, DialogLogin.dialog);

        shadowOf(cm).setActiveNetworkInfo(online);
        Button button = retry.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.retry), button.getText().toString());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Retrying with the network back builds a new DialogLogin and shows it.
        assertNotSame(before, DialogLogin.dialog);
        assertTrue(DialogLogin.dialog.isShowing());
    }

    private boolean dashboardShown() {
        // Idling first lets any pending window additions attach before the views are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : wm.getViews()) {
            // The dashboard is recognised by its account_btn view, which the other overlays lack.
            if (view.findViewById(R.id.account_btn) != null) return true;
        }
        return false;
    }

    private static JSONObject last(List<JSONObject> requests) {
        return requests.get(requests.size() - 1);
    }
}

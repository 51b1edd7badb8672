/*
 * Bridges a Unity game to an account and payment SDK. Unity-side code calls login, logout, pay and
 * updateUserInfo. Login, logout and pay are posted to the UI thread, and login and logout results
 * go back to Unity through UnitySendMessage to the GameObject named "SDK". The SDK instance is
 * created in onCreate and receives pause, resume, activity-result and destroy events, so every
 * other method relies on onCreate having run first.
 */
package vn.sollemex.g28;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import vn.sydabex.sdkv2.SDKSydabexV2;
import vn.sydabex.sdkv2.dialogs.DialogLogin;
import vn.sydabex.sdkv2.dialogs.DialogPaymentNew;

public class GameActivity extends UnityPlayerActivity {
    /**
     * Assigned in onCreate; calls made before that would throw NullPointerException.
     */
    private SDKSydabexV2 mSGameSDK;

    /**
     * Invokes the named method, with one string argument, on a Unity GameObject called "SDK".
     */
    protected void sendMessage(String message, String param) {
        UnityPlayer.UnitySendMessage("SDK", message, param);
    }

    protected void showToast(String str) {
    }

    public DialogLogin.OnLoginListener loginListener = new DialogLogin.OnLoginListener() {
        @Override
        public void onLoginSuccessful(String userId, String token) {
            // Unity gets the id and token joined by a pipe, e.g. "u42|abc" for userId "u42" and
            // token "abc", so the receiver must split on "|".
            sendMessage("OnLoginSuccess", userId + "|" + token);
            showToast("登录成功:" + userId + "|" + token + "|" + "android");
        }

        @Override
        public void onLoginFailed(String error) {
            // Login failure is reported under the "OnInitFailed" message name, which Unity must
            // handle.
            sendMessage("OnInitFailed", error);
            showToast("登录失败:" + error);
        }
    };

    public void login() {
        runOnUiThread(new Runnable() {
            public void run() {
                mSGameSDK.login(loginListener);
            }
        });
    }

    public void pay(final String productId, final String serverId, final String serverName, final String roleId,
                    final String roleName, final String level) {
        runOnUiThread(new Runnable() {
            public void run() {
                // User details are set in the same runnable, just before pay, so they are in place
                // when the payment starts.
                mSGameSDK.setUserConfigBeforPayment(serverId, serverName, roleId, roleName, level, "");
                mSGameSDK.pay(new DialogPaymentNew.OnPaymentNewListener() {
                    @Override
                    public void onSuccessful(final String paymentId) {
                    }

                    @Override
                    public void onFail() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                }, productId);
            }
        });

    }

    public void updateUserInfo(String serverId, String serverName, String roleId, String roleName, String level) {
        // Unlike login, logout and pay, this runs on the caller's thread.
        mSGameSDK.setUserConfig(serverId, serverName, roleId, roleName, level);
    }

    public DialogLogin.OnLogoutListener logoutListener = new DialogLogin.OnLogoutListener() {
        @Override
        public void onLogoutSuccessful() {
            // The login dialog is reopened before Unity is told of the logout.
            mSGameSDK.login(loginListener);
            sendMessage("OnLogoutSuccess", "");
        }
    };

    public void logout() {
        runOnUiThread(new Runnable() {
            public void run() {
                mSGameSDK.logout(logoutListener);
            }
        });
    }

    public void exitGame() {
        // Ends the whole process with status 0 rather than finishing only this activity.
        System.exit(0);
    }

    @Override
    protected void onPause() {
        mSGameSDK.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // getIntent returns the launch intent, since onNewIntent never calls setIntent.
        mSGameSDK.onResume(this.getIntent());
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mSGameSDK.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        mSGameSDK.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSGameSDK = new SDKSydabexV2(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}

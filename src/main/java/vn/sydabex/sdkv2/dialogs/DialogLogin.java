/*
 * Runs the SDK's login screen: a full-screen translucent dialog hosting a WebView whose page calls
 * back into Java through a JavaScript bridge named JsHandler. Through that bridge the page starts
 * Facebook, Google or guest ("play now") login, reports a finished web login, or opens fan page,
 * group and store links. Every success path saves a session token with Utils.saveSoapAccessToken
 * and then calls vGetUserInfo, which fetches the profile, stores it, notifies the OnLoginListener
 * and dismisses the dialog. Error codes in the Base64-encoded JSON replies switch the WebView to a
 * maintenance page, an account-verification page or back to the login page. The dialog, WebView,
 * activity and listener sit in static fields set by the constructor, so the static helpers and
 * onActivityResult work only after a DialogLogin has been built.
 */
package vn.sydabex.sdkv2.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import vn.sydabex.sdkv2.GlobalConstant;
import vn.sydabex.sdkv2.R;
import vn.sydabex.sdkv2.SDKApplication;
import vn.sydabex.sdkv2.SDKSydabexV2;
import vn.sydabex.sdkv2.model.GameModel;
import vn.sydabex.sdkv2.utils.AppUtils;
import vn.sydabex.sdkv2.utils.DialogUtils;
import vn.sydabex.sdkv2.utils.EncryptorEngine;
import vn.sydabex.sdkv2.utils.JsonParser;
import vn.sydabex.sdkv2.utils.LogUtils;
import vn.sydabex.sdkv2.utils.MQTTUtils;
import vn.sydabex.sdkv2.utils.NetworkUtils;
import vn.sydabex.sdkv2.utils.ToastUtils;
import vn.sydabex.sdkv2.utils.Utils;

/**
 * Instance fields hold per-dialog state (the connectivity receiver, the error page template, the
 * click debounce), while static fields hold state shared with the static network callbacks.
 * Building a second DialogLogin replaces the static dialog, WebView, activity and listener that
 * callbacks from the earlier one will use.
 */
public class DialogLogin {
    /**
     * The login WebView, assigned in vInitUI; static so the static page loaders and the network
     * callbacks can swap its page.
     */
    private static WebView wv;
    /**
     * Full-screen dialog hosting wv, created in vInitUI and shown or dismissed from several
     * network callbacks as well as from outside this class.
     */
    public static Dialog dialog;
    /**
     * Receives onLoginSuccessful from vGetUserInfo; replaced on each constructor call.
     */
    private static OnLoginListener mOnLoginListener;
    private static Activity mActivity;

    /**
     * Matches connectivity-change broadcasts; the receiver below is registered with it in the
     * constructor and unregistered when the dialog is dismissed.
     */
    private IntentFilter mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no active network (getActiveNetworkInfo returns null) the page-loading view
            // R.id.rl is hidden so it does not stay over a page that cannot finish; showing it
            // again is left to onPageStarted.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                dialog.findViewById(R.id.rl).setVisibility(View.GONE);
            }
        }

    };
    /**
     * HTML template read from assets/page-error.html in vInitUI; onReceivedError fills its
     * [RELOADLINK] placeholder with the failing URL. It stays null if the asset read fails.
     */
    String mPageErrorHtml;
    /**
     * Last URL the WebView failed to load, written by onReceivedError.
     */
    String mFailingUrl;

    /**
     * Found in vInitUI together with txt_dialog; rl_dialog is hidden there at start.
     */
    View rl_dialog;
    TextView txt_dialog;

    /**
     * Set true when the page asks for guest login through SDKLoginGuest.
     */
    boolean isPlayNow;


    /**
     * Set true only by vLogin when a stored token lets login skip the web page, and never reset in
     * this file; while true, vGetUserInfo opens DialogConnectAccount for quick accounts
     * (is_play_now "1").
     */
    static Boolean isNeedCheckConnectAcc = false;
    /**
     * isWaiting turns true 5 seconds after a Facebook or Google tap. onCancel reads it to tell a
     * quick cancel from a late one.
     */
    static Boolean isWaiting = false;
    /**
     * Set when a login button on the page is tapped and cleared by the next Facebook cancel.
     * Example: tap at 0 s and cancel at 6 s with the Facebook app installed, and loginFacebook
     * runs again at 6.5 s; cancel at 3 s and both flags are cleared with no retry.
     */
    static Boolean isRatedClick = false;
    /**
     * Back button inside the dialog; hidden in vInitUI, then shown and given a click handler by
     * the info-game flow.
     */
    static ImageView imgBackInfo;
    /**
     * Bound to the looper of the thread that first loads this class; loadWebInfoGame posts
     * dialog.show() through it.
     */
    static Handler showDialogHandler = new Handler();

    //Facebook
    private final FacebookCallback<LoginResult> facebookLoginResultCallback = new FacebookCallback<LoginResult>() {
        // Sends the Facebook access token to the backend with the same type code "2" that
        // loginFacebook uses when a valid token already exists.
        @Override
        public void onSuccess(LoginResult loginResult) {
            // get access token
            Log.e("facebook callback", loginResult.toString());
            vLoginFb(loginResult.getAccessToken().getToken(), "2");
            Log.e("FB Login", "success");
        }

        // Retries Facebook login at most once, and only for a cancel that comes after the 5-second
        // isWaiting delay while the Facebook app is installed. isRatedClick is cleared afterwards,
        // so a cancel of the retry does nothing.
        @Override
        public void onCancel() {
            Log.e("FB Login", "cancel");
            if (isRatedClick) {
                if (isWaiting) {
                    if (AppUtils.isAppInstalled(mActivity, "com.facebook.katana")) {
                        // The 500 ms delay lets the cancelled login flow return before a new one
                        // starts.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loginFacebook();
                            }
                        }, 500);
                    }
                    // Cleared even when the Facebook app is missing, so in that case no retry
                    // happens.
                    isWaiting = false;
                }
                isRatedClick = false;
            }
        }

        @Override
        public void onError(FacebookException error) {
            Log.e("FB Login", "error");
        }

    };

    /**
     * Runs the delayed flag resets posted by the JavaScript bridge; bound to the looper of the
     * thread that builds this object.
     */
    private Handler handler = new Handler();
    /**
     * Debounce for the Facebook and Google buttons: after one is accepted, taps on either are
     * ignored for pendingTime ms. With 700 ms, taps at 0 and 400 ms start one login, and a tap at
     * 800 ms starts another.
     */
    private Boolean ispendingClick = false;
    private int pendingTime = 700;

    /**
     * vInitUI must run before vLogin, because vLogin shows the dialog that vInitUI creates, and
     * the login page starts loading in vInitUI even when a stored token later makes vLogin skip
     * it. The receiver registered last is unregistered by the dismiss listener.
     */
    public DialogLogin(Activity activity, OnLoginListener loginListener) {
        mActivity = activity;
        mOnLoginListener = loginListener;
        vInitUI();
        vLogin();
        SDKApplication.getInstance().trackScreenView("form_login");
        SDKSydabexV2.registerBroadCast(mBroadcastReceiver, mIntentFilter);
    }

    /**
     * An empty stored token shows the dialog with the login page already loading. Otherwise the
     * dialog stays hidden, isNeedCheckConnectAcc is set and vGetUserInfo validates the stored
     * token with the backend.
     */
    public void vLogin() {
        if (Utils.getSoapAccessToken(mActivity).equals("")) {
            Log.d("sdk", "khongcotoken");
            dialog.show();
        } else {
            isNeedCheckConnectAcc = true;
            Log.d("sdk", "cotoken");
            Utils.iSShowInfoGame(mActivity);
            vGetUserInfo();

        }
    }

    /**
     * Builds the dialog and configures the WebView, its JavaScript bridge and its page handlers,
     * then starts loading the login page.
     */
    public void vInitUI() {

        // init main dialog
        dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Sets the window animation style the dialog uses when it appears and disappears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_webview);
        
        /*Hide navigation bar*/
        Window window = dialog.getWindow();
        // Hides the status and navigation bars; a swipe brings them back only for a moment, and
        // setDecorFitsSystemWindows(false) lets the page draw under where they were.
        final WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(window, window.getDecorView());
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
        windowInsetsController.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // run immersive
        WindowCompat.setDecorFitsSystemWindows(window, false);
        // Display-cutout modes exist from API 28, so older devices keep the default cutout
        // handling.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode
                    = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Not cancelable, so back presses go only to the key listener below and never close the
        // dialog.
        dialog.setCancelable(false);
        imgBackInfo = dialog.findViewById(R.id.imgBackPayment);
        imgBackInfo.setVisibility(View.GONE);
        txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
        rl_dialog = dialog.findViewById(R.id.rl_dialog);
        rl_dialog.setVisibility(View.GONE);

        try {
            // Read once per dialog; onReceivedError reuses this template for every failed load.
            mPageErrorHtml = IOUtils.toString(mActivity.getAssets().open("page-error.html"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        wv = (WebView) dialog.findViewById(R.id.wv);
        // Stops the WebView from offering to save passwords typed into the login page.
        wv.getSettings().setSavePassword(false);
        wv.setBackgroundColor(Color.TRANSPARENT);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            // Consumes every back press. Online, it steps back in the WebView history when the
            // WebView has history and focus; offline, it shows a network-error toast. Other keys
            // return false and keep their normal handling.
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (NetworkUtils.checkInternetConnected(mActivity)) {
                        if (
                                wv.canGoBack() && wv.isFocused()
                        ) {
                            wv.goBack();
                        }
                    } else
                        ToastUtils.vToastErrorNetwork(mActivity);

                    return true;
                }
                return false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any exception from unregistering is only logged, so the dismiss still completes.
                try {
                    SDKSydabexV2.unregistBroadcast(mBroadcastReceiver);
                } catch (Exception ex) {
                    Log.e("unregisterReceiver", ex.getMessage());
                }
            }
        });


        // The dialog's own header is hidden; the web page supplies its own UI.
        dialog.findViewById(R.id.header).setVisibility(View.GONE);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(false);
        // Exposes LoginJavaScriptInterface to the page as window.JsHandler; only its methods
        // marked @JavascriptInterface can be called from script.
        wv.addJavascriptInterface(new LoginJavaScriptInterface(), "JsHandler");

        WebSettings webSettings = wv.getSettings();
        webSettings.setAllowFileAccess(true);

        // DOM storage is switched on by looking up setDomStorageEnabled through reflection; any
        // lookup or call failure is logged and the page loads without it.
        try {
            // enable DOM storage through reflection
            Log.d("sdk", "Enabling HTML5-Features");
            Method m1 = WebSettings.class.getMethod("setDomStorageEnabled", new Class[]{boolean.class});
            m1.invoke(webSettings, Boolean.TRUE);

            Log.d("sdk", "Enabled HTML5-Features");
        } catch (NoSuchMethodException e) {
            Log.e("sdk", "Reflection fail", e);
        } catch (InvocationTargetException e) {
            Log.e("sdk", "Reflection fail", e);
        } catch (IllegalAccessException e) {
            Log.e("sdk", "Reflection fail", e);
        }

        wv.setWebViewClient(new WebViewClient() {
            // Shows the loading view only when online and when the URL does not contain
            // "play_now".
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("URL", url);
                if (NetworkUtils.checkInternetConnected(mActivity) && !url.contains("play_now")) {
                    dialog.findViewById(R.id.rl).setVisibility(View.VISIBLE);
                }
            }

            // Hides the loading view whether or not the load succeeded, and resets the cache mode
            // to LOAD_DEFAULT after every page.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.findViewById(R.id.rl).setVisibility(View.GONE);

                wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }

            // Replaces the failed page with the error template, with the failing URL HTML-escaped
            // into [RELOADLINK]; for example a&b becomes a&amp;b. The template is loaded with a
            // null base URL, and the loading view is hidden because onPageFinished may not run for
            // the failed page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("onReceivedError", failingUrl);
                mFailingUrl = failingUrl;

                view.loadDataWithBaseURL(null, mPageErrorHtml.replace("[RELOADLINK]", TextUtils.htmlEncode(failingUrl)), "text/html", "utf-8", null);
                mFailingUrl = failingUrl;
                dialog.findViewById(R.id.rl).setVisibility(View.GONE);
            }
        });

        // The login URL is the base URL plus Utils.getVersionWeb plus Utils.getWebParams;
        // reloadWebLogin builds the same URL.
        wv.setVisibility(View.VISIBLE);
        Utils.getDefaultParams(mActivity);
        Log.d("sdk", GlobalConstant.URL_WEB_LOGIN_SDKV2 + Utils.getVersionWeb(mActivity) + Utils.getWebParams(mActivity));
        wv.loadUrl(GlobalConstant.URL_WEB_LOGIN_SDKV2 + Utils.getVersionWeb(mActivity) + Utils.getWebParams(mActivity));
        SDKApplication.getInstance().trackEventABNoAttribute("open_login","",mActivity);


    }

    /**
     * Rebuilt on every loginWithGoogle call from the game's Google login settings.
     */
    private GoogleSignInOptions googleSignInOptions;
    private GoogleSignInClient googleSignInClient;

    //Facebook api

    public void loginFacebook() {
        // Starts the Facebook login UI with the gaming_profile and gaming_user_picture read
        // permissions when no token exists, the token has expired, or its string form contains
        // "REMOVE". Otherwise the current token goes straight to vLoginFb. The result callback is
        // registered on the callbackManager the SDK holds, which the host must feed with activity
        // results.
        if (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired() || AccessToken.getCurrentAccessToken().toString().contains("REMOVE")) {
            LoginManager.getInstance().registerCallback(SDKSydabexV2.callbackManager, facebookLoginResultCallback);
            LoginManager.getInstance().logInWithReadPermissions(
                    mActivity, Arrays.asList("gaming_profile", "gaming_user_picture"));
        } else {
            // already logged in with a valid token
            vLoginFb(AccessToken.getCurrentAccessToken().getToken(), "2");
            Log.e("FB Login", "success");
        }
    }

    /**
     * Asks for an ID token and a server auth code, both for the game's server client ID, plus the
     * email, then opens Google's sign-in screen with request code 100. The host activity must pass
     * its results to the static onActivityResult below.
     */
    private void loginWithGoogle(){

        GameModel gameModel = Utils.getGoogleLoginInfo(mActivity);
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(gameModel.getGoogleServerClientID())
                .requestServerAuthCode(gameModel.getGoogleServerClientID())
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(mActivity, googleSignInOptions);

        Intent signInIntent = googleSignInClient.getSignInIntent();
        mActivity.startActivityForResult(signInIntent, 100);

        LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login", "open form");

    }

    /**
     * Only request code 100 with RESULT_OK goes on to the token exchange; a cancel or any other
     * code ends the Google flow here without a message.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login : request code", String.valueOf(requestCode));
        LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login : result code", String.valueOf(resultCode));
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }

    /**
     * getResult throws ApiException when sign-in failed, and that is only logged. On success,
     * tokens are masked in the logs and only the server auth code moves on, to getAccessToken.
     */
    private static void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                String idToken = account.getIdToken();
                String userId = account.getId();
                String userEmail = account.getEmail();
                String userName = account.getDisplayName();
                String authCode = account.getServerAuthCode();
                LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login : id token", idToken != null ? "***" : "null");
                LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login : id", userId);
                LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login : email", userEmail);
                LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login : displayname", userName);
                LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login : authcode", authCode != null ? "***" : "null");

                getAccessToken(authCode);
            }
            else {
                LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login", "sign in fail");
            }
        } catch (ApiException e) {
            LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login", "ApiException");
            LogUtils.logLineWithError(Thread.currentThread().getStackTrace()[2], e);
        }
    }

    /**
     * Trades the server auth code for an access token at Google's OAuth2 token endpoint.
     * StringRequest sends getParams as a form body: grant_type authorization_code, the code, and
     * the client ID and secret from the game's settings. A new queue is made per call and stopped
     * in both callbacks, so its threads end after this one request.
     */
    private static void getAccessToken(final String authCode){
        final RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://oauth2.googleapis.com/token",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        try {
                            JSONObject object = new JSONObject(response);
                            // A reply without access_token throws JSONException, which is only
                            // logged, and the Google flow stops there.
                            String accessToken = object.getString("access_token");
                            LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login : access token", "***");
                            authenGoogleInfo(accessToken);
                        } catch (JSONException e) {
                            LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login", "JSONException");
                            LogUtils.logLineWithError(Thread.currentThread().getStackTrace()[2], e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login", "VolleyError");
                        LogUtils.logLineWithError(Thread.currentThread().getStackTrace()[2], error);
                        ToastUtils.vToastErrorTryAgain(mActivity);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                GameModel gameModel = Utils.getGoogleLoginInfo(mActivity);
                Map<String, String> params = new HashMap<>();
                params.put("grant_type", "authorization_code");
                params.put("code", authCode);
                params.put("client_id", gameModel.getGoogleServerClientID());
                params.put("client_secret", gameModel.getGoogleServerClientSecret());
                return params;
            }
        };
        requestQueue.add(postRequest);
    }

    /**
     * Posts the Google access token in the "param" field and Base64-decodes the reply into JSON.
     * error_code ending in "0" saves data.token and runs vGetUserInfo; "99" loads maintenance;
     * "98" opens verification with data.token; any other code toasts the message and reloads the
     * login page. Because these are suffix tests, a code like 10 also takes the success branch.
     */
    private static void authenGoogleInfo(final String accessToken){
        HashMap<String, String> map = new HashMap<String, String>();
        String params = Utils.getDefaultParamsLoginGG(mActivity, accessToken);
        map.put("param", params);
        LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "volley - url", GlobalConstant.URL_LOGIN_GG_V2);
        LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "volley - param", params.replaceAll("\\r?\\n",""));
        JsonParser.getPOSTResponse(GlobalConstant.URL_LOGIN_GG_V2, map, new JsonParser.VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                // The progress dialog is closed before parsing, so it closes on every reply,
                // including ones that fail to parse.
                DialogUtils.showDismissDialog();
                try {
                    String ss = new String(Base64.decode
                            (result.getBytes(), Base64.DEFAULT));
                    JSONObject ob = new JSONObject(ss);
                    LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login : errcode", "0");
                    if (ob.get("error_code").toString().endsWith("0")) {
                        String data = ob.getString("data");
                        JSONObject dataObject = new JSONObject(data);
                        String token = dataObject.getString("token");
                        LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login : token", token != null ? "***" : "null");
                        Utils.saveSoapAccessToken(mActivity, dataObject.getString("token"));
                        vGetUserInfo();
                    } else if (ob.get("error_code").toString().endsWith("99")) {
                        loadWebMaintain();
                    } else if (ob.get("error_code").toString().endsWith("98")) {
                        String token = ob.getJSONObject("data").getString("token");
                        LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login : xac thuc", token != null ? "***" : "null");
                        // The verification page gets the app key and the token from this reply;
                        // that token is not saved to storage.
                        wv.loadUrl(GlobalConstant.URL_WEB_ACCURACY_SDKV2 + "?app_key=" + Utils.getAppId(mActivity) + "&access_token=" + token);
                        Log.e("playgg", GlobalConstant.URL_WEB_ACCURACY_SDKV2 + "?app_key=" + Utils.getAppId(mActivity) + "&access_token=" + token);
                    } else {
                        // reloadWebLogin clears the stored token and returns to the login page,
                        // and the dialog is shown again for the next try.
                        ToastUtils.vToastShort(mActivity, ob.getString("message"));
                        LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login : l\u1ed7i", ob.getString("message"));
                        reloadWebLogin();
                        dialog.show();
                    }
                } catch (JSONException | IllegalArgumentException ex) {
                    LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login", "ApiException");
                    LogUtils.logLineWithError(Thread.currentThread().getStackTrace()[2], ex);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "google login", "VolleyError");
                LogUtils.logLineWithError(Thread.currentThread().getStackTrace()[2], error);
                DialogUtils.showDismissDialog();
                ToastUtils.vToastErrorTryAgain(mActivity);
            }
        });
    }

    /**
     * Callback for the host app; onLoginSuccessful receives the backend account_id and the stored
     * session token.
     */
    public interface OnLoginListener {
        void onLoginSuccessful(String userId, String soapAccessToken);

        void onLoginFailed(String msg);
    }

    public interface OnLogoutListener {
        void onLogoutSuccessful();
    }

    public String getFacebookPageURL(Context context, String gameId) {
        // Delegates the fan page URL choice to Utils.getFacebookPageURL.
        return Utils.getFacebookPageURL(context, gameId);
    }

    public String getFacebookGruopURL(Context context, String gameId) {
        String FACEBOOK_URL = "https://www.facebook.com/groups/";
        String FACEBOOK_PAGE_ID = gameId;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.facebook.katana", 0);
            if (packageInfo.versionCode >= 3002850) {
                Log.d("facewebmodal", FACEBOOK_PAGE_ID);
                return "fb://group/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fb app not installed
            return FACEBOOK_URL + FACEBOOK_PAGE_ID;
        }
        // older versions of fb app
        Log.d("page", FACEBOOK_PAGE_ID);
        return "fb://group/" + FACEBOOK_PAGE_ID;
    }

    /**
     * Methods the page calls through window.JsHandler. The WebView runs them on a background
     * thread, so each posts its work to the UI thread with runOnUiThread before touching views or
     * starting logins.
     */
    private class LoginJavaScriptInterface {
        /**
         * Older bridge entry. "LoginFB" starts Facebook login with the retry flags but without the
         * ispendingClick debounce; "PlayNow" does nothing here; "ConnectAccount" shows its own
         * name as a toast.
         */
        @JavascriptInterface
        public void vclogin(final String method) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    /* Login Facebook */
                    if (method.equals("LoginFB")) {
                        if (NetworkUtils.checkInternetConnected(mActivity)) {
                            isRatedClick = true;
                            isWaiting = false;
                            loginFacebook();
                            // After 5 seconds a Facebook cancel counts as late and onCancel may
                            // retry once.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isWaiting = true;
                                }
                            }, 5000);
                        } else {
                            ToastUtils.vToastErrorNetwork(mActivity);
                        }
                        /* PlayNow is ignored here */
                    } else if (method.equals("PlayNow")) {
                    } else if (method.equals("ConnectAccount")) {
                        ToastUtils.vToastShort(mActivity, "ConnectAccount");
                    }
                }
            });
        }

        /**
         * Main bridge entry: method picks the action and params carries its data. Depending on the
         * action, params is Base64 JSON, plain JSON with an "id", or plain text.
         */
        @JavascriptInterface
        public void AppSDKexecute(final String method, final String params) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject messageObject;
                    /* Login Facebook */
                    if (method.equals("SDKLoginStartFb")) {
                        Log.e("FBLOGIN", "true");
                        // Login Facebook Dialog
                        if (NetworkUtils.checkInternetConnected(mActivity)) {
                            // Debounced: while ispendingClick is true, repeated taps within
                            // pendingTime are dropped, and a reset is posted after pendingTime.
                            if (!ispendingClick) {
                                ispendingClick = true;
                                isRatedClick = true;
                                isWaiting = false;
                                loginFacebook();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isWaiting = true;
                                    }
                                }, 5000);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ispendingClick = false;
                                    }
                                }, pendingTime);
                            }
                        } else {
                            ToastUtils.vToastErrorNetwork(mActivity);
                        }
                    }
                    /*Login PlayNow */
                    else if (method.equals("SDKLoginGuest")) {
                        // Guest login needs no network check here; a failed request ends in the
                        // toast from playNow's error callback.
                        isPlayNow = true;
                        playNow();
                    } else if ((method.equals("SDKLoginStartGoogle"))) {
                        if (NetworkUtils.checkInternetConnected(mActivity)) {
                            if (!ispendingClick) {
                                ispendingClick = true;
                                isRatedClick = true;
                                isWaiting = false;
                                loginWithGoogle();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isWaiting = true;
                                    }
                                }, 5000);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ispendingClick = false;
                                    }
                                }, pendingTime);
                            }
                        } else {
                            ToastUtils.vToastErrorNetwork(mActivity);
                        }

                    } else if (method.equals("ConnectAccount")) {
                        ToastUtils.vToastShort(mActivity, "ConnectAccount");
                    }/* Login Success */
                    else if (method.equals("SDKLoginSuccess") || method.equals("SDKRegisterSuccess")) {

                        Log.d("login success", params);
                        String jsonParam;
                        try {
                            jsonParam = new String(Base64.decode
                                    (params.getBytes(), Base64.DEFAULT));
                            JSONObject jsonObject = new JSONObject(jsonParam);
                            Utils.saveSoapAccessToken(mActivity, jsonObject.getString("token"));

                            vGetUserInfo();
                        } catch (Exception e) {
                            Log.d("sdk", e.toString());
                            ToastUtils.vToastErrorTryAgain(mActivity);
                        }
                    }
                    /* Game Maintenance */
                    else if (method.equals("SDKMaintain")) {
                        Log.d("Game maintaining", "hehe");
                        // Loads the maintenance page, which also clears the stored token.
                        loadWebMaintain();
                    }

                    else if (method.equals("SDKErrorMessage")) {
                        // params is shown as the toast text as it arrives.
                        ToastUtils.vToastShort(mActivity, params);
                    }
                    /* Open Facebook Fanpage */
                    else if (method.equals("SDKFanpageOpen")) {
                        try {
                            messageObject = new JSONObject(params);
                            String gameID = messageObject.getString("id");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(getFacebookPageURL(mActivity, gameID)));
                            mActivity.startActivity(intent);
                        } catch (Exception ex) {
                        }
                    } else if (method.equals("SDKGroupOpen")) {
                        try {
                            messageObject = new JSONObject(params);
                            String gameID = messageObject.getString("id");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(getFacebookGruopURL(mActivity, gameID)));
                            mActivity.startActivity(intent);
                        } catch (Exception ex) {
                        }
                    } else if (method.equals("SDKStoreOpen")) {
                        try {
                            messageObject = new JSONObject(params);
                            String gameID = messageObject.getString("id");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + gameID));
                            mActivity.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the guest request on a new thread from a SHA1 hash of the device ID joined to the
     * secret key. A hashing failure is rethrown as RuntimeException and ends that thread with no
     * request sent. Replies use exact matches: status "0" or error_code "0" saves data.token and
     * runs vGetUserInfo; status "99" loads maintenance; error_code "98" opens account connection;
     * anything else toasts the message and reloads the login page.
     */
    private void playNow() {
        Log.d("sdk", "vao playnow ne");
        new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();
                String params = null;
                try {
                    params = Utils.getDefaultParamsPlayNow(mActivity, EncryptorEngine.SHA1(MQTTUtils.getDeviceID(mActivity) + Utils.getSecretKey(mActivity)));

                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException(e);
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
                map.put("param", params);
                Log.e("play now", params);
                JsonParser.getPOSTResponse(GlobalConstant.URL_PLAY_NOW_V2, map, new JsonParser.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        try {
                            String ss = new String(Base64.decode
                                    (result.getBytes(), Base64.DEFAULT));
                            JSONObject ob = new JSONObject(ss);


                            // When status is neither "0" nor "99", a reply without error_code
                            // throws JSONException, which is only printed, and the page stays as
                            // it is.
                            if (ob.getString("status").equals("0")) {

                                Utils.saveSoapAccessToken(mActivity, ob.getJSONObject("data").getString("token"));

                                vGetUserInfo();
                            } else if (ob.getString("status").equals("99")) {
                                loadWebMaintain();
                            } else if (ob.getString("error_code").equals("98")) {
                                // The connect-account page uses the token already in storage, not
                                // a token from this reply.
                                loadWebConnectAccount();
                                Log.e("playnow", GlobalConstant.URL_WEB_ACCURACY_SDKV2 + "?app_key=" + Utils.getAppId(mActivity) + "&access_token=" + Utils.getSoapAccessToken(mActivity));
                            } else if (ob.getString("error_code").equals("0")) {
                                Utils.saveSoapAccessToken(mActivity, ob.getJSONObject("data").getString("token"));

                                vGetUserInfo();
                            } else {
                                ToastUtils.vToastShort(mActivity, ob.getString("message"));
                                reloadWebLogin();
                                dialog.show();
                            }
                        } catch (JSONException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.vToastErrorTryAgain(mActivity);
                    }
                });
            }
        }).start();
    }

    /*
     * Login Facebook to SDK
     * */
    public void vLoginFb(final String access_token, final String loginType) {
        // Shows a progress dialog and posts the Facebook token from a new thread. status ending in
        // "0" saves data.token and runs vGetUserInfo; status ending in "99" loads maintenance;
        // error_code ending in "98" opens verification with data.token; anything else toasts the
        // message and reloads the login page. The progress dialog is closed on every reply.
        Log.d("loginfb access_token", access_token != null ? "***" : "null");
        DialogUtils.showProcessingDialog(mActivity, true);

        new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                String params = Utils.getDefaultParamsLoginFB(mActivity, access_token);
                map.put("param", params);
                Log.d("fb api", GlobalConstant.URL_LOGIN_FB_V2 + map);
                JsonParser.getPOSTResponse(GlobalConstant.URL_LOGIN_FB_V2, map, new JsonParser.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        DialogUtils.showDismissDialog();
                        try {
                            String ss = new String(Base64.decode
                                    (result.getBytes(), Base64.DEFAULT));
                            JSONObject ob = new JSONObject(ss);
                            // Suffix tests, as in the Google flow: a status of 10 would also count
                            // as success here.
                            if (ob.get("status").toString().endsWith("0")) {
                                Log.e("fblogin", "0");

                                Utils.saveSoapAccessToken(mActivity, ob.getJSONObject("data").getString("token"));

                                vGetUserInfo();


                            } else if (ob.get("status").toString().endsWith("99")) {
                                Log.d("fblogin", "99");
                                loadWebMaintain();
                            } else if (ob.get("error_code").toString().endsWith("98")) {
                                Log.e("fb xac thuc", "98");

                                String token = ob.getJSONObject("data").getString("token");
                                Log.e("fb xac thuc", token != null ? "***" : "null");

                                String link_url = GlobalConstant.URL_WEB_ACCURACY_SDKV2 + "?app_key=" + Utils.getAppId(mActivity) + "&access_token=" + token;
                                // As in the Google flow, the token from this reply goes into the
                                // verification URL without being saved.
                                wv.loadUrl(link_url);
                                Log.e("playfb", link_url);
                            } else {
                                ToastUtils.vToastShort(mActivity, ob.getString("message"));

                                Log.d("fblogin", "loi~");

                                reloadWebLogin();
                                dialog.show();
                            }
                        } catch (JSONException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogUtils.showDismissDialog();
                        ToastUtils.vToastErrorTryAgain(mActivity);
                    }
                });
            }
        }).start();
    }

    /*
     * Show Hello Dialog
     * */
    private static void showHelloDialog(final String userName){

        // Adds the greeting view on top of the activity's content root and plays top_in_then_out;
        // when the animation ends the view is set to GONE but stays in the hierarchy, so each
        // login adds one more view.
        ViewGroup mContentView = (ViewGroup) mActivity.findViewById(android.R.id.content);
        final View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_hello, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_hello);
        // R.string.textviewFormatHello must contain one string placeholder, which receives
        // userName.
        textView.setText(String.format(mActivity.getString(R.string.textviewFormatHello), userName));
        Animation helloAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.top_in_then_out);
        helloAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The animation is set before the view is attached; it starts playing once addView puts
        // the view on screen.
        view.startAnimation(helloAnimation);
        mContentView.addView(view);

    }

    /*
     * Get user info
     * */
    private static void vGetUserInfo() {
        // Hides the WebView, shows progress and posts the default params to the authentication
        // URL. On status "0" it reads six user_info fields, saves them, tags AppsFlyer with the
        // account id, tracks the login, notifies the listener, dismisses the dialog and greets the
        // user. Status "98" opens account connection; any other status toasts the message and
        // reloads the login page.
        wv.setVisibility(View.GONE);
        DialogUtils.showProcessingDialog(mActivity, true);
        new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                String params = Utils.getDefaultParamsPostAppsflyer(mActivity);
                map.put("param", params);
                Log.e("param", Utils.getDefaultParamsPostAppsflyer(mActivity));

                JsonParser.getPOSTResponse(GlobalConstant.URL_AUTHEN_V2, map, new JsonParser.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        try {
                            DialogUtils.showDismissDialog();
                            Log.e("vvGetUserInfo()", result);

                            String ss = new String(Base64.decode
                                    (result.getBytes(), Base64.DEFAULT));
                            Log.e("vvGetUserInfo()", ss);
                            JSONObject ob = new JSONObject(ss);
                            if (ob.getString("status").equals("0")) {
                                // getString throws if any of these six fields is missing; the
                                // catch below then reloads the login page, clearing the stored
                                // token, without calling dialog.show().
                                JSONObject user_info_obj = ob.getJSONObject("user_info");
                                String account_id = user_info_obj.getString("account_id");
                                String user_name = user_info_obj.getString("user_name");
                                String email = user_info_obj.getString("email");
                                String full_name = user_info_obj.getString("full_name");
                                String role_user = user_info_obj.getString("role");
                                String IsPlayNow = user_info_obj.getString("is_play_now");

                                AppsFlyerLib.getInstance().setCustomerUserId(account_id);

                                Utils.saveUserId(mActivity, account_id);
                                Utils.saveUserName(mActivity, user_name);
                                Utils.saveUserEmail(mActivity, email);
                                Utils.saveFullName(mActivity, full_name);
                                Utils.saveRoleUser(mActivity, role_user);
                                Utils.saveUserType(mActivity, IsPlayNow);

                                SDKApplication.getInstance().trackEventAB_Login(account_id, user_name, email, full_name, role_user, IsPlayNow);

                                // "1" marks a quick account: the connect-account prompt flag is
                                // saved, and DialogConnectAccount opens only when this login
                                // started from a stored token.
                                if (IsPlayNow.equals("1")) {
                                    Log.d("zxc", "fast account");
                                    Utils.setIsShowConnectAccount(mActivity, true);
                                    if(isNeedCheckConnectAcc){
                                        new DialogConnectAccount(mActivity,null);
                                    }
                                } else {
                                    Log.d("zxc", "normal account");
                                    Utils.setIsShowConnectAccount(mActivity, false);
                                }

                                SDKSydabexV2.showDashBoarh1(mActivity);

                                // loadWebInfoGame posts dialog.show() through showDialogHandler
                                // rather than calling it directly. When that handler's looper also
                                // runs this callback, the show comes after the dismiss below and
                                // the dialog returns with the info page and a visible back button.
                                if (Utils.iSShowInfoGame(mActivity)) {
                                    loadWebInfoGame();
                                    imgBackInfo.setVisibility(View.VISIBLE);
                                }

                                DialogUtils.showDismissDialog();
                                SDKSydabexV2.log("login_success","");
                                SDKApplication.getInstance().trackEvent(mActivity,"sdk", "login_success", "");
                                DialogUtils.showDismissDialog();
                                // The listener gets the token read back from storage, which is the
                                // one a login flow just saved or the stored token vLogin started
                                // from.
                                mOnLoginListener.onLoginSuccessful(account_id, Utils.getSoapAccessToken(mActivity));
                                dialog.dismiss();
                                showHelloDialog(user_name);
                                dialog.onBackPressed();
                            } else if (ob.getString("status").equals("98")) {

                                loadWebConnectAccount();
                            } else {

                                ToastUtils.vToastShort(mActivity, ob.getString("message"));
                                Log.d("status #0", "");
                                reloadWebLogin();
                                dialog.show();
                            }
                        } catch (Exception e) {
                            DialogUtils.showDismissDialog();

                            Log.d("get authen fail", "");
                            e.printStackTrace();
                            reloadWebLogin();

                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure also reloads the login page, which clears the stored
                        // token, so the next vLogin shows the login page.
                        Log.d("get authen lỗi", "");
                        DialogUtils.showDismissDialog();
                        reloadWebLogin();
                    }
                });
            }
        }).start();
    }

    /**
     * Clears the stored token before reloading, so a later vLogin shows the login page instead of
     * reusing the token. It does not show the dialog itself; callers call dialog.show() when
     * needed.
     */
    public static void reloadWebLogin() {
        wv.setVisibility(View.VISIBLE);
        Utils.saveSoapAccessToken(mActivity, "");

        wv.loadUrl(GlobalConstant.URL_WEB_LOGIN_SDKV2 + Utils.getVersionWeb(mActivity) + Utils.getWebParams(mActivity));

    }

    /**
     * Opens the account-verification page with the app key and whatever token is currently stored.
     */
    public static void loadWebConnectAccount() {
        wv.setVisibility(View.VISIBLE);
        wv.loadUrl(GlobalConstant.URL_WEB_ACCURACY_SDKV2 + "?app_key=" + Utils.getAppId(mActivity) + "&access_token=" + Utils.getSoapAccessToken(mActivity));

    }

    /**
     * The stored token is cleared after the maintenance page starts loading, so the next vLogin
     * returns to the login page.
     */
    public static void loadWebMaintain() {
        wv.setVisibility(View.VISIBLE);

        wv.loadUrl(GlobalConstant.URL_WEB_MAINTAIN_SDKV2 + Utils.getVersionWeb(mActivity) + Utils.getWebParams(mActivity));
        Log.d("url maintain:", GlobalConstant.URL_WEB_MAINTAIN_SDKV2 + Utils.getVersionWeb(mActivity) + Utils.getWebParams(mActivity));
        Utils.saveSoapAccessToken(mActivity, "");


    }

    /**
     * Compares the value from Utils.getTimeSaveShowInfo with today's date in dd-MM-yyyy form, and
     * then always stores today's date under time_is_show_info_game. Only when the two differ does
     * it load the info page, post a dialog show and wire the back button to a confirmation prompt.
     */
    public static void loadWebInfoGame() {

        Runnable showDialog = new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        };
        SharedPreferences sharedPreferencesInfo = mActivity.getSharedPreferences("sp_zxcgame", Context.MODE_PRIVATE);
        // Read before the write below, so the comparison uses the earlier value rather than
        // today's.
        String save = Utils.getTimeSaveShowInfo(mActivity);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String currentDate = dateFormat.format(new Date());
        // commit writes synchronously, so today's date is on disk before the page loads.
        sharedPreferencesInfo.edit().putString("time_is_show_info_game", currentDate).commit();
        Log.e("currentDate", currentDate);
        Log.e("time_save", save);
        ArrayList mSelectedItems = new ArrayList();
        if (!save.equals(currentDate)) {
            wv.setVisibility(View.VISIBLE);
            wv.loadUrl(GlobalConstant.URL_WEB_INFO_SDKV2 + Utils.getVersionWeb(mActivity) + Utils.getWebParams(mActivity));
            Log.d("url infogame:", GlobalConstant.URL_WEB_INFO_SDKV2 + Utils.getVersionWeb(mActivity) + Utils.getWebParams(mActivity));
            // Posting with zero delay defers the show until the handler's looper next runs, after
            // the code that called this method.
            showDialogHandler.postDelayed(showDialog, 0);
            // The back button asks for confirmation. "Yes" dismisses the dialog. "No" logs
            // close_infogame to the SDK log and both trackers, dismisses the dialog and removes
            // the saved date key.
            imgBackInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    new AlertDialog
                            .Builder(mActivity, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog)
                            .setTitle("Bạn có chắc chắn muốn bỏ qua quảng cáo này không?")
                            .setMultiChoiceItems(new String[]{"Không hiển thị lại"}, new boolean[]{false, true}, new DialogInterface.OnMultiChoiceClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                                    if (b) {
                                        // If the user checked the item, add it to the selected items
                                        mSelectedItems.add(i);
                                    } else if (mSelectedItems.contains(i)) {
                                        // Else, if the item is already in the array, remove it
                                        mSelectedItems.remove(Integer.valueOf(i));
                                    }
                                }
                            })
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    SDKSydabexV2.log("close_infogame","");
                                    SDKApplication.getInstance().trackEvent(mActivity,"sdk","close_infogame","");
                                    SDKApplication.getInstance().trackEventABNoAttribute("close_infogame","",mActivity);
                                    dialog.dismiss();
                                    sharedPreferencesInfo.edit().remove("time_is_show_info_game").apply();

                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();

                }
            });


        }
    }
}

/*
 * Sets up and runs the SDK around a host game activity. The constructor starts analytics, image
 * loading, Facebook and Firebase setup, and a background fetch of game configuration; the host
 * then forwards its onPause, onResume, onActivityResult and onDestroy calls here. Most state is
 * static and shared: the activity reference set by the constructor, the floating overlay views,
 * the registered receivers and the billing connection. The constructor must therefore run before
 * any static helper that reads mActivity or logger. Login, logout, payment and character updates
 * open SDK dialogs or post parameters built by Utils on worker threads, and every logged event
 * carries one common parameter bundle.
 */
package vn.sydabex.sdkv2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import androidx.annotation.NonNull;

import co.ab180.airbridge.Airbridge;

import com.android.vending.billing.IInAppBillingService;
import com.android.volley.VolleyError;
import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import vn.sydabex.sdkv2.dashboarh.FloatingDashBoarh;
import vn.sydabex.sdkv2.dashboarh.FloatingWarningAge;
import vn.sydabex.sdkv2.dialogs.DialogConnectAccount;
import vn.sydabex.sdkv2.dialogs.DialogLogin;
import vn.sydabex.sdkv2.dialogs.DialogPaymentNew;
import vn.sydabex.sdkv2.dialogs.DialogPermissionAcceptDashboard;
import vn.sydabex.sdkv2.dialogs.DialogProfile;
import vn.sydabex.sdkv2.fcm.FCMInit;
import vn.sydabex.sdkv2.utils.AlertUtils;
import vn.sydabex.sdkv2.utils.DialogUtils;
import vn.sydabex.sdkv2.utils.JsonParser;
import vn.sydabex.sdkv2.utils.LogUtils;
import vn.sydabex.sdkv2.utils.Logger;
import vn.sydabex.sdkv2.utils.MQTTUtils;
import vn.sydabex.sdkv2.utils.MyThread;
import vn.sydabex.sdkv2.utils.NameSpace;
import vn.sydabex.sdkv2.utils.NetworkUtils;
import vn.sydabex.sdkv2.utils.TextUtils;
import vn.sydabex.sdkv2.utils.ToastUtils;
import vn.sydabex.sdkv2.utils.Utils;
import vn.sydabex.sdkv2.view.NotifyConnect;
import vn.sydabex.sdkv2.view.WarningAge;
import vn.sydabex.sdkv2.view.WarningButton;

public class SDKSydabexV2 {

    /**
     * Request code used when the overlay-permission settings screen is opened, so onActivityResult
     * can resume the permission check. It differs from REQUEST_CODE_CANCEL_IAP (1001), so a given
     * result reaches at most one of the two branches there.
     */
    public static final int REQUEST_DRAW_OVERLAY = 12;
    /**
     * The connect-account prompt currently created, or null. showConnectView replaces it only when
     * it is not showing, and destroyConnectView destroys it and sets it back to null.
     */
    static NotifyConnect connectAccountView;
    /**
     * Background timer that periodically asks for the connect prompt. Starting a new one first
     * clears the running flag of the previous thread instead of joining it.
     */
    static MyThread connectThread;
    /**
     * True between onPause and onResume. Each new NotifyConnect receives the current value, so a
     * prompt built while the game is in the background knows it.
     */
    static Boolean isPause = false;
    /**
     * Public gate checked by showConnectView; while it is false, timer ticks create no prompt.
     */
    public static Boolean isPendingShowConnectAcc = true;
    /**
     * Created during class initialisation, so it is bound to the looper of the thread that first
     * loads this class; runnables posted from the connect thread run there.
     */
    static Handler mainHandler = new Handler();
    private static final String TAG = SDKSydabexV2.class.getSimpleName();
    /**
     * Static activity shared by instance and static methods alike, assigned by the constructor.
     * Static helpers such as showConnectView or getParameter dereference it, so they need an
     * instance to have been constructed first.
     */
    private static Activity mActivity;
    /**
     * Older overlay views whose pending-show flag is set in onPause and consumed in onResume;
     * hideWarningAge destroys the age view.
     */
    private static WarningAge mWarningAge;
    private static WarningButton mDashBoardButton;
    /**
     * Floating overlays recreated by showDashBoarh1 and showWarningAge1 and destroyed by their
     * hide counterparts, so at most one of each exists at a time.
     */
    private static FloatingDashBoarh floatingDashBoarh;
    private static FloatingWarningAge floatingWarningAge;
    private static DialogLogin dialogLogin;
    private static final int REQUEST_CODE_DRAW_APP = 1234;
    private static final int REQUEST_CODE_CANCEL_IAP = 1001;
    DialogProfile dialogProfile;
    private boolean isEnableLogin = true;
    Handler handler = new Handler();
    /**
     * Every receiver that registerBroadCast registered without an exception, kept so
     * unregisterAllBroadcasts can release them from onDestroy.
     */
    static List<BroadcastReceiver> listReceiver = new ArrayList<>();
    /**
     * Created in vInitFacebook. onActivityResult forwards every result to it, so it must exist
     * before any activity result arrives.
     */
    public static CallbackManager callbackManager ;
    /**
     * isShowPay is reset to false each time the class is constructed.
     */
    public static boolean showFloatButton = true, isShowPay;
    /**
     * Event logger created in vInitFacebook. log, logWithValue and the similar method near the end
     * all dereference it without a check.
     */
    public static AppEventsLogger logger;
    private static Activity activityShowWarning;
    /**
     * Billing service stub, set when the binding connects and cleared on disconnect;
     * isInAppBillingConnected mirrors whether it is usable and is also reset in vInitOther.
     */
    public static IInAppBillingService mService;
    public static boolean isShowProfile = false, isInAppBillingConnected = false;
    /**
     * Polled every 200 ms by the thread started in vInitSDK, which loops until this becomes
     * non-null.
     */
    public static String advertId;

    /**
     * Registers against the shared activity and adds the receiver to listReceiver only after
     * registration returned normally. A receiver whose registration threw is therefore never
     * unregistered later. Stack index 2 is the caller of this method: index 0 is getStackTrace
     * itself and index 1 is registerBroadCast.
     */
    @SuppressLint("LongLogTag")
    public static void registerBroadCast(BroadcastReceiver receiver, IntentFilter intentFilter) {
        try {
            mActivity.registerReceiver(receiver, intentFilter);
            LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "register broadcast"
                    , "sdk ver : " + android.os.Build.VERSION.SDK_INT);
            listReceiver.add(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The removal from listReceiver comes after unregisterReceiver. If the platform throws, for
     * example because the receiver was never registered, the catch swallows the error and the list
     * entry stays in place.
     */
    public static void unregistBroadcast(BroadcastReceiver receiver) {
        try {
            mActivity.unregisterReceiver(receiver);
            if (listReceiver != null && listReceiver.size() > 0)
                listReceiver.remove(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters in list order and then empties the list. An exception from one receiver ends the
     * loop before clear runs, so the list keeps all its entries, including those already released.
     */
    void unregisterAllBroadcasts() {
        try {
            for (int i = 0; i < listReceiver.size(); i++)
                mActivity.unregisterReceiver(listReceiver.get(i));
            listReceiver.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity is stored first because vInitSDK and every later step read it. vInitSDK also
     * has to finish before log is called below, since log needs the logger it creates.
     */
    public SDKSydabexV2(Activity mActivity) {
        this.mActivity = mActivity;
        isEnableLogin = true;
        isShowPay = false;
        AppsFlyerLib.getInstance().sendPushNotificationData(this.mActivity);
        vInitSDK();

        // The client id joins code, app id and device id with underscores, then appends the
        // millisecond clock directly with no separator. For example, code "abc", app "42", device
        // "d1" and clock 1000 give "abc_42_d11000", so each construction stores a new id.
        String MQTTClientID = Utils.getMQTTClientCode(this.mActivity) + "_" + Utils.getAppId(mActivity) + "_" + MQTTUtils.getDeviceID(this.mActivity) + System.currentTimeMillis();
        Utils.saveMQTTClientId(this.mActivity, MQTTClientID);
        Logger.e("SDK ID MQTT content resolver android id: " + MQTTUtils.getDeviceID(this.mActivity));

        // open_app is logged on every construction. install is logged only while the persisted
        // installed flag is false, and that flag is then set so the event fires once.
        log("open_app", "");
        SDKApplication.getInstance().trackEvent(this.mActivity, "sdk", "open_app", "");
        if (!Utils.isAppInstalled(this.mActivity)) {
            log("install", "");
            SDKApplication.getInstance().trackEvent(this.mActivity, "sdk", "install", "");
            Utils.setAppInstalled(this.mActivity, true);
        }

        // Counts a notification launch only when the extra is present, the activity was not
        // relaunched from recents (FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY bit clear) and the extra's
        // int value equals 100.
        Intent intent = mActivity.getIntent();
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("notification_key")) {
            if (((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0)) {
                if (mActivity.getIntent().getExtras().getInt("notification_key") == 100) {
                    SDKApplication.getInstance().trackEventABNoAttribute(
                            "open_app_from_notification", "", this.mActivity);
                }
            }
        }
    }

    /**
     * Each cycle sleeps Utils.SHOW_CONNECT_TIME seconds and then posts showConnectView to
     * mainHandler. For example, a value of 30 gives 30 * 1000 = 30000 ms between attempts. Any
     * exception, including an interrupt during sleep, is printed and the loop continues while the
     * flag stays set.
     */
    public static void startConnectAccountThread() {

        if (connectThread != null) {
            connectThread.setRuning(false);
        }

        connectThread = new MyThread(new Runnable() {
            @Override
            public void run() {
                // Each loop reads its own thread's flag, so a replaced thread ends.
                final MyThread self = (MyThread) Thread.currentThread();
                while (self.isRuning()) {
                    try {
                        Thread.sleep(Utils.SHOW_CONNECT_TIME*1000);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is checked again on the main thread because the thread
                                // may have been replaced while the post was queued; without this
                                // check a replaced thread could still show the prompt once.
                                if (self.isRuning()) {
                                    showConnectView();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        connectThread.start();

    }

    /**
     * Runs only when the stored preference allows the prompt and isPendingShowConnectAcc is true.
     * With no existing view, one is created. An existing view that is not showing is destroyed and
     * rebuilt. A view that is showing is left untouched, so repeated ticks never stack prompts.
     */
    public static void showConnectView() {

        if (Utils.isShowConnectAccount(mActivity) && isPendingShowConnectAcc) {
            if (connectAccountView != null) {
                if (!connectAccountView.isShowing) {
                    connectAccountView.onDestroy();
                    connectAccountView = new NotifyConnect(mActivity, isPause);
                }
            } else {
                connectAccountView = new NotifyConnect(mActivity, isPause);
            }
        }
    }

    public static void destroyConnectView() {
        // The preference is cleared before the view is destroyed, so later timer ticks fail the
        // check in showConnectView and create nothing.
        Utils.setIsShowConnectAccount(mActivity, false);
        if (connectAccountView != null) {
            connectAccountView.onDestroy();
            connectAccountView = null;
        }
    }
    /**
     * The first thread only sleeps in 200 ms steps until advertId is non-null and then ends. The
     * init calls below do not wait for it and run at once on the calling thread.
     */
    private void vInitSDK() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                while (advertId==null){
                    try {
                        Thread.sleep(200);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

            }
        }).start();

        // vInitFacebook must run before the constructor calls log, because it creates the logger
        // that log dereferences.
        vInitAppInfo();//lấy thông tin game
        vInitImageLoader();//khởi tạo image loader
        vInitFacebook();//khởi tạo facebook sdk
        initFCM(mActivity);//khởi tạo notification firebase
        vInitOther();
    }

    /**
     * The worker thread builds a parameter map that is only logged, then switches to the UI
     * thread, where the real request is sent with the game-specific parameters. A success response
     * is Base64 text decoded into JSON and passed to vSetupGameInfo. A network error passes null,
     * so vSetupGameInfo can decide whether to show the error dialog.
     */
    private void vInitAppInfo() {//lấy thông tin game
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> paramsPOST = new HashMap<>();
                paramsPOST.put("param", Utils.getDefaultParamsPost(mActivity));
                Log.e("paramGetGAME", String.valueOf(paramsPOST));
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showDismissDialog();

                        HashMap<String, String> paramsPOST = new HashMap<>();
                        paramsPOST.put("param", Utils.getDefaultParamsPostGetGame(mActivity));
                        Log.e("paramGetGAME", String.valueOf(paramsPOST));
                        JsonParser.getPOSTResponse(GlobalConstant.API_GET_GAME_V2, paramsPOST, new JsonParser.VolleyCallback() {
                            @Override
                            public void onSuccessResponse(String result) {
                                try {
                                    DialogUtils.showDismissDialog();
                                    // Base64.decode throws IllegalArgumentException on malformed
                                    // input, hence the multi-catch. In that case, or on bad JSON,
                                    // vSetupGameInfo is not called at all and no error dialog
                                    // appears.
                                    String decode = new String(Base64.decode(result.getBytes(), Base64.DEFAULT));
                                    JSONObject jsonInput = new JSONObject(decode);
                                    vSetupGameInfo(jsonInput);
                                    Log.e("responseGetGame", "___" + decode);
                                } catch (JSONException | IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                DialogUtils.showDismissDialog();
                                vSetupGameInfo(null);
                            }
                        });

                    }
                });
            }
        }).start();
    }

    /**
     * Uses the activity passed in, which shadows the static field. It destroys any existing
     * floating dashboard before building a new one, so calling it twice still leaves a single
     * overlay.
     */
    public static void showDashBoarh1(Activity mActivity) {
        if (Utils.isEnableDashBoard(mActivity)) {

            Log.e("dashboard btn:", "cho phép show");
            if (Utils.isEnableDashBoard(mActivity)) {
                if (floatingDashBoarh != null) {
                    floatingDashBoarh.onDestroy();
                    floatingDashBoarh = null;
                }
                floatingDashBoarh = new FloatingDashBoarh(mActivity);
            }
        } else {
            Log.e("dashboard btn:", "ko cho phép show");
        }

    }

    /**
     * Safe to call repeatedly: after the first call the field is null and nothing more happens.
     */
    public static void hideDashBoard1() {
        Log.d("sdk", "hide dashboard");
        Log.e("hide dashboard", "hide dashboard");
        if (floatingDashBoarh != null) {
            Log.d("sdk", "dashboard #null");
            floatingDashBoarh.onDestroy();
            floatingDashBoarh = null;
        }
    }

    /**
     * Replaces any previous floating warning with a new one, but only while the stored warning-age
     * preference is enabled.
     */
    public static void showWarningAge1(Activity activity) {
        if (Utils.isEnableWarningAge(mActivity)) {
            if (floatingWarningAge != null) {

                floatingWarningAge.onDestroy();
                floatingWarningAge = null;
            }
            floatingWarningAge = new FloatingWarningAge(mActivity);
        }
    }

    /**
     * Tears down the older WarningAge view, not the floating one handled by hideWarningAge1.
     */
    public static void hideWarningAge() {
        Log.d("sdk", "hide warning age");
        if (mWarningAge != null) {
            Log.d("sdk", "warning age #null");
            mWarningAge.onDestroy();
            mWarningAge = null;
        }
    }

    /**
     * Destroys the floating warning created by showWarningAge1 and clears the field, so a later
     * show starts fresh.
     */
    public static void hideWarningAge1() {
        Log.d("sdk", "hide warning age");
        if (floatingWarningAge != null) {

            Log.d("sdk", "warning age #null");
            floatingWarningAge.onDestroy();
            floatingWarningAge = null;

        }
    }

    /**
     * The app id comes from Utils before initialisation. Besides starting the SDK, this creates
     * callbackManager, which onActivityResult needs, and logger, which every log call needs.
     */
    public void vInitFacebook() {/////khởi tạo facebook sdk

        FacebookSdk.setApplicationId(Utils.getAppIdFacebook(mActivity));
        FacebookSdk.fullyInitialize();
        FacebookSdk.sdkInitialize(mActivity);
        AppEventsLogger.activateApp(this.mActivity.getApplication());
        callbackManager = CallbackManager.Factory.create();
        logger = AppEventsLogger.newLogger(mActivity);
        Utils.getKeyhash(mActivity);
        Logger.e("inited Facebook SDK " + FacebookSdk.getSdkVersion());
    }

    /**
     * Thread priority is NORM_PRIORITY - 2 = 5 - 2 = 3. The memory cache is 2 * 1024 * 1024 =
     * 2,097,152 bytes, held weakly so images can be reclaimed, and only one size per image is
     * cached. Disc files are named by MD5 and tasks run first-in, first-out. The loader must be
     * initialised before any ImageLoader display call, which otherwise fails.
     */
    public void vInitImageLoader() {

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public void vInitOther() {
        CookieSyncManager.createInstance(mActivity);
        // tạo folder cache
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // External storage is used when mounted and the app cache directory otherwise. mkdir
            // creates only the last path element, so the parent must already exist for the folder
            // to appear.
            NameSpace.STORAGE_PATH = Environment.getExternalStorageDirectory() + "/SDK";
        } else {
            NameSpace.STORAGE_PATH = mActivity.getCacheDir().getPath() + "/SDK";
        }
        File folder = new File(NameSpace.STORAGE_PATH);
        if (!folder.exists()) {
            folder.mkdir();
        }

        isInAppBillingConnected = false;
    }

    /**
     * On API 25 (N_MR1) and above the dashboard button is hidden only while overlay permission is
     * granted; below that it is always hidden. Hidden views are marked pending so onResume knows
     * to show them again.
     */
    public void onPause() {
        Logger.e("ZXCGameSDK.onPause()");

        isPause = true;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (Settings.canDrawOverlays(mActivity)) {
                if (mDashBoardButton != null) {
                    mDashBoardButton.setPendingShow(true);
                    mDashBoardButton.hide();
                }
            }
        } else {
            if (mDashBoardButton != null) {
                mDashBoardButton.setPendingShow(true);
                mDashBoardButton.hide();
            }
        }
        if (mWarningAge != null) {
            mWarningAge.setPendingShow(true);
            mWarningAge.hide();
        }
        if (connectAccountView != null) {
            connectAccountView.hide();
        }
        SDKApplication.getInstance().trackEvent(mActivity, "sdk", "hide_app", "");
        SDKApplication.getInstance().trackEventABNoAttribute("hide_app", "", mActivity);

    }

    /**
     * The intent must be non-null, since hasExtra is called on it directly. An existing connect
     * prompt is shown without conditions. The dashboard and warning views reappear only if onPause
     * marked them pending and no profile dialog is open. Pending is cleared before show, so a
     * second resume does not show them twice.
     */
    public void onResume(Intent intent) {
        SDKApplication.getInstance().trackScreenView("ingame");
        isPause = false;
        if (intent.hasExtra("fromGCM")) {
            log("open_notifi", "");
            SDKApplication.getInstance().trackEvent(mActivity, "sdk", "open_notifi", "");
            SDKApplication.getInstance().trackEventABNoAttribute("open_notifi", "", mActivity);
        }

        Logger.e("ZXCGameSDK.onResume()");
        if (connectAccountView != null) {
            connectAccountView.show();
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (Settings.canDrawOverlays(mActivity)) {
                if (Utils.isEnableDashBoard(mActivity)) {
                    if (mDashBoardButton != null && mDashBoardButton.getPendingShow() && mDashBoardButton.dialogProfile == null) {
                        mDashBoardButton.setPendingShow(false);
                        mDashBoardButton.show();

                    }
                }
                if (Utils.isEnableWarningAge(mActivity)) {
                    if (mWarningAge != null && mWarningAge.getPendingShow() && mWarningAge.dialogProfile == null) {
                        Log.e("SDK wna", "show");
                        mWarningAge.setPendingShow(false);
                        mWarningAge.show();
                    }
                }
            }

        } else {

            if (Utils.isEnableDashBoard(mActivity)) {
                if (mDashBoardButton != null && mDashBoardButton.getPendingShow() && mDashBoardButton.dialogProfile == null) {
                    mDashBoardButton.setPendingShow(false);
                    mDashBoardButton.show();

                }
            }
            if (Utils.isEnableWarningAge(mActivity)) {
                if (mWarningAge != null && mWarningAge.getPendingShow() && mWarningAge.dialogProfile == null) {
                    Log.d("SDK wna", "show");
                    mWarningAge.setPendingShow(false);
                    mWarningAge.show();

                }
            }
        }

    }

    /**
     * Every result goes first to the login dialog and the Facebook callback manager, whatever its
     * code, and only then is matched against this class's own request codes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("ZXCGameSDK", "onActivityResult() code: " + requestCode);
        DialogLogin.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CANCEL_IAP) {
            // Builds {"status":"fail","message":"user cancel"}, Base64-encodes it with DEFAULT
            // flags (which add a trailing newline), and records both iap_end and iap_start with
            // that payload in the tracker and the Facebook logger.
            JSONObject json = new JSONObject();
            try {
                json.put("status", "fail");
                json.put("message", "user cancel");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SDKApplication.getInstance().trackEvent(mActivity, "sdk", "iap_end",
                    Base64.encodeToString(json.toString().getBytes(), Base64.DEFAULT));
            SDKApplication.getInstance().trackEvent(mActivity, "sdk", "iap_start",
                    Base64.encodeToString(json.toString().getBytes(), Base64.DEFAULT));
            SDKSydabexV2.log("iap_end", Base64.encodeToString(json.toString().getBytes(), Base64.DEFAULT));
            SDKSydabexV2.log("iap_start", Base64.encodeToString(json.toString().getBytes(), Base64.DEFAULT));

        }


        if (requestCode == REQUEST_DRAW_OVERLAY) {

            Log.e("REQUEST_DRAW_OVERLAY", "REQUEST_DRAW_OVERLAY");
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                if (!Settings.canDrawOverlays(mActivity)) {
                    // Polls once per second for up to 15000 ms, about 15 ticks, and cancels as
                    // soon as the permission is granted. If it is still missing at the end, a
                    // dialog offers settings again with the same request code, so this branch runs
                    // again on return.
                    new CountDownTimer(15000, 1000) {

                        public void onTick(long millisUntilFinished) {
                            if (Settings.canDrawOverlays(mActivity)) {
                                this.cancel();
                            }
                        }

                        public void onFinish() {
                            if (!Settings.canDrawOverlays(mActivity)) {
                                Log.e("REQUEST_DRAW_OVERLAY", "show dialog");
                                new DialogPermissionAcceptDashboard(mActivity, new DialogPermissionAcceptDashboard.clickSetting() {
                                    @Override
                                    public void click() {
                                        // On API 27 (O_MR1) the app details screen is opened;
                                        // every other version gets the overlay-permission screen
                                        // for this package.
                                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mActivity.getPackageName()));
                                            mActivity.startActivityForResult(intent, REQUEST_DRAW_OVERLAY);
                                        } else {
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mActivity.getPackageName()));
                                            mActivity.startActivityForResult(intent, REQUEST_DRAW_OVERLAY);
                                        }

                                    }
                                });
                            }
                        }

                    }.start();

                }
            }

        }
    }

    /**
     * Releases only the receivers registered through registerBroadCast; overlays and the connect
     * thread are not touched here.
     */
    public void onDestroy() {
        unregisterAllBroadcasts();
        Logger.e("ZXCGameSDK.onDestroy()");
    }

    /**
     * Shared by every bind. Both callbacks dereference mOnInitGoogleBillingListener without a null
     * check, so vInitGoogleBillingStart sets it before binding.
     */
    private static ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            isInAppBillingConnected = false;
            mOnInitGoogleBillingListener.onInitGoogleBillingFailed("disconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            isInAppBillingConnected = true;
            Logger.e("In App Billing connected");
            mOnInitGoogleBillingListener.onInitGoogleBillingSuccessful(true);
        }
    };

    /**
     * When offline it shows a non-cancelable dialog: retry calls login again, which may show the
     * same dialog again, and cancel finishes the activity. When online and login is enabled, the
     * static reference to a dialog that is showing is cleared, the login event is recorded, and a
     * new DialogLogin is opened.
     */
    @SuppressLint("LongLogTag")
    public void login(final DialogLogin.OnLoginListener onLoginListener) {
        if (NetworkUtils.checkInternetConnected(mActivity)) {
            if (this.isEnableLogin) {
                if (DialogLogin.dialog != null && DialogLogin.dialog.isShowing()) {
                    DialogLogin.dialog = null;
                }

                SDKSydabexV2.log("login", "");
                SDKApplication.getInstance().trackEvent(mActivity, "sdk", "login", "");

                new DialogLogin(mActivity, onLoginListener);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(mActivity.getString(R.string.errorConnect));
            builder.setNegativeButton(mActivity.getString(R.string.retry), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    login(onLoginListener);
                }
            });
            builder.setPositiveButton(mActivity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    mActivity.finish();

                }
            });
            builder.setCancelable(false);
            builder.show();
            return;
        }
    }

    /**
     * Sends the event with the common bundle from getParameter, where paramLog becomes the "ext"
     * value.
     */
    public static void log(String event, String paramLog) {
        SDKSydabexV2.logger.logEvent(event, SDKSydabexV2.getParameter(paramLog));
    }

    /**
     * Like log, but also passes a numeric value with the event.
     */
    public static void logWithValue(String event, double value, String paramLog) {
        SDKSydabexV2.logger.logEvent(event, value, SDKSydabexV2.getParameter(paramLog));
    }

    /**
     * Expects the keys dashboard {show, icon, link}, warning_age {is_show, icon}, is_sm,
     * is_show_info, link_sdk, fbpage_id and group_fb_id. A missing key throws JSONException, which
     * skips every later step while keeping the values already saved. For null input the error
     * dialog appears only when no web version has been saved before, so a previously configured
     * game still starts.
     */
    private void vSetupGameInfo(JSONObject jsonObject) {//xử lý thông tin game
        Log.d("zxcgame", "chạy vào vSetupGameInfo");
        if (jsonObject != null) {
            Log.e("da", jsonObject.toString());
            try {

                // update dashboard
                JSONObject dashboardObject = jsonObject.getJSONObject("dashboard");
                // Only the exact string "1" enables the dashboard; "0", "true" or any other value
                // disables it.
                Utils.vSaveDashboard(mActivity, dashboardObject.getString("show").equals("1"));
                Log.e("show dashboard: ", dashboardObject.toString());
                if (Utils.isEnableDashBoard(mActivity)) {
                    String icon = dashboardObject.getString("icon");
                    String linkDash = dashboardObject.getString("link");
                    Utils.vSaveDashboardData(mActivity, icon);
                }
                // new url
                String url = dashboardObject.getString("link");
                Utils.vSaveDashBoardURL(mActivity, url);
                // update wa

                JSONObject waObject = jsonObject.getJSONObject("warning_age");
                Utils.vSaveWarningAge(mActivity, waObject.getString("is_show").equals("1"));
                Log.e("show warning_age: ", waObject.toString());
                if (Utils.isEnableWarningAge(mActivity)) {
                    String iconWa = waObject.getString("icon");
                    Utils.vSaveWarningInfo(mActivity, iconWa);
                    // The warning overlay is shown directly from the fresh configuration, while
                    // the dashboard is only saved here and must be shown through showDashBoarh1.
                    showWarningAge1(mActivity);
                }


                Log.e("TIme connect", "__time " + Utils.SHOW_CONNECT_TIME);

                // Only "0" turns the flag off; any other string, "1" or otherwise, counts as on.
                // The same rule applies to is_show_info below.
                if (jsonObject.getString("is_sm").equals("0")) {

                    Utils.setSMStatus(mActivity, false);
                    Log.e("sdk", "is_sm= false");

                } else {
                    Utils.setSMStatus(mActivity, true);
                    Log.e("sdk", "is_sm= true");

                }

                if (jsonObject.getString("is_show_info").equals("0")) {

                    Utils.setShowInfoGame(mActivity, false);
                    Log.e("sdk", "is_show_info= false");

                } else {
                    Utils.setShowInfoGame(mActivity, true);
                    Log.e("sdk", "is_show_info= true");

                }

                // link sdk
                String webVersion = jsonObject.getString("link_sdk");
                Utils.saveVersionWeb(mActivity, webVersion);

                String fpid = jsonObject.getString("fbpage_id");
                Utils.saveFanpageId(mActivity, fpid);

                String gid = jsonObject.getString("group_fb_id");
                Utils.saveGruopFBId(mActivity, gid);



            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (Utils.getVersionWeb(mActivity).equals("")) {
                showDialogError(mActivity);
            }
        }
    }

    /**
     * The dialog is not cancelable and its single button finishes the activity, so the user can
     * only leave the game from it.
     */
    private void showDialogError(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.errorConnect)
                .setTitle(R.string.notify);
        builder.setNegativeButton(R.string.cancel2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Only logs the object; no state is changed.
     */
    private void vSetupAppInfo(JSONObject jsonObject) {

        if (jsonObject != null) {
            Log.e("da", jsonObject.toString());
        }
    }

    /**
     * When offline it shows a network-error toast and nothing is cleared. For user type "1" the
     * logout happens only from the connect dialog's cancel callback; any other type is logged out
     * at once. Both paths clear web storage, cookies, the saved access token and the Facebook
     * session, call onLogoutSuccessful, and hide the dashboard.
     */
    @SuppressLint("LongLogTag")
    public void logout(final DialogLogin.OnLogoutListener onLogoutListener) {
        Logger.e("logout");
        if (NetworkUtils.checkInternetConnected(mActivity)) {
            if (!Utils.getUserType(mActivity).equals("1")) {
                Logger.e("logout type: 0");
                WebStorage.getInstance().deleteAllData();
                SDKSydabexV2.log("logout", "");
                Utils.setIsShowConnectAccount(mActivity, false);
                Utils.saveSoapAccessToken(mActivity, "");
                CookieManager.getInstance().removeAllCookie();
                LoginManager.getInstance().logOut();
                onLogoutListener.onLogoutSuccessful();
                SDKApplication.getInstance().trackEventAB_Logout();
                hideDashBoard1();
                LogUtils.logGameState(mActivity, "logout");
            } else {
                Logger.e("logout type: 1");
                new DialogConnectAccount(mActivity, new DialogConnectAccount.InteractConnectDialog() {
                    @Override
                    public void onCancel() {
                        Logger.e("click : 1");
                        WebStorage.getInstance().deleteAllData();
                        Utils.setIsShowConnectAccount(mActivity, false);
                        Utils.saveSoapAccessToken(mActivity, "");
                        CookieManager.getInstance().removeAllCookie();
                        LoginManager.getInstance().logOut();
                        onLogoutListener.onLogoutSuccessful();
                        SDKSydabexV2.log("logout", "");
                        SDKApplication.getInstance().trackEvent(mActivity, "sdk", "logout", "");
                        SDKApplication.getInstance().trackEventAB_Logout();
                        LogUtils.logGameState(mActivity, "logout");
                        hideDashBoard1();
                        Utils.setIsShowConnectAccount(mActivity, false);
                        destroyConnectView();
                    }
                });
            }
        } else {
            ToastUtils.vToastErrorNetwork(mActivity);
        }
    }

    /**
     * The alert about a missing role id does not stop the flow; the payment dialog is created in
     * either case.
     */
    public void pay(DialogPaymentNew.OnPaymentNewListener paramOnPaymentListener, String productId) {
        Log.e("sdk", "prodict id: " + productId);
        if (TextUtils.isStringNull(Utils.getRoleId(mActivity))) {
            AlertUtils.vOpenAlert1Button(mActivity, "You need call ZXCGameSDK.setUserConfig(params) before call the payment method, please see the document to get more details", null);
        }
        new DialogPaymentNew(mActivity, paramOnPaymentListener, productId);
    }

    /**
     * Same as the two-argument pay, with the game's own order id passed to the payment dialog.
     */
    public void pay(DialogPaymentNew.OnPaymentNewListener paramOnPaymentListener, String game_order_id, String productId) {
        Log.e("sdk", "game_order_id: " + game_order_id + " prodict id: " + productId);
        if (TextUtils.isStringNull(Utils.getRoleId(mActivity))) {
            AlertUtils.vOpenAlert1Button(mActivity, "You need call ZXCGameSDK.setUserConfig(params) before call the payment method, please see the document to get more details", null);
        }
        new DialogPaymentNew(mActivity, paramOnPaymentListener, game_order_id, productId);
    }

    /**
     * Writes and reports only when some value differs from what is stored or the saved day differs
     * from today. The day uses the dd-MM-yyyy format, so identical calls send at most one report
     * per calendar day. The stored role name is compared with the trimmed Base64 form of the new
     * name; trim drops the line break that Base64.DEFAULT appends.
     */
    public void setUserConfig(String newAreaId, String newAreaName, String newRoleId, String newRoleName, String newRoleLevel) {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("sp_zxcgame", Context.MODE_PRIVATE);

        String oldAreaId = Utils.getAreaId(mActivity);
        String oldAreaName = Utils.getAreaName(mActivity);
        String oldRoleId = Utils.getRoleId(mActivity);
        String oldRolename = Utils.getRoleName(mActivity);
        String oldRoleLevel = Utils.getRoleLevel(mActivity);
        String oldTimeSaveCharacter = Utils.getTimeSaveCharacter(mActivity);

        String currentTimeSaveCharacter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String newRoleName_b64 = Base64.encodeToString(newRoleName.getBytes(), Base64.DEFAULT).trim();

        if (!(
                oldAreaId.equals(newAreaId) && oldAreaName.equals(newAreaName) && oldRoleId.equals(newRoleId) && oldRolename.equals(newRoleName_b64) && oldRoleLevel.equals(newRoleLevel) && oldTimeSaveCharacter.equals(currentTimeSaveCharacter)
        )) {
            // Each put is committed on its own, so these are separate synchronous writes. They
            // finish before the thread below starts, and that thread reads the new values from
            // preferences.
            sharedPreferences.edit().putString("areaid", newAreaId).commit();
            sharedPreferences.edit().putString("areaname", newAreaName).commit();
            sharedPreferences.edit().putString("roleid", newRoleId).commit();
            sharedPreferences.edit().putString("rolename", newRoleName).commit();
            sharedPreferences.edit().putString("rolelevel", newRoleLevel).commit();
            sharedPreferences.edit().putString("timesavecharacter", currentTimeSaveCharacter).commit();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> paramsPOST = new HashMap<>();
                    paramsPOST.put("param", Utils.getDefaultParamsPost(mActivity));
                    Log.e("G\u1ebbtCharecter", Utils.getDefaultParamsPost(mActivity));
                    JsonParser.getPOSTResponse(GlobalConstant.API_LOG_USER_POST_V2, paramsPOST, new JsonParser.VolleyCallback() {
                        @Override
                        public void onSuccessResponse(String result) {
                            Log.e("GetCharracter", result);
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                        }
                    });
                }
            }).start();
            SDKSydabexV2.log("set_role", "");
            SDKApplication.getInstance().trackEvent(mActivity, "sdk", "set_role", "");
            SDKApplication.getInstance().trackEventABNoAttribute("set_role", "", mActivity);

            // Every accepted change also logs the device id together with the stored push token.
            String token = Utils.getNotifyToken(mActivity);
            LogUtils.logDeviceId(mActivity, token);
        }
    }

    /**
     * Same as the five-argument form, with ext_info as one more compared and stored value.
     */
    public void setUserConfig(String newAreaId, String newAreaName, String newRoleId, String newRoleName, String newRoleLevel, String newExtInfo) {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("sp_zxcgame", Context.MODE_PRIVATE);

        String oldAreaId = Utils.getAreaId(mActivity);
        String oldAreaName = Utils.getAreaName(mActivity);
        String oldRoleId = Utils.getRoleId(mActivity);
        String oldRolename = Utils.getRoleName(mActivity);
        String oldRoleLevel = Utils.getRoleLevel(mActivity);
        String oldTimeSaveCharacter = Utils.getTimeSaveCharacter(mActivity);
        String oldRole_Ext_Info = Utils.getExt_info(mActivity);

        String currentTimeSaveCharacter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String newRoleName_b64 = Base64.encodeToString(newRoleName.getBytes(), Base64.DEFAULT).trim();

        if (!(
                oldAreaId.equals(newAreaId) && oldAreaName.equals(newAreaName) && oldRoleId.equals(newRoleId) && oldRolename.equals(newRoleName_b64) && oldRole_Ext_Info.equals(newExtInfo) && oldRoleLevel.equals(newRoleLevel) && oldTimeSaveCharacter.equals(currentTimeSaveCharacter)
        )) {
            sharedPreferences.edit().putString("areaid", newAreaId).commit();
            sharedPreferences.edit().putString("areaname", newAreaName).commit();
            sharedPreferences.edit().putString("roleid", newRoleId).commit();
            sharedPreferences.edit().putString("rolename", newRoleName).commit();
            sharedPreferences.edit().putString("rolelevel", newRoleLevel).commit();
            sharedPreferences.edit().putString("ext_info", newExtInfo).commit();
            sharedPreferences.edit().putString("timesavecharacter", currentTimeSaveCharacter).commit();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> paramsPOST = new HashMap<>();
                    paramsPOST.put("param", Utils.getDefaultParamsPost(mActivity));
                    Log.e("G\u1ebbtCharecter", Utils.getDefaultParamsPost(mActivity));

                    JsonParser.getPOSTResponse(GlobalConstant.API_LOG_USER_POST_V2, paramsPOST, new JsonParser.VolleyCallback() {
                        @Override
                        public void onSuccessResponse(String result) {
                            Log.e("GetCharracter", result);
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                        }
                    });
                }
            }).start();
            SDKSydabexV2.log("set_role", "");
            SDKApplication.getInstance().trackEvent(mActivity, "sdk", "set_role", "");
            SDKApplication.getInstance().trackEventABNoAttribute("set_role", "", mActivity);

            String token = Utils.getNotifyToken(mActivity);
            LogUtils.logDeviceId(mActivity, token);
        }
    }

    /**
     * Same comparison and writes as the six-argument setUserConfig, but the response is not logged
     * and no device-id log follows.
     */
    public void setUserConfigBeforPayment(String newAreaId, String newAreaName, String newRoleId, String newRoleName, String newRoleLevel, String newExtInfo) {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("sp_zxcgame", Context.MODE_PRIVATE);

        String oldAreaId = Utils.getAreaId(mActivity);
        String oldAreaName = Utils.getAreaName(mActivity);
        String oldRoleId = Utils.getRoleId(mActivity);
        String oldRolename = Utils.getRoleName(mActivity);
        String oldRoleLevel = Utils.getRoleLevel(mActivity);
        String oldRole_Ext_Info = Utils.getExt_info(mActivity);
        String oldTimeSaveCharacter = Utils.getTimeSaveCharacter(mActivity);

        String currentTimeSaveCharacter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String newRoleName_b64 = Base64.encodeToString(newRoleName.getBytes(), Base64.DEFAULT).trim();

        if (!(
                oldAreaId.equals(newAreaId) && oldAreaName.equals(newAreaName) && oldRoleId.equals(newRoleId) && oldRolename.equals(newRoleName_b64) && oldRole_Ext_Info.equals(newExtInfo) && oldRoleLevel.equals(newRoleLevel) && oldTimeSaveCharacter.equals(currentTimeSaveCharacter)
        )) {
            sharedPreferences.edit().putString("areaid", newAreaId).commit();
            sharedPreferences.edit().putString("areaname", newAreaName).commit();
            sharedPreferences.edit().putString("roleid", newRoleId).commit();
            sharedPreferences.edit().putString("rolename", newRoleName).commit();
            sharedPreferences.edit().putString("rolelevel", newRoleLevel).commit();
            sharedPreferences.edit().putString("ext_info", newExtInfo).commit();
            sharedPreferences.edit().putString("timesavecharacter", currentTimeSaveCharacter).commit();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> paramsPOST = new HashMap<>();
                    paramsPOST.put("param", Utils.getDefaultParamsPost(mActivity));

                    JsonParser.getPOSTResponse(GlobalConstant.API_LOG_USER_POST_V2, paramsPOST, new JsonParser.VolleyCallback() {
                        @Override
                        public void onSuccessResponse(String result) {

                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                        }
                    });
                }
            }).start();
            SDKSydabexV2.log("set_role", "");
            SDKApplication.getInstance().trackEvent(mActivity, "sdk", "set_role", "");
            SDKApplication.getInstance().trackEventABNoAttribute("set_role", "", mActivity);
        }
    }

    /**
     * Reads the version from the SDK's string resources through the stored activity.
     */
    public String getSDKVersion() {
        return mActivity.getString(R.string.sdkVersion);
    }

    private void initFCM(final Context context) {
        sendTokenFCM(context);
    }

    /**
     * Requests the token twice, independently. The first listener saves it, subscribes to a topic
     * named by the app id and logs it with the device id. The second only registers it with
     * Airbridge. A failed first request logs a warning and returns, and the second listener fires
     * only on success.
     */
    private void sendTokenFCM(final Context context) {

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();
                Utils.saveNotifyToken(context, token);
                Log.e(TAG, "token_fcm 0: " + token);
                FCMInit.subscribeTopic(Utils.getAppId(context));
                // Built as a query string, for example token "T" and app id "42" give
                // "device_token_push=T&app_id=42&type=android".
                LogUtils.logDeviceId(context, "device_token_push=" + token + "&app_id=" + Utils.getAppId(mActivity) + "&type=android");

            }
        });

        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                Airbridge.registerPushToken(token);
            }
        });

    }

    /**
     * Posts the default parameters to the authentication endpoint on a worker thread; both
     * callbacks ignore the result.
     */
    private void initGame() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> paramsPOST = new HashMap<>();
                paramsPOST.put("param", Utils.getDefaultParamsPost(mActivity));
                Log.e("param authen ", "__appAuthen : " + Utils.getDefaultParamsPost(mActivity));
                JsonParser.getPOSTResponse(GlobalConstant.URL_AUTHEN_V2, paramsPOST, new JsonParser.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
            }
        }).start();
    }

    /**
     * Receives the bind outcome. vInitGoogleBillingStart replaces it on each call, so only the
     * latest caller is notified.
     */
    public static OnInitGoogleBillingListener mOnInitGoogleBillingListener;
    /**
     * Holds what bindService returned, so stop unbinds only after a successful bind.
     */
    private static boolean isBillingBound;

    public static void vInitGoogleBillingStart(Activity activity, OnInitGoogleBillingListener onInitGoogleBillingListener) {
        Log.e("SDK", "vInitGoogleBillingStart");
        mOnInitGoogleBillingListener = onInitGoogleBillingListener;
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // The explicit package makes the intent explicit; since API 21, binding with an implicit
        // service intent throws.
        isBillingBound = activity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds whenever the bind succeeded, whether or not the service is connected now.
     */
    public static void vInitGoogleBillingStop(Activity activity) {
        Log.e("SDK", "vInitGoogleBillingStop");
        if (isBillingBound) {
            Log.e("SDK", "vInitGoogleBillingStop unbindService");
            // The flag is cleared before unbindService, so a second stop call does nothing even if
            // the unbind throws.
            isBillingBound = false;
            activity.unbindService(mServiceConn);
        }
    }

    /**
     * Sends the event with the same common bundle as log.
     */
    public static void fuckLog(String event, String paramLog) {
        SDKSydabexV2.logger.logEvent(event, SDKSydabexV2.getParameter(paramLog));
    }

    /**
     * Every logged event carries this bundle: app id, package name, MQTT client id, advertising
     * id, device and OS details, network type, versions and the caller's string under "ext". "ipl"
     * is always empty and "lv" always "N/A". It reads the static activity, so it needs a
     * constructed instance.
     */
    public static Bundle getParameter(String paramString) {
        Bundle localBundle = new Bundle();
        localBundle.putString("ai", Utils.getAppId(mActivity));
        localBundle.putString("bdi", mActivity.getPackageName());

        localBundle.putString("clientid", Utils.getMQTTClientId(mActivity));
        localBundle.putString("db", MQTTUtils.getDB());
        localBundle.putString("di", Utils.getADVERT_ID(mActivity));
        Log.e("Google Advertising Id", "= " + Utils.getADVERT_ID(mActivity));
        localBundle.putString("dm", MQTTUtils.getDM());
        localBundle.putString("dn", MQTTUtils.getDeviceName());
        localBundle.putString("ext", paramString);
        localBundle.putString("gv", Utils.getGameVersion(mActivity));
        localBundle.putString("ipl", "");
        localBundle.putString("lang", MQTTUtils.getDeviceLang());
        localBundle.putString("lv", "N/A");
        localBundle.putString("mf", MQTTUtils.getMF());
        localBundle.putString("nt", MQTTUtils.getNetworkType(mActivity));
        localBundle.putString("os", "Android");
        localBundle.putString("osv", MQTTUtils.getOSVersion());
        localBundle.putString("rd", MQTTUtils.isEmulator());
        localBundle.putString("sdkv", Utils.getSdkVersion(mActivity));
        return localBundle;
    }

    /**
     * Overwrites area, role and level on every call without comparing them, posts to the tutorial
     * endpoint, and records done_tutorial each time, so repeat calls log repeat events.
     */
    public void setTutorial(String areaId, String roleId, String roleLevel) {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("sp_zxcgame", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("areaid", areaId).commit();
        sharedPreferences.edit().putString("roleid", roleId).commit();
        sharedPreferences.edit().putString("rolelevel", roleLevel).commit();

        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> paramsPOST = new HashMap<>();
                paramsPOST.put("param", Utils.getDefaultParamsPost(mActivity));
                Log.e("paramTutorial", String.valueOf(paramsPOST));
                JsonParser.getPOSTResponse(GlobalConstant.URL_TUTORIAL, paramsPOST, new JsonParser.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
            }
        }).start();
        SDKSydabexV2.log("done_tutorial", "");
        SDKApplication.getInstance().trackEvent(mActivity, "sdk", "done_tutorial", "");
        SDKApplication.getInstance().trackEventABNoAttribute("done_tutorial", "", mActivity);
        Logger.e("Tân thủ đã xong");
    }

    /**
     * Opens a new profile dialog on each call, keeping only the latest one in the instance field.
     */
    public void DashBoarh() {
        dialogProfile = new DialogProfile(mActivity);
    }


    public static void  showWarningAge(Activity activity){
    }

    private void vSendLogConfirm(){
    }

    /**
     * Callbacks from mServiceConn: failure with "disconnected" when the service drops, and success
     * with true when it connects.
     */
    public interface OnInitGoogleBillingListener {
        void onInitGoogleBillingFailed(String error);

        void onInitGoogleBillingSuccessful(Boolean isSuccessful);
    }
}

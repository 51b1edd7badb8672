/*
 * Application subclass that starts analytics and attribution services when the process starts and
 * then offers tracking methods that send game events to Firebase Analytics, AppsFlyer and
 * Airbridge. onCreate stores the static instance, logs device info on first open, then initializes
 * AppsFlyer, FCM and Airbridge in that order. The Airbridge UUID and advertising ID are filled in
 * later by asynchronous callbacks, so their getters return null until those callbacks arrive. The
 * AppsFlyer methods build a positional JSON payload from game and device values on a new thread,
 * while the Airbridge methods send on the calling thread.
 */
package vn.sydabex.sdkv2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import co.ab180.airbridge.AdvertisingIdInfo;
import co.ab180.airbridge.Airbridge;
import co.ab180.airbridge.AirbridgeCallback;
import co.ab180.airbridge.AirbridgeConfig;
import co.ab180.airbridge.event.Event;
import co.ab180.airbridge.event.StandardEventCategory;
import co.ab180.airbridge.event.model.SemanticAttributes;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vn.sydabex.sdkv2.fcm.FCMInit;
import vn.sydabex.sdkv2.model.GameModel;
import vn.sydabex.sdkv2.utils.LogStat;
import vn.sydabex.sdkv2.utils.LogUtils;
import vn.sydabex.sdkv2.utils.Logger;
import vn.sydabex.sdkv2.utils.MQTTUtils;
import vn.sydabex.sdkv2.utils.Utils;

public class SDKApplication extends Application {

    /**
     * Set in onCreate and never cleared, so getInstance returns null only before the Application
     * has been created.
     */
    private static SDKApplication mInstance;
    FirebaseAnalytics mFirebaseAnalytics;
    int retryGetConfig = 0;
    /**
     * Airbridge device UUID; stays null if the lookup in initAirbridge fails or has not yet called
     * back.
     */
    private String strUUID;
    /**
     * Google advertising ID as reported by Airbridge; same null rules as strUUID.
     */
    private String strGAID;

    public String getStrUUID() {
        return strUUID;
    }

    public void setStrUUID(String strUUID) {
        this.strUUID = strUUID;
    }

    public String getStrGAID() {
        return strGAID;
    }

    public void setStrGAID(String strGAID) {
        this.strGAID = strGAID;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "application start", "SDKSydabexV2");
        LogUtils.logLineWithTag(Thread.currentThread().getStackTrace()[2], "application start", "gzsdk ver: " + getResources().getString(R.string.sdkVersion));
        // Stored before any SDK setup, so code running during the initializations below can
        // already reach the instance.
        mInstance = this;
        // The first-open check comes before the SDK inits and depends only on SharedPreferences.
        logInstallSOAP();
        initFirebase();
        initAppsflyer();
        initFirebase(this);
        initAirbridge();
    }

    private void initFirebase() {
    }


    private void initAirbridge() {
        // App name, SDK token and signature secret all come from this one GameModel, so all of
        // them must be configured for the Airbridge build to get real values.
        GameModel airbridgeInfo = Utils.getAirbridgeInfo(this);
        Airbridge.init(this, new AirbridgeConfig.Builder(
                airbridgeInfo.getAirbridgeAppName(),
                airbridgeInfo.getAirbridgeAppSDKToken())
                .setSDKSignatureSecret(airbridgeInfo.getAirbridgeSignatureSecretID(), airbridgeInfo.getAirbridgeSignatureSecret())
                .build());

        LogUtils.logLine(Thread.currentThread().getStackTrace()[2], "init airbridge thanh cong!");
        // Both lookups are asynchronous: init returns at once and the fields are set whenever the
        // callbacks fire, in no guaranteed order.
        Airbridge.getDeviceInfo().getUUID(new AirbridgeCallback.SimpleCallback<String>() {
            @Override
            public void onSuccess(String result) {
                setStrUUID(result);
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure the field keeps its previous value, null on a fresh start, and the
                // error is only logged.
                LogUtils.logLineWithError(Thread.currentThread().getStackTrace()[2], error);
            }

        });
        Airbridge.getDeviceInfo().getGoogleAdvertisingIdInfo(new AirbridgeCallback.SimpleCallback<AdvertisingIdInfo>() {
            @Override
            public void onSuccess(AdvertisingIdInfo result) {
                setStrGAID(result.getId());
            }

            @Override
            public void onFailure(Throwable error) {
                LogUtils.logLineWithError(Thread.currentThread().getStackTrace()[2], error);
            }

        });
    }


    private void initAppsflyer() {
        // Only app-open attribution is acted on, and only by logging each key and value pair;
        // conversion data and failures are ignored.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
            }

            @Override
            public void onConversionDataFail(String s) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String s) {
            }
        };

        String devKey = Utils.getAppsflyerId(this);
        // The dev key comes from Utils; init registers the listener and start begins sending for
        // this Application.
        AppsFlyerLib.getInstance().init(devKey, conversionListener, this);
        AppsFlyerLib.getInstance().start(this);
        AppsFlyerLib.getInstance().setDebugLog(true);
    }


    public void logInstallSOAP() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing key counts as the first open; any stored string, even an empty one, counts as
        // already logged.
        String isLogged = preferences.getString("log_open_app", null);
        if (isLogged == null) {
            Logger.e("ZApplication; Log OPEN APP first time");
            // Nothing in this method writes log_open_app, so this branch repeats on each start
            // until that key is stored.
            LogStat.logDeviceInfo(getApplicationContext());
        } else {
            Logger.e("ZApplication; Log OPEN APP already done");
        }
    }

    public static synchronized SDKApplication getInstance() {
        return mInstance;
    }

    /**
     * Sends a Firebase event named screen_name with the given screen name under the content key.
     */
    public void trackScreenView(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("content", screenName);
        FirebaseAnalytics.getInstance(this).logEvent("screen_name", bundle);
    }

    /**
     * The Firebase event is named after the action, with the label under content; category is not
     * sent to either service.
     */
    public void trackEvent(final Context context, String category, final String action, final String label) {
        Bundle bundle = new Bundle();
        bundle.putString("content", label);
        FirebaseAnalytics.getInstance(this).logEvent(action, bundle);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        // The payload is built and sent on a new thread, so this method returns before AppsFlyer
        // is called, and events from quick successive calls may be sent in any order.
        new Thread(new Runnable() {
            public void run() {
                String params = createParamsAppsflyer(context, action, label);
                Log.e("trackEvent2", action);
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // The same JSON string goes into both af_content and af_content_id.
                eventValue.put("af_content", params);
                eventValue.put("af_content_id", params);
                AppsFlyerLib.getInstance().logEvent(context, action, eventValue);
            }
        }).start();
    }

    /**
     * Records an Airbridge ORDER_COMPLETED event for an in-app purchase, with the amount as total
     * value in currency vnd.
     */
    public void trackEventAB_PaymentSuccess(double total_value) {
        Event purchaseEvent = new Event(StandardEventCategory.ORDER_COMPLETED);
        SemanticAttributes attrs = new SemanticAttributes();
        attrs.setTotalValue(total_value);
        attrs.setCurrency("vnd");
        attrs.setInAppPurchased(true);
        purchaseEvent.setSemanticAttributes(attrs);
        Airbridge.trackEvent(purchaseEvent);
    }

    /**
     * Sends on the calling thread, with 24 custom attributes taken from the same Utils and
     * MQTTUtils sources as the AppsFlyer payload, plus area_name, under full key names.
     */
    public void trackEventABNoAttribute(final String eventName, final String label, final Context context) {
        final Event event = new Event(eventName);
        final Map<String, Object> customAttributes = new HashMap<>();
        customAttributes.put("area_id", Utils.getAreaId(context));
        customAttributes.put("area_name", Utils.getAreaName(context));
        customAttributes.put("role_id", Utils.getRoleId(context));
        customAttributes.put("role_name", Utils.getRoleName(context));
        customAttributes.put("role_lv", Utils.getRoleLevel(context));
        customAttributes.put("app_id", Utils.getAppId(context));
        customAttributes.put("package_name", context.getPackageName());
        customAttributes.put("game_version", Utils.getGameVersion(context));
        customAttributes.put("sdk_version", Utils.getSdkVersion(context));
        customAttributes.put("user_id", Utils.getUserId(context));
        customAttributes.put("viet_id", Utils.getPUserId(context));
        customAttributes.put("session_id", Utils.getSessionId(context));
        customAttributes.put("game_code", Utils.getMQTTClientCode(context));
        customAttributes.put("device_id", Utils.getADVERT_ID(context));
        customAttributes.put("os_version", MQTTUtils.getOSVersion());
        customAttributes.put("device_name", Utils.getDeviceName());
        customAttributes.put("lang", MQTTUtils.getDeviceLang());
        customAttributes.put("mf", MQTTUtils.getMF());
        customAttributes.put("dm", MQTTUtils.getDM());
        customAttributes.put("db", MQTTUtils.getDB());
        customAttributes.put("mbn", MQTTUtils.getMBN());
        customAttributes.put("dp", MQTTUtils.getDP());
        customAttributes.put("dv", MQTTUtils.isEmulator());
        customAttributes.put("client_id", Utils.getMQTTClientId(context));

        event.setCustomAttributes(customAttributes);
        event.setLabel(label);
        Airbridge.trackEvent(event);
    }

    /**
     * The caller's map is attached as given, and no game or device fields are added.
     */
    public void trackEventAB_WithAttribute(final String eventName, final String label, final Map<String, Object> customAttributes) {
        final Event event = new Event(eventName);
        event.setCustomAttributes(customAttributes);
        event.setLabel(label);
        Airbridge.trackEvent(event);
    }

    /**
     * The user attributes, ID and email are set before SIGN_IN is tracked, so they are in place
     * when the event is recorded.
     */
    public void trackEventAB_Login(final String user_id, final String user_name, final String email, final String full_name, final String role, final String is_play_now) {
        Airbridge.getCurrentUser().setAttribute("user_name", user_name);
        Airbridge.getCurrentUser().setAttribute("full_name",full_name);
        Airbridge.getCurrentUser().setAttribute("role",role);
        Airbridge.getCurrentUser().setAttribute("is_play_now",is_play_now);
        Airbridge.getCurrentUser().setId(user_id);
        Airbridge.getCurrentUser().setEmail(email);
        Airbridge.trackEvent(StandardEventCategory.SIGN_IN);
    }

    public void trackEventAB_Logout() {
        // SIGN_OUT is tracked while the user is still set; expireUser then clears that identity
        // for later events.
        Airbridge.trackEvent(StandardEventCategory.SIGN_OUT);
        Airbridge.expireUser();
    }

    /**
     * Builds a JSON string with two fields: k is a comma-separated key list and v a
     * comma-separated value list, paired purely by position. There are 32 of each, so a new field
     * must go into both strings at the same index. A null value is joined as the text null.
     */
    private String createParamsAppsflyer(Context context, String eventName, String label) {
        String app_id = Utils.getAppId(context);
        String package_name = context.getPackageName();
        String game_version = Utils.getGameVersion(context);
        String sdk_version = Utils.getSdkVersion(context);
        String role_id = Utils.getRoleId(context);
        String role_name = Utils.getRoleName(context);
        String level = Utils.getRoleLevel(context);
        String area_id = Utils.getAreaId(context);
        String user_id = Utils.getUserId(context);
        String viet_id = Utils.getPUserId(context);
        String session_id = Utils.getSessionId(context);
        String game_code = Utils.getMQTTClientCode(context);
        String device_id = Utils.getADVERT_ID(context);
        String os_version = MQTTUtils.getOSVersion();
        String device_name = Utils.getDeviceName();
        String lang = MQTTUtils.getDeviceLang();
        String mf = MQTTUtils.getMF();
        String dm = MQTTUtils.getDM();
        String db = MQTTUtils.getDB();
        String mbn = MQTTUtils.getMBN();
        String dp = MQTTUtils.getDP();
        String dv = MQTTUtils.isEmulator();
        String client_id = Utils.getMQTTClientId(context);
        // Unix time in whole seconds; integer division drops milliseconds, so 12345 ms becomes 12.
        long timestamp = System.currentTimeMillis() / 1000;

        JSONObject dmevent = new JSONObject();
        try {
            dmevent.put("k", "os,osv,lang,dn,t,nt,ipl,mf,dm,db,dbn,dp,rd,lv,clientid,di,ac,en,ai,bdi,gv,sdkv,ri,rn,rl,ari,uid,vid,ext,dt,ssi,gc");
            // Position shows the pairing: the eleventh key, dbn, gets mbn, and the thirteenth, rd,
            // gets the emulator result dv. Literal text fills the nt, ipl, lv, en and dt slots.
            dmevent.put("v", "Android" + "," + os_version + "," + lang + "," + device_name + "," + timestamp + "," + "mqttnetworktype" + "," + "mqtt ipl" + "," + mf + "," + dm + "," + db + "," + mbn + "," + dp + "," + dv + "," + "1.0.1" + "," + client_id + "," + device_id + "," + eventName + "," + "englishName" + "," + app_id + "," + package_name + "," + game_version + "," + sdk_version + "," + role_id
                    + "," + role_name + "," + level + "," + area_id + "," + user_id + "," + viet_id + "," + label + "," + "device_token" + "," + session_id + "," +  game_code);
            Log.e("data", dmevent.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If put throws, the catch only prints the trace, and whatever fields were already stored
        // are returned, possibly just {}.
        return dmevent.toString();
    }

    /**
     * Mirrors trackEvent for revenue: Firebase gets the action and label, while AppsFlyer gets a
     * standard PURCHASE event, not the action name. The action reaches AppsFlyer only inside the
     * payload's ac field.
     */
    public void trackRevEvent(Context context, String category, final String action, final String label, final double value) {
        Bundle bundle = new Bundle();
        bundle.putString("content", label);
        FirebaseAnalytics.getInstance(this).logEvent(action, bundle);
        FirebaseOptions.fromResource(context);
        Log.e("trackRevEvent", category);
        new Thread(new Runnable() {
            public void run() {
                String params = createParamsAppsflyer(context, action, label);
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_content", params);
                // Revenue is sent as the raw double with currency VND, so a value of 50000.0 is
                // reported as 50000 VND.
                eventValue.put(AFInAppEventParameterName.REVENUE, value);
                eventValue.put(AFInAppEventParameterName.CURRENCY, "VND");
                // The listener only logs the outcome; an error is not retried or reported to the
                // caller.
                AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.PURCHASE, eventValue, new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        Log.e("purchase", "onSuccess");
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.e("purchase", "onError");
                    }
                });
            }
        }).start();
    }

    /**
     * Overload that hands Firebase Cloud Messaging setup to FCMInit; it is the one onCreate calls
     * with this Application as context.
     */
    private void initFirebase(Context context) {
        FCMInit.initFirebase(context);
    }
}

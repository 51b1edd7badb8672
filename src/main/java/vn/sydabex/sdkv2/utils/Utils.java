/*
 * Holds the SDK's state in three parts. The first is a process-wide GameModel, loaded lazily once
 * from the assets properties file. The second is many thin getters and setters over one private
 * preferences file, and the third is builders for the payloads sent to the platform. getParams is
 * the hub: it gathers the settings, the stored session and role values, and the device facts into
 * one JSON object, then Base64-encodes it. The getDefaultParams* wrappers differ only in the extra
 * key/value pairs they pass.
 */
package vn.sydabex.sdkv2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Properties;

import vn.sydabex.sdkv2.GlobalConstant;
import vn.sydabex.sdkv2.R;
import vn.sydabex.sdkv2.SDKApplication;
import vn.sydabex.sdkv2.model.GameModel;

/**
 * Stored values (preferences file NameSpace.SHARED_PREF_NAME), the game's settings (assets file
 * game_settings.properties) and the `param` values posted to the platform. String getters return ""
 * for a missing value, never null.
 */
public class Utils {
    /**
     * Seconds between two connect-account reminders.
     */
    public static int SHOW_CONNECT_TIME = 300;

    /**
     * Asset path opened by gameSettings; a missing or unreadable file leaves every setting as "".
     */
    private static final String GAME_SETTINGS = "game_settings.properties";
    /**
     * Keys with no NameSpace constant: client_code is a property name in the settings file, and
     * the rest are preference keys.
     */
    private static final String KEY_CLIENT_CODE = "client_code";
    private static final String KEY_DASHBOARD = "dashboard";
    private static final String KEY_DASHBOARD_ICON = "dashboard_icon";
    private static final String KEY_DASHBOARD_URL = "dashboard_url";
    private static final String KEY_DASHBOARD_X = "dashboard_x";
    private static final String KEY_DASHBOARD_Y = "dashboard_y";
    private static final String KEY_WARNING_AGE = "warning_age";
    private static final String KEY_WARNING_AGE_ICON = "warning_age_icon";
    private static final String KEY_WARNING_AGE_X = "warning_age_x";
    private static final String KEY_WARNING_AGE_Y = "warning_age_y";
    private static final String KEY_SHOW_CONNECT_ACCOUNT = "show_connect_account";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_MQTT_CLIENT_ID = "mqtt_client_id";

    /**
     * Cached after the first gameSettings call and never reset here, so the settings file is read
     * at most once per process.
     */
    private static GameModel gameModel;

    // ---- game settings ----

    private static synchronized GameModel gameSettings(Context ctx) {
        // Synchronized so two threads cannot both load; the second caller gets the cached model.
        if (gameModel == null) {
            Properties p = new Properties();
            try (InputStream in = ctx.getAssets().open(GAME_SETTINGS)) {
                p.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GameModel m = new GameModel();
            // Property names reuse the NameSpace preference key constants, so the settings file
            // must use those exact strings as its keys.
            m.setAppId(p.getProperty(NameSpace.SHARED_PREF_APP_ID, ""));
            m.setAppIdFacebook(p.getProperty(NameSpace.SHARED_PREF_APP_ID_FACEBOOK, ""));
            m.setAppIdAppsflyer(p.getProperty(NameSpace.SHARED_PREF_APPSFLYER_ID, ""));
            m.setSecretKey(p.getProperty(NameSpace.SHARED_PREF_APP_SECRET_KEY, ""));
            m.setClientCode(p.getProperty(KEY_CLIENT_CODE, ""));
            m.setAirbridgeAppName(p.getProperty(NameSpace.SHARED_PREF_AIRBRIDGE_APP_NAME, ""));
            m.setAirbridgeAppSDKToken(p.getProperty(NameSpace.SHARED_PREF_AIRBRIDGE_APP_SDK_TOKEN, ""));
            m.setAirbridgeSignatureSecretID(p.getProperty(NameSpace.SHARED_PREF_AIRBRIDGE_SIGNATURE_SECRET_ID, ""));
            m.setAirbridgeSignatureSecret(p.getProperty(NameSpace.SHARED_PREF_AIRBRIDGE_SIGNATURE_SECRET, ""));
            m.setGoogleServerClientID(p.getProperty(NameSpace.SHARED_PREF_GOOGLE_SERVER_CLIENT_ID, ""));
            m.setGoogleServerClientSecret(p.getProperty(NameSpace.SHARED_PREF_GOOGLE_SERVER_CLIENT_SECRET, ""));
            gameModel = m;
        }
        return gameModel;
    }

    /**
     * Both this and getGoogleLoginInfo return the same cached GameModel object, so any change a
     * caller makes to it is seen by every later getter here.
     */
    public static GameModel getAirbridgeInfo(Context ctx) {
        return gameSettings(ctx);
    }

    public static GameModel getGoogleLoginInfo(Context ctx) {
        return gameSettings(ctx);
    }

    /**
     * Each settings getter goes through gameSettings, so whichever is called first loads the file.
     */
    public static String getAppId(Context ctx) {
        return gameSettings(ctx).getAppId();
    }

    public static String getAppIdFacebook(Context ctx) {
        return gameSettings(ctx).getAppIdFacebook();
    }

    public static String getAppsflyerId(Context ctx) {
        return gameSettings(ctx).getAppIdAppsflyer();
    }

    public static String getSecretKey(Context ctx) {
        return gameSettings(ctx).getSecretKey();
    }

    public static String getMQTTClientCode(Context ctx) {
        return gameSettings(ctx).getClientCode();
    }

    // ---- preferences ----

    private static SharedPreferences prefs(Context ctx) {
        // Every helper below opens this same private file by name; Android keeps one
        // SharedPreferences instance per name, so repeated calls are cheap.
        return ctx.getSharedPreferences(NameSpace.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Missing keys read as "", false or 0 in these helpers; a value of another type stored under
     * the same key would throw ClassCastException.
     */
    private static String getString(Context ctx, String key) {
        return prefs(ctx).getString(key, "");
    }

    private static void putString(Context ctx, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after a save already sees the new value.
        prefs(ctx).edit().putString(key, value).apply();
    }

    private static boolean getBoolean(Context ctx, String key) {
        return prefs(ctx).getBoolean(key, false);
    }

    private static void putBoolean(Context ctx, String key, boolean value) {
        prefs(ctx).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context ctx, String key) {
        return prefs(ctx).getInt(key, 0);
    }

    private static void putInts(Context ctx, String keyX, int x, String keyY, int y) {
        // X and Y go in one edit, so both are stored together.
        prefs(ctx).edit().putInt(keyX, x).putInt(keyY, y).apply();
    }

    // role info, written by SDKSydabexV2.setUserConfig under these keys
    public static String getAreaId(Context ctx) {
        // Before any role is set, these getters give "", and getParams sends the empty strings.
        return getString(ctx, NameSpace.SHARED_PREF_AREAID);
    }

    public static String getAreaName(Context ctx) {
        return getString(ctx, NameSpace.SHARED_PREF_AREANAME);
    }

    public static String getRoleId(Context ctx) {
        return getString(ctx, NameSpace.SHARED_PREF_ROLEID);
    }

    /**
     * The stored name as trimmed Base64, the form setUserConfig compares with; it holds no commas.
     */
    public static String getRoleName(Context ctx) {
        // Uses the platform-default charset bytes and Base64.DEFAULT, whose output ends with a
        // line break that trim() removes. For example, a stored "Ab" (bytes 0x41 0x62) encodes to
        // "QWI=\n" and is returned as "QWI="; an unset name gives "".
        return Base64.encodeToString(getString(ctx, NameSpace.SHARED_PREF_ROLENAME).getBytes(), Base64.DEFAULT).trim();
    }

    public static String getRoleLevel(Context ctx) {
        return getString(ctx, NameSpace.SHARED_PREF_ROLELEVEL);
    }

    public static String getExt_info(Context ctx) {
        return getString(ctx, NameSpace.SHARED_PREF_EXTINFO);
    }

    public static String getTimeSaveCharacter(Context ctx) {
        return getString(ctx, NameSpace.SHARED_PREF_TIMESAVECHARACTER);
    }

    /**
     * The day ("dd-MM-yyyy") DialogLogin.loadWebInfoGame last showed the info-game page.
     */
    public static String getTimeSaveShowInfo(Context ctx) {
        return getString(ctx, NameSpace.SHARED_PREF_TIME_IS_SHOW_INFO_GAME);
    }

    // user
    public static void saveUserId(Context ctx, String userId) {
        putString(ctx, NameSpace.SHARED_PREF_USER_ID, userId);
    }

    public static String getUserId(Context ctx) {
        // getUserId and getPUserId both read this one key, so saving here changes both.
        return getString(ctx, NameSpace.SHARED_PREF_USER_ID);
    }

    /**
     * The platform's user id (account_id), the same value as getUserId.
     */
    public static String getPUserId(Context ctx) {
        return getUserId(ctx);
    }

    public static void saveUserName(Context ctx, String userName) {
        putString(ctx, NameSpace.SHARED_PREF_USER_NAME, userName);
    }

    public static void saveUserEmail(Context ctx, String email) {
        putString(ctx, NameSpace.SHARED_PREF_USER_EMAIL, email);
    }

    public static void saveFullName(Context ctx, String fullName) {
        putString(ctx, NameSpace.SHARED_PREF_FULL_NAME, fullName);
    }

    public static void saveRoleUser(Context ctx, String role) {
        putString(ctx, NameSpace.SHARED_PREF_ROLE_USER, role);
    }

    /**
     * The account's is_play_now value: "1" is a guest account.
     */
    public static void saveUserType(Context ctx, String type) {
        putString(ctx, KEY_USER_TYPE, type);
    }

    public static String getUserType(Context ctx) {
        return getString(ctx, KEY_USER_TYPE);
    }

    public static void saveSoapAccessToken(Context ctx, String token) {
        putString(ctx, NameSpace.SHARED_PREF_SOAP_ACCESS_TOKEN, token);
    }

    public static String getSoapAccessToken(Context ctx) {
        // This token is sent both as getParams' access_token and in getWebParams' query.
        return getString(ctx, NameSpace.SHARED_PREF_SOAP_ACCESS_TOKEN);
    }

    public static void setIsShowConnectAccount(Context ctx, boolean show) {
        putBoolean(ctx, KEY_SHOW_CONNECT_ACCOUNT, show);
    }

    /**
     * False until setIsShowConnectAccount stores a value.
     */
    public static boolean isShowConnectAccount(Context ctx) {
        return getBoolean(ctx, KEY_SHOW_CONNECT_ACCOUNT);
    }

    // device and session
    public static void saveMQTTClientId(Context ctx, String clientId) {
        // Stored here so that getSessionId and getParams' client_id read the same value.
        putString(ctx, KEY_MQTT_CLIENT_ID, clientId);
    }

    public static String getMQTTClientId(Context ctx) {
        return getString(ctx, KEY_MQTT_CLIENT_ID);
    }

    /**
     * The MQTT client id made at each game start identifies the session (the access token is kept
     * out of the trackers).
     */
    public static String getSessionId(Context ctx) {
        return getMQTTClientId(ctx);
    }

    public static void saveNotifyToken(Context ctx, String token) {
        putString(ctx, NameSpace.SHARED_PREF_APP_NOTIFY_TOKEN, token);
    }

    public static String getNotifyToken(Context ctx) {
        return getString(ctx, NameSpace.SHARED_PREF_APP_NOTIFY_TOKEN);
    }

    public static boolean isAppInstalled(Context ctx) {
        // A stored flag, not a package lookup like AppUtils.isAppInstalled; false until
        // setAppInstalled runs.
        return getBoolean(ctx, NameSpace.SHARED_PREF_IS_INSTALLED_APP);
    }

    public static void setAppInstalled(Context ctx, boolean installed) {
        putBoolean(ctx, NameSpace.SHARED_PREF_IS_INSTALLED_APP, installed);
    }

    public static String getADVERT_ID(Context ctx) {
        SDKApplication app = SDKApplication.getInstance();
        // No application instance or no advertising id yet both give "", which keeps advert_id
        // present in getParams.
        return app == null || app.getStrGAID() == null ? "" : app.getStrGAID();
    }

    public static String getDeviceName() {
        return MQTTUtils.getDeviceName();
    }

    public static String getSdkVersion(Context ctx) {
        // Read from a string resource, not from the package info as getGameVersion is.
        return ctx.getString(R.string.sdkVersion);
    }

    public static String getGameVersion(Context ctx) {
        try {
            // versionName can be null when the manifest sets none; that and a failed lookup both
            // give "".
            String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // game config (getGame), saved by SDKSydabexV2.vSetupGameInfo
    public static void vSaveDashboard(Context ctx, boolean show) {
        putBoolean(ctx, KEY_DASHBOARD, show);
    }

    public static boolean isEnableDashBoard(Context ctx) {
        return getBoolean(ctx, KEY_DASHBOARD);
    }

    public static void vSaveDashboardData(Context ctx, String icon) {
        putString(ctx, KEY_DASHBOARD_ICON, icon);
    }

    public static void vSaveDashBoardURL(Context ctx, String url) {
        putString(ctx, KEY_DASHBOARD_URL, url);
    }

    public static String getDashBoardURL(Context ctx) {
        String url = getString(ctx, KEY_DASHBOARD_URL);
        // An empty stored URL, including one never saved, falls back to the built-in dashboard
        // address.
        return url.equals("") ? GlobalConstant.URL_WEB_DASHBOARD_SDKV2 : url;
    }

    public static void vSaveWarningAge(Context ctx, boolean show) {
        putBoolean(ctx, KEY_WARNING_AGE, show);
    }

    public static boolean isEnableWarningAge(Context ctx) {
        return getBoolean(ctx, KEY_WARNING_AGE);
    }

    public static void vSaveWarningInfo(Context ctx, String icon) {
        putString(ctx, KEY_WARNING_AGE_ICON, icon);
    }

    /**
     * The age-warning icon link, shown by the WarningButton overlay.
     */
    public static String getDashBoardImageAge(Context ctx) {
        return getString(ctx, KEY_WARNING_AGE_ICON);
    }

    public static void setSMStatus(Context ctx, boolean isSm) {
        putBoolean(ctx, NameSpace.SHARED_PREF_IS_SM, isSm);
    }

    public static boolean iSSMStatus(Context ctx) {
        return getBoolean(ctx, NameSpace.SHARED_PREF_IS_SM);
    }

    public static void setShowInfoGame(Context ctx, boolean show) {
        putBoolean(ctx, NameSpace.SHARED_PREF_IS_SHOW_INFO_GAME, show);
    }

    public static boolean iSShowInfoGame(Context ctx) {
        return getBoolean(ctx, NameSpace.SHARED_PREF_IS_SHOW_INFO_GAME);
    }

    /**
     * The web pages' version (link_sdk), appended to each page's URL.
     */
    public static void saveVersionWeb(Context ctx, String version) {
        // The key constant's spelling is used as it stands; isUpdateWebview reads this value as
        // the current version.
        putString(ctx, NameSpace.SHARE_PREF_VERISON_WEB, version);
    }

    public static String getVersionWeb(Context ctx) {
        return getString(ctx, NameSpace.SHARE_PREF_VERISON_WEB);
    }

    /**
     * True when the web version differs from the one the payment page was last loaded with, so
     * the page is fetched again instead of served from the cache. Records the current version.
     */
    public static boolean isUpdateWebview(Context ctx) {
        String version = getVersionWeb(ctx);
        // Compares with the version recorded by the previous call. On the first call "" is stored,
        // so any non-empty version reports a change. For example, stored "3" and current "4" gives
        // true, and a repeated call then gives false.
        boolean changed = !version.equals(getString(ctx, NameSpace.SHARE_PREF_VERISON_SDK));
        // Written on every call, changed or not, so a second call with the same version returns
        // false; call this only where the reload decision is made.
        putString(ctx, NameSpace.SHARE_PREF_VERISON_SDK, version);
        return changed;
    }

    public static void saveFanpageId(Context ctx, String id) {
        putString(ctx, NameSpace.SHARED_PREF_FANPAGE_ID, id);
    }

    public static String getFanpageId(Context ctx) {
        return getString(ctx, NameSpace.SHARED_PREF_FANPAGE_ID);
    }

    public static void saveGruopFBId(Context ctx, String id) {
        putString(ctx, NameSpace.SHARED_PREF_GRUOP_ID, id);
    }

    public static String getGruopFBId(Context ctx) {
        return getString(ctx, NameSpace.SHARED_PREF_GRUOP_ID);
    }

    // overlay button positions, in pixels
    public static void vSaveDashboardButtonPosition(Context ctx, int x, int y) {
        putInts(ctx, KEY_DASHBOARD_X, x, KEY_DASHBOARD_Y, y);
    }

    /**
     * 0 until a position is saved; X and Y stay a matching pair because
     * vSaveDashboardButtonPosition writes both in one edit.
     */
    public static int getDashboardButtonPositionX(Context ctx) {
        return getInt(ctx, KEY_DASHBOARD_X);
    }

    public static int getDashboardButtonPositionY(Context ctx) {
        return getInt(ctx, KEY_DASHBOARD_Y);
    }

    public static void vSaveWarningAgeButtonPosition(Context ctx, int x, int y) {
        putInts(ctx, KEY_WARNING_AGE_X, x, KEY_WARNING_AGE_Y, y);
    }

    public static int getWarningAgeButtonPositionX(Context ctx) {
        // Same defaults and pairing as the dashboard position: 0 until saved, with X and Y written
        // together.
        return getInt(ctx, KEY_WARNING_AGE_X);
    }

    public static int getWarningAgeButtonPositionY(Context ctx) {
        return getInt(ctx, KEY_WARNING_AGE_Y);
    }

    // ---- platform params ----

    /**
     * Base64 (NO_WRAP) of the UTF-8 JSON of the common fields plus the given key/value pairs.
     * Shared with LogUtils and LogStat.
     */
    static String getParams(Context ctx, String... extra) {
        // Common fields go in first and extras after, so an extra that reuses a common key such as
        // "user_id" replaces the common value.
        JSONObject json = new JSONObject();
        try {
            // Values that were never saved go in as "", so each common key is present even before
            // login.
            json.put("app_id", getAppId(ctx));
            json.put("device_id", MQTTUtils.getDeviceID(ctx));
            json.put("sdk_version", getSdkVersion(ctx));
            json.put("game_version", getGameVersion(ctx));
            json.put("package_name", ctx.getPackageName());
            json.put("access_token", getSoapAccessToken(ctx));
            json.put("user_id", getUserId(ctx));
            json.put("area_id", getAreaId(ctx));
            json.put("area_name", getAreaName(ctx));
            json.put("role_id", getRoleId(ctx));
            json.put("role_name", getRoleName(ctx));
            json.put("role_level", getRoleLevel(ctx));
            json.put("ext_info", getExt_info(ctx));
            json.put("client_id", getMQTTClientId(ctx));
            json.put("advert_id", getADVERT_ID(ctx));
            // Extras are read as key/value pairs; a trailing key without a value is skipped, and a
            // null value is sent as "". For example, ("sign","s1","x") adds only sign=s1.
            for (int i = 0; i + 1 < extra.length; i += 2)
                json.put(extra[i], extra[i + 1] == null ? "" : extra[i + 1]);
        } catch (JSONException e) {
            // A JSONException stops the filling where it happened; the fields added so far are
            // still encoded and returned.
            e.printStackTrace();
        }
        // NO_WRAP keeps the encoded param on one line, unlike getRoleName's DEFAULT encoding.
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * These four wrappers return identical output: the common fields with no extras.
     */
    public static String getDefaultParams(Context ctx) {
        return getParams(ctx);
    }

    public static String getDefaultParamsPost(Context ctx) {
        return getParams(ctx);
    }

    public static String getDefaultParamsPostGetGame(Context ctx) {
        return getParams(ctx);
    }

    public static String getDefaultParamsPostAppsflyer(Context ctx) {
        return getParams(ctx);
    }

    public static String getDefaultParamsPlayNow(Context ctx, String sign) {
        // Each wrapper here adds its own named pairs on top of the common fields; for example,
        // getDefaultParamsLoginFB(ctx, "t") gives the common JSON plus "fb_token":"t" before
        // encoding.
        return getParams(ctx, "sign", sign);
    }

    public static String getDefaultParamsLoginFB(Context ctx, String token) {
        return getParams(ctx, "fb_token", token);
    }

    public static String getDefaultParamsLoginGG(Context ctx, String token) {
        return getParams(ctx, "google_token", token);
    }

    public static String getParamsPayment(Context ctx, String payload, String purchaseData, String signature) {
        // Three pairs, so the extras hold six strings; keep keys and values paired when adding
        // fields.
        return getParams(ctx, "payload", payload, "purchase_data", purchaseData, "signature", signature);
    }

    public static String postCreateIAPVolley(Context ctx, String gameOrderId, String productId) {
        return getParams(ctx, "game_order_id", gameOrderId, "product_id", productId);
    }

    public static String getParamsLoginBig4ConnectAcc(Context ctx, String token, String type) {
        return getParams(ctx, "big4_token", token, "big4_type", type);
    }

    /**
     * The query string that follows a web page's URL and version, starting with "?".
     */
    public static String getWebParams(Context ctx) {
        // A Uri.Builder with no scheme or path renders only the query, so the result starts with
        // "?" and the values are percent-encoded. For example, app_id "7" and device_id "a b" give
        // "?app_id=7&device_id=a%20b&...".
        return new Uri.Builder()
                .appendQueryParameter("app_id", getAppId(ctx))
                .appendQueryParameter("device_id", MQTTUtils.getDeviceID(ctx))
                .appendQueryParameter("access_token", getSoapAccessToken(ctx))
                .appendQueryParameter("sdk_version", getSdkVersion(ctx))
                .appendQueryParameter("game_version", getGameVersion(ctx))
                .appendQueryParameter("os", "android")
                .build().toString();
    }

    // ---- misc ----

    /**
     * The Facebook app's page link when the app is installed, else the web page.
     */
    public static String getFacebookPageURL(Context context, String pageId) {
        String FACEBOOK_URL = "https://www.facebook.com/";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.facebook.katana", 0);
            if (packageInfo.versionCode >= 3002850) {
                //newer versions of fb app
                Log.d("facewebmodal", pageId);
                return "fb://page/" + pageId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fb app not installed
            return FACEBOOK_URL + pageId;
        }

        // older versions of fb app
        Log.d("page", pageId);
        return "fb://page/" + pageId;
    }

    public static void toast(Context ctx, String msg) {
        ToastUtils.vToastShort(ctx, msg);
    }

    /**
     * Logs the Facebook key hash of each signature the app is signed with.
     */
    public static void getKeyhash(Context ctx) {
        try {
            // GET_SIGNATURES lists the signing certificates; each is hashed on its own, so an app
            // signed with several keys logs several hashes.
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" names the SHA-1 digest in the standard Java providers; its Base64 form is
                // what gets logged as KeyHash.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Logger.e("KeyHash: " + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            // Any failure, such as a missing digest, is only printed; the method returns nothing
            // either way.
            e.printStackTrace();
        }
    }
}

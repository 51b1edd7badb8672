/*
 * Reads device facts from android.os.Build, Locale, the secure settings and ConnectivityManager,
 * and returns each as a string. LogStat and Utils.getParams put them into the platform payload. No
 * state is kept; each call reads the values afresh.
 */
package vn.sydabex.sdkv2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Device facts, all as strings.
 */
public class MQTTUtils {
    public static String getDeviceID(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null; mapping null to "" keeps device_id present in the payloads,
        // since JSONObject.put with a null value removes the key.
        return id == null ? "" : id;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceLang() {
        return Locale.getDefault().getLanguage();
    }

    public static String getMF() {
        return Build.MANUFACTURER;
    }

    public static String getDM() {
        return Build.MODEL;
    }

    public static String getDB() {
        return Build.BRAND;
    }

    public static String getMBN() {
        return Build.BOARD;
    }

    public static String getDP() {
        return Build.DISPLAY;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * "1" on an emulator, else "0".
     */
    public static String isEmulator() {
        // The prefix and substring tests are case-sensitive, and any single match is enough to
        // report "1".
        boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
        return emulator ? "1" : "0";
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetworkType(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network and a network not yet connected both count as "none"; any connected
        // type other than Wi-Fi, such as ethernet, is reported as "mobile".
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            return "none";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}

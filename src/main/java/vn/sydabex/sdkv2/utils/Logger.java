/*
 * Logs at error level under one fixed tag while ENABLE_LOG is true.
 */
package vn.sydabex.sdkv2.utils;

import android.util.Log;

public class Logger {
    static boolean ENABLE_LOG = true;

    public static void e(String msg) {
        if (ENABLE_LOG)
            Log.e("ZXCGameSDK", msg);
    }
}

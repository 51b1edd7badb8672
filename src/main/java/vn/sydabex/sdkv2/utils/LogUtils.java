/*
 * Writes error-level log lines prefixed with a source position, gated on Logger.ENABLE_LOG. Also
 * sends two fire-and-forget platform reports. Both reports go through post, which builds the
 * Base64 param on a new thread and hands it to JsonParser with callbacks that ignore the outcome.
 */
package vn.sydabex.sdkv2.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;

import java.util.HashMap;

import vn.sydabex.sdkv2.GlobalConstant;

public class LogUtils {
    private static final String TAG = "ZXCGameSDK";

    /**
     * "(File.java:123) ", taken from the stack element the caller passes.
     */
    private static String at(StackTraceElement element) {
        return "(" + element.getFileName() + ":" + element.getLineNumber() + ") ";
    }

    public static void logLine(StackTraceElement element, String msg) {
        logLineWithTag(element, TAG, msg);
    }

    public static void logLineWithTag(StackTraceElement element, String tag, String msg) {
        // Plain messages also log at error level; with logging off, the message string is never
        // built.
        if (Logger.ENABLE_LOG)
            Log.e(tag, at(element) + msg);
    }

    public static void logLineWithError(StackTraceElement element, Throwable error) {
        if (Logger.ENABLE_LOG)
            Log.e(TAG, at(element) + error, error);
    }

    /**
     * Posts the push token data with the device params to registerDeviceNotify.
     */
    public static void logDeviceId(Context ctx, String data) {
        post(ctx, GlobalConstant.logGCM_V2, "data", data);
    }

    /**
     * Posts a game state such as "logout" to the logout API.
     */
    public static void logGameState(Context ctx, String state) {
        post(ctx, GlobalConstant.API_LOG_OUT_V2, "state", state);
    }

    private static void post(final Context ctx, final String url, final String key, final String value) {
        // A new thread per call, so getParams' preference and package reads run off the caller's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> paramsPOST = new HashMap<>();
                paramsPOST.put("param", Utils.getParams(ctx, key, value));
                // Success and failure are both dropped; a failed report is neither retried nor
                // logged.
                JsonParser.getPOSTResponse(url, paramsPOST, new JsonParser.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
            }
        }).start();
    }
}

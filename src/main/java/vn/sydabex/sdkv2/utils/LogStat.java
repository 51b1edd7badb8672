/*
 * Sends one report of device facts to the platform and records success in the default shared
 * preferences. The body is the common Base64 param from Utils.getParams, with the MQTTUtils facts
 * added as extras. A private Volley queue is created for each call and stopped in both the success
 * and error callbacks, so it lives only for this one request.
 */
package vn.sydabex.sdkv2.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import vn.sydabex.sdkv2.GlobalConstant;

public class LogStat {
    /**
     * Posts the device facts to tracking_install; on success marks "log_open_app" in the default
     * preferences so it is sent once. Runs in Application.onCreate, before the Facebook SDK that
     * JsonParser needs, so it queues on Volley directly.
     */
    public static void logDeviceInfo(final Context ctx) {
        final String param = Utils.getParams(ctx,
                "os_version", MQTTUtils.getOSVersion(),
                "device_name", MQTTUtils.getDeviceName(),
                "lang", MQTTUtils.getDeviceLang(),
                "mf", MQTTUtils.getMF(),
                "dm", MQTTUtils.getDM(),
                "db", MQTTUtils.getDB(),
                "mbn", MQTTUtils.getMBN(),
                "dp", MQTTUtils.getDP(),
                "is_emulator", MQTTUtils.isEmulator(),
                "network_type", MQTTUtils.getNetworkType(ctx));
        final RequestQueue queue = Volley.newRequestQueue(ctx);
        StringRequest request = new StringRequest(Request.Method.POST, GlobalConstant.API_LOG_DEVICE_INFO_V2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        // Written to the default preferences file, not the
                        // NameSpace.SHARED_PREF_NAME file that Utils uses, so any code reading
                        // this flag must use the default file too.
                        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                                .putString(NameSpace.SHARED_PREF_LOG_OPEN_APP, "1").apply();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        // A failure leaves the flag unset, and nothing is retried here.
                        Logger.e("logDeviceInfo: " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The whole payload goes as a single form field named "param".
                Map<String, String> params = new HashMap<>();
                params.put("param", param);
                return params;
            }
        };
        queue.add(request);
    }
}

/*
 * Sends one POST with the given parameters as form fields and passes the raw response text, or the
 * Volley error, to a VolleyCallback. Nothing here parses JSON. Volley's default delivery runs both
 * callbacks on the main thread.
 */
package vn.sydabex.sdkv2.utils;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;

import java.util.HashMap;
import java.util.Map;

public class JsonParser {
    /**
     * Timeout for the first attempt. With the retry policy below, the single retry waits 15000 +
     * 15000 × 1 = 30000 ms.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 15000;
    public static void getPOSTResponse(final String url, final HashMap<String, String> params, final VolleyCallback callback) {
        Log.e("url123", url);
        int DEFAULT_CACHE_SIZE = 1024 * 1024;
        // Each call builds and starts its own queue, with a 1 MiB disk cache in the Facebook SDK
        // cache directory, so the Facebook SDK must be initialised first. The queue stops once its
        // answer is delivered.
        Cache cache = new DiskBasedCache(FacebookSdk.getCacheDir(), DEFAULT_CACHE_SIZE);
        Network network = new BasicNetwork(new HurlStack());
        final RequestQueue queue = new RequestQueue(cache, network);
        queue.start();
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponse", url + ": " + response);
                // The queue is stopped before the callback runs, which ends its worker threads.
                // The response has already been delivered by then, so the caller still gets it.
                queue.stop();
                callback.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                callback.onErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads this map when it builds the request body, after getPOSTResponse has
                // returned, so later changes to the caller's map still reach the request.
                return params;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1));
        queue.add(sr);
    }

    /**
     * Each request ends in exactly one of these two methods.
     */
    public interface VolleyCallback {
        void onSuccessResponse(String result);

        void onErrorResponse(VolleyError error);
    }
}

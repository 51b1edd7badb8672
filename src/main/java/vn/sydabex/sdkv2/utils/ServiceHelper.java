package vn.sydabex.sdkv2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Network;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ServiceHelper {
	private static final String SHARED_PREF_NAME = "volleyregisterlogin";

	/**
	 * Performs a blocking GET request and returns the response body, or null on failure.
	 */
	public static String get(String url) {
		// Starts empty: a missing body is caught below and returns "", while a null url or network
		// error returns null.
		String strRet = "";
		try {
			String apiUrl = url.trim();
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder().url(apiUrl).build();

			try (Response response = client.newCall(request).execute()) {
				strRet = response.body().string();

				Logger.e("apiUrl=" + apiUrl);
				Logger.e("responseAAA=" + strRet);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
            e.printStackTrace();
            return null;
        }
		return strRet;
	}

	/**
	 * Fires a POST request without waiting for it, clears the stored preferences
	 * and returns the given value unchanged.
	 */
	public static String post(Context mCxt, String url, String value) {
        // Every call builds and starts a new queue, stopped once the request ends.
        DiskBasedCache cache = new DiskBasedCache(FacebookSdk.getCacheDir(), 1024 * 1024); // 1MB cap
        Network network = new BasicNetwork(new HurlStack());
        final RequestQueue mRequestQueue = new RequestQueue(cache, network);

        // Start the queue
        mRequestQueue.start();

        // Both the response and any error are discarded.
        StringRequest request = new StringRequest(Method.POST, url,
				new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mRequestQueue.stop();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRequestQueue.stop();
            }
        });

        // Add request to the RequestQueue
        mRequestQueue.add(request);

        // Runs right after queuing, so the preferences are cleared before the request completes.
        SharedPreferences sp = mCxt.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.clear();
        e.apply();

        // The result does not depend on the request.
        return value;
    }

    public interface ServiceHelperListener {
        void onSuccess(Object object);

        void onFailed();
    }

    private static class URL {
    }
}

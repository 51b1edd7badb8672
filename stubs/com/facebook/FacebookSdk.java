// Stand-in for the Facebook SDK's FacebookSdk: keeps the app id and the context's cache directory.
package com.facebook;

import android.content.Context;

import java.io.File;

public class FacebookSdk {
    private static String applicationId;
    private static File cacheDir;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void fullyInitialize() {
    }

    public static void sdkInitialize(Context context) {
        cacheDir = context.getCacheDir();
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    /** The context's cache directory once sdkInitialize ran; before, as the real SDK starts with the app, a temp dir. */
    public static File getCacheDir() {
        return cacheDir != null ? cacheDir : new File(System.getProperty("java.io.tmpdir"));
    }
}

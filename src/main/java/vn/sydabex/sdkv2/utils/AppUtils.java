/*
 * Tells whether a package is installed by asking PackageManager for its info; the not-found
 * exception maps to false.
 */
package vn.sydabex.sdkv2.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    public static boolean isAppInstalled(Context ctx, String packageName) {
        try {
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * Shows short or long toasts on the given context, plus two short toasts whose text comes from
 * string resources for network and retry errors. Each call shows its toast at once.
 */
package vn.sydabex.sdkv2.utils;

import android.content.Context;
import android.widget.Toast;

import vn.sydabex.sdkv2.R;

public class ToastUtils {
    public static void vToastShort(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void vToastLong(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }

    public static void vToastErrorNetwork(Context ctx) {
        vToastShort(ctx, ctx.getString(R.string.toastErrorNetwork));
    }

    public static void vToastErrorTryAgain(Context ctx) {
        vToastShort(ctx, ctx.getString(R.string.toastErrorTryAgain));
    }
}

package vn.sydabex.sdkv2.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import vn.sydabex.sdkv2.R;

/**
 * Keeps at most one processing dialog.
 */
public class DialogUtils {
    private static Dialog processingDialog;

    /**
     * Replaces any processing dialog already shown.
     */
    public static void showProcessingDialog(Activity activity, boolean cancelable) {
        showDismissDialog();
        processingDialog = new Dialog(activity);
        processingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        processingDialog.setContentView(R.layout.dialog_loadding);
        processingDialog.setCancelable(cancelable);
        processingDialog.show();
    }

    /**
     * Does nothing when no processing dialog shows.
     */
    public static void showDismissDialog() {
        if (processingDialog != null) {
            if (processingDialog.isShowing())
                processingDialog.dismiss();
            processingDialog = null;
        }
    }
}

/*
 * Builds and shows a title-less two-button dialog from its constructor. This class only routes the
 * two taps and closes itself. Opening the settings screen is left to the caller's click()
 * callback.
 */
package vn.sydabex.sdkv2.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import vn.sydabex.sdkv2.R;

/**
 * Asks for the overlay permission that the dashboard needs. "Settings" calls click(), which opens
 * the settings screen; "ignore" only closes the dialog.
 */
public class DialogPermissionAcceptDashboard {

    /**
     * Implemented by the caller. The listener must not be null, since the settings tap calls it
     * without a check.
     */
    public interface clickSetting {
        void click();
    }

    private final Dialog mDialog;

    public DialogPermissionAcceptDashboard(Activity activity, final clickSetting listener) {
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_accept_dashboard);
        mDialog.findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click();
                mDialog.dismiss();
            }
        });
        mDialog.findViewById(R.id.tv_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}

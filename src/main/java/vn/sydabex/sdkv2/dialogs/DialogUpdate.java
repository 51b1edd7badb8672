/*
 * Builds and shows the update dialog from its constructor. The force flag decides three things at
 * once: whether the dialog can be cancelled, whether the continue button shows, and whether
 * downloading closes the dialog. The message is a string-resource format filled with the app's
 * label.
 */
package vn.sydabex.sdkv2.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import vn.sydabex.sdkv2.R;

/**
 * Offers a new version of the game. "Download" opens the link; "continue" closes the dialog. A
 * forced update has no "continue" and cannot be cancelled.
 */
public class DialogUpdate {

    private final Dialog mDialog;

    public DialogUpdate(final Activity activity, final boolean force, final String link) {
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_update);
        mDialog.setCancelable(!force);
        ((TextView) mDialog.findViewById(R.id.tvFormatUpdate)).setText(String.format(
                activity.getString(R.string.textviewFormatUpdate),
                activity.getApplicationInfo().loadLabel(activity.getPackageManager())));
        mDialog.findViewById(R.id.btDownloadNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link with an ACTION_VIEW intent; a forced dialog is not dismissed, so
                // it is still showing when the user returns.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                if (!force) {
                    mDialog.dismiss();
                }
            }
        });
        View btContinue = mDialog.findViewById(R.id.btContinue);
        if (force) {
            // GONE, not just disabled, so a forced update leaves download as the only button; the
            // listener below is still attached but cannot be tapped.
            btContinue.setVisibility(View.GONE);
        }
        btContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}

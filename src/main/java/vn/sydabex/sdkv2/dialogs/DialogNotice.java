/*
 * Builds a title-less dialog from the constructor that cannot be cancelled, fills it with the
 * answer's message and shows it. A response without "message" shows empty text, because optString
 * returns "" for a missing key. The only way out is the try-again button, which dismisses and then
 * hands control to the listener.
 */
package vn.sydabex.sdkv2.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.json.JSONObject;

import vn.sydabex.sdkv2.R;

/**
 * Shows the "message" of a platform answer. Its button closes the dialog and calls onTryAgain(), so
 * the caller can ask again.
 */
public class DialogNotice {

    public interface OnTryAgainListener {
        void onTryAgain();
    }

    private final Dialog mDialog;

    public DialogNotice(Activity activity, JSONObject response, final OnTryAgainListener listener) {
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_notice);
        // Back presses and outside taps cannot close it, so the button's listener runs whenever
        // the dialog closes.
        mDialog.setCancelable(false);
        ((TextView) mDialog.findViewById(R.id.tvMessage)).setText(response.optString("message"));
        mDialog.findViewById(R.id.btnTryAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                listener.onTryAgain();
            }
        });
        mDialog.show();
    }
}

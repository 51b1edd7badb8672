/*
 * Builds a title-less connect-account dialog and shows it straight from the constructor, so
 * creating an instance is the whole call. The connect button closes this dialog and then opens the
 * next login dialog. The cancel button reports to the optional listener and then closes.
 */
package vn.sydabex.sdkv2.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import vn.sydabex.sdkv2.R;

/**
 * Asks a guest (play-now) account to connect to a real account. "Connect now" opens
 * DialogLoginForConnectNew; the other button calls the listener's onCancel, when one was given.
 */
public class DialogConnectAccount {

    /**
     * Called only from the cancel button; the connect path never calls it.
     */
    public interface InteractConnectDialog {
        void onCancel();
    }

    private final Activity mActivity;
    private final InteractConnectDialog mListener;
    private final Dialog mDialog;

    public DialogConnectAccount(Activity activity, InteractConnectDialog listener) {
        mActivity = activity;
        mListener = listener;
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_connect_account);
        mDialog.findViewById(R.id.tvConnect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                new DialogLoginForConnectNew(mActivity);
            }
        });
        mDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}

/*
 * Loads a web page into a full-screen translucent dialog and shows it at once, whichever
 * constructor is used. All four constructors funnel into init, which records at most one overlay
 * to restore: the dashboard or the warning button, never both. init then wires the close image to
 * dismiss and builds the final URL from the page URL plus Utils.getWebParams. The dismiss
 * listener, not the close button, does the restoring, so any dismissal brings the overlay back.
 */
package vn.sydabex.sdkv2.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vn.sydabex.sdkv2.R;
import vn.sydabex.sdkv2.dashboarh.FloatingDashBoarh;
import vn.sydabex.sdkv2.utils.Utils;
import vn.sydabex.sdkv2.view.WarningButton;

/**
 * Dashboard/profile web page in a full-screen dialog. The page is the given url (the dashboard URL
 * when none is given) with the web params. Closing it gives the overlay that opened it back its
 * place.
 */
public class DialogProfile {

    private Dialog mDialog;
    /**
     * Set only by the dashboard constructor; on dismiss its dialogProfile reference is cleared and
     * it is shown again.
     */
    private FloatingDashBoarh mFloatingDashBoarh;
    /**
     * Set by the two warning-button constructors; on dismiss it is moved back to its position and
     * shown.
     */
    private WarningButton mWarningButton;

    public DialogProfile(Activity activity) {
        init(activity, null, null, Utils.getDashBoardURL(activity));
    }

    public DialogProfile(Activity activity, FloatingDashBoarh floatingDashBoarh, String url) {
        init(activity, floatingDashBoarh, null, url);
    }

    public DialogProfile(Activity activity, WarningButton warningButton) {
        init(activity, null, warningButton, Utils.getDashBoardURL(activity));
    }

    public DialogProfile(Activity activity, WarningButton warningButton, String url) {
        init(activity, null, warningButton, url);
    }

    private void init(Activity activity, FloatingDashBoarh floatingDashBoarh, WarningButton warningButton, String url) {
        mFloatingDashBoarh = floatingDashBoarh;
        mWarningButton = warningButton;
        mDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_profile);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mWarningButton != null) {
                    mWarningButton.moveToCurrent();
                    mWarningButton.show();
                }
                if (mFloatingDashBoarh != null) {
                    mFloatingDashBoarh.dialogProfile = null;
                    mFloatingDashBoarh.show();
                }
            }
        });
        mDialog.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        WebView wv = mDialog.findViewById(R.id.wv);
        wv.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        wv.setWebViewClient(new WebViewClient());
        // The web params start with "?"; a url that has a query already takes them after "&".
        String params = Utils.getWebParams(activity);
        wv.loadUrl(url.contains("?") ? url + "&" + params.substring(1) : url + params);
        mDialog.show();
    }
}

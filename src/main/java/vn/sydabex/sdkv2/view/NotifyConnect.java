/*
 * Keeps one inflated view attached to the activity's content frame and switches it between VISIBLE
 * and GONE. The constructor both attaches the view and sets its first state, so each new instance
 * adds another view. show and hide write isShowing together with the visibility, and onDestroy is
 * the only step that detaches the view.
 */
package vn.sydabex.sdkv2.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import vn.sydabex.sdkv2.R;
import vn.sydabex.sdkv2.dialogs.DialogConnectAccount;

/**
 * Reminder for a guest account, added over the activity's content. Tapping it hides it and opens
 * DialogConnectAccount. It starts hidden while the game is paused.
 */
public class NotifyConnect {

    public boolean isShowing;
    private final Activity mActivity;
    private final View mView;

    public NotifyConnect(Activity activity, Boolean isPause) {
        mActivity = activity;
        // Inflated without a parent, so the root's XML layout params are dropped and the
        // wrap-content, top-right params passed to addView below decide the size and placement.
        mView = LayoutInflater.from(activity).inflate(R.layout.notify_connect, null);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                new DialogConnectAccount(mActivity, null);
            }
        });
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        if (isPause) {
            hide();
        } else {
            show();
        }
    }

    public void show() {
        mView.setVisibility(View.VISIBLE);
        isShowing = true;
    }

    public void hide() {
        mView.setVisibility(View.GONE);
        isShowing = false;
    }

    public void onDestroy() {
        hide();
        // getParent is null once the view has been removed, so a second onDestroy call only hides
        // it again.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
    }
}

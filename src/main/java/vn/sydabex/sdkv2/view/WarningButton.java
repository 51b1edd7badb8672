/*
 * Shows a draggable floating button in its own overlay window above the activity, with expandable
 * rows of action buttons that open a profile dialog or external pages. The constructors turn dp
 * sizes into pixels, read the status bar height, inflate the layout and then attach it to the
 * WindowManager once the icon image has loaded. Touch handling moves the window by rewriting its
 * LayoutParams x and y. A press shorter than 110 ms counts as a tap; any other release snaps the
 * button to the nearer side edge and saves the position through Utils. moveToTop and moveToCurrent
 * share currentX, currentY, nextX and nextY, so moveToCurrent returns to the spot recorded by the
 * last moveToTop.
 */
package vn.sydabex.sdkv2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import vn.sydabex.sdkv2.R;
import vn.sydabex.sdkv2.dialogs.DialogProfile;
import vn.sydabex.sdkv2.utils.PhotoLoader;
import vn.sydabex.sdkv2.utils.Utils;

/**
 * Acts as the click listener for the ten action buttons, which come in left and right pairs.
 */
public class WarningButton implements View.OnClickListener {

    /**
     * Starts in dp and is converted to pixels in the constructor; with density 2.0 it becomes 100.
     * It is used as both the width and the height when clamping and snapping.
     */
    int buttonSize = 50;
    View expandLeftView;
    View expandView;
    View fakeViewCorner;
    /**
     * Offset of the finger inside the view at ACTION_DOWN. Subtracting it from raw coordinates
     * keeps the button from jumping so its corner sits under the finger.
     */
    float deltaX, deltaY;
    ImageView fbBtn, newLeftBtn, grBtn, grLeftBtn, accBtn, accLeftBtn, fbLeftBtn, newBtn, supportBtn, supportLeftBtn;
    ImageView ivIcon;
    long timeTouchDown;
    /**
     * These three start in dp and are scaled by density in the constructors.
     */
    int textSummaryHeight = 40;
    int textSummaryMargin = 3;
    int textSummaryWidth = 250;
    int timeRequestNotify = 60 * 1000;

    /**
     * True while the action row is shown; hide() resets it.
     */
    boolean isExpand = false;
    View notificationView;
    Activity mActivity;
    /**
     * Initial window origin in pixels, applied when the view is attached.
     */
    int mPositionX = 0;
    int mPositionY = 0;
    /**
     * Shared by moveToTop, which writes them, and moveToCurrent, which animates back from next to
     * current.
     */
    int currentX = 0;
    int currentY = 0;
    int nextX = 0;
    int nextY = 0;
    /**
     * Checked by the image-load callback so the view is not added after onDestroy.
     */
    boolean isDestroyed = false;
    /**
     * Non-null means a dialog was opened from this button; a tap then shows the button again
     * instead of opening another dialog.
     */
    public DialogProfile dialogProfile;
    int mStatusBarHeight;
    int screenWidth, screenHeight;
    float density;
    View supportView;
    /**
     * Set to true by both constructors; here it is only read and written through the getter and
     * setter.
     */
    boolean isPendingShow;

    /**
     * While the status bar is shown, the top of the visible display frame equals its height.
     * mActivity must already be set.
     */
    public void getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = mActivity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        mStatusBarHeight = rectangle.top;
    }

    /**
     * The saved position from Utils is used as pixels, the same units moveToEdge saves. mActivity
     * must be assigned before getStatusBarHeight and initView, and attachView comes last because
     * it adds the inflated view.
     */
    public WarningButton(Activity act) {
        mActivity = act;
        isPendingShow = true;
        density = act.getResources().getDisplayMetrics().density;
        buttonSize = (int) (buttonSize * density);
        textSummaryHeight = (int) (textSummaryHeight * density);
        textSummaryMargin = (int) (textSummaryMargin * density);
        textSummaryWidth = (int) (textSummaryWidth * density);
        screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;

        mPositionX = Utils.getDashboardButtonPositionX(mActivity);
        mPositionY = Utils.getDashboardButtonPositionY(mActivity);
        getStatusBarHeight();
        initView();
        attachView();
    }

    /**
     * Takes the position in dp; posX 20 at density 3 gives 60 px. Unlike the other constructor, it
     * does not read the saved position.
     */
    public WarningButton(Activity act, int posX, int posY) {
        isPendingShow = true;
        mPositionX = (int) (posX * act.getResources().getDisplayMetrics().density);
        mPositionY = (int) (posY * act.getResources().getDisplayMetrics().density);
        mActivity = act;
        density = act.getResources().getDisplayMetrics().density;
        buttonSize = (int) (buttonSize * density);
        textSummaryHeight = (int) (textSummaryHeight * density);
        textSummaryMargin = (int) (textSummaryMargin * density);
        textSummaryWidth = (int) (textSummaryWidth * density);
        screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        getStatusBarHeight();
        initView();
        attachView();
    }

    public void initView() {
        // Inflated with no parent because the view becomes the root of its own overlay window in
        // attachView.
        supportView = LayoutInflater.from(mActivity).inflate(R.layout.dashboard_button, null);
        ivIcon = (ImageView) supportView.findViewById(R.id.ivIcon);
        expandView = (LinearLayout) supportView.findViewById(R.id.expanded_container);
        expandLeftView = (LinearLayout) supportView.findViewById(R.id.expanded_left_container);
        newBtn = (ImageView) supportView.findViewById(R.id.new_btn);
        accBtn = (ImageView) supportView.findViewById(R.id.account_btn);
        fbBtn = (ImageView) supportView.findViewById(R.id.fanpage_btn);
        grBtn = (ImageView) supportView.findViewById(R.id.gruop_btn);
        newLeftBtn = (ImageView) supportView.findViewById(R.id.new_left_btn);
        accLeftBtn = (ImageView) supportView.findViewById(R.id.account_left_btn);
        fbLeftBtn = (ImageView) supportView.findViewById(R.id.fanpage_left_btn);
        grLeftBtn = (ImageView) supportView.findViewById(R.id.gruop_left_btn);
        supportBtn = (ImageView) supportView.findViewById(R.id.support_btn);
        supportLeftBtn = (ImageView) supportView.findViewById(R.id.support_left_btn);
        fakeViewCorner = supportView.findViewById(R.id.ll_fake_coner);
        // Each right-side button and its left-side twin share this listener; onClick maps both ids
        // of a pair to the same action.
        newBtn.setOnClickListener(this);
        accBtn.setOnClickListener(this);
        fbBtn.setOnClickListener(this);
        grBtn.setOnClickListener(this);
        newLeftBtn.setOnClickListener(this);
        accLeftBtn.setOnClickListener(this);
        fbLeftBtn.setOnClickListener(this);
        grLeftBtn.setOnClickListener(this);
        supportBtn.setOnClickListener(this);
        supportLeftBtn.setOnClickListener(this);

        // Alpha ranges from 0 to 255, so 125 leaves the idle icon about half transparent; touching
        // raises it to 255.
        ivIcon.setAlpha(125);
        supportView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ivIcon.setAlpha(255);
                    timeTouchDown = System.currentTimeMillis();
                    deltaX = motionEvent.getX();
                    deltaY = motionEvent.getY();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    ivIcon.setAlpha(255);

                    // Raw screen coordinates minus the grab offset give the new window origin; the
                    // status bar height is removed before the value is used as the window y.
                    float x = motionEvent.getRawX() - deltaX;
                    float y = motionEvent.getRawY() - deltaY;
                    y = y - mStatusBarHeight;
                    // Clamps so the whole button stays on screen; with screenWidth 1080 and
                    // buttonSize 150, x is kept within 0 to 930.
                    if (x < 0) x = 0;
                    if (x > screenWidth - buttonSize) x = screenWidth - buttonSize;
                    if (y < 0) y = 0;
                    if (y > screenHeight - buttonSize) y = screenHeight - buttonSize;

                    WindowManager.LayoutParams lp = (WindowManager.LayoutParams) supportView.getLayoutParams();
                    lp.x = (int) x;
                    lp.y = (int) y;
                    supportView.setLayoutParams(lp);
                    // The window manager repositions the overlay from the changed params; the view
                    // moves on every ACTION_MOVE.
                    mActivity.getWindowManager().updateViewLayout(supportView, lp);
                    // A drag drops the dialog reference, so the next tap opens a new dialog.
                    if (dialogProfile != null) {
                        dialogProfile = null;
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // a short press counts as a tap, anything longer ends a drag
                    if (System.currentTimeMillis() - timeTouchDown < 110) {
                        // Tap with no dialog: animate to the top, hide the button and open the
                        // dialog. hide() has just set isExpand to false, so the next check always
                        // takes its first branch.
                        if (dialogProfile == null) {
                            moveToTop();
                            hide();
                            dialogProfile = new DialogProfile(mActivity, WarningButton.this);
                            if (!isExpand) {
                                isExpand = true;
                                ivIcon.setAlpha(255);
                                // On the right half the left-opening container and corner view are
                                // shown, so the row opens toward the screen centre; on the left
                                // half the right-opening one is shown.
                                if (!isDashboardOnTheLeftSide()) {
                                    fakeViewCorner.setVisibility(View.VISIBLE);
                                    expandLeftView.setVisibility(View.VISIBLE);
                                } else {
                                    expandView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                isExpand = false;
                                ivIcon.setAlpha(125);
                                fakeViewCorner.setVisibility(View.GONE);
                                expandLeftView.setVisibility(View.GONE);
                                expandView.setVisibility(View.GONE);
                            }
                        } else {
                            // A tap while a dialog reference is held clears it and makes the
                            // button visible again.
                            dialogProfile = null;
                            show();
                        }
                    } else {
                        // A press of 110 ms or longer is treated as the end of a drag and the
                        // button snaps to a side.
                        moveToEdge();
                    }
                }
                // Returning true consumes every event, so the view receives the whole gesture from
                // down to up.
                return true;
            }
        });
    }

    public void attachView() {
        // The window is added only in this callback, so the button stays off screen until its icon
        // has loaded.
        PhotoLoader.loadPhotoOrigin(Utils.getDashBoardImageAge(mActivity), ivIcon, mActivity, new PhotoLoader.OnImageLoaderListener() {
            @Override
            public void onImageLoaded() {
                if (isDestroyed) {
                    return;
                }

                WindowManager manager = ((WindowManager) mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
                WindowManager.LayoutParams localLayoutParams = null;
                // Above API 25 an overlay needs TYPE_APPLICATION_OVERLAY; below 25 TYPE_TOAST is
                // used; exactly 25 falls through to TYPE_PHONE.
                if (Build.VERSION.SDK_INT > 25) {
                    localLayoutParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSPARENT);
                } else if (Build.VERSION.SDK_INT < 25) {
                    localLayoutParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_TOAST,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSPARENT);
                } else localLayoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSPARENT);


                // LEFT and TOP gravity makes x and y offsets from the top-left corner, which
                // matches the clamping and edge math.
                localLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                localLayoutParams.x = mPositionX;
                localLayoutParams.y = mPositionY;

                manager.addView(supportView, localLayoutParams);
            }
        });

    }


    /**
     * Picks the side from the distances to each edge. With screenWidth 1080, buttonSize 150 and x
     * 500, marginRight is 430; 500 >= 430 sends the button right to x 930. A tie also goes right.
     */
    public void moveToEdge() {
        final WindowManager windowManager = ((WindowManager) mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));

        Log.e("stk", "movetoEdgeeeeeeeeeeeeeeeeeee");
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) supportView.getLayoutParams();
        final int marginLeft = lp.x;
        final int marginTop = lp.y;
        int marginRight = screenWidth - buttonSize - marginLeft;
        Animation a = null;
        if (marginLeft >= marginRight) { //move to right

            Log.e("stk", "marginLeft >= marginRight");
            // x moves from marginLeft toward screenWidth - buttonSize while y stays at marginTop.
            // OvershootInterpolator passes 1.0 before settling, so the button briefly goes past
            // the edge.
            a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                    super.applyTransformation(interpolatedTime, transformation);
                    ((WindowManager.LayoutParams) supportView.getLayoutParams()).x = (int) (marginLeft + (screenWidth - buttonSize - marginLeft) * interpolatedTime);
                    windowManager.updateViewLayout(supportView, supportView.getLayoutParams());

                    // Saves the end position on every frame.
                    int X = screenWidth - buttonSize;
                    int Y = marginTop;
                    Utils.vSaveDashboardButtonPosition(mActivity, X, Y);
                }
            };
        } else {
            Log.e("stk", "marginright >= marginleft");
            a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                    super.applyTransformation(interpolatedTime, transformation);
                    ((WindowManager.LayoutParams) supportView.getLayoutParams()).x = (int) (marginLeft - (marginLeft * interpolatedTime));
                    windowManager.updateViewLayout(supportView, supportView.getLayoutParams());
                    int X = 0;
                    int Y = marginTop;
                    Utils.vSaveDashboardButtonPosition(mActivity, X, Y);
                }
            };
        }
        a.setDuration(1000);

        a.setInterpolator(new OvershootInterpolator());
        // The animation only supplies per-frame callbacks; its transformation stays at identity,
        // so the window moves through its params, not the inner view.
        supportView.findViewById(R.id.rl_dashboard).startAnimation(a);
        if (isExpand) {
            ivIcon.setAlpha(225);
        } else ivIcon.setAlpha(125);
    }

    /**
     * Uses the same split as moveToEdge: true only when the button is strictly closer to the left
     * edge.
     */
    public boolean isDashboardOnTheLeftSide() {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) supportView.getLayoutParams();
        int marginLeft = lp.x;
        int marginTop = lp.y;
        int marginRight = screenWidth - buttonSize - marginLeft;
        if (marginLeft >= marginRight) return false;
        return true;
    }

    /**
     * Records the start point in currentX and currentY, then targets the horizontal centre 10 px
     * from the top; with 1080 and 150, nextX is 465. These values stay for moveToCurrent.
     */
    public void moveToTop() {
        currentX = ((WindowManager.LayoutParams) supportView.getLayoutParams()).x;
        currentY = ((WindowManager.LayoutParams) supportView.getLayoutParams()).y;
        nextX = (screenWidth / 2) - (buttonSize / 2);
        nextY = 10;
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                super.applyTransformation(interpolatedTime, transformation);
                ((WindowManager.LayoutParams) supportView.getLayoutParams()).x = (int) (currentX + (nextX - currentX) * interpolatedTime);
                ((WindowManager.LayoutParams) supportView.getLayoutParams()).y = (int) (currentY + (nextY - currentY) * interpolatedTime);
                final WindowManager windowManager = ((WindowManager) mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
                windowManager.updateViewLayout(supportView, supportView.getLayoutParams());
            }
        };
        a.setDuration(1000);

        a.setInterpolator(new OvershootInterpolator());
        supportView.findViewById(R.id.rl_support_button).startAnimation(a);
    }

    /**
     * Plays the reverse of moveToTop, from next back to current, and clears the dialog reference.
     * Before any moveToTop all four fields are 0, so the button animates to 0,0.
     */
    public void moveToCurrent() {
        dialogProfile = null;
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                super.applyTransformation(interpolatedTime, transformation);
                ((WindowManager.LayoutParams) supportView.getLayoutParams()).x = (int) (nextX + (currentX - nextX) * interpolatedTime);
                ((WindowManager.LayoutParams) supportView.getLayoutParams()).y = (int) (nextY + (currentY - nextY) * interpolatedTime);
                final WindowManager windowManager = ((WindowManager) mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
                windowManager.updateViewLayout(supportView, supportView.getLayoutParams());
            }
        };
        a.setDuration(1000);
        a.setInterpolator(new OvershootInterpolator());
        supportView.findViewById(R.id.rl_support_button).startAnimation(a);
        ivIcon.setAlpha(125);
    }

    /**
     * Returns the icon to its idle transparency.
     */
    public void vSetAlphaCryStal() {
        ivIcon.setAlpha(125);
    }

    /**
     * Collapses both containers and the corner view and hides the whole button; the overlay window
     * stays attached.
     */
    public void hide() {
        isExpand = false;
        ivIcon.setAlpha(125);
        fakeViewCorner.setVisibility(View.GONE);
        expandLeftView.setVisibility(View.GONE);
        expandView.setVisibility(View.GONE);
        supportView.setVisibility(View.GONE);

    }

    /**
     * Makes the button visible again but leaves the row collapsed.
     */
    public void show() {
            supportView.setVisibility(View.VISIBLE);
    }

    public void setPendingShow(boolean pendingShow) {
        isPendingShow = pendingShow;
    }

    public boolean getPendingShow() {
        return isPendingShow;
    }

    /**
     * isDestroyed is set first so an image callback still pending will not add the view. getParent
     * is non-null only once the view has been added, so removeView runs only after attachView's
     * callback has run.
     */
    public void onDestroy() {
        isDestroyed = true;
        supportView.setVisibility(View.GONE);
        if (supportView.getParent() != null) {
            ((WindowManager) mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).removeView(supportView);
        }
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.new_btn || id == R.id.new_left_btn) {
            Log.d("click", "neww");
            hide();
            dialogProfile = new DialogProfile(mActivity, this);
        } else if (id == R.id.account_btn || id == R.id.account_left_btn) {
            Log.d("click", "acc");
            hide();
            String accDashboardUrl = Utils.getDashBoardURL(mActivity);
            dialogProfile = new DialogProfile(mActivity, this, accDashboardUrl + "?profile=1");
        } else if (id == R.id.support_btn || id == R.id.support_left_btn) {
            hide();
            String supDashboardUrl = Utils.getDashBoardURL(mActivity);
            dialogProfile = new DialogProfile(mActivity, this, supDashboardUrl + "/support");
        } else if (id == R.id.fanpage_btn || id == R.id.fanpage_left_btn) {
            String fanpageId = Utils.getFanpageId(mActivity);
            Log.d("click", "fb" + fanpageId);
            Intent fbIntent = new Intent(Intent.ACTION_VIEW);
            fbIntent.setData(Uri.parse(Utils.getFacebookPageURL(mActivity, fanpageId)));
            mActivity.startActivity(fbIntent);
        } else if (id == R.id.gruop_btn || id == R.id.gruop_left_btn) {
            String groupFBId = Utils.getGruopFBId(mActivity);
            Log.d("click", "gr" + groupFBId);
            Intent grFBIntent = new Intent(Intent.ACTION_VIEW);
            grFBIntent.setData(Uri.parse(Utils.getFacebookPageURL(mActivity, groupFBId)));
            mActivity.startActivity(grFBIntent);
        } else {
            Log.d("click", "else");
        }
    }
}

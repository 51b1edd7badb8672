/*
 * Keeps a small draggable image button floating above other windows by adding an inflated layout
 * directly to the WindowManager, and moves it by rewriting x and y on that view's own
 * WindowManager.LayoutParams, then calling updateViewLayout. The constructor converts dp sizes to
 * pixels, reads a saved position through Utils, inflates and adds the view, and only then installs
 * the touch listener. Each touch event goes first to a GestureDetector, whose single-tap callback
 * sets isclick and swaps the icon for the text image. The listener's ACTION_UP branch then either
 * docks the button partly off the nearer edge or animates it to that edge and stores the edge
 * position through Utils. isclick is the shared flag that tells ACTION_UP a tap was already
 * handled.
 */
package vn.sydabex.sdkv2.dashboarh;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import vn.sydabex.sdkv2.R;
import vn.sydabex.sdkv2.dialogs.DialogProfile;
import vn.sydabex.sdkv2.utils.Utils;

/**
 * Draggable overlay button added straight to the WindowManager. It snaps to the nearer side edge
 * after a drag, and a single tap swaps the icon for the text image. A later tap on the text
 * swaps back.
 */
public final class FloatingWarningAge {

    /**
     * Root of the inflated overlay; every move, show and hide acts on it, and removeContentView
     * sets it to null, so it must be non-null before any other method is called.
     */
    public View ivFloating;
    public View view;
    private boolean isHideFloatingButton = false;
    public WindowManager windowManager;
    private boolean isLeft = true;
    /**
     * Built in doInit, then replaced in ACTION_UP by the view's actual params, so the edge
     * animations write to the object the WindowManager holds.
     */
    public WindowManager.LayoutParams lpWindowManager;
    public Point szWindow = new Point();
    private boolean useSmallSize = false;
    private int xDefault = 0;
    private int yDefault = 100;
    public Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Written in dp and turned into pixels in the constructor.
     */
    int buttonSize = 50;
    int buttonSizeHeight = 70;

    boolean isDestroyed = false;
    boolean isExpand = false;

    /**
     * Subtracted from the raw touch Y while dragging; nothing in this class assigns it, so here it
     * holds the int default of 0.
     */
    int mStatusBarHeight;

    int textSummaryHeight = 40;
    int textSummaryMargin = 3;
    int textSummaryWidth = 250;

    GestureDetector gestureDetector;
    /**
     * Touch offset inside the view, recorded on ACTION_DOWN. Subtracting it from the raw screen X
     * keeps the same point of the button under the finger. Example: a press 20 px from the
     * button's left edge with the finger at raw x 500 gives window x 480.
     */
    float deltaX;
    float deltaY;
    /**
     * Wall-clock time of ACTION_DOWN, compared on ACTION_UP against the 110 ms click threshold.
     */
    long timeTouchDown;

    public float alpha;

    DialogProfile dialogProfile;

    ImageView ivIcon;
    ImageView ivText;
    View rl_dashboard;
    private int screenW;
    float density;
    int screenWidth;
    int screenHeight;

    int currentX = 0;
    int currentY = 0;

    int nextX = 0;
    int nextY = 0;
    boolean isPendingShow = false;
    /**
     * Set by SingleTapConfirm.onSingleTapUp and cleared in the short-press branch of ACTION_UP.
     */
    boolean isclick = false;

    public FloatingWarningAge(Activity activity) {
        mActivity = activity;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);

        // Pixels per dp. Example: at 3.0, buttonSize becomes 150 px and textSummaryWidth becomes
        // 750 px.
        density = activity.getResources().getDisplayMetrics().density;

        // convert dp sizes to pixels
        buttonSize = (int) (buttonSize * density);
        buttonSizeHeight = (int) (buttonSizeHeight * density);
        textSummaryHeight = (int) (textSummaryHeight * density);
        textSummaryMargin = (int) (textSummaryMargin * density);
        textSummaryWidth = (int) (textSummaryWidth * density);

        // Screen size is read once here; the drag clamps and the edge targets use these values and
        // do not follow later size changes.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        nextX = Utils.getWarningAgeButtonPositionX(mActivity);
        nextY = Utils.getWarningAgeButtonPositionY(mActivity);

        // Must run before setButtonOnTouchListener, which dereferences ivFloating and
        // windowManager, both created here.
        doInit(activity);


        setButtonOnTouchListener();

    }

    /**
     * Hides rl_dashboard and removes the overlay from the WindowManager.
     */
    public void onDestroy() {
        view = ivFloating.findViewById(R.id.rl_dashboard);
        view.setVisibility(View.GONE);
        removeContentView();
    }

    private void doInit(Activity activity) {
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // These params are never passed to addView; ACTION_UP overwrites the field before it is
        // first read.
        lpWindowManager = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT);

        ivFloating = LayoutInflater.from(mActivity).inflate(R.layout.warningage_button, null);

        ivIcon = ivFloating.findViewById(R.id.ivIcon);
        ivText = ivFloating.findViewById(R.id.ivText);
        view = ivFloating.findViewById(R.id.rl_dashboard);
        // These params, not lpWindowManager, are attached to the view and handed to addView, so
        // every later getLayoutParams cast returns this object.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                1024,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        ivFloating.setLayoutParams(lp);

        alpha = ViewCompat.getAlpha(ivFloating);

        // TOP|LEFT gravity makes x and y offsets from the top-left corner, which the clamping and
        // edge formulas assume. The button starts at (0, 100) px.
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = xDefault;
        lp.y = yDefault;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;

        // The detector is not attached to a view; it sees only the events the touch listener
        // forwards to it.
        gestureDetector = new GestureDetector(activity, new SingleTapConfirm());


        windowManager.addView(ivFloating, lp);

    }

    /**
     * isHideFloatingButton stays false within this class, so the button ends up visible.
     */
    public void setVisibility() {

        Log.e("sdkdev_sdkbutton", "show");
        ivFloating.setVisibility(View.VISIBLE);
        if (isHideFloatingButton) {
            ivFloating.setVisibility(View.GONE);
        } else {
            ivFloating.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        Log.e("sdkdev_sdkbutton2", "show");
        ivFloating.setVisibility(View.VISIBLE);
    }


    public void hide() {
        ivIcon.setAlpha(225);
        ivFloating.setVisibility(View.GONE);
    }

    /**
     * The null check makes a second call a no-op instead of removing the view twice.
     */
    public void removeContentView() {
        if (ivFloating != null) {

            windowManager.removeView(ivFloating);
            ivFloating = null;
        }
    }


    private void setButtonOnTouchListener() {

        ivText = ivFloating.findViewById(R.id.ivText);
        windowManager.getDefaultDisplay().getSize(szWindow);


        ivFloating.setOnTouchListener(new View.OnTouchListener() {

            // The pending runnable is cancelled on ACTION_UP, so it fires only if the finger stays
            // down for the full delay.
            final Handler handler_longClick = new Handler();
            boolean inBounded = false;
            final Runnable runnable_longClick = new Runnable() {
                @Override
                public void run() {
                    ivFloating.setVisibility(View.VISIBLE);
                }
            };


            @Override
            public boolean onTouch(View v, MotionEvent mv) {
                // Every event goes to the detector first. On a quick tap, onSingleTapUp runs here,
                // before the ACTION_UP case below, and sets isclick so that the expanded view is
                // not docked again.
                gestureDetector.onTouchEvent(mv);

                // getX and getY are relative to the view, unlike the raw coordinates used while
                // dragging.
                final int xCoordinate = (int) mv.getX();
                final int yCoordinate = (int) mv.getY();
                switch (mv.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Fires when a press lasts 10 s and only makes the view visible.
                        handler_longClick.postDelayed(runnable_longClick, 10000);
                        ivFloating.setAlpha(255);
                        timeTouchDown = System.currentTimeMillis();
                        deltaX = xCoordinate;
                        deltaY = yCoordinate;

                    }
                    break;

                    case MotionEvent.ACTION_MOVE: {
                        ivFloating.setAlpha(255);
                        float newX = mv.getRawX() - deltaX;
                        float newY = mv.getRawY() - deltaY - mStatusBarHeight;

                        // keep the button inside the screen
                        if (newX < 0) {
                            newX = 0;
                        }
                        // Example: with screenWidth 1080 and buttonSize 150, the largest x is 930,
                        // which keeps the whole button on screen.
                        if (newX > screenWidth - buttonSize) {
                            newX = screenWidth - buttonSize;
                        }
                        if (newY < 0) {
                            newY = 10;
                        }
                        // Example: at density 3, buttonSizeHeight is 210 px, so on a 2340 px tall
                        // screen the largest y is 2130.
                        if (newY > screenHeight - buttonSizeHeight) {
                            newY = screenHeight - buttonSizeHeight;
                        }


                        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) ivFloating.getLayoutParams();

                        layoutParams.x = (int) newX;
                        layoutParams.y = (int) newY;

                        inBounded = true;
                        ivFloating.setLayoutParams(layoutParams);
                        mActivity.getWindowManager().updateViewLayout(ivFloating, layoutParams);
                        if (dialogProfile != null) {
                            dialogProfile = null;
                        }
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        // Releasing cancels the delayed runnable posted on ACTION_DOWN.
                        handler_longClick.removeCallbacks(runnable_longClick);

                        long deltaTimeTouchDown = System.currentTimeMillis() - timeTouchDown;


                        // a short press counts as a click
                        if (deltaTimeTouchDown < 110) {
                            if (dialogProfile != null) {

                                dialogProfile = null;
                                show();
                            }
                            // A true isclick means onSingleTapUp already expanded the text, so
                            // docking would undo it. A false value means the press was shorter
                            // than 110 ms but not seen as a single tap, so the button docks at
                            // once.
                            if (!isclick) {
                                resetPosition();
                            }


                            // Cleared so the next gesture starts without the previous tap's state.
                            isclick=false;
                        } else{

                        // Both margins are read from the view's own params, where the drag left it.
                        lpWindowManager = (WindowManager.LayoutParams) ivFloating.getLayoutParams();
                        float marginLeft = lpWindowManager.x;
                        // Example: x 600 on a 1080 px screen with a 150 px button gives a right
                        // margin of 330. Since 600 >= 330, the button animates to the right edge.
                        int marginRight = screenWidth - buttonSize - lpWindowManager.x;

                        Log.e("stk", "movetoEdgeeeeeeeeeeeeeeeeeee");
                        if (marginLeft >= marginRight) {
                            Log.e("stk", "marginLeft >= marginRight");
                            final float finalMarginLeft = marginLeft;
                            // The animation runs on rl_dashboard only to drive frames. Each frame
                            // moves the window x from the start position toward screenWidth -
                            // buttonSize. Example: from 600 at interpolatedTime 0.5, x = 600 +
                            // (930 - 600) * 0.5 = 765.
                            Animation animationRight = new Animation() {
                                @Override
                                protected void applyTransformation(float interpolatedTime, Transformation t) {
                                    super.applyTransformation(interpolatedTime, t);
                                    lpWindowManager.x = (int) (finalMarginLeft + (screenWidth - buttonSize - finalMarginLeft) * interpolatedTime);
                                    windowManager.updateViewLayout(ivFloating, lpWindowManager);
                                    // Example: 1080 - 150 = 930.
                                    int marginOfRight = screenWidth - buttonSize;
                                    int top = lpWindowManager.y;
                                    // Every frame stores the final edge x rather than the current
                                    // frame's x, together with the current y.
                                    Utils.vSaveWarningAgeButtonPosition(mActivity, marginOfRight, top);
                                }
                            };
                            animationRight.setDuration(300);
                            ivFloating.findViewById(R.id.rl_dashboard).startAnimation(animationRight);

                        } else {
                            Log.e("stk", "marginright >= marginleft");
                            Animation animationLeft = new Animation() {
                                @Override
                                protected void applyTransformation(float interpolatedTime, Transformation t) {
                                    super.applyTransformation(interpolatedTime, t);
                                    // x falls linearly from marginLeft to 0. Example: from 300 at
                                    // interpolatedTime 0.5, x = 150. The stored position uses x 0.
                                    lpWindowManager.x = (int) (marginLeft - marginLeft * interpolatedTime);
                                    windowManager.updateViewLayout(ivFloating, lpWindowManager);
                                    int top = lpWindowManager.y;
                                    Utils.vSaveWarningAgeButtonPosition(mActivity, 0, top);
                                }
                            };
                            animationLeft.setDuration(300);
                            ivFloating.findViewById(R.id.rl_dashboard).startAnimation(animationLeft);

                        }
                        if (isExpand) {
                            ivIcon.setAlpha(225);
                            ivIcon.setVisibility(View.VISIBLE);

                        } else {
                            ivIcon.setAlpha(225);
                        }
                    }
                    }
                    break;
                }
                return true;
            }
        });
    }

    /**
     * Applies the same nearer-edge rule as ACTION_UP, but docks instantly with no animation. Ties
     * go to the right.
     */
    public void resetPosition() {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) ivFloating.getLayoutParams();
        int checkPositionRight = screenWidth - buttonSize - layoutParams.x;
        int checkPositionLeft = layoutParams.x;

        if (checkPositionLeft>=checkPositionRight){
            Log.e("Right",String.valueOf(checkPositionLeft));
            moveToRight();
        } else {
            moveToLeft();
        }
    }

    private void moveToLeft() {
        final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) ivFloating.getLayoutParams();
        ivIcon = ivFloating.findViewById(R.id.ivIcon);

        // half of the button is tucked behind the left edge
        layoutParams.x = -(buttonSize / 2);
        windowManager.updateViewLayout(ivFloating, layoutParams);
        // Replaces any earlier click listener on ivText, so tapping the text collapses it back to
        // the half-hidden left position.
        ivText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) ivFloating.getLayoutParams();
                ivIcon = ivFloating.findViewById(R.id.ivIcon);

                layoutParams.x = -(buttonSize / 2);
                windowManager.updateViewLayout(ivFloating, layoutParams);
                ivText.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
            }
        });
    }


    private void moveToRight() {
        final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) ivFloating.getLayoutParams();
        ivIcon = ivFloating.findViewById(R.id.ivIcon);
        // buttonSize / 1.5 is computed in double. Example: 1080 - 150 / 1.5 = 980, which leaves
        // 100 of the 150 px on screen.
        layoutParams.x = (int) (screenWidth - (buttonSize / 1.5));
        windowManager.updateViewLayout(ivFloating, layoutParams);
        ivText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) ivFloating.getLayoutParams();
                ivIcon = ivFloating.findViewById(R.id.ivIcon);
                layoutParams.x = (int) (screenWidth - (buttonSize / 1.5));
                windowManager.updateViewLayout(ivFloating, layoutParams);
                ivText.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Receives the events the touch listener forwards. A single tap expands the button into the
     * text image and sets ivText's listener to collapse it again, choosing a side from the current
     * x.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            isclick = true;

            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) ivFloating.getLayoutParams();
            // Any x left of the full right edge takes the left branch. Example: a right-docked x
            // of 980 is not below 930, so it takes the else branch.
            if (layoutParams.x < screenWidth - buttonSize) {
                final WindowManager.LayoutParams expandParams = (WindowManager.LayoutParams) ivFloating.getLayoutParams();
                // The text is shown from the screen's left edge, at x 0.
                expandParams.x = 0;
                windowManager.updateViewLayout(ivFloating, expandParams);
                ivIcon.setVisibility(View.GONE);
                ivText.setVisibility(View.VISIBLE);
                Log.e("warningAge111111", "0");
                ivText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) ivFloating.getLayoutParams();

                        ivIcon = ivFloating.findViewById(R.id.ivIcon);

                        // Collapsing puts the icon at x 0, fully visible, rather than the
                        // half-hidden left dock.
                        layoutParams.x = 0;
                        windowManager.updateViewLayout(ivFloating, layoutParams);
                        ivText.setVisibility(View.GONE);

                        ivIcon.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                final int marginRight = screenWidth - buttonSize;
                ivText.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.GONE);
                // shift left so the expanded text fits on screen
                layoutParams.x = marginRight - buttonSize * 2;
                windowManager.updateViewLayout(ivFloating, layoutParams);

                ivText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) ivFloating.getLayoutParams();

                        ivIcon = ivFloating.findViewById(R.id.ivIcon);

                        // Collapsing returns to 930, where the whole icon is visible, rather than
                        // the 980 dock used by moveToRight.
                        layoutParams.x = marginRight;
                        windowManager.updateViewLayout(ivFloating, layoutParams);
                        ivText.setVisibility(View.GONE);

                        ivIcon.setVisibility(View.VISIBLE);
                    }
                });

            }
            return true;

        }

    }

}

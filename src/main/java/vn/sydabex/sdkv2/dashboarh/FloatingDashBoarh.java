/*
 * Shows a draggable floating button over an Activity by adding an inflated layout straight to the
 * WindowManager, and expands it into a menu of support, account, group, page and hide actions. The
 * constructor converts sizes to pixels, adds the window, then wires the listeners. Touches on the
 * button go first to a GestureDetector, so a tap opens a panel while a drag moves the window and,
 * on release, snaps it to the nearer screen edge. The window's LayoutParams x holds the position,
 * and the side the button sits on decides which panel a tap opens: expanded_container when it is
 * on the left, expandLeftView when it is on the right. The shared isclick flag keeps one release
 * from both expanding and snapping.
 */
package vn.sydabex.sdkv2.dashboarh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vn.sydabex.sdkv2.R;
import vn.sydabex.sdkv2.dialogs.DialogProfile;
import vn.sydabex.sdkv2.utils.Utils;

/**
 * Each instance owns one overlay window, added in the constructor and removed only by onDestroy.
 */
public class FloatingDashBoarh {
    /**
     * Subtracted from the raw touch Y while dragging; this class never assigns it, so within it
     * the value stays at the int default of 0.
     */
    int mStatusBarHeight;
    public Activity mActivity;
    /**
     * Looked up once in setButtonOnTouchListener. The Left-suffixed buttons hide expandLeftView
     * and put the window back at the right edge; the others hide expanded_container.
     */
    View viewIcon,hideLeftBtn,supportLeftBtn,accLeftBtn,grLeftBtn,fbLeftBtn,hideBtn,supportBtn,accBtn,fbBtn,grBtn,expandLeftView,rl_dashboard,expanded_container;
    public View fakeViewCorner;
    /**
     * Filled by getSize in setButtonOnTouchListener, but the drag clamps and edge positions use
     * screenWidth and screenHeight instead.
     */
    public Point szWindow = new Point();
    public WindowManager windowManager;
    public View ivFloating;
    /**
     * Set by the support and account buttons. A drag clears it, and a quick release with it still
     * set clears it and calls show().
     */
    public DialogProfile dialogProfile;
    public WindowManager.LayoutParams lpWindowManager;
    /**
     * Values are in dp until the constructor scales buttonSize. buttonSize then drives every
     * position formula; buttonTuck is used only for the first x.
     */
    int buttonSize = 50,buttonTuck = 25;
    int textSummaryHeight = 70, textSummaryMargin = 3,textSummaryWidth = 320;
    /**
     * Start from the position saved through Utils. Each ACTION_DOWN overwrites them with touch
     * coordinates relative to the button view.
     */
    int nextX = 0, nextY = 0;
    float density;
    ImageView ivIcon,texIcon;
    int screenWidth;
    int screenHeight;
    GestureDetector gestureDetector;
    /**
     * Millisecond time of the last ACTION_DOWN, compared on ACTION_UP to detect a quick press.
     */
    long timeTouchDown;
    /**
     * Set by the tap handler or by resetPosition when either acts. resetPosition flips it back
     * without moving if it was already set, and ACTION_UP clears it at the end of every gesture.
     */
    private boolean isclick = false;

    public FloatingDashBoarh(Activity activity)
    {
        this.mActivity = activity;
        density = activity.getResources().getDisplayMetrics().density;
        // dp to px. At density 3, 50 becomes 150 px. buttonTuck is not scaled and stays 25.
        buttonSize = (int) (buttonSize * density);
        textSummaryHeight = (int) (textSummaryHeight * density);
        textSummaryMargin = (int) (textSummaryMargin * density);
        textSummaryWidth = (int) (textSummaryWidth * density);
        // Screen size in pixels, read once here; the drag clamps, the edge snap and both expand
        // positions all use these values.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        nextX = Utils.getDashboardButtonPositionX(mActivity);
        nextY = Utils.getDashboardButtonPositionY(mActivity);
        // Must run before setButtonOnTouchListener, which looks up views inside ivFloating and
        // feeds events to the gestureDetector that doInit creates.
        doInit(activity);
        setButtonOnTouchListener();
        // ImageView.setAlpha(int) takes 0 to 255, so 125 draws the icon at about half opacity;
        // every touch event sets it back to this value.
        ivIcon.setAlpha(125);
    }

    private void doInit(Activity activity)
    {
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Inflated with a null parent because its parent is the window added below, not a view in
        // the Activity.
        this.ivFloating = inflater.inflate(R.layout.dashboard_sydabex, null);
        ivIcon = (ImageView) this.ivFloating.findViewById(R.id.ivIcon);

        // The window wraps its content. Not focusable, so key input stays with the Activity, and
        // no-limits lets x go negative so the button can sit partly off the left edge.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1024, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);

        // Every handler casts getLayoutParams() to WindowManager.LayoutParams and edits it in
        // place before updateViewLayout, so this object is the one holding the live position.
        ivFloating.setLayoutParams(params);
        // Top-left gravity makes x and y plain pixel offsets from the screen's top-left corner,
        // which the clamp and snap arithmetic relies on.
        params.gravity = Gravity.TOP | Gravity.LEFT;

        // -25 px, so the button starts partly behind the left edge.
        params.x = -buttonTuck;
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;

        gestureDetector = new GestureDetector(activity, new SingleTapConfirm());

        // add a floatingfaceview to window manager
        windowManager.addView(ivFloating, params);

    }
    /**
     * Makes the whole window root visible again; it does not change the position.
     */
    public void setVisibility()
    {
        Log.e("dev_sdkbutton","show");
        ivFloating.setVisibility(View.VISIBLE);
    }
    /**
     * Re-shows only the support button container inside the window, and refreshes viewIcon to
     * point at it.
     */
    public void show() {
        viewIcon = ivFloating.findViewById(R.id.rl_support_button);
        viewIcon.setVisibility(View.VISIBLE);
    }
    private void  setButtonOnTouchListener() {
        hideLeftBtn = ivFloating.findViewById(R.id.hide_Left_btn);
        accBtn = ivFloating.findViewById(R.id.account_btn);
        fbBtn = ivFloating.findViewById(R.id.fanpage_btn);
        grBtn = ivFloating.findViewById(R.id.gruop_btn);
        supportBtn = ivFloating.findViewById(R.id.support_btn);
        expandLeftView = ivFloating.findViewById(R.id.expanded_left_container);
        supportLeftBtn = ivFloating.findViewById(R.id.support_left_btn);
        accLeftBtn = ivFloating.findViewById(R.id.account_left_btn);
        fakeViewCorner = ivFloating.findViewById(R.id.ll_fake_coner);
        grLeftBtn = ivFloating.findViewById(R.id.gruop_left_btn);
        fbLeftBtn = ivFloating.findViewById(R.id.fanpage_left_btn);
        hideBtn = ivFloating.findViewById(R.id.hide_btn);
        expanded_container = ivFloating.findViewById(R.id.expanded_container);
        ivIcon = (ImageView) ivFloating.findViewById(R.id.ivIcon);
        rl_dashboard = ivFloating.findViewById(R.id.rl_dashboard);
        viewIcon = (RelativeLayout)ivFloating.findViewById(R.id.rl_support_button);
        // The touch listener goes on the support button container only, so drags and taps start
        // there while panel buttons get plain click listeners.
        windowManager.getDefaultDisplay().getSize(szWindow);
        viewIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees every event before the switch. On a tap, its onSingleTapUp
                // runs during this ACTION_UP and sets isclick, so resetPosition below sees the
                // flag, clears it, and does not snap the panel that was just opened.
                gestureDetector.onTouchEvent(event);
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Handle touch here
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        ivIcon.setAlpha(125);
                        timeTouchDown = System.currentTimeMillis();
                        nextX = x;
                        nextY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        ivIcon.setAlpha(125);
                        float xf = event.getRawX();
                        // Raw screen coordinates are used so the window follows the finger. Y is
                        // lifted by one button height: with buttonSize 150, a finger at y 600 puts
                        // the window's top at 450.
                        float yf = event.getRawY() -  buttonSize - mStatusBarHeight;

                        // With screenWidth 1080 and buttonSize 150: any x below 0 jumps to -150,
                        // fully off the left, and x is capped at 930. Y stays within 0 to
                        // screenHeight - 150.
                        if (xf < 0) {
                            xf = -(buttonSize);
                        }
                        if (xf > screenWidth - buttonSize) {
                            xf = screenWidth - buttonSize;
                        }

                        if (yf < 0) {
                            yf = 0;
                        }
                        if (yf > screenHeight - buttonSize) {
                            yf =screenHeight - buttonSize ;
                        }
                        LayoutParams layoutParams = (LayoutParams) ivFloating.getLayoutParams();
                        layoutParams.x = (int) xf;
                        layoutParams.y = (int) yf;
                        ivFloating.setLayoutParams(layoutParams);

                        // From here on windowManager is the Activity's own manager, and later
                        // updates go through it.
                        windowManager =  mActivity.getWindowManager();
                        windowManager.updateViewLayout(ivFloating, layoutParams);
                        // Any drag drops the reference to the last profile dialog, so the
                        // quick-release branch below will not fire after a drag.
                        if (dialogProfile !=null){
                            dialogProfile = null;
                        }
                        ivIcon.setAlpha(125);
                        break;
                    case MotionEvent.ACTION_UP:
                    {
                        // a short press counts as a tap
                        long diff = System.currentTimeMillis() - timeTouchDown;
                        // Press at t and release at t+80 gives 80, under 110, which counts as a
                        // quick press. It acts only if a profile dialog reference is still held.
                        if (diff < 110 && dialogProfile != null) {
                            dialogProfile = null;
                            show();
                        }
                        // Snaps the window to the nearer side, then clears isclick so the next
                        // gesture starts with the flag off.
                        resetPosition();
                        isclick = false;
                        break;
                    }

                    default:
                        break;
                }
                return true;
            }
        });
        supportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the profile dialog for the support page, passing this instance, then
                // collapses the left-side panel and brings the icon back.
                dialogProfile = new DialogProfile(mActivity,FloatingDashBoarh.this, "https://sdk.vendor.example/ho-tro?");
                expanded_container.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
            }
        });
        supportLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogProfile = new DialogProfile(mActivity,FloatingDashBoarh.this, "https://sdk.vendor.example/ho-tro?");
                expandLeftView.setVisibility(View.GONE);
                LayoutParams layoutParams = (LayoutParams) ivFloating.getLayoutParams();
                // buttonSize/1.5 is floating-point division: 1080 - 150/1.5 = 980, the same tucked
                // spot that moveToRight uses.
                layoutParams.x = (int) (screenWidth -  buttonSize/1.5);
                windowManager.updateViewLayout(ivFloating, layoutParams);
                ivIcon.setVisibility(View.VISIBLE);
            }
        });
        accBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the support button but opens the account page in the dialog.
                dialogProfile = new DialogProfile(mActivity,FloatingDashBoarh.this, "https://sdk.vendor.example/dashboard-v3?");
                expanded_container.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
            }
        });
        accLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogProfile = new DialogProfile(mActivity,FloatingDashBoarh.this, "https://sdk.vendor.example/dashboard-v3?");
                expandLeftView.setVisibility(View.GONE);
                LayoutParams layoutParams = (LayoutParams) ivFloating.getLayoutParams();
                layoutParams.x = (int) (screenWidth -  buttonSize/1.5);
                windowManager.updateViewLayout(ivFloating, layoutParams);
                ivIcon.setVisibility(View.VISIBLE);
            }
        });
        hideLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hide prompt cannot be dismissed by back or outside touch, so only its two
                // buttons close it. The window moves back to the right edge as soon as the prompt
                // shows, whatever the answer.
                final Dialog dialog = new Dialog(mActivity);
                dialog.setContentView(R.layout.popup_hide);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.setCancelable(false);
                dialog.show();
                Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
                LayoutParams layoutParams = (LayoutParams) ivFloating.getLayoutParams();
                layoutParams.x = (int) (screenWidth -  buttonSize/1.5);
                windowManager.updateViewLayout(ivFloating, layoutParams);
                ivIcon.setVisibility(View.VISIBLE);
                expandLeftView.setVisibility(View.GONE);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming hides both panels and the icon; the window itself stays
                        // added, and only onDestroy removes it.
                        expandLeftView.setVisibility(View.GONE);
                        expanded_container.setVisibility(View.GONE);
                        ivIcon.setVisibility(View.GONE);
                        dialog.cancel();
                    }
                });
            }
        });
        // A click on the dashboard root collapses whichever panel is open without moving the
        // window.
        rl_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandLeftView.setVisibility(View.GONE);
                expanded_container.setVisibility(View.GONE);
            }
        });
        hideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(mActivity);
                dialog.setContentView(R.layout.popup_hide);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.setCancelable(false);
                dialog.show();
                Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
                LayoutParams layoutParams = (LayoutParams) ivFloating.getLayoutParams();
                // Integer division: with buttonSize 150, x becomes -75, so half the button sits
                // off the left edge.
                layoutParams.x = -buttonSize / 2;
                windowManager.updateViewLayout(ivFloating, layoutParams);
                expanded_container.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expandLeftView.setVisibility(View.GONE);
                        expanded_container.setVisibility(View.GONE);
                        ivIcon.setVisibility(View.GONE);
                        dialog.cancel();
                    }
                });
            }
        });
        grBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The group id from Utils is turned into a URL by Utils and opened with an
                // ACTION_VIEW intent, so whichever installed app handles that URL receives it.
                String gpId = Utils.getGruopFBId(mActivity);
                Log.d("click", "gr" + gpId);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.getFacebookPageURL(mActivity,gpId)));
                mActivity.startActivity(browserIntent);
                expanded_container.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
            }
        });
        grLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String gpId = Utils.getGruopFBId(mActivity);
                Log.d("click", "gr" + gpId);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.getFacebookPageURL(mActivity,gpId)));
                    mActivity.startActivity(browserIntent);
                LayoutParams layoutParams = (LayoutParams) ivFloating.getLayoutParams();
                // After launching the URL, the window returns to the right-edge tucked spot and
                // the left-opening panel closes.
                layoutParams.x = (int) (screenWidth -  buttonSize/1.5);
                windowManager.updateViewLayout(ivFloating, layoutParams);
                expandLeftView.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
            }
        });
        fbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the group button, but with the page id from Utils.
                String gpId = Utils.getFanpageId(mActivity);
                Log.d("click", "fb" + gpId);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.getFacebookPageURL(mActivity,gpId)));
                mActivity.startActivity(browserIntent);
                expanded_container.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
            }
        });
        fbLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String gpId = Utils.getFanpageId(mActivity);
                Log.d("click", "fb" + gpId);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.getFacebookPageURL(mActivity,gpId)));
                mActivity.startActivity(browserIntent);
                LayoutParams layoutParams = (LayoutParams) ivFloating.getLayoutParams();
                layoutParams.x = (int) (screenWidth -  buttonSize/1.5);
                windowManager.updateViewLayout(ivFloating, layoutParams);
                expandLeftView.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Snaps after a drag. The test is 2·x ≥ screenWidth - buttonSize: with 1080 and 150 the cut is
     * x ≥ 465, so x 500 goes right and x 400 goes left.
     */
    public void resetPosition() {
        LayoutParams layoutParams = (LayoutParams) ivFloating.getLayoutParams();
        final int currentX = layoutParams.x;
        // snap the button to the nearer side of the screen
        if (currentX >= screenWidth - buttonSize - currentX){
            // If isclick is already set, a tap just opened a panel during this release, so the
            // flag is cleared and the window stays where the tap put it.
            if (!isclick) {
                isclick = true;
                Log.e("Right",String.valueOf(currentX));
                moveToRight();
            }else{
                isclick = false;
            }
        }else{
            if (!isclick) {
                isclick = true;
                moveToLeft();
            }else{
                isclick = false;
            }
        }
    }
    /**
     * Parks the button half off the left edge at -buttonSize/2. It also sets expanded_container's
     * click to collapse back to that same spot and show the icon again.
     */
    private void moveToLeft() {
        isclick = true;
        LayoutParams layoutParams = (LayoutParams) ivFloating.getLayoutParams();
        viewIcon = ivFloating.findViewById(R.id.rl_support_button);
        ivIcon = (ImageView) ivFloating.findViewById(R.id.ivIcon);
        layoutParams.x = -buttonSize/2;
        windowManager.updateViewLayout(ivFloating, layoutParams);
        expanded_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutParams layoutParams = (LayoutParams) ivFloating.getLayoutParams();
                viewIcon = ivFloating.findViewById(R.id.rl_support_button);
                ivIcon = (ImageView) ivFloating.findViewById(R.id.ivIcon);
                layoutParams.x = -buttonSize/2;
                windowManager.updateViewLayout(ivFloating, layoutParams);
                expanded_container.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Parks the button at screenWidth - buttonSize/1.5, for example 980 on a 1080 px screen. It
     * also sets expandLeftView's click to collapse back there and show the icon again.
     */
    private void moveToRight() {
        isclick = true;
        LayoutParams layoutParams = (LayoutParams) ivFloating.getLayoutParams();
        viewIcon = ivFloating.findViewById(R.id.rl_support_button);
        ivIcon = (ImageView) ivFloating.findViewById(R.id.ivIcon);
        layoutParams.x = (int) (screenWidth -  buttonSize/1.5);
        windowManager.updateViewLayout(ivFloating, layoutParams);
        expandLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutParams layoutParams = (LayoutParams) ivFloating.getLayoutParams();
                viewIcon = ivFloating.findViewById(R.id.rl_support_button);
                ivIcon = (ImageView) ivFloating.findViewById(R.id.ivIcon);
                layoutParams.x = (int) (screenWidth -  buttonSize/1.5);
                windowManager.updateViewLayout(ivFloating, layoutParams);
                expandLeftView.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Receives confirmed taps from the detector and opens the panel that fits the side the button
     * is on.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            LayoutParams layoutParams = (LayoutParams) ivFloating.getLayoutParams();
            int currentX = layoutParams.x;
            // rightLimit is 930 for a 1080 px screen and 150 px button. After moveToRight, x is
            // 980, so the right branch runs; after moveToLeft, x is -75, so the left branch runs.
            int  rightLimit = screenWidth - buttonSize;
            if (currentX < rightLimit) {
                if (!isclick) {
                    isclick = true;
                    LayoutParams expandParams = (LayoutParams) ivFloating.getLayoutParams();
                    // x 0 pulls the tucked button fully on screen so expanded_container opens to
                    // the right from the left edge.
                    expandParams.x = 0;
                    windowManager.updateViewLayout(ivFloating, expandParams);
                    ivIcon.setVisibility(View.GONE);
                    expanded_container.setVisibility(View.VISIBLE);
                    // Clicking the open panel collapses it to the half-tucked left spot, the same
                    // result as moveToLeft's listener.
                    expanded_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LayoutParams layoutParams = (LayoutParams) ivFloating.getLayoutParams();
                            viewIcon = ivFloating.findViewById(R.id.rl_support_button);
                            ivIcon = (ImageView) ivFloating.findViewById(R.id.ivIcon);
                            layoutParams.x = -buttonSize/2;
                            windowManager.updateViewLayout(ivFloating, layoutParams);
                            expanded_container.setVisibility(View.GONE);
                            ivIcon.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } else {
                if (!isclick) {
                    isclick = true;
                    ivIcon = (ImageView) ivFloating.findViewById(R.id.ivIcon);
                    ivFloating.setVisibility(View.VISIBLE);
                    // Shifts left so the leftward panel fits: 930 - 150·3.5 = 930 - 525 = 405.
                    layoutParams.x = (int) (rightLimit - buttonSize * 3.5);
                    windowManager.updateViewLayout(ivFloating, layoutParams);
                    expandLeftView.setVisibility(View.VISIBLE);
                    ivIcon.setVisibility(View.GONE);
                }
            }
            // Returning true marks the tap as handled by the detector; the outer touch listener
            // still runs its own switch.
            return true;
        }
    }
    /**
     * Hides the support button and the whole floating window, and removes the window.
     */
    public void onDestroy() {
        // doInit runs only from the constructor, so once the window is removed this instance
        // cannot add it again; showing the button again needs a new instance.
        Log.e("Destroy", "Destroy");
        viewIcon = ivFloating.findViewById(R.id.rl_support_button);
        viewIcon.setVisibility(View.GONE);
        ivFloating.setVisibility(View.GONE);
        windowManager.removeView(ivFloating);
    }

}

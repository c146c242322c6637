/*
 * Shows a draggable floating button over the host activity through WindowManager, together with a
 * bottom launcher window while it is dragged and an order tip popup at startup. Touch events on
 * the inner container drive the flow: press clears animations, move repositions the window and
 * shows the launcher, and release either removes the button when it sits over the launcher or
 * snaps it to the nearer side edge and schedules idle animations. One Handler runs the message
 * codes: open the web page, clear animations, restart a one-second countdown whose finish
 * collapses the button, and play the reset animation. The finger fields xInScreen, xInView,
 * yInScreen and yInView are shared by dragging, edge snapping and every animation that picks a
 * left or right variant.
 */
package com.game.sdk.ui.floatView;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.task.CollectData;
import com.game.sdk.ui.dialog.PushDialog;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

/**
 * 浮标的View管理类
 * 包含设置各种参数和view，管理WindowManager的View显示和删除
 *
 */
public class FloatManager {

    private static final String TAG = "-----FloatManager-----";

    /**
     * Set once by getInstance and kept afterwards, so the activity passed on the first call is the
     * one every later call uses.
     */
    private static FloatManager instance;

    /**
     * mLayoutParams positions the button window; mRocketLayoutParams is built lazily by
     * createRocketLayoutParams the first time a launcher is created.
     */
    private WindowManager.LayoutParams mLayoutParams,mRocketLayoutParams;
    private WindowManager mWindowManager;
    private LinearLayout mView,ll_fuck;
    private RocketLauncher mRocketLauncher;
    private ImageView mFloatView;
    private PopupWindow orderPopupWindow;

    private RelativeLayout infor_ll;

    private Activity mActivity;
    /**
     * Counts down 1000 ms with 500 ms ticks; its finish posts MOBILE_QUERY, which plays the
     * collapse animation after the button has been idle.
     */
    private TimeCount count;

    private AnimationSet floatAnimation,contentAnimation;
    private ValueAnimator floatToEdgeAnim;
    /**
     * Side length in dp of the square button window, also reapplied to the image view on every
     * move.
     */
    private int floatBigSmall = 42;

    /**
     * Message codes for mHandler; the click path also sends the unnamed code 0, which opens the
     * web page.
     */
    public final static int MOBILE_QUERY = 1;//浮标收起动画Message what
    public final static int CLEAR_ANIMATION = 2;//清除动画Message what
    public final static int RESET_ANIMATION = 3;//重置动画Message what
    public final static int RESET_FLOAT = 4;

    /**
     * Offset of the finger from the view's top-left at press time; subtracting it from the screen
     * coordinates gives the window origin. moveFloatToEdge and launchRocket reset it to 0.
     */
    private float xInView,yInView;// 手指在View中的坐标

    private float xDownInScreen,yDownInScreen;// 手指按下时在屏幕中的坐标

    /**
     * Latest finger x on screen, or after snapping the chosen edge x; every left/right choice
     * tests xInScreen - xInView <= screen width / 2.
     */
    private float xInScreen;// 手指在屏幕的坐标
    private float yInScreen;

    private int mScreen_width;//屏幕的宽度

    private boolean isPressed; // 是否处于按下状态，如果是，则展示飞船发射器
    /**
     * Synchronized so only one instance is built; construction adds the button window at once, so
     * the first call also puts the button on screen.
     */
    public static synchronized FloatManager getInstance(Activity activity) {
        if (instance == null) {
            LogUtil.getInstance(TAG).e("FloatManager getInstance");
            instance = new FloatManager(activity);
        }
        return instance;
    }


    /**
     * Public, so calling it directly adds another button window that getInstance does not hold.
     */
    public FloatManager(Activity activity) {
        init(activity);
    }

    /**
     * 初始化浮标View
     * @param context
     */
    private void init(Activity context){
        mActivity = context;
        count = new TimeCount(1000, 500);
        // 先创建用户点击的View
        createFloatView();
        // Runs after createFloatView because the popup is placed from mLayoutParams.x and y.
        createOrderPop();
    }

    private void createOrderPop() {
        // The flag defaults to true when absent; when set, the tip shows now and a delayed task
        // hides it ten seconds later.
        SharedPreferences preferences=mActivity.getSharedPreferences("config",Context.MODE_PRIVATE);
        boolean isShowOrder=preferences.getBoolean("is_show_float_order",true);
        if (isShowOrder){//如果显示订单话，则显示提示窗口
            showOrderPopWindow();
            // The Handler binds to the calling thread's Looper, so this must run on a thread that
            // has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any exception from hiding is printed and swallowed so the delayed task
                    // cannot crash the app.
                    try {
                        hideOrderPopWindow();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            },10*1000);
        }
    }
    /**
     * On API 23 and later without overlay permission it only opens the system overlay settings
     * screen and shows nothing; in every other case it shows the button through the singleton.
     */
    public void permission(){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mActivity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                mActivity.startActivity(intent);
            } else {
                // Goes through the static instance rather than this, so nothing is shown while the
                // singleton is unset.
                if (instance!=null){
                    instance.showFloatView();
                }
            }
        } else {
            if (instance!=null){
                instance.showFloatView();
            }
        }

    }
    /**
     * 创建浮标View，设置各种参数
     */
    private void createFloatView() {
        mLayoutParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 类型
        mLayoutParams.format = PixelFormat.RGBA_8888; // 支持透明
        // Not focusable keeps key input with the activity; not touch modal lets touches outside
        // the small window reach the windows behind it.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Left/top gravity makes x and y absolute offsets from the top-left corner, which the drag
        // and snap math assumes.
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        //获取手机屏幕宽度
        mScreen_width=DimensionUtil.getWidth(mActivity);
        // Width minus width is 0, so the button starts at the left edge, halfway down the screen.
        mLayoutParams.x = DimensionUtil.getWidth(mActivity) - DimensionUtil.getWidth(mActivity);//设置浮标初始位置
        mLayoutParams.y = DimensionUtil.getHeight(mActivity)/2;

        mLayoutParams.width = DimensionUtil.dip2px(mActivity,floatBigSmall);
        mLayoutParams.height = DimensionUtil.dip2px(mActivity,floatBigSmall);
        mView = (LinearLayout) LayoutInflater.from(mActivity).inflate(MResource.getLayoutID(mActivity, "a_sdk_float_layout"), null);
        // 添加mFloatView
        mWindowManager.addView(mView, mLayoutParams);
        init();
    }
    /**
     * Chooses which side the badge sits on; setRedMargin reads it.
     */
    boolean isRight=false;//红点是放左边还是有边
    public void setRedRight(boolean isRight){
        this.isRight=isRight;
        setRedMargin();
    }
    /**
     * Copies the badge's current width and height into new LinearLayout params so only the left
     * margin changes: -38 dp when on the right, -14 dp when on the left, pulling the badge over
     * the button.
     */
    public void setRedMargin(){
        int left=DimensionUtil.dip2px(mActivity,-14);
        int right=DimensionUtil.dip2px(mActivity,-38);
        ViewGroup.LayoutParams lP = infor_ll.getLayoutParams();
        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(lP);

        if (isRight){
            linearParams.setMargins(right,0,0,0);
        }else {
            linearParams.setMargins(left,0,0,0);
        }
        infor_ll.setLayoutParams(linearParams);
    }

    /**
     * 初始化，并绑定
     */
    private void init(){

        mFloatView = (ImageView) mView.findViewById(MResource.getIdentifier(mActivity, "id", "iv_float"));
        infor_ll = (RelativeLayout) mView.findViewById(MResource.getIdentifier(mActivity, "id", "infor_ll"));
        ll_fuck = (LinearLayout) mView.findViewById(MResource.getIdentifier(mActivity, "id", "ll_fuck"));
        setRedMargin();
        LogUtil.getInstance(TAG).d("redNoticesCount = "+SDKAppService.redNoticesCount);
        // The badge is shown only while the shared notice count is above zero; the same check
        // repeats on every touch event.
        if (SDKAppService.redNoticesCount <= 0) {
            infor_ll.setVisibility(View.INVISIBLE);
        } else {
            infor_ll.setVisibility(View.VISIBLE);
        }
        mView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        // If any view is missing, no listeners are attached and the button does not respond to
        // touch.
        if (mFloatView == null || mView == null || mWindowManager == null || ll_fuck==null) {
            return;
        }

        // Returns true for every event, so the container never gets a normal click; taps are
        // delivered by calling performClick on release.
        ll_fuck.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Rereads the flag on every touch event and hides the tip while it is set.
                SharedPreferences preferences=mActivity.getSharedPreferences("config",Context.MODE_PRIVATE);
                boolean isShowOrder=preferences.getBoolean("is_show_float_order",true);
                if (isShowOrder){//如果显示订单提示窗口，则隐藏它
                    hideOrderPopWindow();
                }
                if (SDKAppService.redNoticesCount <= 0) {
                    infor_ll.setVisibility(View.INVISIBLE);
                } else {
                    infor_ll.setVisibility(View.VISIBLE);
                }
                switch (event.getAction()) {
                    // Press: swap to the pressed image, stop any pending collapse, and record both
                    // the in-view offset and the screen position.
                    case MotionEvent.ACTION_DOWN:
                        mFloatView.setImageResource(MResource.getIdentifier(mActivity, "drawable", "a_sdk_fubiao_draw"));
                        mHandler.sendEmptyMessage(CLEAR_ANIMATION);
                        isPressed = true; // 处于按下状态
                        xInView = event.getX();
                        yInView = event.getY();
                        xDownInScreen = event.getRawX();
                        // The visible frame top is subtracted so raw screen y matches the window's
                        // y coordinate space.
                        yDownInScreen = event.getRawY() - getStatusBarHeight();
                        xInScreen = event.getRawX();
                        yInScreen = event.getRawY() - getStatusBarHeight();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Each move clears animations so a running collapse does not fight the
                        // drag.
                        mHandler.sendEmptyMessage(CLEAR_ANIMATION);
                        ViewGroup.LayoutParams layoutParams = mFloatView.getLayoutParams();
                        layoutParams.width = DimensionUtil.dip2px(mActivity,floatBigSmall);
                        layoutParams.height = DimensionUtil.dip2px(mActivity,floatBigSmall);
                        mFloatView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mFloatView.setAdjustViewBounds(true);
                        mFloatView.setLayoutParams(layoutParams);

                        xInScreen = event.getRawX();
                        yInScreen = event.getRawY() - getStatusBarHeight();
                        // On a 1080 px wide screen a finger at x 700 is past 540, so the badge
                        // moves to the right side.
                        setRedRight(xInScreen>mScreen_width/2);//手指在屏幕右半边时，红点放右边，否则放左边
                        // isPressed is true here, so the first move creates the launcher window
                        // and later moves leave it in place.
                        updateViewStatus();
                        // 手指移动的时候更新小悬浮球的位置
                        updateViewPosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        mFloatView.setImageResource(MResource.getIdentifier(mActivity, "drawable", "a_sdk_fubiao"));
                        if (SDKAppService.redNoticesCount <= 0) {
                            infor_ll.setVisibility(View.INVISIBLE);
                        } else {
                            infor_ll.setVisibility(View.VISIBLE);
                        }
                        isPressed = false; // 手指抬起时,取消按下状态

                        // Only reached after a move has created the launcher params, because the
                        // check reads mRocketLayoutParams.
                        if (isReadyToLaunch()) {
                            // 飞船与发射台对准时，发射火箭
                            launchRocket();
                        }
                        else {
                            // isPressed is now false, so this removes the launcher before
                            // snapping.
                            updateViewStatus();

                            // Snaps over 200 ms, the same delay used below for RESET_FLOAT.
                            moveFloatToEdge(200);//将浮标自动移动到边上

                            // 如果手指松开时的坐标与按下时的坐标接近，则视为点击操作
                            if (Math.abs(xDownInScreen - event.getRawX()) < 20 && Math.abs(yDownInScreen - (event.getRawY() - getStatusBarHeight())) < 20) {
                                //点击事件
                                ll_fuck.performClick();
                                // A release within 20 px of the press on both axes counts as a
                                // tap: press at (300, 500) and release at (310, 512) gives
                                // differences 10 and 12. In that case no idle animation is
                                // scheduled.
                                break;
                            }else {
                                // After a drag, pending resets are dropped first so only the
                                // latest release schedules them: the reset animation at 200 ms
                                // once the snap ends, and the countdown restart at 700 ms, which
                                // collapses the button about one second later.
                                mHandler.removeMessages(RESET_FLOAT);
                                mHandler.removeMessages(RESET_ANIMATION);
                                mHandler.sendEmptyMessageDelayed(RESET_FLOAT,200);
                                mHandler.sendEmptyMessageDelayed(RESET_ANIMATION, 700);
                            }

                        }
                        break;
                    default:
                        break;
                }
                return true;
            }

        });

        ll_fuck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CollectData.getInstance().collect(mActivity, 1000, 1, null);
                // The handler removes the button, opens the web page and clears the badge.
                mHandler.sendEmptyMessage(0);//进入用户中心
                // The container stays hidden until showFloatView makes it visible again.
                ll_fuck.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 当悬浮球和发射台的位置重叠时，发射飞船
     */
    private void launchRocket() {
        // Moves the stored position to the left edge at half screen height before removing the
        // window, so the next showFloatView puts the button there.
        xInScreen = 0;
        xInView = 0;
        yInScreen = DimensionUtil.getHeight(mActivity)/2;
        yInView = 0;
        updateViewPosition();
        removeFloatView();
        removeLauncher();
        GameSDKApi.getInstance(mActivity).showTip();
    }

    /**
     * 判断悬浮球和发射台是否已经对准，可以发射
     */
    private boolean isReadyToLaunch() {
        // Ready only when all four coordinates are non-zero, the button x lies in [launcher x,
        // launcher x + RocketLauncher.width) and its y in [launcher y - 90, launcher y +
        // RocketLauncher.height). With launcher x 440 and width 200, x must be 440 to 639; a
        // button at x 0 never counts.
        if (mLayoutParams.x != 0 && mRocketLayoutParams.x != 0 && mLayoutParams.y != 0 && mRocketLayoutParams.y != 0 && mLayoutParams.x >= mRocketLayoutParams.x && mLayoutParams.x < mRocketLayoutParams.x + RocketLauncher.width &&
                mLayoutParams.y >= mRocketLayoutParams.y-90 && mLayoutParams.y < mRocketLayoutParams.y + RocketLauncher.height) {
            return true;
        }
        return false;
    }

    /**
     * 根据当前的触摸状态来更新发射台的显示状态
     */
    private void updateViewStatus() {
        // Ties the launcher's presence to the press state: shown while pressed, removed once
        // released.
        if (isPressed) {
            createLauncher();
        } else {
            removeLauncher();
        }
    }

    /**
     * 移除飞船发射台
     */
    private void removeLauncher() {
        // Removes only an attached launcher and clears the field so the next createLauncher builds
        // a fresh one.
        if (mRocketLauncher != null && mRocketLauncher.getParent() != null) {
            mWindowManager.removeView(mRocketLauncher);
            mRocketLauncher = null;
        }
    }

    /**
     * 创建火箭发射器，并初始化参数
     */
    private void createLauncher() {
        // Builds a launcher only when none exists; the stored params are rebuilt when their width
        // no longer equals the screen width.
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        if (mRocketLauncher == null) {
            mRocketLauncher = new RocketLauncher(mActivity);

            if (mRocketLayoutParams == null) {
                createRocketLayoutParams();
            } else {
                if(DimensionUtil.getWidth(mActivity) != mRocketLayoutParams.width){
                    createRocketLayoutParams();
                }
            }
            mWindowManager.addView(mRocketLauncher, mRocketLayoutParams);
        }
    }

    private void createRocketLayoutParams() {
        // Centres the launcher at the bottom: a 1080 px wide screen with launcher width 200 gives
        // x 440 and y equal to screen height minus launcher height.
        int width = mWindowManager.getDefaultDisplay().getWidth();
        int height = mWindowManager.getDefaultDisplay().getHeight();
        mRocketLayoutParams = new WindowManager.LayoutParams();
        mRocketLayoutParams.x = width / 2 - RocketLauncher.width / 2;
        mRocketLayoutParams.y = height - RocketLauncher.height;
        mRocketLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 类型
        mRocketLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mRocketLayoutParams.format = PixelFormat.RGBA_8888; // 支持透明
        mRocketLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mRocketLayoutParams.width = DimensionUtil.getWidth(mActivity);
        mRocketLayoutParams.height = RocketLauncher.height;
    }

    /**
     * 根据手指的移动位置，动态更新浮标的位置。
     */
    private void updateViewPosition() {
        // Window origin is the finger position minus the press offset: finger at (500, 800) with
        // offset (20, 30) places the window at (480, 770).
        mLayoutParams.x =(int) (xInScreen - xInView);
        mLayoutParams.y =(int) (yInScreen - yInView);
        mWindowManager.updateViewLayout(mView, mLayoutParams);
        // Refreshes the launcher's aligned state after each position change.
        updateLauncher();
    }

    /**
     * 更新飞船发射台的状态。
     */
    private void updateLauncher() {
        if (mRocketLauncher != null) {
            mRocketLauncher.updateLauncherStatus(isReadyToLaunch());
        }
    }

    /**
     * 显示小悬浮球
     */
    public void  showFloatView() {
        // Adds the window when detached or relays it out when attached, makes the container
        // visible again and restarts the idle countdown.
        LogUtil.getInstance(TAG).d("mView = " + mView);
        if (mView != null) {
            if(mView.getParent() == null){
                LogUtil.getInstance(TAG).d("mWindowManager = " + mWindowManager);
                mWindowManager.addView(mView, mLayoutParams);
            } else {
                mWindowManager.updateViewLayout(mView, mLayoutParams);
            }
            ll_fuck.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(RESET_ANIMATION);
            // The float status check and the dialog lock are applied after showing, so either one
            // removes the button again.
            if (!JSUtils.getFloatStatus(mActivity)) {
                removeFloatView();
            }
            if (PushDialog.isLock) {
                removeFloatView();
            }
        }
    }

    /**
     * 移除小悬浮球
     */
    public void removeFloatView() {
        // Does nothing when the window is not attached; the clear-animation message is queued
        // before removal, so it runs after this returns.
        if (mView != null) {
            if (mView.getParent() != null) {
                if (mWindowManager != null) {
                    mHandler.sendEmptyMessage(CLEAR_ANIMATION);
                    mWindowManager.removeView(mView);
                }
            }
        }
    }

    /**
     * 隐藏小悬浮球的红点
     */
    public void hideRedPoint(){
        LogUtil.getInstance(TAG).d("隐藏红点");
        // Zeroing the shared count also keeps the badge hidden on every later visibility check
        // until the count rises again.
        SDKAppService.redNoticesCount = 0;
        if (mView!=null && infor_ll!=null) {
            infor_ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 展示小悬浮球的红点
     * @param isExecution 为false时执行红点渐现动画
     */
    public void showRedPointView(boolean isExecution){
        // With a count of zero or less the badge is hidden and the isExecution flag is ignored.
        if (mView!=null && infor_ll!=null) {
            if (SDKAppService.redNoticesCount <= 0)
                infor_ll.setVisibility(View.INVISIBLE);
            else {
                infor_ll.setVisibility(View.VISIBLE);//显示红点
                if (!isExecution)
                    redAnimal();//显示红点，执行动画
            }
        }
    }

    /**
     * 红点渐现动画
     */
    public void redAnimal() {
        // Runs only while the window is attached. With a 1 ms duration and fill-after, the badge
        // effectively jumps 20 dp toward the button's edge: left when the button is on the left
        // half, right otherwise; alpha stays at 1, so only the shift shows.
        if (mView.getParent() != null) {
            AnimationSet animationSet = new AnimationSet(true);

            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);

            if (xInScreen - xInView <= DimensionUtil.getWidth(mActivity) / 2) {
                TranslateAnimation translateAtion = new TranslateAnimation(DimensionUtil.dip2px(mActivity,0), DimensionUtil.dip2px(mActivity,-20), DimensionUtil.dip2px(mActivity,0), DimensionUtil.dip2px(mActivity,0));

                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(translateAtion);
                animationSet.setDuration(1);
                animationSet.setFillAfter(true);

            } else if (xInScreen - xInView > DimensionUtil.getWidth(mActivity) / 2) {
                TranslateAnimation translateAtion = new TranslateAnimation(DimensionUtil.dip2px(mActivity,0), DimensionUtil.dip2px(mActivity,20), DimensionUtil.dip2px(mActivity,0), DimensionUtil.dip2px(mActivity,0));

                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(translateAtion);
                animationSet.setDuration(1);
                animationSet.setFillAfter(true);
            }
            if (SDKAppService.redNoticesCount > 0) {
                infor_ll.startAnimation(animationSet);
            }
        }
    }

    /**
     * 获取状态栏高度
     * @return
     */
    private float getStatusBarHeight() {
        // Uses the top of the visible display frame of the button's window as the status bar
        // height for the touch coordinate math.
        Rect frame = new Rect();
        mView.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }



    /**
     * 收订订单后弹出的提示
     */
    private void showOrderPopWindow(){
        // Places the tip 45 dp to the right of the button at the same y; tapping the tip hides it.
        View orderView = LayoutInflater.from(mActivity).inflate(MResource.getLayoutID(mActivity, "a_sdk_float_tip_order"), null);
        RelativeLayout rl_order=(RelativeLayout)orderView.findViewById(MResource.getIdentifier(mActivity,"id","rl_order_pop"));
        orderPopupWindow =new PopupWindow(orderView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);

        orderPopupWindow.setContentView(orderView);
        orderPopupWindow.setOutsideTouchable(false);
        // Set false after being built focusable, so the tip does not take focus from the game.
        orderPopupWindow.setFocusable(false);
        orderPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        orderPopupWindow.showAtLocation(orderView, Gravity.NO_GRAVITY, mLayoutParams.x + DimensionUtil.dip2px(mActivity,45), mLayoutParams.y);
        rl_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOrderPopWindow();
            }
        });
    }
    /**
     * Dismisses any existing popup and reports orderSave with false on every call, including calls
     * from each touch event while the flag is set.
     */
    private void hideOrderPopWindow(){
        if (orderPopupWindow!=null){
            orderPopupWindow.dismiss();
        }
        GameSDKApi.getInstance(mActivity).orderSave(mActivity, false);
    }
    /**
     * Built in a field initializer, which runs before the constructor body, so the handler exists
     * when init() sends messages; it binds to the constructing thread's Looper.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogUtil.getInstance(TAG).d("-----点击浮标,进入用户中心-----");
                    removeFloatView();
                    FloatWebActivity.Settings settings = FloatWebActivity.Settings.create().isCenter("false");
                    FloatWebActivity.jump(mActivity,
                            "https://sdk.example/oauth",
                            settings, true);
                    hideRedPoint();
                    break;
                case MOBILE_QUERY:
                    // 浮标靠边旋转半透明收起，红点随之平移
                    if (mView.getParent() != null) {
                        // Collapse: on the left half the button turns 90 degrees clockwise, fades
                        // to 0.6 and shifts 20 dp left; on the right half it turns -90 degrees and
                        // shifts 20 dp right. The badge moves the same distance without fading.
                        // Fill-after keeps the collapsed state until CLEAR_ANIMATION.
                        floatAnimation = new AnimationSet(true);
                        contentAnimation = new AnimationSet(true);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.6f);
                        AlphaAnimation contentAlpha = new AlphaAnimation(1, 1);
                        if (xInScreen - xInView <= DimensionUtil.getWidth(mActivity) / 2) {
                            RotateAnimation rotateAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            TranslateAnimation translateAtion = new TranslateAnimation(DimensionUtil.dip2px(mActivity,0), DimensionUtil.dip2px(mActivity,-20), DimensionUtil.dip2px(mActivity,0), DimensionUtil.dip2px(mActivity,0));

                            floatAnimation.addAnimation(rotateAnimation);
                            floatAnimation.addAnimation(alphaAnimation);
                            floatAnimation.addAnimation(translateAtion);
                            floatAnimation.setDuration(500);
                            floatAnimation.setFillAfter(true);

                            contentAnimation.addAnimation(contentAlpha);
                            contentAnimation.addAnimation(translateAtion);
                            contentAnimation.setDuration(500);
                            contentAnimation.setFillAfter(true);
                        } else if (xInScreen - xInView > DimensionUtil.getWidth(mActivity) / 2) {
                            RotateAnimation rotateAnimation = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            TranslateAnimation translateAtion = new TranslateAnimation(DimensionUtil.dip2px(mActivity,0), DimensionUtil.dip2px(mActivity,20), DimensionUtil.dip2px(mActivity,0), DimensionUtil.dip2px(mActivity,0));
                            TranslateAnimation contentTranslate = new TranslateAnimation(DimensionUtil.dip2px(mActivity,0), DimensionUtil.dip2px(mActivity,20), DimensionUtil.dip2px(mActivity,0), DimensionUtil.dip2px(mActivity,0));

                            floatAnimation.addAnimation(rotateAnimation);
                            floatAnimation.addAnimation(alphaAnimation);
                            floatAnimation.addAnimation(translateAtion);
                            floatAnimation.setDuration(500);
                            floatAnimation.setFillAfter(true);

                            contentAnimation.addAnimation(contentAlpha);
                            contentAnimation.addAnimation(contentTranslate);
                            contentAnimation.setDuration(500);
                            contentAnimation.setFillAfter(true);
                        }
                        mFloatView.startAnimation(floatAnimation);
                        if (SDKAppService.redNoticesCount > 0) {
                            infor_ll.startAnimation(contentAnimation);
                        }
                    }
                    break;
                case CLEAR_ANIMATION:
                    // Stops a countdown only after it has ticked, so a pending collapse does not
                    // fire while the button is in use.
                    if (count.isStart){
                        count.cancel();
                    }
                    // Clears animations on the container, the image and, when shown, the badge,
                    // undoing fill-after states from the collapse and reset animations.
                    ll_fuck.clearAnimation();
                    mFloatView.clearAnimation();
                    if (SDKAppService.redNoticesCount>0)
                        infor_ll.clearAnimation();
                    break;
                case RESET_ANIMATION:
                    // Either way the countdown starts again from the full 1000 ms.
                    if (count.isStart){
                        count.cancel();
                        count.start();
                    }else {
                        count.start();
                    }
                    break;
                case RESET_FLOAT:
                    floatReset();
                    break;
            }
        }

    };

    /**
     * 默认浮标重置动画
     */
    private void floatReset() {

        // Does nothing when the window is detached; otherwise plays the left or right reset
        // animation resource on the container, chosen by the same half-screen test.
        if (mView.getParent() != null) {

            Animation floatAnimation = null;
            if (xInScreen - xInView <= DimensionUtil.getWidth(mActivity) / 2) {
                floatAnimation = AnimationUtils.loadAnimation(mActivity, MResource.getIdentifier(mActivity, "anim", "a_sdk_float_anim_left"));

            } else if (xInScreen - xInView > DimensionUtil.getWidth(mActivity) / 2) {
                floatAnimation = AnimationUtils.loadAnimation(mActivity, MResource.getIdentifier(mActivity, "anim", "a_sdk_float_anim_right"));
            }
            if (floatAnimation != null) {
                ll_fuck.startAnimation(floatAnimation);
            }
        }
    }

    /**
     * 将小悬浮球移动到边缘
     */
    private void moveFloatToEdge(int duration) {
        // Cancels a running snap first, so two animators never write mLayoutParams.x at once.
        if (floatToEdgeAnim != null && floatToEdgeAnim.isRunning()) {
            floatToEdgeAnim.cancel();
        }
        if (xInScreen - xInView <= DimensionUtil.getWidth(mActivity) / 2) {
            // Setting the finger fields to the target edge makes later left/right tests in the
            // collapse and reset paths agree with where the button ends up.
            xInScreen = 0;
            xInView = 0;
            floatToEdgeAnim = ValueAnimator.ofInt(mLayoutParams.x, (int) (xInScreen - xInView));
        } else {
            // Right-side target x is the full screen width, for example 1080 on a 1080 px screen.
            xInScreen = DimensionUtil.getWidth(mActivity);
            xInView = 0;
            floatToEdgeAnim = ValueAnimator.ofInt(mLayoutParams.x, (int) (xInScreen - xInView));
        }
        // y is fixed at the last drag position, so only x animates.
        mLayoutParams.y = (int) (yInScreen - yInView);
        floatToEdgeAnim.setDuration(duration);
        floatToEdgeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        floatToEdgeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the animated x and relays out the window; updateViewLayout
                // throws when the view is not attached, and that exception is printed and ignored.
                mLayoutParams.x = (Integer) valueAnimator.getAnimatedValue();
                try {
                    mWindowManager.updateViewLayout(mView, mLayoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        floatToEdgeAnim.start();
        // Refreshes the launcher's aligned state after the snap starts.
        updateLauncher();
    }

    /**
     * isStart is set on ticks and cleared on finish, so it is true only from the first tick until
     * the countdown completes; the handler cancels only when it is set.
     */
    private class TimeCount extends CountDownTimer {
        boolean isStart=false;
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mHandler.sendEmptyMessage(MOBILE_QUERY);
            isStart=false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            isStart=true;
        }
    }
}

/*
 * Shows a draggable floating toolbar over an activity, built from two application windows: a small
 * indicator icon and a grid panel that slides out beside it. One shared instance comes from
 * getInstance. Its constructor registers a broadcast receiver, reads screen metrics into window
 * layout params, inflates the views, builds the grid entries from the current user's state, and
 * places both windows at one of six anchor positions. Dragging the icon moves it and picks the
 * left or right side; tapping it opens or closes the panel, with 300 ms slide animations on
 * Honeycomb and later. Window changes only reach the screen after show, and release unregisters
 * the receiver and clears the shared instance.
 */
package com.zaltatro.game.sdk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.BaseBroadcastReceiver;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.core.VipManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;
import com.zaltatro.game.sdk.utils.TaskExecutor;

import java.util.ArrayList;

/**
 * 工具栏单例
 * 
 */
public class FloatView {
    /**
     * 工具栏左上角
     */
    public static final int LEFT_TOP = 1;
    /**
     * 工具栏左中间
     */
    public static final int LEFT_MID = 2;
    /**
     * 工具栏左下角
     */
    public static final int LEFT_BOTTOM = 3;
    /**
     * 工具栏右上角
     */
    public static final int RIGHT_TOP = 4;
    /**
     * 工具栏右中间
     */
    public static final int RIGHT_MID = 5;
    /**
     * 工具栏右下角
     */
    public static final int RIGHT_BOTTOM = 6;
    
    /**
     * The activity passed to the first getInstance call. It supplies the window manager, registers
     * the receiver and backs the adapter, and later getInstance calls never replace it.
     */
    private Activity context;

    private WindowManager wm;
    /**
     * Layout params of the icon window. Because gravity is LEFT|TOP, x and y are screen-pixel
     * offsets of its top-left corner. Dragging, opening, closing and animation frames all change
     * them, and the update methods push them to the window manager.
     */
    private WindowManager.LayoutParams lpIndicator;
    /**
     * Layout params of the panel window. While collapsed, its x sits just off screen, at
     * -floatViewContentWidth on the left side or screenWidth on the right side.
     */
    private WindowManager.LayoutParams lpContent;
    
    /**
     * The side markers are negative, so they cannot be confused with the position constants 1 to
     * 6.
     */
    private static final int SIDE_LEFT = -1;
    private static final int SIDE_RIGHT = -2;

    /**
     * The shared instance. getInstance sets it and release clears it.
     */
    private static FloatView fv;//单例

    private View floatViewIndicatorLayout;
    private View floatViewContentLayout;
    private ImageView floatViewIndicatorImage;
    private GridView floatViewContentGrid;

    private int position;               //初始位置
    /**
     * Set by initPosition from the anchor position and recomputed on every drag move. It decides
     * which way the panel slides, which icon drawable is shown and which panel background is used.
     */
    private int side;                   //工具栏展开在左/右侧
    /**
     * Only setExpand writes this. Opening sets it to true before the slide runs, and closing sets
     * it to false before its slide, so a tap during an animation already acts on the new state.
     */
    boolean expand;                     //是否展开
    
    private int screenWidth, screenHeight; //屏幕宽高
    private int stateHeight;            //状态栏高度
    /**
     * Ten density-independent pixels converted to pixels. For example, density 3.0 gives 30 px.
     */
    private int touchSlop;              //滑动判定距离
    /**
     * The content and indicator sizes stay 0 until the first pre-draw measures the views, so any
     * position computed before that treats both views as zero-sized.
     */
    private int floatViewContentWidth;  //工具栏内容宽度
    private int floatViewContentHeight; //工具栏内容高度
    private int floatViewIndicatorWidth;//工具栏图标宽度
    private int floatViewIndicatorHeight;//工具栏图标高度

    /**
     * True between show and hide or release. The update methods do nothing while it is false, so
     * params changed before show only take effect when the windows are added.
     */
    private boolean isAdd = false;

    private FloatViewContentAdapter adapter;
    private FloatViewReceiver receiver; //广播接收器

    //名称常量
    private static final String TITLE_USERCENTER = "用户中心";
    /**
     * These titles become the grid entry labels.
     */
    private static final String TITLE_GAMECENTER = "游戏中心";
    private static final String TITLE_FORUM = "公告板";
    private static final String TITLE_GIFTBAG = "礼包";
    private static final String TITLE_SETPSD = "补填密码";
    private static final String TITLE_VIP = "VIP专属";

    /**
     * 获取工具栏实例，默认位置为左侧中间
     * @param activity
     *          当前界面
     */
    public static FloatView getInstance(Activity activity) {
        // With no position given, the icon is centred vertically on the left edge.
        return getInstance(activity, LEFT_MID);
    }
    
    /**
     * 获取指定位置的工具栏实例
     * @param activity
     *          当前界面
     * @param position
     *          工具栏位置（左右中上下6个位置
     */
    public static FloatView getInstance(Activity activity, int position) {
        // Only the first call builds the toolbar. Later calls return the same instance and ignore
        // both the activity and the position they pass.
        if (fv == null) {
            synchronized (FloatView.class) {
                if (fv == null) {
                    fv = new FloatView(activity, position);
                }
            }
        }
        return fv;
    }

    private FloatView(Activity activity, int position) {
        if (ClassVerifier.PREVENT_VERIFY) { //引用补丁类，避免类被预校验
            System.out.println(Hack.class);
        }
        context = activity;
        // Any value outside 1 to 6, such as 0 or 7, falls back to LEFT_MID, so initPosition never
        // reaches its default branch.
        if (position > 0 && position <= 6) {
            this.position = position;
        } else {
            this.position = LEFT_MID;
        }
        // The order of these calls matters. initParams creates the layout params that initPosition
        // writes, and setFloatViewIndicatorBackground reads both the side set by initPosition and
        // the adapter created by initData.
        initToolbarReceiver();
        initParams();
        initViews(activity);
        initData();
        // Nothing has been measured yet, so this pass uses zero view sizes. The pre-draw listeners
        // call initPosition again once real sizes are known.
        initPosition();
        setFloatViewIndicatorBackground();
    }
    
    /**
     * 初始化工具栏广播接收器
     */
    private void initToolbarReceiver() { 
        // Registered on the activity. Only release unregisters it.
        receiver = new FloatViewReceiver();
        IntentFilter filter = new IntentFilter(); //过滤器
        filter.addAction("com.zaltatro.game.sdk.action_update_toolbar_after_login_success");
        filter.addAction("com.zaltatro.game.sdk.action_set_login_psd_success");
        filter.addAction("com.zaltatro.game.sdk.action_change_to_vip");
        filter.addAction("com.zaltatro.game.sdk.action_unread_email_clicked");
        filter.addAction("com.zaltatro.game.sdk.action_state_has_giftbag");
        // All five actions are handled by the receiver's onReceive. createAndSendUpdateIntent can
        // send any of them.
        context.registerReceiver(receiver, filter);
    }

    /**
     * 初始化工具栏内部视图
     * @param activity
     *          当前界面
     */
    private void initViews(Activity activity) {
        // Both layouts are inflated without a parent because each becomes the root of its own
        // window in show.
        floatViewIndicatorLayout = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.float_view_indicator, null);
        floatViewIndicatorImage = (ImageView) floatViewIndicatorLayout.findViewById(AppResources.IdRes.float_view_indicator_image);
        floatViewContentLayout = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.float_view_content, null);
        floatViewContentGrid = (GridView) floatViewContentLayout.findViewById(AppResources.IdRes.float_view_content_grid);
        final ViewTreeObserver contentObserver = floatViewContentLayout.getViewTreeObserver();
        // This fires once, just before the panel is first drawn, which only happens after show has
        // added its window.
        contentObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(Hack.class);
                }
            }

            public boolean onPreDraw() {
               // Returning false cancels the current draw pass.
               if (null == floatViewContentLayout) {
                   return false;
               }
               // Removing the listener makes it one-shot. Otherwise initPosition would run before
               // every frame and snap a dragged toolbar back to its anchor.
               floatViewContentLayout.getViewTreeObserver()
                       .removeOnPreDrawListener(this);
               floatViewContentWidth = floatViewContentLayout.getWidth();
               floatViewContentHeight = floatViewContentLayout.getHeight();
               Log.d("toolbar", "onPreDraw:floatViewContentLayout:" + floatViewContentWidth + "--" + floatViewContentHeight);
               // The anchor is recomputed with real sizes. For example, with LEFT_MID, a screen
               // height of 1920 and a panel height of 400, lpContent.y becomes (1920 - 400) / 2 =
               // 760.
               initPosition();
               return true;
            }
         });
        ViewTreeObserver indicatorObserver = floatViewIndicatorLayout.getViewTreeObserver();
        indicatorObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(Hack.class);
                }
            }

            public boolean onPreDraw() {
               if (null == floatViewIndicatorLayout) {
                   return false;
               }
               floatViewIndicatorLayout.getViewTreeObserver()
                       .removeOnPreDrawListener(this);
               // Once the icon size is known, both windows are placed and then the panel is
               // hidden, so the toolbar starts collapsed with only the icon visible.
               floatViewIndicatorWidth = floatViewIndicatorLayout.getWidth();
               floatViewIndicatorHeight = floatViewIndicatorLayout.getHeight();
               initPosition();
               updateFloatView();
               floatViewContentLayout.setVisibility(View.GONE);
               Log.d("toolbar", "onPreDraw:floatViewIndicatorLayout:" + floatViewIndicatorWidth + "--" + floatViewIndicatorHeight);
               return true;
            }
         });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Layout-change listeners exist only from Honeycomb onward, so older devices keep the
            // size measured at the first pre-draw.
            floatViewContentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // This reacts only to real size changes, such as the grid growing when an
                    // entry is added. The panel is then re-anchored to the icon's current position
                    // instead of the initial anchor.
                    if (floatViewContentHeight!= floatViewContentLayout.getHeight() || floatViewContentWidth != floatViewContentLayout.getWidth()) {
                        floatViewContentWidth = floatViewContentLayout.getWidth();
                        floatViewContentHeight = floatViewContentLayout.getHeight();
                        updateFloatViewContentPosition();
                        updateFloatView();
                        Log.d("toolbar", "onLayoutChange:floatViewContentLayout:" + floatViewContentWidth + "--" + floatViewContentHeight);
                    }
                }
            });
        }
        floatViewContentLayout.setOnTouchListener(new View.OnTouchListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                // FLAG_WATCH_OUTSIDE_TOUCH on the panel window delivers ACTION_OUTSIDE when the
                // user touches anywhere outside it.
                case MotionEvent.ACTION_OUTSIDE:
                    // The raw event coordinates are tested against the panel's on-screen
                    // rectangle.
                    if (!isInZone(floatViewContentLayout,
                            (int) event.getRawX(), (int) event.getRawY())) {
                        // The close is handed to TaskExecutor, which posts it to the main looper.
                        // closeFloatView therefore runs on the main thread 20 ms later.
                        TaskExecutor.execute(new Runnable() {
                            {
                                if (ClassVerifier.PREVENT_VERIFY) {
                                    System.out.println(Hack.class);
                                }
                            }

                            public void run() {
                                android.os.Handler mHandler = new android.os.Handler(
                                        Looper.getMainLooper());
                                mHandler.postDelayed(new Runnable() {
                                    {
                                        if (ClassVerifier.PREVENT_VERIFY) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void run() {
                                        closeFloatView();
                                    }
                                }, 20);
                            }
                        });
                    }
                    // Outside touches are consumed. Every other action returns false, so ordinary
                    // touches still reach the grid items.
                    return true;
                }
                return false;
            }
        });
        floatViewIndicatorImage.setOnTouchListener(indicatorTouchListener);
    }
    
    /**
     * 初始化工具栏数据
     */
    @SuppressWarnings({ "deprecation", "static-access" })
    private void initData() {
        // A null user means no one is logged in. In that case the list holds only user center,
        // game center unless hidden, forum, and VIP if VipManager reports it.
        User user = UserManager.getInstance().getCurrentUser();
        ArrayList<BarInfo> data = new ArrayList<BarInfo>();
        
        BarInfo userCenter = new BarInfo();
        userCenter.iconResId = AppResources.DrawableRes.float_item_user_center;
        userCenter.title = TITLE_USERCENTER;
        // Index is a fixed id per entry type (0 to 5), not a list position. The same numbers are
        // passed to adapter.isVisible, adapter.removeData and as red-point keys elsewhere in this
        // class.
        userCenter.index = 0;
        data.add(userCenter);
        
        if (!SDKCore.isGameCenterHidden()) { //不是隐藏游戏中心
            BarInfo gameCenter = new BarInfo();
            gameCenter.iconResId = AppResources.DrawableRes.float_item_game_center;
            gameCenter.title = TITLE_GAMECENTER;
            gameCenter.index = 1;
            data.add(gameCenter);
        }
        
        BarInfo forum = new BarInfo();
        forum.iconResId = AppResources.DrawableRes.float_item_forum;
        forum.title = TITLE_FORUM;
        forum.index = 2;
        data.add(forum);
        
        if (user != null && user.isHasGift()) { //有礼包
            BarInfo giftBag = new BarInfo();
            giftBag.iconResId = AppResources.DrawableRes.float_item_giftbag;
            giftBag.title = TITLE_GIFTBAG;
            giftBag.index = 3;
            data.add(giftBag);
        }
        
        if (user != null && !user.isSetKugouPsd()) { //未设置酷狗密码
            BarInfo setPsw = new BarInfo();
            setPsw.iconResId = AppResources.DrawableRes.float_item_set_psd;
            setPsw.title = TITLE_SETPSD;
            setPsw.index = 4;
            data.add(setPsw);
        }
        
        if (VipManager.getInstance().isVip()) { //是vip
            BarInfo vip = new BarInfo();
            vip.iconResId = AppResources.DrawableRes.float_item_vip;
            vip.title = TITLE_VIP;
            vip.index = 5;
            data.add(vip);
        }
        adapter = new FloatViewContentAdapter(context, data);
        
        // At most one red point is added, and the first matching branch wins. Unread mail not yet
        // reminded gives key "0", otherwise a game center reminder gives "1", otherwise an unset
        // password gives "4". For example, a user with 2 unread mails and no password gets only
        // "0".
        if (user != null) {
            if (user.getUnreadmails() > 0 && !user.isUnreadMailReminded()) {
                adapter.addShowRedPoint(String.valueOf(0));
                // This runs before show, so the breathing animation can already be running when
                // the icon window is added.
                startBreatheAnimation();
            } else if (user.isGameCenterNeedRedPointRemind() && !SDKCore.isGameCenterHidden()) {
                adapter.addShowRedPoint(String.valueOf(1));
                startBreatheAnimation();
            } else if (!user.isSetKugouPsd()) {
                adapter.addShowRedPoint(String.valueOf(4));
                startBreatheAnimation();
            }
        }
        floatViewContentGrid.setAdapter(adapter);
    }
    
    /**
     * 设置VIP项可见
     */
    public synchronized void setVipVisible() {
        // The isVisible(5) check prevents a second VIP entry when the broadcast arrives more than
        // once. Being synchronized keeps two callers from both passing the check.
        if (adapter != null && !adapter.isVisible(5)) {
            BarInfo vip = new BarInfo();
            vip.iconResId = AppResources.DrawableRes.float_item_vip;
            vip.title = TITLE_VIP;
            vip.index = 5;
            adapter.addData(vip);
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 设置礼包项可见
     */
    public synchronized void setGiftBagVisible() {
        // The same duplicate guard applies, using gift bag id 3. Unlike setVipVisible, this calls
        // the two-argument addData with 2.
        if (adapter != null && !adapter.isVisible(3)) {
            BarInfo giftBag = new BarInfo();
            giftBag.iconResId = AppResources.DrawableRes.float_item_giftbag;
            giftBag.title = TITLE_GIFTBAG;
            giftBag.index = 3;
            adapter.addData(2, giftBag);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断某点是否在某个View内
     * @param view
     *          待判定的目标View
     * @param x
     *          判定点的x坐标
     * @param y
     *          判定点的y坐标
     * 
     */
    public static boolean isInZone(View view, int x, int y) {
        // A view that is null gives false rather than throwing.
        if (view == null) {
            return false;
        }
        Rect mChangeImageBackgroundRect = new Rect();
        // Only the width and height of the drawing rect are kept, and the rect is then moved to
        // the view's screen location. For example, a 300x500 view at screen position (100,200)
        // becomes 100,200,400,700.
        view.getDrawingRect(mChangeImageBackgroundRect);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        mChangeImageBackgroundRect.right = (mChangeImageBackgroundRect.right - mChangeImageBackgroundRect.left) + location[0];
        mChangeImageBackgroundRect.bottom = (mChangeImageBackgroundRect.bottom - mChangeImageBackgroundRect.top) + location[1];
        mChangeImageBackgroundRect.left = location[0];
        mChangeImageBackgroundRect.top = location[1];
        // Rect.contains includes the left and top edges but excludes the right and bottom edges,
        // so the point (400,300) in the example above counts as outside.
        return mChangeImageBackgroundRect.contains(x, y);
    }

    /**
     * 初始化两个悬浮窗口的参数
     */
    private void initParams() {
        // Screen size, status bar height and touch slop are read once here and are not refreshed
        // later.
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        stateHeight = SdkUtils.getStatusBarHeight(context);
        touchSlop = (int) (10 * metric.density);
        lpIndicator = new WindowManager.LayoutParams();
        // Both windows use an application window type and come from the activity's window manager.
        lpIndicator.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // NOT_FOCUSABLE leaves key input with the activity. NOT_TOUCH_MODAL lets touches outside
        // the window reach the windows behind it. LAYOUT_NO_LIMITS allows the off-screen x values
        // used while collapsed. WATCH_OUTSIDE_TOUCH produces the ACTION_OUTSIDE events that close
        // the panel.
        lpIndicator.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        lpIndicator.alpha = 1.0f;
        lpIndicator.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lpIndicator.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lpIndicator.format = PixelFormat.TRANSPARENT;
        // LEFT|TOP gravity makes x and y absolute offsets from the screen's top-left corner.
        lpIndicator.gravity = Gravity.LEFT | Gravity.TOP;
        
        lpContent = new WindowManager.LayoutParams();
        lpContent.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        lpContent.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        lpContent.alpha = 1.0f;
        lpContent.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lpContent.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lpContent.format = PixelFormat.TRANSPARENT;
        lpContent.gravity = Gravity.LEFT | Gravity.TOP;
    }
    
    /**
     * 根据初始设置的位置，设置工具栏图标和工具栏容器的左上角坐标
     */
    private void initPosition() {
        // Places the collapsed state: the icon flush against the chosen edge and the panel just
        // beyond it, vertically centred on each other. For example, with LEFT_TOP, status bar 60,
        // panel 400 and icon 100, the icon y is 60 + 150 = 210 and the panel y is 60.
        switch (position) {
        case 1: //LEFT_TOP
            lpIndicator.x = 0;
            lpIndicator.y = stateHeight + (floatViewContentHeight - floatViewIndicatorHeight) / 2; //状态条加上高度的差
            lpContent.x = -floatViewContentWidth;
            lpContent.y = stateHeight;
            setSide(SIDE_LEFT);
            break;
        case 2: //LEFT_MID
            lpIndicator.x = 0;
            lpIndicator.y = (screenHeight - floatViewIndicatorHeight) / 2;
            lpContent.x = -floatViewContentWidth;
            lpContent.y = (screenHeight - floatViewContentHeight) / 2;
            setSide(SIDE_LEFT);
            break;
        case 3: //LEFT_BOTTOM
            lpIndicator.x = 0;
            // This keeps the two centres aligned near the bottom. With a screen height of 1920,
            // the icon y is 1920 - 50 - 200 = 1670 and the panel y is 1520, so both centres sit at
            // 1720.
            lpIndicator.y = screenHeight - floatViewIndicatorHeight/2 - floatViewContentHeight/2;
            lpContent.x = -floatViewContentWidth;
            lpContent.y = screenHeight - floatViewContentHeight;
            setSide(SIDE_LEFT);
            break;
        case 4: //RIGHT_TOP
            // On the right, the icon's right edge touches the screen edge and the panel starts at
            // screenWidth, fully off screen.
            lpIndicator.x = screenWidth - floatViewIndicatorWidth;
            lpIndicator.y = stateHeight + (floatViewContentHeight - floatViewIndicatorHeight) / 2; //状态条加上高度的差
            lpContent.x = screenWidth;
            lpContent.y = stateHeight;
            setSide(SIDE_RIGHT);
            break;
        case 5: //RIGHT_MID
            lpIndicator.x = screenWidth - floatViewIndicatorWidth;
            lpIndicator.y = (screenHeight - floatViewIndicatorHeight) / 2;
            lpContent.x = screenWidth;
            lpContent.y = (screenHeight - floatViewContentHeight) / 2;
            setSide(SIDE_RIGHT);
            break;
        case 6: //RIGHT_BOTTOM
            lpIndicator.x = screenWidth - floatViewIndicatorWidth;
            lpIndicator.y = screenHeight - floatViewIndicatorHeight/2 - floatViewContentHeight/2;
            lpContent.x = screenWidth;
            lpContent.y = screenHeight - floatViewContentHeight;
            setSide(SIDE_RIGHT);
            break;
        default:
            lpIndicator.x = 0;
            lpIndicator.y = (screenHeight - floatViewIndicatorHeight) / 2;
            lpContent.x = -floatViewContentWidth;
            lpContent.y = (screenHeight - floatViewContentHeight) / 2;
            setSide(SIDE_LEFT);
            break;
        }
    }
    
    /**
     * 工具栏图标的Touch监听事件
     */
    View.OnTouchListener indicatorTouchListener = new View.OnTouchListener() {
        // startX and startY hold the finger's offset inside the icon. rawStartX and rawStartY hold
        // the screen position where the gesture began.
        private int startX, startY;
        private int rawStartX, rawStartY;
        // Carries over between the events of one gesture and decides whether ACTION_UP counts as a
        // tap or ends a drag.
        private boolean isMoving = false;

        {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }
        
        public boolean onTouch(View v, MotionEvent ev) {
            int action = ev.getAction();
            switch (action) {
            case MotionEvent.ACTION_DOWN: //按下时记下初始左上角坐标和起始坐标
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                rawStartX = (int) ev.getRawX();
                rawStartY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down point, not the previous move. If the finger
                // returns within the slop, isMoving resets, and releasing there counts as a tap.
                if (Math.abs(ev.getRawX() - rawStartX) > touchSlop ||
                        Math.abs(ev.getRawY() - rawStartY) > touchSlop) {
                    isMoving = true;
                    // startX is the finger's offset inside the image, so subtracting it keeps the
                    // same point of the icon under the finger. Both x and y follow the finger, and
                    // y is then held between the status bar and the lower bound.
                    lpIndicator.x = (int) (ev.getRawX() - startX);
                    lpIndicator.y = (int) (ev.getRawY() - startY);
                    // With a screen height of 1920, status bar 60 and icon 100, y is held between
                    // 60 and 1760.
                    if (lpIndicator.y < stateHeight) { //状态条以下
                        lpIndicator.y = stateHeight;
                    } else if (lpIndicator.y > screenHeight - stateHeight - floatViewIndicatorHeight) { //导航栏以上
                        lpIndicator.y = screenHeight - stateHeight - floatViewIndicatorHeight;
                    }
                    // The icon's x is compared with the midpoint of its range. With a 1080-wide
                    // screen and a 100-wide icon, x up to 490 means left and 491 or more means
                    // right.
                    boolean isOnLeft = lpIndicator.x <= (screenWidth - floatViewIndicatorWidth)/2; //是否在左侧
                    setSide(isOnLeft ? SIDE_LEFT : SIDE_RIGHT);
                    // The panel follows the icon during the drag on whichever side is now current,
                    // and its visibility is left as it was.
                    updateFloatViewContentPosition();
                    setFloatViewIndicatorBackground();
                    setFloatViewContentBackground();
                    updateFloatView();
                } else {
                    isMoving = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isMoving) {
                    handleClickFloatView(); //处理点击事件
                } else {
                    // After a drag, the icon snaps to the edge of its chosen side and the panel
                    // collapses, keeping the dragged y.
                    closeFloatViewNoAnimate(); //不带动画地快速关闭
                    isMoving = false;
                }
                break;
            default:
                break;
            }
            // Every event is consumed, so the image view's own click handling never runs.
            return true; //表示已经处理事件
        }
    };
    
    /**
     * 处理点击事件
     */
    private void handleClickFloatView() {
        // A tap toggles the panel based on the current expand flag.
        if (expand) {
            closeFloatView();
        } else {
            openFloatView();
        }
    }
    
    /**
     * Public because the outside-touch handler and callers outside this class close the panel
     * through it. Devices before Honeycomb get the instant version.
     */
    public void closeFloatView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            closeFloatViewNoAnimate();
        } else {
            closeFloatViewWithAnimate();
        }
    }
    
    private void openFloatView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            openFloatViewNoAnimate();
        } else {
            openFloatViewWithAnimate();
        }
    }
    
    /**
     * 设置工具栏图标背景图
     */
    @SuppressWarnings("static-access")
    public void setFloatViewIndicatorBackground() {
        // The icon faces inward when collapsed and outward when expanded. On the right side,
        // collapsed uses the right variant and expanded the left, and the left side is mirrored. A
        // red-point variant is chosen while the adapter reports a pending red point.
        switch (side) {
        case SIDE_RIGHT:
            if (adapter != null && adapter.needShowRedPoint()) {
                if (expand) {
                    floatViewIndicatorImage.setImageResource(AppResources.DrawableRes.float_indicator_left_red_point);
                } else {
                    floatViewIndicatorImage.setImageResource(AppResources.DrawableRes.float_indicator_right_red_point);
                }
            } else {
                if (expand) {
                    floatViewIndicatorImage.setImageResource(AppResources.DrawableRes.float_indicator_left);
                } else {
                    floatViewIndicatorImage.setImageResource(AppResources.DrawableRes.float_indicator_right);
                }
            }
            break;
        case SIDE_LEFT:
            if (adapter != null && adapter.needShowRedPoint()) {
                if (expand) {
                    floatViewIndicatorImage.setImageResource(AppResources.DrawableRes.float_indicator_right_red_point);
                } else {
                    floatViewIndicatorImage.setImageResource(AppResources.DrawableRes.float_indicator_left_red_point);
                }
            } else {
                if (expand) {
                    floatViewIndicatorImage.setImageResource(AppResources.DrawableRes.float_indicator_right);
                } else {
                    floatViewIndicatorImage.setImageResource(AppResources.DrawableRes.float_indicator_left);
                }
            }
            break;
        default:
            break;
        }
    }
    
    @SuppressWarnings("static-access")
    private void setFloatViewContentBackground() {
        switch (side) {
        case SIDE_RIGHT:
            floatViewContentGrid.setBackgroundResource(AppResources.DrawableRes.float_content_bg_right);
            break;
        case SIDE_LEFT:
            floatViewContentGrid.setBackgroundResource(AppResources.DrawableRes.float_content_bg_left);
            break;
        default:
            break;
        }
    }
    
    private void setSide(int side) {
        this.side = side;
    }
    
    private void setExpand(boolean expand) {
        this.expand = expand;
    }
    
    /**
     * 不带动画地打开工具栏
     */
    private void openFloatViewNoAnimate() {
        // Fully opened, the panel sits against the edge and the icon is pushed inward by the panel
        // width. For example, on the right with a 1080 screen, a 100 icon and a 500 panel, the
        // icon x is 480 and the panel x is 580.
        switch (side) {
        case SIDE_RIGHT:
            lpIndicator.x = screenWidth - floatViewIndicatorWidth - floatViewContentWidth;
            lpContent.x = screenWidth - floatViewContentWidth;
            break;
        case SIDE_LEFT:
            lpIndicator.x = floatViewContentWidth;
            lpContent.x = 0;
            break;
        default:
            break;
        }
        // Clamps the icon so the panel centred on it stays between the status bar and the lower
        // margin. With status bar 60, panel 400 and icon 100, the icon y is at least 210, which
        // puts the panel top at 60.
        if (lpIndicator.y < (stateHeight + floatViewContentHeight/2 - floatViewIndicatorHeight/2)) {
            lpIndicator.y = stateHeight + floatViewContentHeight/2 - floatViewIndicatorHeight/2;
        } else if (lpIndicator.y > (screenHeight - stateHeight - floatViewContentHeight/2 -floatViewIndicatorHeight/2)) {
            lpIndicator.y = screenHeight - stateHeight - floatViewContentHeight/2 -floatViewIndicatorHeight/2;
        }
        setExpand(true);
        floatViewContentLayout.setVisibility(View.VISIBLE);
        // The panel's y comes from the icon's y, so the clamp above must run before this call.
        updateFloatViewContentPosition();
        updateFloatView();
        setFloatViewIndicatorBackground();
    }
    
    /**
     * 带动画地打开工具栏
     */
    @SuppressWarnings({ "static-access", "rawtypes" })
    @SuppressLint("NewApi")
    private void openFloatViewWithAnimate() {
        // The panel is made visible and expand is set first, so the slide can be seen and the icon
        // already shows its expanded drawable.
        floatViewContentLayout.setVisibility(View.VISIBLE);
        setExpand(true);
        setFloatViewIndicatorBackground();
        ArrayList<ValueAnimator> animators = new ArrayList<ValueAnimator>();
        ValueAnimator animOpenIndicator = null;
        ValueAnimator animOpenContent = null;
        switch (side) {
        case SIDE_RIGHT:
            // The start and end values match the collapsed and opened positions used by the
            // instant versions.
            animOpenIndicator = ValueAnimator.ofInt(screenWidth - floatViewIndicatorWidth,
                    screenWidth - floatViewIndicatorWidth - floatViewContentWidth);
            animOpenContent = ValueAnimator.ofInt(screenWidth,
                    screenWidth - floatViewContentWidth);
            break;
        case SIDE_LEFT:
            animOpenIndicator = ValueAnimator.ofInt(0, floatViewContentWidth);
            animOpenContent = ValueAnimator.ofInt(-floatViewContentWidth, 0);
            break;
        default:
            break;
        }
        // Each frame writes only x and pushes only its own window, so y stays as the drag or
        // anchor left it.
        animOpenIndicator.setRepeatCount(0);
        animOpenIndicator.setInterpolator(new LinearInterpolator());
        animOpenIndicator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(Hack.class);
                }
            }

            public void onAnimationUpdate(ValueAnimator anim) {
                lpIndicator.x = (Integer) anim.getAnimatedValue();
                updateFloatViewIndicator();
            }
        });
        animators.add(animOpenIndicator);
        
        animOpenContent.setRepeatCount(0);
        animOpenContent.setInterpolator(new LinearInterpolator());
        animOpenContent.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(Hack.class);
                }
            }

            public void onAnimationUpdate(ValueAnimator anim) {
                lpContent.x = (Integer) anim.getAnimatedValue();
                updateFloatViewContent();
            }
        });
        animators.add(animOpenContent);
        
        ValueAnimator[] valueAnimators = animators.toArray(new ValueAnimator[animators.size()]);
        AnimatorSet animSet = new AnimatorSet();
        // A new listener per slide pauses any breathing animation while the slide runs and
        // restarts it afterwards.
        animSet.addListener(new FloatViewAnimListener());
        animSet.playTogether(valueAnimators);
        animSet.setDuration(300);
        // Both animators share the set's 300 ms duration and a linear interpolator.
        animSet.start();
    }
    
    /**
     * 根据工具栏图标位置，更新工具栏内部视图的左上角坐标
     */
    private void updateFloatViewContentPosition() {
        // Centres the panel vertically on the icon and places it against the icon's outer side.
        // For example, on the left with an icon x of 500 and a 500-wide panel, the panel x is 0.
        switch (side) {
        case SIDE_RIGHT:
            lpContent.x = lpIndicator.x + floatViewIndicatorWidth;
            lpContent.y = lpIndicator.y - floatViewContentHeight/2 + floatViewIndicatorHeight/2;
            break;
        case SIDE_LEFT:
            lpContent.x = lpIndicator.x - floatViewContentWidth;
            lpContent.y = lpIndicator.y - floatViewContentHeight/2 + floatViewIndicatorHeight/2;
            break;
        default:
            break;
        }
    }
    
    /**
     * 不带动画地收齐工具栏
     */
    private void closeFloatViewNoAnimate() {
        // Returns both windows to their collapsed x. The icon's y is left where it was.
        switch (side) {
        case SIDE_RIGHT:
            lpIndicator.x = screenWidth - floatViewIndicatorWidth;
            lpContent.x = screenWidth;
            break;
        case SIDE_LEFT:
            lpIndicator.x = 0;
            lpContent.x = -floatViewContentWidth;
            break;
        default:
            break;
        }
        setExpand(false);
        setFloatViewIndicatorBackground();
        updateFloatView();
        // The panel is hidden after its window moves off screen.
        floatViewContentLayout.setVisibility(View.GONE);
    }
    
    /**
     * 带动画地收齐工具栏
     */
    @SuppressLint("NewApi")
    @SuppressWarnings({ "rawtypes", "static-access" })
    private void closeFloatViewWithAnimate() {
        // Expand is cleared before the slide, so the icon swaps drawables immediately and a tap
        // mid-slide opens the panel again.
        setExpand(false);
        setFloatViewIndicatorBackground();
        ArrayList<ValueAnimator> animators = new ArrayList<ValueAnimator>();
        ValueAnimator animCloseIndicator = null;
        ValueAnimator animCloseContent = null;
        switch (side) {
        case SIDE_RIGHT:
            animCloseIndicator = ValueAnimator.ofInt(screenWidth - floatViewIndicatorWidth - floatViewContentWidth,
                    screenWidth - floatViewIndicatorWidth);
            animCloseContent = ValueAnimator.ofInt(screenWidth - floatViewContentWidth, screenWidth);
            break;
        case SIDE_LEFT:
            animCloseIndicator = ValueAnimator.ofInt(floatViewContentWidth, 0);
            animCloseContent = ValueAnimator.ofInt(0, -floatViewContentWidth);
            break;
        default:
            break;
        }
        animCloseIndicator.setRepeatCount(0);
        animCloseIndicator.setInterpolator(new LinearInterpolator());
        animCloseIndicator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(Hack.class);
                }
            }

            public void onAnimationUpdate(ValueAnimator anim) {
                lpIndicator.x = (Integer) anim.getAnimatedValue();
                updateFloatViewIndicator();
            }
        });
        animators.add(animCloseIndicator);
        
        animCloseContent.setRepeatCount(0);
        animCloseContent.setInterpolator(new LinearInterpolator());
        animCloseContent.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(Hack.class);
                }
            }

            public void onAnimationUpdate(ValueAnimator anim) {
                lpContent.x = (Integer) anim.getAnimatedValue();
                updateFloatViewContent();
                // When the panel reaches its off-screen end value on either side, it is hidden so
                // it no longer takes outside-touch events.
                if (lpContent.x == -floatViewContentWidth || lpContent.x == screenWidth) {
                    floatViewContentLayout.setVisibility(View.GONE);
                }
            }
        });
        animators.add(animCloseContent);
        
        ValueAnimator[] valueAnimators = animators.toArray(new ValueAnimator[animators.size()]);
        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new FloatViewAnimListener());
        animSet.playTogether(valueAnimators);
        animSet.setDuration(300);
        animSet.start();
    }

    /**
     * Does nothing until show has added the windows. Any exception from the window manager is
     * printed and swallowed.
     */
    private void updateFloatView() {
        try {
            if (isAdd) {
                wm.updateViewLayout(floatViewIndicatorLayout, lpIndicator);
                wm.updateViewLayout(floatViewContentLayout, lpContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A single-window variant used on every animation frame to update only the icon.
     */
    private void updateFloatViewIndicator() {
        try {
            if (isAdd) {
                wm.updateViewLayout(floatViewIndicatorLayout, lpIndicator);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The panel counterpart of updateFloatViewIndicator.
     */
    private void updateFloatViewContent() {
        try {
            if (isAdd) {
                wm.updateViewLayout(floatViewContentLayout, lpContent);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示悬浮窗的方法
     */
    public synchronized void show() {
        try {
            // A repeated show is ignored while the windows are already added.
            if (!isAdd) {
                wm.addView(floatViewContentLayout, lpContent);
                // The panel is added first and the icon second, so with both using the same window
                // type the icon sits above the panel.
                wm.addView(floatViewIndicatorLayout, lpIndicator);
                isAdd = true;
                // The adapter receives the shared instance only once the windows are on screen.
                adapter.setFloatView(fv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏悬浮窗的方法
     */
    public synchronized void hide() {
        // Removes the windows but keeps the instance, receiver, adapter and animations, so a later
        // show re-adds the same toolbar.
        try {
            if (wm != null && floatViewIndicatorLayout != null && floatViewContentLayout != null) {
                if (isAdd) {
                    wm.removeView(floatViewIndicatorLayout);
                    wm.removeView(floatViewContentLayout);
                    isAdd = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Unlike hide, this also unregisters the receiver and stops animations. It then clears the
     * shared instance, so the next getInstance builds a fresh toolbar for the activity it
     * receives.
     */
    public void release() {
        try {
            if (receiver != null) { //注销广播接收器
                context.unregisterReceiver(receiver);
                receiver = null;
            }
            if (animSetBreathe != null) {
                animSetBreathe.cancel();
                animSetBreathe = null;
            }
            // getAnimation covers view Animations, which are separate from the AnimatorSet
            // cancelled above.
            if (floatViewContentGrid.getAnimation() != null) {
                floatViewContentGrid.getAnimation().cancel();
            }
            if (floatViewIndicatorImage.getAnimation() != null) {
                floatViewIndicatorImage.getAnimation().cancel();
            }
            if (wm != null && floatViewIndicatorLayout != null &&
                    floatViewContentLayout != null) {
                if (isAdd) {
                    wm.removeView(floatViewIndicatorLayout);
                    wm.removeView(floatViewContentLayout);
                }
                // Cleared only when the window manager and both layouts exist. Any exception
                // thrown earlier in this block skips it.
                fv = null;
                isAdd = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 工具栏内部视图广播接收器
     * 
     */
    class FloatViewReceiver extends BaseBroadcastReceiver {

        FloatViewReceiver() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            String action = intent.getAction();
            User user = UserManager.getInstance().getCurrentUser();
            
            // After login, red points for unread mail and the game center are added.
            // containsRedPoint prevents duplicate keys, and isVisible(1) requires the game center
            // entry to be present.
            if ("com.zaltatro.game.sdk.action_update_toolbar_after_login_success".equals(action)) {
                if (adapter != null) {
                    if (user != null && user.getUnreadmails() > 0 && !user.isUnreadMailReminded() && 
                            !adapter.containsRedPoint(String.valueOf(0))) {
                            adapter.addShowRedPoint(String.valueOf(0));
                    }
                    if (user != null && user.isGameCenterNeedRedPointRemind() && adapter.isVisible(1) && 
                            !adapter.containsRedPoint(String.valueOf(1))) {
                            adapter.addShowRedPoint(String.valueOf(1));
                    }
                    adapter.notifyDataSetChanged();
                    setFloatViewIndicatorBackground();
                }
            } else if ("com.zaltatro.game.sdk.action_set_login_psd_success".equals(action)) {
                // Once the password is set, entry 4 is removed. Unread mail can then claim the red
                // point, since initData gives mail precedence over the password point.
                setSetPsdGone();
                if (user != null && user.getUnreadmails() > 0 &&
                        !adapter.containsRedPoint(String.valueOf(0))) {
                        adapter.addShowRedPoint(String.valueOf(0));
                        adapter.notifyDataSetChanged();
                        setFloatViewIndicatorBackground();
                }
            } else if ("com.zaltatro.game.sdk.action_change_to_vip".equals(action)) {
                setVipVisible();
            } else if ("com.zaltatro.game.sdk.action_unread_email_clicked".equals(action)) {
                // Clicking mail clears only key "0". The indicator is then redrawn, and it keeps
                // its red point only while the adapter still reports one.
                if (adapter.containsRedPoint(String.valueOf(0))) {
                    adapter.removeShowRedPoint(String.valueOf(0));
                    adapter.notifyDataSetChanged();
                    setFloatViewIndicatorBackground();
                }
            } else if ("com.zaltatro.game.sdk.action_state_has_giftbag".equals(action)) {
                setGiftBagVisible();
            }
        }
    }
    
    /**
     * 隐藏补填密码项
     */
    public void setSetPsdGone() {
        // Removes the set-password entry by its id, 4.
        if (adapter != null) {
            adapter.removeData(4);
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Adds a one-shot listener that only re-reads the icon size on the next global layout. It does
     * not reposition either window.
     */
    public void updateFloatViewIndicatorLayout() {
        ViewTreeObserver contentObserver = floatViewIndicatorLayout.getViewTreeObserver();
        contentObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(Hack.class);
                }
            }

            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                if (null == floatViewIndicatorLayout) {
                    return;
                }
                // API 15 and earlier only have the deprecated removeGlobalOnLayoutListener. The
                // renamed method arrived in API 16.
                if (Build.VERSION.SDK_INT <= 15) {
                    floatViewIndicatorLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    floatViewIndicatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                floatViewIndicatorWidth = floatViewIndicatorLayout.getWidth();
                floatViewIndicatorHeight = floatViewIndicatorLayout.getHeight();
            }
        });
    }
    
    class FloatViewAnimListener implements Animator.AnimatorListener {

        /**
         * Records whether breathing was running when this slide began. Each slide creates its own
         * listener, so the flag never leaks between slides.
         */
        private boolean runningBreathe = false;

        FloatViewAnimListener() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }
        
        @SuppressLint("NewApi")
        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Breathing restarts only if it was running when the slide started.
            if (runningBreathe) {
                startBreatheAnimation();
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @SuppressLint("NewApi")
        @Override
        public void onAnimationStart(Animator animation) {
            // Breathing is cancelled during the slide, and the flag remembers to restart it in
            // onAnimationEnd.
            if (animSetBreathe != null && animSetBreathe.isRunning()) {
                runningBreathe = true;
                removeBreatheAnimation();
            }
        }
    }
    
    /**
     * 共用的发送intent
     * 
     */
    public static void createAndSendUpdateIntent(Context context, String action) {
        // Sends an implicit broadcast with no extras. The receiver registered by this class reacts
        // to any of its five action strings.
        final Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

    /**
     * Holds the running breathing set or null. startBreatheAnimation, removeBreatheAnimation,
     * release and FloatViewAnimListener share it.
     */
    AnimatorSet animSetBreathe;
    
    /**
     * 给图标添加闪烁动画
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void startBreatheAnimation() {
        // Property animators need Honeycomb, so older devices get no breathing effect.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        if (floatViewIndicatorImage != null) {
            floatViewIndicatorImage.setDrawingCacheEnabled(false);
            // A second request while breathing is running is ignored, so animations never stack.
            if (animSetBreathe != null && animSetBreathe.isRunning()) { //动画正在进行
                return;
            }
            // The icon scales to 95% and fades to 0.6 alpha, reversing forever. With an 800 ms
            // duration, each half-cycle takes 800 ms and a full pulse takes 1.6 s.
            ObjectAnimator scaleAnimationx = ObjectAnimator.ofFloat(floatViewIndicatorImage, "scaleX", 1.0f, 0.95f);
            scaleAnimationx.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnimationx.setRepeatMode(ValueAnimator.REVERSE);
            ObjectAnimator scaleAnimationy = ObjectAnimator.ofFloat(floatViewIndicatorImage, "scaleY", 1.0f, 0.95f);
            scaleAnimationy.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnimationy.setRepeatMode(ValueAnimator.REVERSE);
            ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(floatViewIndicatorImage, "alpha", 1.0f, 0.6f);
            alphaAnimation.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnimation.setRepeatMode(ValueAnimator.REVERSE);
            animSetBreathe = new AnimatorSet();
            animSetBreathe.setDuration(800);
            animSetBreathe.playTogether(scaleAnimationx, scaleAnimationy, alphaAnimation);
            animSetBreathe.start();
        }
    }
    
    /**
     * 移除闪烁效果
     */
    @SuppressLint("NewApi")
    public void removeBreatheAnimation() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        // The set is cancelled and dropped, so the next startBreatheAnimation builds a new one.
        if (animSetBreathe != null) {
            animSetBreathe.cancel();
            animSetBreathe = null;
        }
    }
}

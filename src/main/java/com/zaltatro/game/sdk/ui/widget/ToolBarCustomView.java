/*
 * Builds a toolbar panel by inflating a layout into itself, caching its icon, line and spacer
 * views, and sending taps on five icons to SDK screens or activities. mUser is read once in
 * initView, and the red-point backgrounds, the gift-bag row and the set-password row all follow
 * that object. The owner refreshes those parts by calling the public update methods. An optional
 * FloatView given through setToolBar is closed on every tap and asked to redraw its own indicator
 * whenever a red point is cleared here.
 */
package com.zaltatro.game.sdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.storage.SettingPrefs;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.ui.activity.CommonSdkActivity;
import com.zaltatro.game.sdk.ui.activity.RegisterByPhoneActivity;
import com.zaltatro.game.sdk.ui.account.SetLoginPasswordFragment;
import com.zaltatro.game.sdk.utils.AppResources;

public class ToolBarCustomView extends LinearLayout implements View.OnClickListener {

	
	private ViewGroup 		mGamecenterLayout;
	private ImageView 		imgUserCenter;
	private ImageView 		imgGameCenter;
	private ImageView 		imgSetLoginPsd;
	private View 			viewRightLine;
	private View 			viewLeftLine;
	private View 			viewLeft;
	private View 			viewRight;
	private View            viewSetloginPsdLine;
	private View 			giftBagLayout;
	private View 			setLoginPsdLayout;
	private ImageView 		ivGiftBag;
	private ImageView 		ivGameForum;
	
	private View 			giftBagLinkLine;
	
	private Context 		context;
	private FloatView 		toolBar;

	/**
	 * Assigned only in initView, so a user who logs in or changes later is not seen; every check
	 * in this class reads this captured object, which may be null.
	 */
	User mUser;
	
	public ToolBarCustomView(Context context,AttributeSet attrs) {
		super(context,attrs);
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
		this.context = context;
		// Inflating with this as root attaches the layout's children to this view, which is why
		// initView, run after it, can find them with findViewById.
		LayoutInflater.from(context).inflate(AppResources.LayoutRes.toolbarCustomView,this);
		initView();
	}
	public ToolBarCustomView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(AppResources.LayoutRes.toolbarCustomView,this);
		initView();
	}
	
	private void initView(){
		mUser = UserManager.getInstance().getCurrentUser();
		viewRightLine = (View)findViewById(AppResources.IdRes.rightLine);
		viewLeftLine   = (View)findViewById(AppResources.IdRes.leftLine);
		viewLeft = (View)findViewById(AppResources.IdRes.leftView);
		viewRight = (View)findViewById(AppResources.IdRes.rightView);
		viewSetloginPsdLine = (View)findViewById(AppResources.IdRes.setLoginPsdLine);
		imgSetLoginPsd = (ImageView)findViewById(AppResources.IdRes.setLoginPsdIcon);
		imgUserCenter= (ImageView)findViewById(AppResources.IdRes.userCenterIcon);
		imgGameCenter = (ImageView)findViewById(AppResources.IdRes.gameCenterIcon);
		ivGiftBag = (ImageView)findViewById(AppResources.IdRes.giftBagIcon);
		ivGameForum = (ImageView)findViewById(AppResources.IdRes.gameForumIcon);
		mGamecenterLayout = (ViewGroup)findViewById(AppResources.IdRes.gameCenterLayout);
		giftBagLayout = findViewById(AppResources.IdRes.giftBagLayout);
		setLoginPsdLayout = findViewById(AppResources.IdRes.setLoginPsdLayout);
		giftBagLinkLine = findViewById(AppResources.IdRes.giftBagLinkLine);
		
		// Runs before the listeners are set; with a null user it returns at once and the icons
		// keep the layout's own backgrounds.
		updateUsercenterIndicatorBg();
		setListener();
		// The whole game-center group is set to GONE, but its icon keeps the listener set just
		// above.
		if(SDKCore.isGameCenterHidden()) {
			mGamecenterLayout.setVisibility(View.GONE);
		}
	}
	
	private void setListener(){
		imgUserCenter.setOnClickListener(this);
		imgGameCenter.setOnClickListener(this);
		ivGiftBag.setOnClickListener(this);
		ivGameForum.setOnClickListener(this);
		imgSetLoginPsd.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Done first for every tap, so the panel closes even when the tap only starts another
		// screen.
		if(toolBar != null){
			toolBar.closeFloatView();
		}
		if(v == imgUserCenter){
			// The view must have been built with an Activity as its context, or this cast throws
			// ClassCastException.
			SDKCore.openUserCenter((Activity)context);
			// Clears the mail red point only once: with 3 unread mails and no reminder yet, the
			// flag is set to true, so updateUsercenterIndicatorBg picks the plain background even
			// though the count is still 3.
			if(mUser != null && mUser.getUnreadmails() > 0 && !mUser.isUnreadMailReminded()) {
				mUser.setUnreadMailReminded(true);
				if(toolBar != null){
					toolBar.setFloatViewIndicatorBackground();
				}
				updateUsercenterIndicatorBg();
			}
			StatReporter.reportStat(9);
		}
		else if(v == imgGameCenter){
			SDKCore.openGameCenter((Activity)context);
			if(mUser != null && mUser.isGameCenterNeedRedPointRemind()) {
				mUser.setGameCenterNeedRedPointRemind(false);
				// Stores the pending red-point value from SettingPrefs as the saved one, so the
				// cleared state is kept outside this User object.
				SettingPrefs.saveGameCenterRedPoint(getContext(), SettingPrefs.getGameCenterRedPointTemp(getContext()));
				if(toolBar != null){
					toolBar.setFloatViewIndicatorBackground();
				}
				updateUsercenterIndicatorBg();
			}
			StatReporter.reportStat(6);
		}else if(v == ivGiftBag){ 
			SDKCore.openGiftBag((Activity)context);
			StatReporter.reportStat(7);
		}else if(v == ivGameForum){ 
			// Forum access order: with no user, or a user who is not registered, the phone
			// registration screen opens with from_key 8; a user with no password set gets the
			// set-password screen, which is checked before registration; only a registered user
			// with a password reaches the forum.
			if(mUser != null) {
				if(!mUser.isSetKugouPsd()) {
					context.startActivity(CommonSdkActivity.createIntent(context, SetLoginPasswordFragment.class.getName(), AppResources.StringRes.setLoginPasswordTitle));
				} else if(mUser.isRegistered()) {
					SDKCore.openGameForum((Activity)context);
				} else {
					Intent intent = new Intent(getContext(),RegisterByPhoneActivity.class);
					intent.putExtra("from_key", 8);
					getContext().startActivity(intent);
				}
			} else {
				Intent intent = new Intent(getContext(),RegisterByPhoneActivity.class);
				intent.putExtra("from_key", 8);
				getContext().startActivity(intent);
			}
			StatReporter.reportStat(8);
		} else if(v == imgSetLoginPsd) {
			context.startActivity(CommonSdkActivity.createIntent(context, SetLoginPasswordFragment.class.getName(), AppResources.StringRes.setLoginPasswordTitle));
		}
	}
	
	/**
	 * 设置状态
	 * 此状态针对三联项
	 * @param isLeft
	 */
	public void setViewStateByPlace(boolean isLeft){
		// The two cases mirror each other, so exactly one side line and one spacer view are
		// visible at any time.
		if(isLeft){
			viewLeftLine.setVisibility(View.VISIBLE);
			viewRightLine.setVisibility(View.GONE);
			viewLeft.setVisibility(View.GONE);
			viewRight.setVisibility(View.VISIBLE);
		}else{
			viewLeftLine.setVisibility(View.GONE);
			viewRightLine.setVisibility(View.VISIBLE);
			viewLeft.setVisibility(View.VISIBLE);
			viewRight.setVisibility(View.GONE);
		}
	}

	public FloatView getToolBar() {
		return toolBar;
	}

	public void setToolBar(FloatView toolBar) {
		this.toolBar = toolBar;
	}
	
	/**
	 * The two icons are checked separately; the mail point needs unread mails and no reminder yet,
	 * and the game-center point follows its own flag.
	 */
	public void updateUsercenterIndicatorBg() {
		if(mUser == null) {
			return;
		}
		if(mUser.getUnreadmails() > 0 && !mUser.isUnreadMailReminded()) {
			imgUserCenter.setBackgroundResource(AppResources.DrawableRes.userCenterBgWithRedPoint);
		}else{
			imgUserCenter.setBackgroundResource(AppResources.DrawableRes.userCenterBg);
		}	
		if(mUser.isGameCenterNeedRedPointRemind()) {
			imgGameCenter.setBackgroundResource(AppResources.DrawableRes.gameCenterBgWithRedPoint);
		}else{
			imgGameCenter.setBackgroundResource(AppResources.DrawableRes.gameCenterBg);
		}
	}
	
	public void updateGiftbagIndicatorVisibility() {
		// The gift-bag entry and its link line are shown or hidden together, and they are shown
		// only when a user exists and has a gift.
		if(mUser != null && mUser.isHasGift()) {
			giftBagLayout.setVisibility(View.VISIBLE);
			giftBagLinkLine.setVisibility(View.VISIBLE);
		}else{
			giftBagLayout.setVisibility(View.GONE);
			giftBagLinkLine.setVisibility(View.GONE);
		}
	}
	
	public void updateSetLoginPsdViewState(){
		// The set-password row is hidden only for a known user whose password is already set; a
		// null user keeps it visible.
		if(mUser != null && mUser.isSetKugouPsd()) {
			setLoginPsdLayout.setVisibility(View.GONE);
			viewSetloginPsdLine.setVisibility(View.GONE);
		}else{
			setLoginPsdLayout.setVisibility(View.VISIBLE);
			viewSetloginPsdLine.setVisibility(View.VISIBLE);
		}
	}
	
}

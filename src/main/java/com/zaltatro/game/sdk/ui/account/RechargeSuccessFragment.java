/*
 * Shows the screen that follows a successful recharge. It has a top panel with a group image and a
 * short countdown, followed by either the account name and password with a change-password box, a
 * bind-phone prompt, or just an enter-game button, depending on the current user. A touch listener
 * and the title action move the scroll view between the top and a collapsed position, which is
 * tracked by isExpanded and scrollThreshold. Password changes go through the background handler to
 * UserManager and come back as UI messages. Leaving the screen is done by broadcasting the
 * back-to-game action.
 */
package com.zaltatro.game.sdk.ui.account;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.base.BaseFragment;
import com.zaltatro.game.sdk.callback.CancelCallback;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.StoragePaths;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.core.VipManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.ui.activity.CommonSdkActivity;
import com.zaltatro.game.sdk.ui.activity.RechargeActivity;
import com.zaltatro.game.sdk.ui.widget.GameFitGridRelativeLayout;
import com.zaltatro.game.sdk.utils.ImageLoader;
import com.zaltatro.game.sdk.utils.AppResources.IdRes;
import com.zaltatro.game.sdk.utils.AppResources.LayoutRes;
import com.zaltatro.game.sdk.utils.AppResources.StringRes;
import com.zaltatro.game.sdk.utils.SdkUtils;
import com.zaltatro.game.sdk.utils.ToastHelper;

public class RechargeSuccessFragment extends BaseFragment implements BaseCommonTitleFragmentActivity.TitleActionListener {

	/**
	 * Set in onCreate from getActivity(). onCreateView uses it to decide whether the host gets the
	 * title listener.
	 */
	private Context context;
	private TextView congratsView;
	private TextView passwordView;
	private TextView accountNameView;
	private TextView emptyPswTip;
	private TextView countdownView;
	private Button bindPhoneButton;
	private Button submitButton;
	private EditText newPswInput;
	private Button enterGameButton;
	private User user;
	private ImageView qqGroupIcon;
	private LinearLayout infoLayout;
	private LinearLayout accountInfoLayout;
	private LinearLayout bindPhoneLayout;

	/**
	 * Handler message codes. 160 is handled on the background side, and 161–163 are results and
	 * ticks handled on the UI side.
	 */
	private final int MSG_CHANGE_PSW = 160;
	private final int MSG_CHANGE_PSW_SUCCESS = 161;
	private final int MSG_CHANGE_PSW_FAILED = 162;
	private final int MSG_COUNTDOWN = 163;
	private GameFitGridRelativeLayout fitGridLayout;

	private ScrollView scrollView;
	int scrollThreshold;// 顶部布局高度，滚动超过该位置视为已收起
	/**
	 * Ticks left in the top panel's countdown. It only advances while isExpanded is true.
	 */
	private int countdownSeconds = 3;
	/**
	 * True while the view is scrolled above scrollThreshold. onAction uses it to choose which way
	 * to scroll.
	 */
	private boolean isExpanded = true;

	// 热修复：引用 Hack 类以避免类被预校验
	public RechargeSuccessFragment() {
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}

	public static RechargeSuccessFragment newInstance() {
		RechargeSuccessFragment fragment = new RechargeSuccessFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		user = UserManager.getInstance().getCurrentUser();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		// The first tick is delayed one second. initViews must run first because the tick writes
		// to countdownView.
		sendEmptyUiMessageDelayed(MSG_COUNTDOWN, 1000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only a RechargeActivity host shows the title action text and routes its clicks to
		// onAction.
		if (context != null && context instanceof RechargeActivity) {
			((BaseCommonTitleFragmentActivity) context).setTitleListener(this);
			((BaseCommonTitleFragmentActivity) context).showActionText();
		}
		// Orientation 0 selects the landscape layout, and any other value uses portrait.
		if (SDKCore.getOrientation() == 0) {
			return inflater.inflate(LayoutRes.rechargeSuccessLandscape, null);
		}
		return inflater.inflate(LayoutRes.rechargeSuccessPortrait, null);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		{
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick(View view) {
			hideSoftInput(getActivity());
			// With no bound number, a user who has set a login password goes straight to
			// PhoneBindFragment2, and any other user goes to SetLoginPasswordFragment first. A
			// user who already has a number opens PhoneBindFragment.
			if (view.getId() == IdRes.bindPhoneButton) {// 绑定手机
				StatReporter.reportStat(408);
				String phoneNum = user.getBindPhoneNum();
				if (TextUtils.isEmpty(phoneNum)) {
					if (UserManager.getInstance().getCurrentUser().isSetKugouPsd()) {
						context.startActivity(CommonSdkActivity.createIntent(context,
								PhoneBindFragment2.class.getName(), StringRes.bindPhoneTitle));
					} else {
						startActivity(CommonSdkActivity.createIntent(getActivity(),
								SetLoginPasswordFragment.class.getName(), StringRes.setLoginPasswordTitle));
					}
				} else {
					context.startActivity(CommonSdkActivity.createIntent(context, PhoneBindFragment.class.getName(), StringRes.bindPhoneTitle));
				}
			} else if (view.getId() == IdRes.changePasswordButton) { // 修改密码
				String newPsw = newPswInput.getText().toString().trim();
				// An empty new password only reveals the tip. A non-empty one is handed to the
				// background handler as the message obj.
				if (TextUtils.isEmpty(newPsw)) {
					emptyPswTip.setVisibility(View.VISIBLE);
				} else {
					Message msg = Message.obtain();
					msg.obj = newPsw;
					msg.what = MSG_CHANGE_PSW;
					sendBackgroundMessage(msg);
				}

			}else if(view.getId() == IdRes.qqGroupImage){
				//复制
				String gsQq = VipManager.getInstance().getVipInfo().getQqGroup();
				// The group number comes from the VIP info. An empty value shows a failure toast
				// and leaves the clipboard untouched.
				if(!TextUtils.isEmpty(gsQq)){
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(gsQq);
					ToastHelper.showToast("QQ群号已复制");
				}else{
					ToastHelper.showToast("复制失败");
				}
			} else {
				// The only other view given this listener is the enter-game button, so this branch
				// returns to the game.
				sendBackToGame();
			}
		}

	};

	private void initViews() {
		scrollView = (ScrollView) findViewById(IdRes.scrollView);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			{
				if (ClassVerifier.preventVerify) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public boolean onTouch(View view, MotionEvent mo) {
				int action = mo.getAction();
				switch (action) {
				case MotionEvent.ACTION_UP: {
					// On finger lift, the scroll position decides the state. At or past the
					// threshold counts as collapsed, while above it counts as expanded and the
					// countdown label is hidden.
					int y = scrollView.getScrollY();
					if (y >= scrollThreshold) {
						isExpanded = false;
					} else {
						isExpanded = true;
						countdownView.setVisibility(View.GONE);
					}
					break;
				}
				}
				// Returning false leaves the event to the scroll view, so scrolling still works.
				return false;
			}
		});
		infoLayout = (LinearLayout) findViewById(IdRes.infoLayout);
		accountInfoLayout = (LinearLayout) findViewById(IdRes.accountInfoLayout);
		bindPhoneLayout = (LinearLayout) findViewById(IdRes.bindPhoneLayout);
		fitGridLayout = (GameFitGridRelativeLayout) findViewById(IdRes.fitGridLayout);
		passwordView = (TextView) findViewById(IdRes.passwordText);
		accountNameView = (TextView) findViewById(IdRes.accountNameText);
		emptyPswTip = (TextView) findViewById(IdRes.emptyPasswordTip);
		bindPhoneButton = (Button) findViewById(IdRes.bindPhoneButton);
		submitButton = (Button) findViewById(IdRes.changePasswordButton);
		enterGameButton = (Button) findViewById(IdRes.enterGameButton);
		newPswInput = (EditText) findViewById(IdRes.newPasswordInput);
		congratsView = (TextView) findViewById(IdRes.congratsText);
		qqGroupIcon = (ImageView) findViewById(IdRes.qqGroupImage);
		countdownView = (TextView) findViewById(IdRes.countdownText);

		bindPhoneButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		enterGameButton.setOnClickListener(clickListener);
		qqGroupIcon.setOnClickListener(clickListener);
		
		if (SDKCore.getOrientation() == 0) {
			fitGridLayout.setmScale(5.56f);
		} else {
			fitGridLayout.setmScale(2.25f);
		}
		ViewTreeObserver vto = fitGridLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			{
				if (ClassVerifier.preventVerify) {
					System.out.println(Hack.class);
				}
			}

			public void onGlobalLayout() {
				if (fitGridLayout == null) {
					return;
				}
				// The listener removes itself after the first layout pass, so the threshold is
				// measured once. API 15 and below only offer the older
				// removeGlobalOnLayoutListener name.
				if (Build.VERSION.SDK_INT <= 15) {
					fitGridLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					fitGridLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				// Until this runs, scrollThreshold is 0, so any touch release counts as collapsed
				// and hideCountdownPanel scrolls by nothing.
				scrollThreshold = fitGridLayout.getHeight();
			}
		});
		fitGridLayout.setVisibility(View.VISIBLE);
		
		// 加载图片
		String imageUrl = VipManager.getInstance().getGsImageUrl();
		if (!TextUtils.isEmpty(imageUrl)) {
			String savePath = StoragePaths.imageDir + SdkUtils.getFileNameFromUrl(imageUrl);
			final String key = imageUrl;
			ImageLoader imageLoader = new ImageLoader();
			// A non-null return is shown at once. The listener sets the bitmap if one is delivered
			// later.
			Bitmap drawable = imageLoader.load(context, key, imageUrl, savePath,
					new ImageLoader.ImageLoadListener() {
						{
							if (ClassVerifier.preventVerify) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void imageLoaded(Bitmap imageBitmap, String url) {
							if (imageBitmap != null) {
								qqGroupIcon.setImageBitmap(imageBitmap);
							}
						}
					});
			if (drawable != null) {
				qqGroupIcon.setImageBitmap(drawable);
			}
		}

		congratsView.setText("恭喜主人，成功充值!");
		User user = UserManager.getInstance().getCurrentUser();
		if (null != user && user.isNeedRemindModifyPsd()) {
			accountNameView.setText("酷狗账号：" + user.getNickName());
			passwordView.setText("密        码：" + user.getPassword());
			accountInfoLayout.setVisibility(View.VISIBLE);
			// Clearing the flag on the user object keeps the password from being shown again until
			// the flag is set once more.
			user.setNeedRemindModifyPsd(false);
		} else if (null != user && TextUtils.isEmpty(user.getBindPhoneNum())) {// 绑定手机
			bindPhoneLayout.setVisibility(View.VISIBLE);
			StatReporter.reportStat(407);
		} else {
			accountInfoLayout.setVisibility(View.GONE);
			// With nothing to bind, the bind-phone block is made INVISIBLE at 60dp, so it still
			// takes up that space in the layout.
			bindPhoneLayout.getLayoutParams().height = SdkUtils.dpToPx(context, 60);
			bindPhoneLayout.setVisibility(View.INVISIBLE);
			enterGameButton.setText("进入游戏");
		}
	}

	private void changePassword(String password) {
		User user = UserManager.getInstance().getCurrentUser();
		// The current user's nickname and stored password serve as the login name and the old
		// password.
		String userName = user.getNickName();
		String oldPassword = user.getPassword();
		String newPassword = password;

		UserManager.getInstance().modifyPassword(userName, oldPassword, newPassword, new CancelCallback() {
			{
				if (ClassVerifier.preventVerify) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onStart() {
				// onStart posts the success code, whose UI handling broadcasts back-to-game and
				// shows a toast.
				sendEmptyUiMessage(MSG_CHANGE_PSW_SUCCESS);
			}

			@Override
			public void onFailed(String message) {
				sendEmptyUiMessage(MSG_CHANGE_PSW_FAILED);
			}
		});
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_CHANGE_PSW: {
			changePassword((String) msg.obj);
			break;
		}
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		// Late messages that arrive after the fragment has left its activity are dropped before
		// any view is touched.
		if (getActivity() == null || getActivity().isFinishing() || isDetached() || !isAdded()) {
			return;
		}
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_CHANGE_PSW_SUCCESS: {
			Intent intent = new Intent("com.zaltatro.game.sdk.action_back_to_game");
			context.sendBroadcast(intent);

			ToastHelper.showToast("密码修改成功");
			break;
		}
		case MSG_CHANGE_PSW_FAILED: {
			ToastHelper.showToast("修改密码失败");
			break;
		}
		case MSG_COUNTDOWN: {
			if(isExpanded){
				// Worked example: from 3, the label reads 3秒, 2秒, 1秒 and 0秒 one second apart.
				// After 0 is shown the value is -1, so the panel collapses. If the panel is
				// already collapsed when a tick arrives, no further tick is posted and the
				// countdown stops.
				countdownView.setText(countdownSeconds + "秒");
				countdownSeconds--;
				if(countdownSeconds >= 0){
					sendEmptyUiMessageDelayed(MSG_COUNTDOWN, 1000);
				}else{//隐藏倒计时
					hideCountdownPanel();
				}
			}
			break;
		}
		}
	}

	private void sendBackToGame() {
		Intent intent = new Intent("com.zaltatro.game.sdk.action_back_to_game");
		context.sendBroadcast(intent);
	}

	@Override
	public void onAction() {
		// The title action toggles between the two scroll positions.
		if(isExpanded){
			hideCountdownPanel();
		}else{
			showCountdownPanel();
		}
	}
	
	private void hideCountdownPanel(){
		countdownView.setVisibility(View.GONE);
		// smoothScrollBy is relative, so this scrolls down by the top layout's height from
		// wherever the view currently is.
		scrollView.smoothScrollBy(0, scrollThreshold);
		isExpanded = false;
	}
	
	private void showCountdownPanel() {
		isExpanded = true;
		// Scrolling back to the top marks the panel expanded but leaves countdownView's visibility
		// as it was.
		scrollView.smoothScrollTo(0, 0);
	}
}

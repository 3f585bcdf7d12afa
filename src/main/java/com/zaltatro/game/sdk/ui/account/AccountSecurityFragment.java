/*
 * Shows the signed-in user's account security screen: a score, status icons and one action row
 * each for phone binding, security email, security question, login password and pay password. On
 * start and on refresh it posts background message 0, which asks UserManager for security info and
 * answers with UI message 3 (loading), then 1 (success) or 2 (failure); success fills every row
 * from the User fetched in onCreate. Taps on rows open other SDK screens, except that the security
 * email row can instead send a verification code through background message 4 and UI messages 5 or
 * 6. Broadcasts from those screens redraw only the affected row plus the icons and score.
 */
package com.zaltatro.game.sdk.ui.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseFragment;
import com.zaltatro.game.sdk.callback.OrderCallback;
import com.zaltatro.game.sdk.callback.VoidCallback;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.SecurityInfo;
import com.zaltatro.game.sdk.storage.SettingPrefs;
import com.zaltatro.game.sdk.ui.activity.BindSecurityEmailActivity;
import com.zaltatro.game.sdk.ui.activity.CommonSdkActivity;
import com.zaltatro.game.sdk.ui.activity.ModifyPasswordActivity;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.dialog.SecurityScoreDialog;
import com.zaltatro.game.sdk.ui.widget.TipsLayout;
import com.zaltatro.game.sdk.ui.widget.UserInfoView;
import com.zaltatro.game.sdk.utils.AppResources.ColorRes;
import com.zaltatro.game.sdk.utils.AppResources.DrawableRes;
import com.zaltatro.game.sdk.utils.AppResources.IdRes;
import com.zaltatro.game.sdk.utils.AppResources.LayoutRes;
import com.zaltatro.game.sdk.utils.AppResources.StringRes;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.ArrayList;

public class AccountSecurityFragment extends BaseFragment {

	/**
	 * Host activity cached in onCreate; used to start the follow-up screens and to build dialogs.
	 */
	private Activity activity;

	private TipsLayout tipsLayout;// 提示信息布局	
	private View contentView;// 内容布局	

	private TextView accountNameText;// 账号
	private TextView securityScoreText;// 安全分数
	private TextView securityScoreLabel;// "安全分数"标签

	private ImageView phoneStatusIcon;// 手机绑定状态图标
	
	private ImageView emailStatusIcon;// 安全邮箱绑定状态图标
	
	
	private ImageView questionStatusIcon;// 密保问题设置状态图标
	private ImageView identityStatusIcon;// 实名验证状态图标
	
	
	private UserInfoView payPasswordView;// 支付密码
	private UserInfoView bindPhoneView;// 绑定手机
	private UserInfoView securityEmailView;// 安全邮箱
	
	
	private UserInfoView securityQuestionView;// 密保问题
	
	private UserInfoView passwordView;// 修改密码
	
	/**
	 * Read once in onCreate and never re-fetched here, so every refresh method renders whatever
	 * this same User object holds at that moment.
	 */
	private User user;// 当前用户	

	/**
	 * Created lazily on the first email-code request and reused after that; dismissed and cleared
	 * in onDestroy.
	 */
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Must run before onCreateView, because initViews reads the account name from this user
		// straight away.
		user = UserManager.getInstance().getCurrentUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// Orientation comes from SDKCore's setting rather than the current Configuration, so the
		// layout follows the SDK's configured orientation.
		int orientation = SDKCore.getOrientation();
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			view = inflater.inflate(LayoutRes.accountSecurityPortrait, null);
		} else {
			// 横屏
			view = inflater.inflate(LayoutRes.accountSecurityLandscape, null);
		}
		initViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 加载账号安全信息
		sendEmptyBackgroundMessage(0);
	}

	private void initViews(View view) {
		tipsLayout = (TipsLayout) view.findViewById(IdRes.tipsLayout);
		// The tips layout's refresh button repeats the same load as onActivityCreated, background
		// message 0.
		tipsLayout.setOnRefreshButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendEmptyBackgroundMessage(0);
			}
		});

		contentView = view.findViewById(IdRes.contentLayout);

		accountNameText = (TextView) view.findViewById(IdRes.accountNameText);
		// Html.fromHtml renders the account name in grey #666666 after the plain label; the name
		// is inserted as-is into the markup.
		accountNameText.setText(Html.fromHtml("账号：" + "<font color=\"#666666\">"
				+ user.getAccountName() + "</font>"));

		securityScoreLabel = (TextView) view.findViewById(IdRes.securityScoreLabel);
		securityScoreText = (TextView) view.findViewById(IdRes.securityScoreText);

		phoneStatusIcon = (ImageView) view.findViewById(IdRes.phoneStatusIcon);
		emailStatusIcon = (ImageView) view.findViewById(IdRes.emailStatusIcon);
		questionStatusIcon = (ImageView) view.findViewById(IdRes.questionStatusIcon);
		identityStatusIcon = (ImageView) view.findViewById(IdRes.identityStatusIcon);

		bindPhoneView = (UserInfoView) view.findViewById(IdRes.bindPhoneView);
		bindPhoneView.setOnBtnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(user.getBindPhoneNum())) {// 尚未绑定手机，显示绑定页面
					// Both branches open CommonSdkActivity with the same title; only the hosted
					// fragment class differs.
					activity.startActivity(CommonSdkActivity
							.createIntent(activity, PhoneBindFragment2.class
									.getName(),
									StringRes.bindPhoneTitle));
				} else {// 已绑定手机，显示换绑页面
					activity.startActivity(CommonSdkActivity
							.createIntent(activity, PhoneBindFragment.class
									.getName(),
									StringRes.bindPhoneTitle));
				}
			}
		});

		securityEmailView = (UserInfoView) view.findViewById(IdRes.securityEmailView);
		securityEmailView.setOnBtnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String loginEmail = user.getLoginEmail();
				String securityEmail = user.getSecurityEmail();
				if(TextUtils.isEmpty(securityEmail)||TextUtils.isEmpty(loginEmail) || !securityEmail.equalsIgnoreCase(loginEmail)){					
					activity.startActivity(new Intent(activity,BindSecurityEmailActivity.class));
				}else{
					// The dialog is created on the first tap and reused on later taps.
					if(progressDialog== null){						
						progressDialog = new ProgressDialog(activity);
						progressDialog.setMessage("正在操作，请稍候...");						
					}
					// The dialog is shown only while the host activity is alive; background
					// message 4 is then posted, and UI message 5 or 6 dismisses the dialog.
					if(getActivity() != null && !getActivity().isFinishing()){						
						progressDialog.show();
					}
					// 发送邮箱验证码
					sendEmptyBackgroundMessage(4);
				}				
			}
		});
		
		securityQuestionView = (UserInfoView) view.findViewById(IdRes.securityQuestionView);
		securityQuestionView.setOnBtnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code treats 255 as the id meaning no question is set; any other value blocks
				// changes with a toast.
				if (user.getSecurityQuestionId() != 255) {// 密保问题已经设置过
					showToast("安全问题已设置，暂时不提供修改");
					return;
				}

				activity.startActivity(CommonSdkActivity
						.createIntent(activity, SecurityQuestionFragment.class
								.getName(),
								StringRes.securityQuestionTitle));
			}
		});

		passwordView = (UserInfoView) view.findViewById(IdRes.passwordView);
		passwordView.setBtnText("修改");
		passwordView.setOnBtnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,ModifyPasswordActivity.class));
			}
		});
		
		payPasswordView = (UserInfoView) view.findViewById(IdRes.payPasswordView);
		payPasswordView.setOnBtnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A pay-password flag of 1 opens the change screen and any other value opens the
				// first-time setup screen; refreshPayPassword uses the same test for its button
				// text.
				if (user.getPayPsd() == 1) {
					activity.startActivity(CommonSdkActivity
							.createIntent(activity, ChangePayPasswordFragment.class
									.getName(),
									StringRes.modifyPayPasswordTitle));
				} else {
					activity.startActivity(CommonSdkActivity
							.createIntent(activity, PayPasswordSetFragment.class
									.getName(),
									StringRes.setPayPasswordTitle));
				}
			}
		});
	}

	@Override
	public void setupActions(ArrayList<String> actions) {
		super.setupActions(actions);
		actions.add("com.zaltatro.game.sdk.action_update_bind_security_email_success");
		actions.add("com.zaltatro.game.sdk.action_update_bind_phone_success");
		actions.add("com.zaltatro.game.sdk.action_set_security_question_success");
		actions.add("com.zaltatro.game.sdk.action_set_pay_psd_success");
	}

	@Override
	public void handleBroadcast(Context context, Intent intent) {
		super.handleBroadcast(context, intent);
		String action = intent.getAction();
		if (action.equals("com.zaltatro.game.sdk.action_update_bind_security_email_success")) {
			refreshSecurityEmail();
		}else if(action.equals("com.zaltatro.game.sdk.action_update_bind_phone_success")){
			refreshBindPhone();
		}else if(action.equals("com.zaltatro.game.sdk.action_set_security_question_success")){
			refreshSecurityQuestion();
		}else if(action.equals("com.zaltatro.game.sdk.action_set_pay_psd_success")){
			refreshPayPassword();
			showPayPsdResult();
		}
		// Runs after every action that reaches this method, matched or not, so the icons and score
		// are recomputed after any broadcast.
		refreshStatusIcons();
	}
	
	/**
	 * After a pay password is set, a full score of 100 shows a plain success dialog. Otherwise the
	 * SecurityScoreDialog appears only when both the saved per-openId preference and
	 * PayManager.shouldShowSecuritySetting say to show it. If the preference says show but
	 * PayManager says no, the preference is reset to false, so later calls skip the check.
	 */
	private void showPayPsdResult(){
		if(user.getSecurityScore() == 100){
			final CommonDialog dialog = new CommonDialog(activity);
			dialog.setMessageText("支付密码设置成功");
			dialog.setIconVisibility(View.VISIBLE);
			dialog.setDetailText("提示");
			dialog.setCancelVisibility(View.GONE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOkText("知道了");
			dialog.setOkBackground(DrawableRes.dialogOkButtonBg);
			dialog.setCancelable(false);
			dialog.setOkClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();		
				}
			});
			dialog.show();
		}else{
			boolean showInSp = SettingPrefs.isShowedSetPayPsdTip(getActivity(), user.getOpenId());
			if(showInSp){
				boolean showInSDcard = PayManager.shouldShowSecuritySetting(user.getOpenId());
				if(showInSDcard){
					SecurityScoreDialog scoreDialog = new SecurityScoreDialog(getActivity());
					scoreDialog.setSizePercent(0.9, 0.75);
					scoreDialog.setCloseVisible(false);
					scoreDialog.setButtonsVisible(false);
					scoreDialog.setTitleText("提示");					
					scoreDialog.setCancelText2("立即设置");
					scoreDialog.show();
				}else{
					SettingPrefs.saveShowedSetPayPsdTip(getActivity(), user.getOpenId(), false);
				}
			}
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		final Message message = new Message();
		// The account name, token and email are read from the shared user for every message,
		// though only case 4 uses them.
		String username = user.getAccountName();
		String kgToken = user.getKugouToken();
		String email = user.getSecurityEmail();
		switch (msg.what) {
		case 0:// 加载账号安全信息
			// Switches the screen to the loading state before the request starts.
			sendEmptyUiMessage(3);
			UserManager.getInstance().loadAccountSecurityInfo(
					new OrderCallback() {
						@Override
						public void onSuccess(SecurityInfo securityInfo) {
							message.what = 1;
							message.obj = securityInfo;
						}

						@Override
						public void onFailed(String errorMsg) {
							message.what = 2;
							message.obj = errorMsg;
						}
					});
			break;
		case 4:// 发送邮箱验证码
			// onStart maps to UI message 5, which opens the bind screen in result mode; onFailed
			// maps to message 6 and carries the error text.
			UserManager.getInstance().sendEmailCode(username, kgToken, email,2, new VoidCallback() {
				@Override
				public void onStart() {
					message.what = 5;
				}
				@Override
				public void onFailed(String errorMsg) {
					message.what = 6;
					message.obj = errorMsg;
				}
			});
			break;
		default:
			break;
		}
		sendUiMessage(message);
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		//界面显示
		if (getActivity() == null || getActivity().isFinishing() || isDetached() || !isAdded()) {
			return;
		}
		
		switch (msg.what) {
		case 1:// 加载成功
			// On success the loading tips are hidden, and all rows and icons are redrawn from the
			// user.
			tipsLayout.hide();
			contentView.setVisibility(View.VISIBLE);

			refreshAll();
			break;
		case 2:// 加载失败
			// show(2) and show(1) are the failure and loading states of TipsLayout as used here;
			// both hide the content.
			tipsLayout.show(2);
			contentView.setVisibility(View.GONE);
			break;
		case 3:// 加载中
			tipsLayout.show(1);
			contentView.setVisibility(View.GONE);
			break;
		// Dismisses the progress dialog, then opens the bind-email screen with showBindEmailResult
		// set to true.
		case 5:// 验证码发送成功
			if(progressDialog != null){				
				progressDialog.dismiss();
			}
			Intent intent = new Intent(activity,BindSecurityEmailActivity.class);
			intent.putExtra("showBindEmailResult", true);
			activity.startActivity(intent);
			break;
		case 6:// 验证码发送失败
			if(progressDialog != null){				
				progressDialog.dismiss();
			}
			// A failure without text only dismisses the dialog, with no toast.
			if(msg.obj!=null){								
				showToast(msg.obj.toString());
			}
			break;
		}
	}


	/**
	 * Draws the icons first, then each row's button text and masked subtitle.
	 */
	private void refreshAll() {
		refreshStatusIcons();
		refreshBindPhone();
		refreshSecurityEmail();
		refreshPayPassword();
		refreshSecurityQuestion();
	}
	
	private void refreshSecurityQuestion(){
		if (user.getSecurityQuestionId() != 255) {// 密保问题已经设置过
			securityQuestionView.setBtnText("已设置");
		} else {
			securityQuestionView.setBtnText("立即设置");
		}
	}
	private void refreshPayPassword(){
		if (user.getPayPsd() == 1) {
			payPasswordView.setBtnText("修改");
		} else {
			payPasswordView.setBtnText("立即设置");
		}
	}
	
	private void refreshSecurityEmail(){
		// The subtitle is set only when an email exists, and it is shown masked through
		// SdkUtils.maskEmail.
		if (TextUtils.isEmpty(user.getSecurityEmail())) {
			securityEmailView.setBtnText("立即设置");
		} else {
			securityEmailView.setBtnText("修改");
			securityEmailView.setSubTitleText(SdkUtils.maskEmail(user.getSecurityEmail()));
		}
	}
	
	/**
	 * Each icon shows one of two states taken from the user. The score text and label switch to
	 * the full-score colors and background only at exactly 100, so 99 still uses the normal style.
	 */
	private void refreshStatusIcons() {
		if (!TextUtils.isEmpty(user.getBindPhoneNum())) {// 已经绑定手机
			phoneStatusIcon.setImageResource(DrawableRes.phoneBoundIcon);
		} else {
			phoneStatusIcon.setImageResource(DrawableRes.phoneUnboundIcon);
		}
		if (!TextUtils.isEmpty(user.getSecurityEmail())) {// 已经绑定安全邮箱
			emailStatusIcon.setImageResource(DrawableRes.emailBoundIcon);
		} else {
			emailStatusIcon.setImageResource(DrawableRes.emailUnboundIcon);
		}
		if (user.getSecurityQuestionId() != 255) {// 密保问题已经设置过
			questionStatusIcon.setImageResource(DrawableRes.questionSetIcon);
		} else {
			questionStatusIcon.setImageResource(DrawableRes.questionUnsetIcon);
		}

		if (user.isSetIdentity()) {// 已经实名验证
			identityStatusIcon.setImageResource(DrawableRes.identityVerifiedIcon);
		} else {
			identityStatusIcon.setImageResource(DrawableRes.identityUnverifiedIcon);
		}
		securityScoreText.setText(String.valueOf(user.getSecurityScore()));
		if (user.getSecurityScore() == 100) {// 安全评分100
			securityScoreLabel.setTextColor(getResources().getColor(
					ColorRes.scoreFullColor));
			securityScoreText.setTextColor(getResources().getColor(
					ColorRes.scoreFullColor));
			securityScoreText.setBackgroundResource(DrawableRes.scoreFullBg);
		} else {
			securityScoreLabel.setTextColor(getResources().getColor(
					ColorRes.scoreNormalColor));
			securityScoreText.setTextColor(getResources().getColor(
					ColorRes.scoreNormalColor));
			securityScoreText.setBackgroundResource(DrawableRes.scoreNormalBg);
		}
	}

	/**
	 * Follows the same pattern as the email row: the masked number appears only once a phone is
	 * bound.
	 */
	private void refreshBindPhone(){
		if (TextUtils.isEmpty(user.getBindPhoneNum())) {
			bindPhoneView.setBtnText("立即绑定");
		} else {
			bindPhoneView.setBtnText("修改");
			bindPhoneView.setSubTitleText(SdkUtils.maskPhone(user.getBindPhoneNum()));
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}

/*
 * Drives a form that resets the current user's six-digit pay password using an SMS code sent to
 * the account's bound phone. Clicks are checked on the UI thread and turned into what-codes (12,
 * 15) for the background handler. That handler calls UserManager and posts a result code (11, 13,
 * 14, 16, 17) back to the UI handler, which updates the views. The user is read in onCreate, so
 * onCreateView must run after it. When no phone is bound, the SMS form is hidden and a
 * customer-service notice is shown instead.
 */
package com.zaltatro.game.sdk.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.utils.NetWorkUtil;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseFragment;
import com.zaltatro.game.sdk.callback.VoidCallback;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources.DrawableRes;
import com.zaltatro.game.sdk.utils.AppResources.IdRes;
import com.zaltatro.game.sdk.utils.AppResources.LayoutRes;
import com.zaltatro.game.sdk.utils.AppResources.StringRes;
import com.zaltatro.game.sdk.utils.SdkUtils;

public class PayPasswordResetFragment extends BaseFragment implements
		View.OnClickListener {

	private Activity activity;
	private User user;
	private TextView accountNameView;
	private TextView securityPhoneView;
	private TextView sendCodeView;
	private TextView codeSentTipView;
	private TextView newPayPsdErrorView;
	private TextView newPayPsdConfirmErrorView;
	private EditText smsCodeInput;
	private EditText newPayPsdInput;
	private EditText newPayPsdConfirmInput;
	private Button submitButton;
	private LoadingView loadingView;
	private View phoneLayout;
	private View contentLayout;

	/**
	 * Seconds left before the send-code control is enabled again. UI tick 11 counts it down, and
	 * it is put back to 60 when it reaches zero.
	 */
	private int countdownSeconds = 60;
	private TextView unboundTipView;
	private TextView serviceTelView;
	private TextView serviceQqView;

	public PayPasswordResetFragment() {
		// hotfix hook: keeps a reference to the hack class
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Read once here. initViews and both message handlers dereference it without a check, so a
		// current user must exist when this fragment is created.
		user = UserManager.getInstance().getCurrentUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so no layout params from the container are applied at this
		// point.
		View view = inflater.inflate(LayoutRes.payPasswordResetFragment, null);
		initViews(view);
		bindListeners();
		return view;
	}

	private void initViews(View view) {
		loadingView = (LoadingView) view.findViewById(IdRes.loadingView);
		loadingView.setText("正在操作，请稍候…");

		phoneLayout = view.findViewById(IdRes.formLayout);
		accountNameView = (TextView) view.findViewById(IdRes.accountName);
		accountNameView.setText(user.getAccountName());
		securityPhoneView = (TextView) view.findViewById(IdRes.securityPhone);
		securityPhoneView.setText("安全手机："
				+ SdkUtils.maskPhone(user.getBindPhoneNum()));
		codeSentTipView = (TextView) view.findViewById(IdRes.codeSentTip);
		smsCodeInput = (EditText) view.findViewById(IdRes.firstInput);
		sendCodeView = (TextView) view.findViewById(IdRes.sendCode);
		newPayPsdInput = (EditText) view.findViewById(IdRes.secondInput);
		newPayPsdConfirmInput = (EditText) view.findViewById(IdRes.thirdInput);
		newPayPsdErrorView = (TextView) view.findViewById(IdRes.firstErrorTip);
		newPayPsdConfirmErrorView = (TextView) view.findViewById(IdRes.secondErrorTip);
		submitButton = (Button) view.findViewById(IdRes.submitButton);
		contentLayout = view.findViewById(IdRes.contentLayout);
		unboundTipView = (TextView) view.findViewById(IdRes.unboundTip);
		serviceTelView = (TextView) view.findViewById(IdRes.serviceTel);
		serviceTelView.setText(Html
				.fromHtml("客服电话：<font color=\"#249EF6\">"
						+ activity.getString(StringRes.serviceTel) + "</font>"));
		serviceQqView = (TextView) view.findViewById(IdRes.serviceQq);
		serviceQqView.setText(Html
				.fromHtml("客服QQ：<font color=\"#249EF6\">"
						+ activity.getString(StringRes.serviceQq) + "</font>"));

		// With no bound phone, no code could be sent, so the SMS form is hidden and the notice
		// plus the service telephone and QQ lines are what remain.
		if (TextUtils.isEmpty(user.getBindPhoneNum())) {
			phoneLayout.setVisibility(View.GONE);
			unboundTipView
					.setText(Html
							.fromHtml("示例账号："
									+ user.getAccountName()
									+ "<br>"
									+ "<font>"
									+ "账号未绑定手机号码，请联系客服："
									+ "</font>"));
		}
	}

	private void bindListeners() {
		sendCodeView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Both buttons dismiss the keyboard and check the network first, so an offline click
		// changes no error tips or layout.
		hideSoftInput(activity);

		if (!NetWorkUtil.isNetworkAvailable(activity)) {
			showToast("请检查您的网络连接");
			return;
		}

		if (v == sendCodeView) { // 点击了获取验证码

			// Only posts work: the countdown and the SMS request both start in the background
			// handler.
			sendEmptyBackgroundMessage(12);

		} else if (v == submitButton) { // 点击了提交

			String code = smsCodeInput.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				showToast("请输入短信收到的验证码");
				return;
			}
			String newPayPsd = newPayPsdInput.getText().toString().trim();
			// Length is measured after trimming. For example, " 123456 " passes as six characters,
			// while "12345 " fails as five.
			if (TextUtils.isEmpty(newPayPsd) || newPayPsd.length() != 6) {
				showToast("请输入6位新支付密码");
				newPayPsdErrorView.setText("请输入6位新支付密码");
				newPayPsdErrorView.setVisibility(View.VISIBLE);
				return;
			} else {
				newPayPsdErrorView.setVisibility(View.GONE);
			}
			// Each check returns on its first failure, so error tips for later fields keep
			// whatever state an earlier attempt left them in.
			String newPayPsdConfirm = newPayPsdConfirmInput.getText().toString()
					.trim();
			if (TextUtils.isEmpty(newPayPsdConfirm)) {
				showToast("请再次输入新支付密码");
				newPayPsdConfirmErrorView.setText("请再次输入新支付密码");
				newPayPsdConfirmErrorView.setVisibility(View.VISIBLE);
				return;
			} else {
				newPayPsdConfirmErrorView.setVisibility(View.GONE);
			}
			if (!newPayPsd.equals(newPayPsdConfirm)) {
				showToast("您两次输入的新支付密码不相同");
				newPayPsdConfirmErrorView.setText("您两次输入的新支付密码不相同");
				newPayPsdConfirmErrorView.setVisibility(View.VISIBLE);
				return;
			} else {
				newPayPsdConfirmErrorView.setVisibility(View.GONE);
			}

			// The form stays hidden behind the loading view until the UI handler receives any
			// message, which restores all three views.
			loadingView.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			sendEmptyBackgroundMessage(15);
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		// The callbacks below only record an outcome in this message. It is posted to the UI
		// thread after the UserManager call returns. If neither callback has set what by then, it
		// stays 0 and the UI handler takes its default branch.
		final Message message = new Message();
		String username = user.getAccountName();
		String kgToken = user.getKugouToken();
		// Inputs are read again here rather than carried in the message. For code 15, onClick has
		// already checked them.
		String smscheckcode = smsCodeInput.getText().toString().trim();
		String newPayPassword = newPayPsdInput.getText().toString().trim();
		String mobile = user.getBindPhoneNum();

		switch (msg.what) {

		case 12: // request the sms code and start the countdown
			// The countdown starts before the request is made, so the control is disabled at once.
			// A failure (14) then cuts the countdown short.
			sendEmptyUiMessage(11);
			UserManager.getInstance().requestPayPasswordSms(username, mobile,
					new VoidCallback() {
						{
							if (ClassVerifier.preventVerify) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onStart() {
							message.what = 13;
						}

						@Override
						public void onFailed(String error) {
							message.what = 14;
							message.obj = error;
						}
					});
			break;
		case 15: // reset the pay password
			UserManager.getInstance().resetPayPassword(username, kgToken,
					smscheckcode, newPayPassword, new VoidCallback() {
						{
							if (ClassVerifier.preventVerify) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onStart() {
							message.what = 16;
						}

						@Override
						public void onFailed(String error) {
							message.what = 17;
							message.obj = error;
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
		// Results and ticks can arrive after the user has left the screen. In that case the views
		// and toasts are not touched.
		if (getActivity() == null || getActivity().isFinishing()
				|| isDetached() || !isAdded()) {
			return;
		}

		// Every UI message, including each countdown tick, hides the loading view and shows the
		// form layouts again.
		loadingView.setVisibility(View.GONE);
		phoneLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.VISIBLE);

		switch (msg.what) {

		case 11: // countdown tick
			// Starting from 60, the ticks show 60秒 down to 1秒, one second apart. The 61st tick
			// enables the control again and restores 60.
			if (countdownSeconds > 0) {
				sendCodeView.setText(countdownSeconds + "秒");
				sendCodeView.setEnabled(false);
				--countdownSeconds;
				sendEmptyUiMessageDelayed(11, 1000);
			} else {
				sendCodeView.setText("获取验证码");
				sendCodeView.setEnabled(true);
				countdownSeconds = 60;
			}
			break;
		case 13:
			showToast("验证码发送成功请注意查收");
			codeSentTipView.setVisibility(View.VISIBLE);
			codeSentTipView
					.setText(Html
							.fromHtml("已发送验证码到您的安全手机<font color=\"#249EF6\">"
									+ SdkUtils.maskPhone(user.getBindPhoneNum())
									+ "</font>"));
			break;
		case 14:
			// A failed send ends the countdown at the next tick so the user can ask for another code.
			if (!sendCodeView.isEnabled()) {
				countdownSeconds = 0;
			}
			if (msg.obj != null) {
				showToast(msg.obj.toString());
			}
			break;
		case 16:
			showPasswordChangedDialog();
			break;
		case 17:
			if (msg.obj != null) {
				showToast(msg.obj.toString());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Modal success notice that back or an outside touch cannot cancel. Its only button dismisses
	 * it and finishes the host activity, which closes the reset screen.
	 */
	private void showPasswordChangedDialog() {
		final CommonDialog dialog = new CommonDialog(activity);
		dialog.setMessageText("支付密码修改成功，请妥善保存以保证财产安全。");
		dialog.setIconVisibility(View.VISIBLE);
		dialog.setDetailText("提示");
		dialog.setCancelVisibility(View.GONE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOkText("知道了");
		dialog.setOkBackground(DrawableRes.dialogOkBackground);
		dialog.setCancelable(false);
		dialog.setOkClickListener(new android.view.View.OnClickListener() {
			{
				if (ClassVerifier.preventVerify) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (getActivity() != null && !getActivity().isFinishing()) {
					getActivity().finish();
				}
			}
		});
		dialog.show();
	}

}

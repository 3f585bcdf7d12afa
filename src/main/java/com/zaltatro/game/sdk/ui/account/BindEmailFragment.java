/*
 * Lets the current user bind a security email in two steps: request a verification code sent to
 * the existing security email, then submit that code together with the new address. A click is
 * checked on the UI side and becomes background message 1 (send code) or 5 (verify). The
 * background handler calls UserManager and posts the outcome as a UI message. That message drives
 * a 60-second resend countdown, a toast or a success dialog. The user and activity are captured
 * once in onCreate and read by every later step.
 */
package com.zaltatro.game.sdk.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zaltatro.game.sdk.utils.SdkUtils;

/**
 * 绑定邮箱。需先向当前安全邮箱发送验证码以确认身份。
 */
public class BindEmailFragment extends BaseFragment implements OnClickListener {

	/**
	 * Taken from UserManager in onCreate. initViews reads its account name and security email, so
	 * a current user must exist before the view is created.
	 */
	private User user;
	private Activity activity;

	private TextView accountNameText;
	private TextView securityEmailText;
	private TextView codeSentText;
	
	private EditText codeInput;
	private EditText emailInput;
	private TextView sendCodeButton;
	private Button submitButton;
	
	private View contentView;
	private LoadingView loadingView;
	
	/**
	 * Seconds left before the code button is enabled again. Case 4 of handleUiMessage counts it
	 * down to 0, and it is reset to 60 when the countdown ends or sending fails.
	 */
	private int countdownSeconds = 60;
	
	public BindEmailFragment() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		user = UserManager.getInstance().getCurrentUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutRes.bindSecurityEmailLayout, null);
		initViews(v);
		bindClickListeners();
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initViews(View v) {
		loadingView = (LoadingView) v.findViewById(IdRes.loadingView);
		loadingView.setText("正在操作，请稍候…");
		
		contentView = v.findViewById(IdRes.contentLayout);
		accountNameText = (TextView) v.findViewById(IdRes.accountNameText);
		accountNameText.setText(user.getAccountName());
		securityEmailText = (TextView) v.findViewById(IdRes.hintText);
		securityEmailText.setText("安全邮箱："+ SdkUtils.maskEmail(user.getSecurityEmail()));
		codeSentText = (TextView) v.findViewById(IdRes.codeSentText);
		codeInput = (EditText) v.findViewById(IdRes.secondInput);
		emailInput = (EditText) v.findViewById(IdRes.thirdInput);
		sendCodeButton = (TextView) v.findViewById(IdRes.getCodeButton);
		submitButton = (Button) v.findViewById(IdRes.submitButton);
	}
	
	private void bindClickListeners() {
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any check, so it goes away even when the click is
		// rejected.
		hideSoftInput(activity);
		// Both buttons are blocked while offline, and nothing is posted to the background handler.
		if(!NetWorkUtil.isNetworkAvailable(activity)) {
			showToast("请检查您的网络连接");
			return;
		}
		if(v == sendCodeButton) {
			// Background message 1 requests a code for the existing security email, not the one
			// typed into the form.
			sendEmptyBackgroundMessage(1);
		} else if (v == submitButton) {
			String email = emailInput.getText().toString().trim();
			String code = codeInput.getText().toString().trim();
			
			// The code is checked before the email, so with both fields empty only the code toast
			// appears.
			if(TextUtils.isEmpty(code)) {
				showToast("请输入邮箱中收到的验证码");
				return;
			}
			if(!SdkUtils.isEmail(email)) {
				showToast("请填写正确绑定邮箱");
				return;
			}
			// The form is swapped for the loading view until UI message 6 or 7 restores it.
			loadingView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			sendEmptyBackgroundMessage(5);
		}
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		// Carries the result: the callbacks below set its what and obj, and it is posted after the
		// switch. If no callback has run by the time the call returns, what stays 0 and
		// handleUiMessage has no case for it. An unknown incoming what also ends in such an empty
		// post.
		final Message message = new Message();
		String username = user.getAccountName();
		String kgToken = user.getKugouToken();
		// Read at handling time rather than carried in the message; only the verify branch uses
		// it.
		String checkcode = codeInput.getText().toString().trim();
		
		int what = msg.what;
		switch (what) {
		case 1:
			// The countdown is posted before the request, so the button is disabled at once. A
			// failure (UI message 3) cancels the countdown.
			sendEmptyUiMessage(4);
			String securityEmail = user.getSecurityEmail();
			// onStart maps to UI message 2, which shows the code-sent notice, and onFailed maps to
			// 3 with the error text.
			UserManager.getInstance().sendEmailCode(username, kgToken, securityEmail, 2, new VoidCallback() {
				{
					if (ClassVerifier.PREVENT_VERIFY) {
						System.out.println(Hack.class);
					}
				}
				@Override
				public void onStart() {
					message.what = 2;
				}
				@Override
				public void onFailed(String errorMsg) {
					message.what = 3;
					message.obj = errorMsg;
				}
			});
			break;
		case 5:
			String updateEmail = emailInput.getText().toString().trim();
			// onStart maps to UI message 6, which shows the success dialog, and onFailed maps to 7
			// with the error text.
			UserManager.getInstance().verifyEmail(username, kgToken, updateEmail, checkcode, new VoidCallback() {
				{
					if (ClassVerifier.PREVENT_VERIFY) {
						System.out.println(Hack.class);
					}
				}
				@Override
				public void onStart() {
					message.what = 6;
				}
				@Override
				public void onFailed(String errorMsg) {
					message.what = 7;
					message.obj = errorMsg;
				}
			});
			break;
		}
		sendUiMessage(message);
	}

	@Override
	public void handleUiMessage(Message msg) {
		// Messages that arrive after the fragment has left its activity are dropped. For message 4
		// this also stops the countdown from posting itself again.
		if(getActivity() == null || getActivity().isFinishing() || isDetached() || !isAdded()) {
			return;
		}
		int what = msg.what;
		switch (what) {
		case 2:
			showToast("验证码成功发送到邮箱，请注意查收");
			codeSentText.setVisibility(View.VISIBLE);
			codeSentText.setText(Html.fromHtml("已发送验证码到您的安全邮箱<font color =\"#249EF6\" >"+SdkUtils.maskEmail(user.getSecurityEmail())+"</font>"));
			break;
		case 4:
			// Each tick shows the remaining seconds and posts itself again after 1000 ms. Starting
			// at 60, the button shows 60 down to 1, and on the tick where the value is 0 it is
			// enabled and reset, about 60 seconds after the first tick.
			if(countdownSeconds > 0) {
				sendCodeButton.setText(String.valueOf(countdownSeconds)+"秒");
				sendCodeButton.setEnabled(false);
				countdownSeconds--;
				sendEmptyUiMessageDelayed(4, 1000);
			} else {
				sendCodeButton.setText("获取验证码");
				sendCodeButton.setEnabled(true);
				countdownSeconds = 60;
			}
			break;
		case 3:
			if(msg.obj != null) {
				showToast(msg.obj.toString());
			}
			// Pending countdown ticks are removed here; otherwise they could disable the button
			// again after it is reset below.
			removeUiMessage(4);
			sendCodeButton.setText("获取验证码");
			sendCodeButton.setEnabled(true);
			countdownSeconds = 60;
			break;
		case 6:
			loadingView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			// The successful binding is announced as a broadcast before the dialog appears.
			activity.sendBroadcast(new Intent("com.zaltatro.game.sdk.action_update_bind_security_email_success"));
			final CommonDialog dialog = new CommonDialog(activity);
			// Shows the email stored on the user object, not the value typed into the input.
			dialog.setMessageSpanned(Html.fromHtml("绑定成功，您的安全邮箱为\n<font color =\"#249EF6\" >"+user.getSecurityEmail()+"</font>"));
			dialog.setIconVisibility(View.VISIBLE);
			dialog.setDetailText("提示");
			dialog.setCancelVisibility(View.GONE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOkText("知道了");
			dialog.setOkBackground(DrawableRes.dialogOkBackground);
			// There is no cancel button and the dialog cannot be cancelled, so OK is the only way
			// out, and it finishes the host activity.
			dialog.setCancelable(false);
			dialog.setOkClickListener(new OnClickListener() {
				{
					if (ClassVerifier.PREVENT_VERIFY) {
						System.out.println(Hack.class);
					}
				}
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					if(getActivity() != null
							&& !getActivity().isFinishing()) {
						getActivity().finish();
					}
				}
			});
			dialog.show();
			break;
		case 7:
			// Restores the form so the user can correct the input and submit again.
			loadingView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			if(msg.obj != null) {
				showToast(msg.obj.toString());
			}
			break;
		}
	}
}

/*
 * Lets the signed-in user bind a security email. onClick checks the network and the inputs, then
 * posts message 1 (send a code) or 5 (bind) to the background handler. handleBackgroundMessage
 * reads the current user and the trimmed inputs and calls UserManager. The callbacks fill in a
 * shared Message whose what (2, 3, 6 or 7) is then passed to the UI handler. handleUiMessage turns
 * those codes into toasts, a masked-address tip, the loading overlay and a success dialog, while
 * code 4 drives the resend countdown.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.utils.NetWorkUtil;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseFragment;
import com.zaltatro.game.sdk.callback.OrderCallback;
import com.zaltatro.game.sdk.callback.VoidCallback;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.SecurityInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources.DrawableRes;
import com.zaltatro.game.sdk.utils.AppResources.IdRes;
import com.zaltatro.game.sdk.utils.AppResources.LayoutRes;
import com.zaltatro.game.sdk.utils.SdkUtils;

public class BindSecurityEmailFragment extends BaseFragment implements View.OnClickListener {
	private User user;
	private TextView accountNameView;
	private TextView tipView;
	private TextView sendCodeButton;
	private Button bindButton;
	private EditText codeInput;
	private EditText passwordInput;
	private EditText emailInput;

	private LoadingView loadingView;
	private View loadingMask;
	/**
	 * Seconds left before the send-code button is enabled again. Each code-4 tick shows the value
	 * and then decrements it, and it is reset to 60 when the countdown ends or sending fails.
	 */
	private int countdownSeconds = 60;
	private Activity activity;

	// 热修复：引用 Hack 类以避免类被预校验
	public BindSecurityEmailFragment() {
		if (ClassVerifier.preventVerify) {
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
		// Inflated with a null parent, so the root's layout params are not resolved against a
		// container.
		View view = inflater.inflate(LayoutRes.bindSecurityEmail, null);
		initViews(view);
		bindClickListeners();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initViews(View root) {
		loadingView = (LoadingView) root.findViewById(IdRes.loadingView);
		loadingView.setText("正在操作，请稍候…");
		loadingMask = root.findViewById(IdRes.contentLayout);
		accountNameView = (TextView) root.findViewById(IdRes.accountNameText);
		// user is fetched in onCreate and must be non-null by now, or reading the account name
		// fails.
		accountNameView.setText(user.getAccountName());
		tipView = (TextView) root.findViewById(IdRes.emailSentTip);
		emailInput = (EditText) root.findViewById(IdRes.emailInput);
		codeInput = (EditText) root.findViewById(IdRes.codeInput);
		passwordInput = (EditText) root.findViewById(IdRes.loginPasswordInput);
		sendCodeButton = (TextView) root.findViewById(IdRes.sendCodeButton);
		bindButton = (Button) root.findViewById(IdRes.bindEmailButton);
	}

	private void bindClickListeners() {
		sendCodeButton.setOnClickListener(this);
		bindButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Both buttons hide the keyboard and check connectivity before any input is read. With no
		// network, neither request is queued.
		hideSoftInput(activity);
		if (!NetWorkUtil.isNetworkAvailable(activity)) {
			showToast("请检查您的网络连接");
			return;
		}
		String email = emailInput.getText().toString().trim();
		if (view == sendCodeButton) {
			if (!SdkUtils.isEmail(email)) {
				showToast("请填写正确绑定邮箱");
			} else {
				// Requesting a code needs only a valid email.
				sendEmptyBackgroundMessage(1);
			}
		} else if (view == bindButton) {
			String loginPsd = passwordInput.getText().toString().trim();
			String code = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(loginPsd)) {
				showToast("请输入登录密码");
			} else if (!SdkUtils.isEmail(email)) {
				showToast("请填写正确的绑定邮箱");
			} else if (TextUtils.isEmpty(code)) {
				showToast("请输入邮箱中收到的验证码");
			} else {
				// The loading view replaces the form until code 6 or 7 restores it.
				loadingView.setVisibility(View.VISIBLE);
				loadingMask.setVisibility(View.GONE);
				sendEmptyBackgroundMessage(5);
			}
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		// Both callbacks share this one Message. Whichever callback runs sets what and obj, and
		// the message is handed to sendUiMessage after the switch.
		final Message message = new Message();
		String username = user.getAccountName();
		String kgToken = user.getKugouToken();
		// All inputs are read again here rather than carried in the message, so the values are
		// those present when the background message is handled.
		String checkcode = codeInput.getText().toString().trim();
		String email = emailInput.getText().toString().trim();
		String loginPsd = passwordInput.getText().toString().trim();
		switch (msg.what) {
		case 1:
			// Code 4 starts the button countdown as soon as sending begins, before the server
			// answers. A failure (code 3) cancels it.
			sendEmptyUiMessage(4);
			UserManager.getInstance().sendEmailCode(username, kgToken, email, 1, new VoidCallback() {
				{
					if (ClassVerifier.preventVerify) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onFailed(String paramString) {
					// The error text rides in obj so the UI handler can show it as a toast.
					message.what = 3;
					message.obj = paramString;
				}

				@Override
				public void onStart() {
					// onStart is reported as code 2, which the UI treats as the code having been
					// sent.
					message.what = 2;
				}
			});
			break;
		case 5:
			UserManager.getInstance().bindEmail(username, email, checkcode, loginPsd, new OrderCallback() {
				{
					if (ClassVerifier.preventVerify) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onFailed(String paramString) {
					message.what = 7;
					message.obj = paramString;
				}

				@Override
				public void onSuccess(SecurityInfo paramSecurityInfo) {
					message.what = 6;
					message.obj = paramSecurityInfo;
				}
			});
			break;
		}
		sendUiMessage(message);
	}

	@Override
	public void handleUiMessage(Message msg) {
		// Messages that arrive after the fragment is detached, or while its activity is finishing,
		// are dropped so no view or dialog is touched.
		if (getActivity() == null || getActivity().isFinishing() || isDetached() || !isAdded()) {
			return;
		}
		switch (msg.what) {
		case 2:
			showToast("验证码成功发送到邮箱，请注意查收");
			tipView.setVisibility(View.VISIBLE);
			// The tip reads the email field again at display time and masks it with
			// SdkUtils.maskEmail.
			tipView.setText(Html.fromHtml("已发送验证码到邮箱<font color =\"#249EF6\" >"
					+ SdkUtils.maskEmail(emailInput.getText().toString().trim()) + "</font>"));
			break;
		case 3: {
			if (msg.obj != null) {
				showToast(msg.obj.toString());
			}
			// Removing the pending tick stops the countdown. The button is reset here because the
			// tick that would reset it will no longer run.
			removeUiMessage(4);
			sendCodeButton.setText("获取验证码");
			sendCodeButton.setEnabled(true);
			countdownSeconds = 60;
		}
			break;
		case 4: {
			// Worked example: starting at 60, the button shows 60秒, 59秒 … 1秒 one second apart. The
			// tick that finds 0 re-enables the button and restores 60.
			if (countdownSeconds > 0) {
				sendCodeButton.setText(countdownSeconds + "秒");
				sendCodeButton.setEnabled(false);
				countdownSeconds--;
				sendEmptyUiMessageDelayed(4, 1000);
			} else {
				sendCodeButton.setText("获取验证码");
				sendCodeButton.setEnabled(true);
				countdownSeconds = 60;
			}
		}
			break;
		case 6: {
			loadingView.setVisibility(View.GONE);
			loadingMask.setVisibility(View.VISIBLE);
			// Broadcast so that receivers registered for this action learn of the new binding.
			activity.sendBroadcast(new Intent("com.zaltatro.game.sdk.action_update_bind_security_email_success"));
			final CommonDialog dialog = new CommonDialog(activity);
			dialog.setMessageSpanned(Html.fromHtml("绑定成功，您的安全邮箱为\n<font color =\"#249EF6\" >"
					+ user.getSecurityEmail() + "</font>"));
			dialog.setIconVisibility(View.VISIBLE);
			dialog.setDetailText("提示");
			dialog.setCancelVisibility(View.GONE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOkText("知道了");
			dialog.setOkBackground(DrawableRes.dialogOkButtonBackground);
			dialog.setCancelable(false);
			dialog.setOkClickListener(new View.OnClickListener() {
				{
					if (ClassVerifier.preventVerify) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(View view) {
					dialog.dismiss();
					// The activity is checked again because OK may be pressed after the host has
					// already gone.
					if (getActivity() == null || getActivity().isFinishing()) {
						return;
					}
					getActivity().finish();
				}
			});
			dialog.show();
			break;
		}
		case 7:
			loadingView.setVisibility(View.GONE);
			loadingMask.setVisibility(View.VISIBLE);
			if (msg.obj != null) {
				showToast(msg.obj.toString());
			}
		}
	}
}

/*
 * Asks a user whose account, according to the tip text, was authorised through a third party to
 * set a login password, typed twice. Focus changes give early feedback: a focus change on the
 * password field validates it when it is non-empty, and leaving the confirm field compares the two
 * entries. submit checks the network, clears focus, runs both checks again and, if they pass,
 * shows the loading view and posts background message 0. The background handler calls
 * UserManager.setFirstLoginPassword and forwards the outcome as UI message 1, which shows the
 * success hint and broadcasts, or 2, which restores the form and toasts the error. The cancel
 * button broadcasts a back-to-game action and finishes the activity.
 */
package com.zaltatro.game.sdk.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.BaseWorkerFragment;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.VoidCallback;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.NetworkUtils;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;

public class SetLoginPasswordFragment extends BaseWorkerFragment {

	private Activity activity;
	private EditText passwordInput;
	private EditText confirmInput;
	/**
	 * At most one of loadingView, mainView and hintLayout is shown at a time, switched by
	 * showLoading, showInputForm and showSuccessHint.
	 */
	private LoadingView loadingView;
	private View mainView;
	private LinearLayout hintLayout;
	private Button confirmButton;
	private Button cancelButton;
	private User user;
	private TextView passwordError;
	private TextView confirmError;
	private TextView accountTip;

	public SetLoginPasswordFragment() {
		// hotfix class-verifier hook
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Captured once; initViews and handleBackgroundMessage call getAccountName on it, so a
		// null current user would throw there.
		user = UserManager.getInstance().getCurrentUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(AppResources.LayoutRes.set_login_password, null);
		initViews(root);
		return root;
	}

	private void initViews(View root) {
		loadingView = (LoadingView) root.findViewById(AppResources.IdRes.set_login_psd_loading);
		mainView = root.findViewById(AppResources.IdRes.set_login_psd_form);
		hintLayout = (LinearLayout) root.findViewById(AppResources.IdRes.set_login_psd_success);
		accountTip = (TextView) root.findViewById(AppResources.IdRes.set_login_psd_tip);
		accountTip.setText(new StringBuilder().append("亲爱的").append(user.getAccountName()).append("，由于您的账户是第三方账户授权登录账号，请务必完成补填登录密码事项，从而更全面的享受我们给您提供的功能与服务。").toString());
		passwordError = (TextView) root
				.findViewById(AppResources.IdRes.set_login_psd_error);
		// The error labels start INVISIBLE rather than GONE, so they keep their space and the
		// layout does not shift when they appear.
		passwordError.setVisibility(View.INVISIBLE);
		confirmError = (TextView) root
				.findViewById(AppResources.IdRes.set_login_psd_confirm_error);
		confirmError.setVisibility(View.INVISIBLE);
		passwordInput = (EditText) root
				.findViewById(AppResources.IdRes.set_login_psd_input);
		passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String password = passwordInput.getText().toString();
				if (!TextUtils.isEmpty(password)) {
					validateInput();
				}
			}
		});
		confirmInput = (EditText) root
				.findViewById(AppResources.IdRes.set_login_psd_confirm_input);
		confirmInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus hides the mismatch label; losing focus checks the match again.
				if (hasFocus) {
					confirmError.setVisibility(View.INVISIBLE);
				} else {
					checkPasswordsMatch();
				}
			}
		});
		confirmButton = (Button) root
				.findViewById(AppResources.IdRes.set_login_psd_ok);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		cancelButton = (Button) root
				.findViewById(AppResources.IdRes.set_login_psd_back);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				// The broadcast goes out before the activity is finished.
				activity.sendBroadcast(new Intent(
						"com.zaltatro.game.sdk.action_back_to_game"));
				activity.finish();

			}
		});
	}

	private void submit() {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			showToast("请检查您的网络连接");
			return;
		}
		hideSoftInput(activity);
		// If either field held focus, clearing it fires that field's focus listener, so its check
		// can run once more before the checks below.
		passwordInput.clearFocus();
		confirmInput.clearFocus();
		// The && short-circuits: an invalid password skips the match check, leaving the mismatch
		// label as it was.
		if (validateInput() && checkPasswordsMatch()) {
			showLoading();
			sendEmptyBackgroundMessage(0);
		}
	}

	private boolean validateInput() {
		String password = passwordInput.getText().toString();
		if (isValidPassword(password)) {
			passwordError.setVisibility(View.INVISIBLE);
			return true;
		} else {
			passwordError.setVisibility(View.VISIBLE);
			return false;
		}
	}

	/**
	 * 验证密码
	 */
	private boolean isValidPassword(String password) {
		if (!TextUtils.isEmpty(password)) {
			// Length must be 6 to 16 inclusive: 5 or 17 characters fail, while 6 and 16 pass.
			if (password.length() > 16 || password.length() < 6) {
				// Each failing check shows a toast as well as returning false, so focus changes
				// can raise these toasts too.
				showToast("请设置6-16位字母/数字的密码");
				return false;
			}
			if (SdkUtils.containsSpecialChar(password) || SdkUtils.containsChinese(password)) {
				showToast("密码不能包含：空格、符号等特殊字符");
				return false;
			}
			return true;
		}
		// Empty input returns false without a toast, while validateInput still shows the error
		// label.
		return false;
	}

	/**
	 * 密码确认
	 */
	private boolean checkPasswordsMatch() {
		String password1 = passwordInput.getText().toString();
		String password2 = confirmInput.getText().toString();
		// Exact comparison without trimming, so two empty fields count as a match.
		if (!password1.equals(password2)) {
			confirmError.setVisibility(View.VISIBLE);
			return false;
		} else {
			confirmError.setVisibility(View.INVISIBLE);
			return true;
		}
	}

	private void showLoading() {
		mainView.setVisibility(View.GONE);
		hintLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void showInputForm() {
		mainView.setVisibility(View.VISIBLE);
		hintLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	private void showSuccessHint() {
		mainView.setVisibility(View.GONE);
		hintLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case 0:
			final String userName = user.getAccountName();
			// The password is read without trimming, the same text that validation checked.
			final String newPassword = passwordInput.getText().toString();
			// what stays 0 unless a callback sets it before setFirstLoginPassword returns.
			// handleUiMessage ignores 0, which leaves the loading view showing.
			final Message message = new Message();
			UserManager.getInstance().setFirstLoginPassword(userName, newPassword,
					new VoidCallback() {
						{
							if (ClassVerifier.enabled) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onStart() {
							// Code 1 is set from onStart, so reaching onStart is what the UI
							// treats as success.
							message.what = 1;
						}

						@Override
						public void onFailed(String errorMsg) {
							message.what = 2;
							message.obj = errorMsg;
						}
					});
			sendUiMessage(message);
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		// Only codes 1 and 2 change the screen.
		switch (msg.what) {
		case 1: // 设置成功
			showSuccessHint();
			Intent intent = new Intent("com.zaltatro.game.sdk.action_set_login_psd_success");
			activity.sendBroadcast(intent);
			break;
		case 2: // 设置失败
			String error = (String) msg.obj;
			// The form comes back with the typed passwords still in place, so the user can correct
			// them and submit again.
			showInputForm();
			if (!TextUtils.isEmpty(error)) {
				showToast(error);
			}
			break;
		}
	}
}

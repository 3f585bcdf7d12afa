/*
 * Changes the current user's payment password, which must be exactly six characters. The submit
 * listener checks the old, new and confirmation fields in that order. The first failure shows a
 * toast and an inline error; if all pass, the form is swapped for the loading view and background
 * message 11 is posted. The background handler reads the fields again, calls
 * UserManager.changePayPassword and posts UI message 12 (success dialog) or 13 (error toast). A
 * forgot-password link opens the reset screen and finishes this one.
 */
package com.zaltatro.game.sdk.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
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
import com.zaltatro.game.sdk.ui.activity.CommonSdkActivity;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources.DrawableRes;
import com.zaltatro.game.sdk.utils.AppResources.IdRes;
import com.zaltatro.game.sdk.utils.AppResources.LayoutRes;
import com.zaltatro.game.sdk.utils.AppResources.StringRes;

/**
 * 修改支付密码
 */
public class ChangePayPasswordFragment extends BaseFragment {

	/**
	 * Taken from UserManager in onCreate. initViews reads its account name, so a current user must
	 * exist before the view is created.
	 */
	private User user;
	private Activity activity;

	private TextView accountNameText;
	private TextView oldPayPasswordError;
	private TextView newPayPasswordError;
	private TextView confirmPayPasswordError;
	private TextView forgotPayPasswordLink; // 忘记支付密码?
	
	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private Button submitButton;
	
	private View contentView;
	private LoadingView loadingView;
	
	public ChangePayPasswordFragment() {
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
		View v = inflater.inflate(LayoutRes.changePayPasswordLayout, null);
		initViews(v);
		return v;
	}

	private void initViews(View v) {
		loadingView = (LoadingView) v.findViewById(IdRes.loadingView);
		loadingView.setText("正在操作，请稍候…");
		
		contentView = v.findViewById(IdRes.contentLayout);
		accountNameText = (TextView) v.findViewById(IdRes.accountNameText);
		accountNameText.setText(user.getAccountName());
		oldPayPasswordError = (TextView) v.findViewById(IdRes.oldPasswordErrorText);
		newPayPasswordError = (TextView) v.findViewById(IdRes.newPasswordErrorText);
		confirmPayPasswordError = (TextView) v.findViewById(IdRes.confirmPasswordErrorText);
		forgotPayPasswordLink = (TextView) v.findViewById(IdRes.forgotPayPasswordText);
		// Starts CommonSdkActivity with the reset fragment's class name and title, then finishes
		// this activity so the change form does not stay behind it.
		forgotPayPasswordLink.setOnClickListener(new OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}
			@Override
			public void onClick(View v) {
				// Nothing happens if the host activity is gone or finishing, so no reset screen is
				// started from a dead screen.
				if(getActivity() != null && !getActivity().isFinishing()) {
					activity.startActivity(CommonSdkActivity.createIntent(activity, PayPasswordResetFragment.class.getName(), 
							StringRes.forgotPayPasswordTitle));
					getActivity().finish();
				}
			}
		});
		
		oldPasswordInput = (EditText) v.findViewById(IdRes.firstInput);
		newPasswordInput = (EditText) v.findViewById(IdRes.secondInput);
		confirmPasswordInput = (EditText) v.findViewById(IdRes.thirdInput);
		submitButton = (Button) v.findViewById(IdRes.submitButton);
		submitButton.setOnClickListener(new OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}
			@Override
			public void onClick(View view) {
				hideSoftInput(activity);
				if(!NetWorkUtil.isNetworkAvailable(activity)) {
					showToast("请检查您的网络连接");
					return;
				}
				// Input is trimmed before the length check. So " 123456 " passes as 123456, while
				// "12345" or "1234567" show the old-password error.
				String oldPayPsd = oldPasswordInput.getText().toString().trim();
				if(TextUtils.isEmpty(oldPayPsd) 
						|| oldPayPsd.length() != 6) { //强制6位
					showToast("请输入6位旧支付密码");
					oldPayPasswordError.setText("请输入6位旧支付密码");
					oldPayPasswordError.setVisibility(View.VISIBLE);
					return;
				} else {
					// Each passing check hides its own error text, which clears errors left from
					// an earlier attempt.
					oldPayPasswordError.setVisibility(View.GONE);
				}
				
				String newPayPsd = newPasswordInput.getText().toString().trim();
				if(TextUtils.isEmpty(newPayPsd)
						|| newPayPsd.length() != 6) {
					showToast("请输入6位新支付密码");
					newPayPasswordError.setText("请输入6位新支付密码");
					newPayPasswordError.setVisibility(View.VISIBLE);
					return;
				} else {
					newPayPasswordError.setVisibility(View.GONE);
				}
				
				// Only emptiness is checked here. Length is covered because the confirmation must
				// equal the new password, which was already checked to be six characters.
				String newPayPsdConfirm = confirmPasswordInput.getText().toString().trim();
				if(TextUtils.isEmpty(newPayPsdConfirm)) {
					showToast("请再次输入新支付密码");
					confirmPayPasswordError.setText("请再次输入新支付密码");
					confirmPayPasswordError.setVisibility(View.VISIBLE);
					return;
				} else {
					confirmPayPasswordError.setVisibility(View.GONE);
					if(!newPayPsd.equals(newPayPsdConfirm)) {
						showToast("您两次输入的新支付密码不相同");
						confirmPayPasswordError.setText("您两次输入的新支付密码不相同");
						confirmPayPasswordError.setVisibility(View.VISIBLE);
						return;
					} else {
						confirmPayPasswordError.setVisibility(View.GONE);
					}
				}
				// The form stays hidden until handleUiMessage restores it, which it does for any
				// result.
				loadingView.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.GONE);
				sendEmptyBackgroundMessage(11);
			}
		});
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		// The callback fills this in, and it is posted after the switch either way. If no callback
		// set it, what stays 0 and only the form restore in handleUiMessage takes effect.
		final Message message = new Message();
		String username = user.getAccountName();
		String kgToken = user.getKugouToken();
		// The fields are read again at handling time instead of being carried in the message. They
		// hold the values checked in the click listener, since the form is hidden meanwhile.
		String oldPayPassword = oldPasswordInput.getText().toString().trim();
		String newPayPassword = newPasswordInput.getText().toString().trim();
		switch (msg.what) {
		case 11:
			// onStart maps to UI message 12 (success) and onFailed maps to 13 with the error text.
			UserManager.getInstance().changePayPassword(username, kgToken, oldPayPassword, newPayPassword, 
					new VoidCallback() {
						{
							if (ClassVerifier.PREVENT_VERIFY) {
								System.out.println(Hack.class);
							}
						}
						@Override
						public void onStart() {
							message.what = 12;
						}
						@Override
						public void onFailed(String errorMsg) {
							message.what = 13;
							message.obj = errorMsg;
						}
					});
			break;
		}
		
		sendUiMessage(message);
	}

	@Override
	public void handleUiMessage(Message msg) {
		// Results are dropped once the fragment is detached or its activity is finishing, since
		// there is no view left to update.
		if(getActivity() == null || getActivity().isFinishing() || isDetached() || !isAdded()) {
			return;
		}
		
		// The form is restored before the switch, so every result brings it back, including one
		// with no matching case.
		loadingView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		
		switch (msg.what) {
		case 12:
			showSuccessDialog();
			break;
		case 13:
			if(msg.obj != null) {
				showToast(msg.obj.toString());
			}
			break;
		}
	}
	
	/**
	 * Shows a modal notice with no cancel button that cannot be dismissed by back or an outside
	 * touch. Its OK button dismisses it and finishes the host activity.
	 */
	private void showSuccessDialog() {
		final CommonDialog dialog = new CommonDialog(activity);
		dialog.setMessageText("支付密码修改成功，请妥善保存以保证财产安全。");
		dialog.setIconVisibility(View.VISIBLE);
		dialog.setDetailText("提示");
		dialog.setCancelVisibility(View.GONE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOkText("知道了");
		dialog.setOkBackground(DrawableRes.dialogOkBackground);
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
	}
}

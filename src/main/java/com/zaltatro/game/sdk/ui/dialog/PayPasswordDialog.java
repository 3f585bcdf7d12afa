/*
 * A centered dialog collects a 6-character payment password and hands it to a listener. The
 * constructor sets the layout, which triggers onContentChanged and initViews, then sizes the
 * window. When the input reaches 6 characters, the keyboard is hidden, the input area gives way to
 * a loading view, the field is cleared and the listener receives the password. The caller then
 * either calls showError, which restores the input area and shows the message, or dismisses the
 * dialog. A forgotten-password link opens a reset screen in a separate activity.
 */
package com.zaltatro.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.IBinder;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.activity.CommonSdkActivity;
import com.zaltatro.game.sdk.ui.account.PayPasswordResetFragment;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources;

public class PayPasswordDialog extends Dialog {

	private Activity activity;
	private TextView payDescText;
	private TextView accountText;
	private TextView errorText;
	private TextView forgetPasswordText;
	private EditText passwordInput;
	private LoadingView loadingView;
	private LinearLayout inputLayout;

	private OnPasswordInputListener listener;

	public PayPasswordDialog(Activity context) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		this.activity = context;

		int layout = AppResources.LayoutRes.kg_pay_password_dialog;
		setContentView(layout);
		// Outside touches don't close it; the close button does.
		setCanceledOnTouchOutside(false);

		adjustWindowSize();

		initViews();
	}

	private void initViews() {
		payDescText = (TextView) findViewById(AppResources.IdRes.kg_pay_desc_text);
		accountText = (TextView) findViewById(AppResources.IdRes.kg_pay_account_text);
		errorText = (TextView) findViewById(AppResources.IdRes.kg_pay_error_text);
		// The error message stays on one line and ends with an ellipsis when it is too long.
		errorText.setSingleLine();
		errorText.setEllipsize(TextUtils.TruncateAt.END);
		errorText.setText("支付密码输入错误，请重新输入");
		
		forgetPasswordText = (TextView) findViewById(AppResources.IdRes.kg_forget_pay_password_text);
		forgetPasswordText.setText("找回支付密码");
		// setFlags replaces all paint flags with the underline flag, which is why anti-aliasing is
		// turned back on right after.
		forgetPasswordText.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		forgetPasswordText.getPaint().setAntiAlias(true);
		forgetPasswordText.setOnClickListener(new android.view.View.OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				// The reset screen is only started while the host activity is still running, and
				// the dialog closes after launching it.
				if (activity != null && !activity.isFinishing()) {
					activity.startActivity(CommonSdkActivity.createIntent(activity,
							PayPasswordResetFragment.class.getName(),
							AppResources.StringRes.kg_reset_pay_password_title));
					dismiss();
				}
			}
		});
		passwordInput = (EditText) findViewById(AppResources.IdRes.kg_pay_password_input);

		loadingView = (LoadingView) findViewById(AppResources.IdRes.kg_loading_view);
		inputLayout = (LinearLayout) findViewById(AppResources.IdRes.kg_pay_input_layout);

		passwordInput.addTextChangedListener(new TextWatcher() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Locks on the TextWatcher itself, because this inside the anonymous class refers
				// to the watcher.
				synchronized (this) {
					String newStr = passwordInput.getText().toString();
					// Exactly 6 characters triggers submission. newStr is read before the field is
					// cleared, so the listener gets the typed value. Clearing fires this callback
					// again with an empty string, which fails the length check.
					if (newStr.length() == 6) {
						// 隐藏键盘
						hideKeyboard();
						// 显示loading
						showLoading();
						// 清空输入
						passwordInput.setText("");

						listener.onInput(newStr);
					}
				}
			}
		});
		
		ImageView closeBtn = (ImageView) findViewById(AppResources.IdRes.kg_pay_close_btn);
		closeBtn.setOnClickListener(new android.view.View.OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				hideKeyboard();
				dismiss();
			}
		});
		
		
	}

	/**
	 * Returns quietly if the views are not bound yet. Any failure while reaching the input method
	 * service is printed and swallowed.
	 */
	public void hideKeyboard() {
		if(passwordInput == null)
			return;
		try {
			IBinder iBinder = passwordInput.getWindowToken();
			InputMethodManager mInputMethodManager;
			mInputMethodManager = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
			mInputMethodManager.hideSoftInputFromWindow(iBinder, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void adjustWindowSize() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int parentWidth = dm.widthPixels;
		int parentHeight = dm.heightPixels;
		// The height wraps the content and the width is 90% of the shorter screen side, e.g. 648
		// pixels on a 720x1280 portrait display.
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		if (parentWidth < parentHeight) {
			lp.width = (int) (parentWidth * 0.9);
		} else {
			lp.width = (int) (parentHeight * 0.9);
		}
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.CENTER);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		initViews();
	}

	/**
	 * 设置错误信息的各个控件是否可见
	 */
	private void setErrorVisible(boolean visibility) {
		errorText.setVisibility(visibility ? View.VISIBLE : View.GONE);
		forgetPasswordText.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	/**
	 * 输入完成后显示进度条
	 */
	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		inputLayout.setVisibility(View.INVISIBLE);
	}

	private void hideLoading() {
		loadingView.setVisibility(View.GONE);
		inputLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Both lines mix grey text with an orange highlight for the game name and the amount; the
	 * values are inserted into the HTML as given.
	 */
	public void setPayInfo(String gameName, String youbiAccount) {
		payDescText.setText(Html
				.fromHtml(
						new StringBuilder()
								.append("<font color=#666666>" + "通过游币钱包向" + "</font>")
								.append("<font color=#fc5f28>" + gameName + "</font>")
								.append("<font color=#666666>" + "游戏支付" + "</font>")
						.toString()));
		accountText.setText(Html
				.fromHtml(
						new StringBuilder()
								.append("<font color=#666666>" + "游币：" + "</font>")
								.append("<font color=#fc5f28>" + youbiAccount + "</font>")
								.append("<font color=#666666>" + "个" + "</font>")
						.toString()));
	}

	public void setOnPasswordInputListener(OnPasswordInputListener listener) {
		this.listener = listener;
	}

	/**
	 * Undoes showLoading so the user can type again, and shows the error together with the reset
	 * link under the input.
	 */
	public void showError(String error) {
		// 显示错误信息的各个控件
		setErrorVisible(true);
		// 隐藏进度
		hideLoading();
		// 清空输入密码
		passwordInput.setText("");
		// 显示错误信息
		errorText.setText(error);
	}

	public interface OnPasswordInputListener {
		public void onInput(String password);
	}

}

/*
 * Binds a phone number to the current account in two steps: request an SMS code for the typed
 * number, then submit phone, code and password. Clicks validate the input and post background
 * message 1 for the SMS or 5 for the bind. The background handler shows loading and calls
 * UserManager, whose callbacks post UI messages that return to the form, show the success view or
 * tick the resend countdown. SettingPrefs keeps a limit of five code requests per day, and the
 * code field becomes touch-focusable only after a code is sent.
 */
package com.zaltatro.game.sdk.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseFragment;
import com.zaltatro.game.sdk.callback.ActionCallback;
import com.zaltatro.game.sdk.callback.PairCallback;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.storage.SettingPrefs;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.NetworkUtils;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneBindFragment2 extends BaseFragment implements View.OnClickListener {

	private TextView accountText;
	private EditText phoneInput;
	private EditText codeInput;
	private EditText passwordInput;
	private Button bindPhoneButton;
	private Button enterGameButton;
	private TextView successText;
	private ImageView successImage;
	private TextView sendCodeButton;
	private Context context;

	private User user;

	private View successLayout;
	private LoadingView loadingView;
	private View formView;
	private View errorView;
	private TextView countdownText;
	/**
	 * Seconds left before the send-code button is enabled again. Case 8 counts it down from 60 and
	 * sets it back to 60 at the end.
	 */
	private int countdownSeconds = 60;

	public PhoneBindFragment2() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The account is read once, at creation. initViews, sendSmsCode and bindPhone all use its
		// account name, so a null current user fails as soon as the view is built.
		user = UserManager.getInstance().getCurrentUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.LayoutRes.bindPhone, null);
		initViews(view);
		bindListeners();
		return view;
	}

	private void bindListeners() {

		sendCodeButton.setOnClickListener(this);
		bindPhoneButton.setOnClickListener(this);
		enterGameButton.setOnClickListener(this);

	}

	private void initViews(View view) {
		this.loadingView = (LoadingView) view.findViewById(AppResources.IdRes.loadingView);
		this.loadingView.setText("正在操作，请稍候…");
		this.formView=view.findViewById(AppResources.IdRes.formView);
		this.errorView=view.findViewById(AppResources.IdRes.resultView);
		this.successLayout=view.findViewById(AppResources.IdRes.successLayout);
		this.accountText = (TextView) view.findViewById(AppResources.IdRes.accountText);
		this.countdownText = (TextView) view.findViewById(AppResources.IdRes.smsTimesText);
		this.successText = (TextView) view.findViewById(AppResources.IdRes.successText);
		
		this.phoneInput = (EditText) view.findViewById(AppResources.IdRes.phoneInput);
		this.codeInput = (EditText) view.findViewById(AppResources.IdRes.codeInput);
		// The code field starts out non-focusable. Case 3 makes it focusable in touch mode once a
		// code has been sent.
		this.codeInput.setFocusable(false);
		this.passwordInput = (EditText) view.findViewById(AppResources.IdRes.passwordInput);
		this.successImage = (ImageView) view.findViewById(AppResources.IdRes.successImage);
		this.sendCodeButton = (TextView) view.findViewById(AppResources.IdRes.sendCodeButton);
		this.bindPhoneButton = (Button) view.findViewById(AppResources.IdRes.bindPhoneButton);
		this.enterGameButton = (Button) view.findViewById(AppResources.IdRes.enterGameButton);
		
		accountText.setText(user.getAccountName());
		successLayout.setBackgroundResource(AppResources.DrawableRes.successLayoutBackground);
		sendCodeButton.setBackgroundResource(AppResources.DrawableRes.sendCodeButtonBackground);
		bindPhoneButton.setText("免费绑定手机");
	}

	@Override
	public void onClick(View v) {
		// Ignores clicks once the host activity is gone or closing, because later steps need the
		// context and send broadcasts.
		if(getActivity() == null || getActivity().isFinishing())
			return;
		hideSoftInput(context);
		// The network check runs before any validation, so with no network each of the three
		// buttons only shows this toast.
		if(!NetworkUtils.isNetworkAvailable(context)){
			showToast("请先检查您的网络连接！");
			return;
		}
		if (v == this.sendCodeButton) {
			if (checkPhone()) {
				requestSmsCode();
			}
		} else if (v == this.bindPhoneButton) {
			submitBind();
		} else if (v == this.enterGameButton) {
			// The enter-game button broadcasts an action for other components to handle; this
			// fragment does nothing more.
			Intent intent = new Intent(
					"com.zaltatro.game.sdk.action_back_to_game");
			context.sendBroadcast(intent);
		}
	}

	private void submitBind() {
		// Checks run in the order password, phone, code and stop at the first failure, so each
		// click shows at most one toast.
		if (checkPassword() && checkPhone() && checkCode()) {
			sendEmptyBackgroundMessage(5);
		}
	}

	private void requestSmsCode() {
		// If more than 24 hours (86,400,000 ms) have passed since the saved date, the daily
		// counter is reset before it is read. Example: with a count of 5 and a saved date 25 hours
		// ago, the count is reset and the request goes through.
		long date = SettingPrefs.getShowEveryZeroDate(context);
		if (System.currentTimeMillis() - date > 24 * 60 * 60 * 1000) {
			SettingPrefs.resetSmsCodeTimes(context);
		}

		int times = SettingPrefs.getSmsCodeTimes(context);
		// Allows five requests per period: with 4 recorded the request is sent, with 5 the toast
		// shows. The counter is not raised here. Case 3 raises it only after the server reports a
		// sent code, so failed sends do not use up the allowance.
		if (times < 5) {
			sendEmptyBackgroundMessage(1);
			SettingPrefs.saveShowEveryZeroDate(context);
		} else {
			showToast("您今天的验证次数已用完~");
		}
	}

	private boolean checkPhone() {
		String text = phoneInput.getText().toString().trim();
		if (isValidPhone(text)) {
			return true;
		} else {
			showToast("请输入正确的手机号");
			return false;
		}
	}

	private boolean isValidPhone(String text) {

		if (!TextUtils.isEmpty(text)) {
			// Anchored pattern: exactly 11 digits, the first is 1 and the second is 3 to 8.
			// "13812345678" passes, "12812345678" fails on the second digit, and a 12-digit number
			// fails at the end anchor.
			String PHONE_PATTERN = "^[1][3-8]\\d{9}$";
			Pattern phonePattern = Pattern.compile(PHONE_PATTERN);
			Matcher phoneMatcher = phonePattern.matcher(text);
			// Returns on the first match; because the pattern is anchored, there can be at most
			// one.
			while (phoneMatcher.find()) {
				return true;
			}
		}

		return false;
	}

	private boolean checkCode() {
		if (!TextUtils.isEmpty(codeInput.getText().toString().trim()))
			return true;
		else {
			showToast("请输入验证码");
			return false;
		}
	}

	private boolean checkPassword() {
		String loginPsd = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(loginPsd)) {
			showToast("请输入登录密码");
			return false;
		}

		return true;
	}
	
	private void showForm() {

		loadingView.setVisibility(View.GONE);
		formView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
	
	}
	
	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		formView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}
	
	/**
	 * Success shows the view with the resultView id, which is held in errorView; case 6 fills in
	 * its image and texts.
	 */
	private void showSuccess() {
		loadingView.setVisibility(View.GONE);
		formView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		

	}
	
	private void sendSmsCode(){
		String mobile = phoneInput.getText().toString().trim();
		String username = user.getAccountName();
		// The literal 2 is passed to requestValidateCode as given. The success callback's two
		// strings are not used; only UI message 3 is posted.
		UserManager.getInstance().requestValidateCode(username, 2, mobile, smsCallback);
	}
	
	private void bindPhone(){
		String userName = user.getAccountName();
		String mobile = phoneInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		UserManager.getInstance().bindPhone(userName,mobile,codeInput.getText().toString().trim(),password, bindCallback);
	}
	
	/**
	 * Calls back on whatever thread UserManager uses, so it only posts UI messages: 3 on success,
	 * or 4 with the error text on failure.
	 */
	PairCallback smsCallback = new PairCallback(){
		{
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onFailed(String errorMsg, String errCode) {
			Message msg = new Message();
			msg.what = 4;
			msg.obj = errorMsg;
			sendUiMessage(msg);
		}

		@Override
		public void onSuccess(String unixtime, String token) {
			Message msg = new Message();
			msg.what = 3;
			sendUiMessage(msg);
		}
		
	};
	
	/**
	 * onStart is what moves the screen to the success view (UI 6); onFailed returns to the form
	 * with the error text (UI 7).
	 */
	ActionCallback bindCallback = new ActionCallback() {
		{
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onStart() {
			Message msg = new Message();
			msg.what = 6;
			sendUiMessage(msg);
		}
		
		@Override
		public void onFailed(String errorMsg) {
			Message msg = new Message();
			msg.what = 7;
			msg.obj = errorMsg;
			sendUiMessage(msg);
		}
		
	};

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		// Every background message first posts UI 2, so the loading view shows for both the SMS
		// request and the bind request before the call is made.
		sendEmptyUiMessage(2);
		switch (msg.what) {
		case 1:
			sendSmsCode();
			break;
		case 5:
			bindPhone();
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 2:
			showLoading();
			break;
		case 3:
			showForm();
			// The counter goes up only here, after a confirmed send. The remaining count shown is
			// 5 minus the stored count read back afterwards: going from 0 to 1 shows 4.
			SettingPrefs.incrementSmsCodeTimes(context);
			countdownText.setVisibility(View.VISIBLE);
			countdownText.setText(getString(AppResources.StringRes.smsTimesPrefix)+(5-SettingPrefs.getSmsCodeTimes(context))+getString(AppResources.StringRes.smsTimesSuffix));
			showToast("发送成功，请等待短信通知");
			codeInput.setFocusable(false);
			codeInput.setFocusableInTouchMode(true);
			// Starts the resend countdown; the first tick comes in one second.
			sendEmptyUiMessageDelayed(8, 1000);
			break;
		case 4:
			showForm();	
			if (msg.obj != null) {
				String errorMsg = (String) msg.obj;
				showToast(errorMsg);
			}
			break;
		case 6:
			StatReporter.reportStat(302);
			showSuccess();
			successImage.setImageResource(AppResources.DrawableRes.bindSuccessIcon);
			this.successText.setText("恭喜你成功绑定手机号码！");
			this.enterGameButton.setText("进入游戏");
			// Broadcasts a successful bind so that receivers of this action can update the user's
			// information.
			Intent upUserInfo = new Intent("com.zaltatro.game.sdk.action_update_bind_phone_success");
			context.sendBroadcast(upUserInfo);
			break;
		case 7:
			showForm();
			if (msg.obj != null) {
				String errorMsg = msg.obj.toString();
				showToast(errorMsg);
			}
			break;
		case 8:
			// Each tick shows the current number, then counts down and reposts after one second.
			// The button shows 60, 59, … 1, 0. On the 0 tick the counter goes back to 60, the
			// button is enabled, its text is replaced and no further tick is posted, so the button
			// stays disabled for about 60 seconds.
			sendCodeButton.setText(countdownSeconds+"");
			if(countdownSeconds>0){
				sendCodeButton.setEnabled(false);
				countdownSeconds--;
				sendEmptyUiMessageDelayed(8, 1000);
			}else{
				countdownSeconds = 60;
				sendCodeButton.setEnabled(true);
				sendCodeButton.setText("获取验证码");
				return;				
			}
			break;
		}
	}
	
}

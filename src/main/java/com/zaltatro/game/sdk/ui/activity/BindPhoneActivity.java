/*
 * Lets the signed-in user bind a phone number to the account, or remove an existing binding, using
 * an SMS verification code. A click validates the input and queues a background message. The
 * background handler shows the loading view and calls UserManager, and the callbacks post UI
 * messages that switch between the form, loading and result layouts. UserManager's bound-phone
 * flag, read again at each decision, chooses whether the confirm button binds or unbinds and which
 * inputs are shown. SettingPrefs caps SMS requests at five successful sends per 24-hour window,
 * and each send is followed by a 60-second resend countdown.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.ActionCallback;
import com.zaltatro.game.sdk.callback.PairCallback;
import com.zaltatro.game.sdk.callback.VoidCallback;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.storage.SettingPrefs;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindPhoneActivity extends BaseCommonTitleFragmentActivity implements OnClickListener{
	
	/**
	 * Codes 1 to 3 are queued by click handling and run in handleBackgroundMessage; codes 4 to 11
	 * go to handleUiMessage, posted either from there or from the network callbacks.
	 */
	private final int MSG_REQUEST_SMS_CODE = 1;
	private final int MSG_BIND_PHONE = 2;
	private final int MSG_UNBIND_PHONE = 3;
	private final int MSG_SHOW_LOADING = 4;
	private final int MSG_SMS_SENT = 5;
	private final int MSG_SMS_FAILED = 6;
	private final int MSG_BIND_SUCCESS = 7;
	private final int MSG_BIND_FAILED = 8;
	private final int MSG_UNBIND_SUCCESS = 9;
	private final int MSG_UNBIND_FAILED = 10;
	private final int MSG_COUNTDOWN = 11;
	

	private Context context;
	
	/**
	 * The form, result and loading areas are toggled as a set by showBindPhoneLayout,
	 * showLoadingLayout and showResultLayout, so exactly one of the three is visible after each
	 * call.
	 */
	private View bindPhoneLayout;
	private View bindResultLayout;
	private View authCodeLayout;
	private View bindTipsLayout;
	
	private TextView usernameView;
	private TextView authCodeStateView;
	private TextView resultView;
	private TextView getAuthCodeView;
	private TextView phoneNumberView;
	private TextView dividerView;
	
	private EditText phoneNumberInput;
	private EditText authCodeInput;
	
	private ImageView resultFlagView;
	
	private Button confirmButton;
	private Button continueButton;
	private Button backButton;
	
	private LoadingView loadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		int layoutId = AppResources.getLayoutId(this, "kg_activity_bind_phone");
		setContentView(layoutId);
		setTitleTextRes(AppResources.getStringId(this, "kg_kugou_bind_phone_title"));
		initViews();
		// Views must be found before the state is applied, because updateViewsByState writes to
		// them.
		updateViewsByState();
	}

	private void initViews() {
		bindPhoneLayout = findViewById(AppResources.getId(context, "kg_layout_bind_phone"));
		bindResultLayout = findViewById(AppResources.getId(context, "kg_layout_bind_result"));
		authCodeLayout = findViewById(AppResources.getId(context, "layout_get_auth_code"));
		bindTipsLayout = findViewById(AppResources.getId(context, "kg_layout_bind_phone_tips"));
		
		usernameView = (TextView) findViewById(AppResources.getId(context, "kg_tv_username"));
		phoneNumberView = (TextView) findViewById(AppResources.getId(context, "kg_tv_phone_number"));
		authCodeStateView = (TextView) findViewById(AppResources.getId(context, "kg_tv_auth_code_state"));
		resultView = (TextView) findViewById(AppResources.getId(context, "kg_tv_result"));

		phoneNumberInput = (EditText) findViewById(AppResources.getId(context, "kg_et_phone_number"));
		authCodeInput = (EditText) findViewById(AppResources.getId(context, "kg_et_auth_code"));
		// The code field cannot take focus until an SMS send succeeds; the MSG_SMS_SENT handler
		// turns focus back on.
		authCodeInput.setFocusable(false);
		
		resultFlagView = (ImageView) findViewById(AppResources.getId(context, "kg_img_result_flag"));

		getAuthCodeView = (TextView) findViewById(AppResources.getId(context, "kg_tv_get_auth_code"));
	
		confirmButton = (Button) findViewById(AppResources.getId(context, "kg_btn_confirm"));
		continueButton = (Button) findViewById(AppResources.getId(context, "kg_btn_continue"));
		backButton = (Button) findViewById(AppResources.getId(context, "kg_btn_back_to_game_or_recharge"));
		
		loadingView = (LoadingView) findViewById(AppResources.getId(context, "kg_loadingView"));
		
		dividerView = (TextView) findViewById(AppResources.getId(context, "kg_tv_divider"));
		
		setListeners();
	}
	
	private void setListeners() {
		getAuthCodeView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void updateViewsByState() {
		// With no current user the screen closes. Otherwise the bound flag picks the unbind layout
		// (stored number shown, input hidden, confirm relabelled to cancel the binding) or the
		// bind layout (number input shown).
		final User user = UserManager.getInstance().getCurrentUser();
		if (user == null) {
			showToast("请合法访问");
			finish();
		} else if (UserManager.getInstance().hasBindPhone()) {
			usernameView.setText(user.getNickName());
			phoneNumberInput.setVisibility(View.GONE);
			phoneNumberView.setVisibility(View.VISIBLE);
			bindTipsLayout.setVisibility(View.VISIBLE);
			authCodeLayout.setBackgroundResource(AppResources.getDrawableId(getApplicationContext(), "kg_transparent"));
			getAuthCodeView.setBackgroundResource(AppResources.getDrawableId(getApplicationContext(), "kg_btn_gray_selector"));
			dividerView.setVisibility(View.GONE);
			phoneNumberView.setText("手机号：" + user.getBindPhoneNum());
			confirmButton.setText("取消手机绑定");
		} else {
			usernameView.setText(user.getNickName());
			bindTipsLayout.setVisibility(View.GONE);
			phoneNumberInput.setVisibility(View.VISIBLE);
			phoneNumberView.setVisibility(View.GONE);
			authCodeLayout.setBackgroundResource(AppResources.getDrawableId(getApplicationContext(), "kg_sp_bg"));
			getAuthCodeView.setBackgroundResource(AppResources.getDrawableId(getApplicationContext(), "kg_selector_bg_right_filleted_corner_gray"));
			dividerView.setVisibility(View.VISIBLE);
			confirmButton.setText("免费绑定手机");
		}
	}

	@Override
	public void onClick(View view) {
		// Requesting a code and confirming both need a valid number, and confirming also needs a
		// non-empty code. The bound flag at click time then chooses unbind or bind. The loading
		// text is set here, before the background message makes the loading view visible.
		if (view == getAuthCodeView) {
			if (checkPhoneInput()) {
				requestSmsCode();
			}
		} else if (view == confirmButton) {
			if (checkPhoneInput() && checkAuthCodeInput()) {
				if (UserManager.getInstance().hasBindPhone()) {
					loadingView.setText("正在解除绑定，请稍后…");
					sendEmptyBackgroundMessage(MSG_UNBIND_PHONE);
				} else {
					loadingView.setText("正在绑定手机，请稍后…");
					sendEmptyBackgroundMessage(MSG_BIND_PHONE);
				}
			}
		} else if (view == continueButton) {
			// Returns from a result to the form and re-reads the state, since a finished bind or
			// unbind changes which layout applies.
			showBindPhoneLayout();
			updateViewsByState();
		} else if (view == backButton) {
			// The extra set by the launching screen decides whether back opens recharge or sends
			// the back-to-game broadcast.
			if (getIntent().getBooleanExtra("is_come_from_recharge", false)) {
				// navigate to recharge Activity
				navigateToRecharge();
			} else {
				// send back to game broadcast
				Intent intent = new Intent("com.zaltatro.game.sdk.action_back_to_game");
				sendBroadcast(intent);
			}
			
		}
	}

	private void navigateToRecharge() {
		// Forwards the origin extras to the recharge screen, with the same defaults of 8 and -1
		// when they are absent, and finishes this screen so it is not left beneath it.
		int activityIndex = getIntent().getIntExtra("activity_index_key", 8);
		int fixedMoneyNum = getIntent().getIntExtra("fixed_money_num", -1);
		Intent intent = new Intent();
		intent.putExtra("activity_index_key", activityIndex);
		intent.putExtra("fixed_money_num", fixedMoneyNum);
		intent.setClass(context, RechargeActivity.class);
		startActivity(intent);
		finish();
	}

	private void requestSmsCode() {
		/*短信限制代码*/
		long date = SettingPrefs.getShowEveryZeroDate(this);
		// 24 * 60 * 60 * 1000 is 86,400,000 ms. The stamp is rewritten on every accepted request,
		// so the counter clears only after a full day with none. After five successful sends, taps
		// are refused until 24 hours after the last accepted request.
		if(System.currentTimeMillis() - date > 24 * 60 * 60 * 1000) {
			SettingPrefs.resetSmsCodeTimes(this);
		}
		int times = SettingPrefs.getSmsCodeTimes(this);
		if(times < 5){
			loadingView.setText("正在请求发送验证码，请稍后…");
			sendEmptyBackgroundMessage(MSG_REQUEST_SMS_CODE);
			// The request time is stored when the request is queued; the count rises only on a
			// successful send.
			SettingPrefs.saveShowEveryZeroDate(this);
		} else {
			showToast("获取验证码次数过多, 请明天再试");
		}
	}
	
	private boolean checkPhoneInput() {
		if (!UserManager.getInstance().hasBindPhone()) {
			// A bound user has no editable number, so the check passes; otherwise the trimmed
			// input must match the phone pattern.
			String text = phoneNumberInput.getText().toString().trim();
			if (isValidPhoneNumber(text)) {
				return true;
			} else {
				showToast("请输入正确的手机号");
				return false;
			}
		}
		return true;
	}

	private boolean isValidPhoneNumber(String text) {
		if (TextUtils.isEmpty(text))return false;
		// The pattern is anchored, so the whole text must be 11 digits: a 1, then a digit from 3
		// to 8, then nine more. 13812345678 passes; 12812345678 and the 10-digit 1381234567 fail.
		String num = "1[3-8]\\d{9}";
		String str = "^" + num + "$";
		Pattern pattern = Pattern.compile(str);
		Matcher matcher = pattern.matcher(text);
		return matcher.find();
	}

	private boolean checkAuthCodeInput() {
		if (!TextUtils.isEmpty(authCodeInput.getText().toString().trim())) {
			return true;
		} else {
			showToast("请输入验证码");
			return false;
		}
	}

	private void showBindPhoneLayout() {
		loadingView.setVisibility(View.GONE);
		bindPhoneLayout.setVisibility(View.VISIBLE);
		bindResultLayout.setVisibility(View.GONE);
	}
	
	private void showLoadingLayout() {
		loadingView.setVisibility(View.VISIBLE);
		bindPhoneLayout.setVisibility(View.GONE);
		bindResultLayout.setVisibility(View.GONE);
	}
	
	private void showResultLayout() {
		loadingView.setVisibility(View.GONE);
		bindPhoneLayout.setVisibility(View.GONE);
		bindResultLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Unbind outcome: onStart is the success signal and posts MSG_UNBIND_SUCCESS, while onFailed
	 * puts the error text in msg.obj for the result view.
	 */
	VoidCallback unbindCallback = new VoidCallback() {
		
		@Override
		public void onStart() {
			Message msg = new Message();
			msg.what = MSG_UNBIND_SUCCESS;
			sendUiMessage(msg);
		}
		
		@Override
		public void onFailed(String errorMsg) {
			Message msg = new Message();
			msg.what = MSG_UNBIND_FAILED;
			msg.obj = errorMsg;
			sendUiMessage(msg);
		}
	};
	
	/**
	 * Bind outcome, mapped the same way as unbindCallback: onStart posts MSG_BIND_SUCCESS, and
	 * onFailed posts MSG_BIND_FAILED with its text.
	 */
	ActionCallback bindCallback = new ActionCallback() {
		
		@Override
		public void onStart() {
			Message msg = new Message();
			msg.what = MSG_BIND_SUCCESS;
			sendUiMessage(msg);
		}
		
		@Override
		public void onFailed(String errorMsg) {
			Message msg = new Message();
			msg.what = MSG_BIND_FAILED;
			msg.obj = errorMsg;
			sendUiMessage(msg);
		}
	};
	
	/**
	 * SMS request outcome; on failure only the error message, not the error code, goes into
	 * msg.obj for the toast.
	 */
	PairCallback smsCodeCallback = new PairCallback() {
		
		@Override
		public void onSuccess(String unixTime, String token) {
			Message msg = new Message();
			msg.what = MSG_SMS_SENT;
			sendUiMessage(msg);
		}
		
		@Override
		public void onFailed(String errorMsg, String errorCode) {
			Message msg = new Message();
			msg.what = MSG_SMS_FAILED;
			msg.obj = errorMsg;
			sendUiMessage(msg);
		}
	};
	
	private void sendSmsCode() {
		// The code goes to the bound number when a binding exists (the unbind path) and to the
		// typed number otherwise; the nickname serves as the user name.
		User user = UserManager.getInstance().getCurrentUser();
		String userName = user.getNickName();
		String mobile = ""; 
		if (UserManager.getInstance().hasBindPhone()) {
			mobile = user.getBindPhoneNum();
		} else {
			mobile = phoneNumberInput.getText().toString().trim();
		}
		UserManager.getInstance().requestValidateCode(userName, 2, mobile, smsCodeCallback);
	}

	private void bindPhone() {
		User user = UserManager.getInstance().getCurrentUser();
		String userName = user.getNickName();
		String mobile = phoneNumberInput.getText().toString().trim();
		// Binding sends the typed number, the trimmed code and the current user's stored password.
		UserManager.getInstance().bindPhone(userName, mobile, authCodeInput.getText().toString().trim(), user.getPassword(), bindCallback);
	}

	private void unbindPhone() {
		User user = UserManager.getInstance().getCurrentUser();
		String userName = user.getNickName();
		String mobile = user.getBindPhoneNum();
		// Unbinding uses the stored bound number rather than the input field, which is hidden in
		// that state.
		UserManager.getInstance().unbindPhone(userName, mobile, authCodeInput.getText().toString().trim(), unbindCallback);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		
		// Each case shows the loading view first and then starts the request; the result arrives
		// later as a UI message from the matching callback.
		switch (msg.what) {
		case MSG_REQUEST_SMS_CODE:
			sendEmptyUiMessage(MSG_SHOW_LOADING);
			sendSmsCode();
			break;
		case MSG_BIND_PHONE:
			sendEmptyUiMessage(MSG_SHOW_LOADING);
			bindPhone();
			break;
		case MSG_UNBIND_PHONE:
			sendEmptyUiMessage(MSG_SHOW_LOADING);
			unbindPhone();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		
		switch (msg.what) {
		case MSG_SHOW_LOADING:
			showLoadingLayout();
			break;	
		case MSG_SMS_SENT:
			showBindPhoneLayout();
			// The send count rises only here, on success, and the remaining count shown is 5 minus
			// it. After the first successful send of the day it shows 4.
			SettingPrefs.incrementSmsCodeTimes(this);
			authCodeStateView.setText(getString(AppResources.getStringId(context, "kg_smsCode_toast_head")) + 
					(5 - (SettingPrefs.getSmsCodeTimes(this))) + 
					getString(AppResources.getStringId(context, "kg_smsCode_toast_tail")));
			showToast("发送成功，请等待短信通知");
			// setFocusableInTouchMode(true) also makes the view focusable, so after this pair the
			// code field accepts input.
			authCodeInput.setFocusable(false);
			authCodeInput.setFocusableInTouchMode(true);
			// Starts the resend countdown one second later.
			sendEmptyUiMessageDelayed(MSG_COUNTDOWN, 1000);
			break;
		case MSG_SMS_FAILED:
			showBindPhoneLayout();
			// A failure returns to the form so the user can retry; an empty message shows no
			// toast.
			if (!TextUtils.isEmpty(msg.obj.toString())) {
				showToast(msg.obj.toString());
			}
			break;
		case MSG_BIND_SUCCESS:
			StatReporter.reportStat(11);
			showResultLayout();
			resultFlagView.setImageResource(AppResources.getDrawableId(getApplicationContext(), "kg_edittext_success_flag"));
			resultView.setText("恭喜你成功绑定手机号码！");
			// Both branches hide continue, and only the back label differs, matching where onClick
			// sends the back button.
			if (getIntent().getBooleanExtra("is_come_from_recharge", false)) {
				backButton.setText("进入充值");
				continueButton.setVisibility(View.GONE);
			} else {
				backButton.setText("进入游戏");
				continueButton.setVisibility(View.GONE);
			}
			break;
		case MSG_BIND_FAILED:
			showResultLayout();
			// On failure continue stays visible, so the user can return to the form and try again.
			continueButton.setVisibility(View.VISIBLE);
			if (getIntent().getBooleanExtra("is_come_from_recharge", false)) {
				continueButton.setText("返回继续绑定");
				backButton.setText("进入充值");
			} else {
				backButton.setText("进入游戏");
				continueButton.setText("返回继续绑定");
			}
			resultFlagView.setImageResource(AppResources.getDrawableId(getApplicationContext(), "kg_edittext_fail_flag"));
			if (!TextUtils.isEmpty(msg.obj.toString())) {
				resultView.setText(msg.obj.toString());
			}
			break;
		case MSG_UNBIND_SUCCESS:
			showResultLayout();
			continueButton.setVisibility(View.GONE);
			continueButton.setText("重新绑定");
			backButton.setText("进入游戏");
			resultFlagView.setImageResource(AppResources.getDrawableId(getApplicationContext(), "kg_edittext_success_flag"));
			resultView.setText("您已成功解除手机号码绑定！");
			break;
		case MSG_UNBIND_FAILED:
			showResultLayout();
			continueButton.setVisibility(View.VISIBLE);
			continueButton.setText("返回继续解绑");
			backButton.setText("进入游戏");
			resultFlagView.setImageResource(AppResources.getDrawableId(getApplicationContext(), "kg_edittext_fail_flag"));
			if (!TextUtils.isEmpty(msg.obj.toString())) {
				resultView.setText(msg.obj.toString());
			}
			break;
		case MSG_COUNTDOWN:
			// The value is shown before it is decremented, so ticks show 60 down to 1, one per
			// second, while the button is disabled. The tick at 0 resets the value to 60,
			// re-enables the button and restores its label, about 61 seconds after the send.
			getAuthCodeView.setText(countdownSeconds + "");
			if (countdownSeconds > 0) {
				getAuthCodeView.setEnabled(false);
				countdownSeconds--;
				sendEmptyUiMessageDelayed(MSG_COUNTDOWN, 1000);
			} else {
				phoneNumberInput.setEnabled(true);
				countdownSeconds = 60;
				getAuthCodeView.setEnabled(true);
				getAuthCodeView.setText("获取验证码");
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Shared by every countdown; it returns to 60 only when a countdown runs to the end.
	 */
	private int countdownSeconds = 60;
	
}

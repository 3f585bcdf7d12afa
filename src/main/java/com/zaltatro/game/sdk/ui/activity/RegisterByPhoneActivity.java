/*
 * Runs a phone-number sign-up screen: the user enters a mobile number, asks for an SMS
 * verification code, then submits the number and code to register. The button handlers check input
 * locally and show the loading view with UI code 6. About 500 ms later they post background code 1
 * (request a code) or 8 (register), which handleBackgroundMessage turns into UserManager calls.
 * The outcomes come back as UI codes that handleUiMessage uses to update the views or move to
 * another screen. A remaining-request count kept in SdkPreferences limits code requests. An
 * SmsMonitor started after a successful request can fill in the code field by itself.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.PairCallback;
import com.zaltatro.game.sdk.callback.RecommendNameCallback;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.sms.SmsMonitor;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.NetworkUtils;
import com.zaltatro.game.sdk.utils.SdkPreferences;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterByPhoneActivity extends BaseCommonTitleFragmentActivity {

	// ids of the message dialogs shown by showMessageDialog
	private static final int MESSAGE_ERROR_CODE = 10;
	private static final int MESSAGE_ACCOUNT_ALREADY_REGISTERED = 20;
	private static final int MESSAGE_FORBID_EXIT = 30;
	private static final int MESSAGE_AGREEMENT = 40;
	/**
	 * Of these ids, only this one makes the OK button open account registration as well as close
	 * the dialog.
	 */
	private static final int MESSAGE_ALREADY_REGISTERED_ONE_KEY = 50;

	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView registerByAccountText;
	private Button getCodeButton;
	private Button registerButton;
	private TextView phoneErrorText;
	private TextView codeErrorText;
	private ScrollView contentScroll;
	private LoadingView loadingView;
	/**
	 * Starts at 60 and is reset to 60 by background case 1 before each request; UI case 7 counts
	 * it down once per second.
	 */
	private int countdownSeconds = 60;
	private CheckBox agreeCheckBox;
	private TextView agreementText;

	int pendingState = 0;
	/**
	 * Holds the last code the SmsMonitor delivered; it is copied into codeEdit at the same moment.
	 */
	String authCode = "";
	/**
	 * Created anew by UI case 4 on each successful code request, and stopped in onDestroy if one
	 * was ever started.
	 */
	SmsMonitor smsReader;
	
	/**
	 * Removes every "+86" wherever it appears; otherwise drops only a leading "86". For example,
	 * "+8613812345678" and "8613812345678" both become "13812345678", while "13812345678" is
	 * returned unchanged. Passing null throws, so callers check for empty input first.
	 */
	private String stripCountryCode(String phonenum) {
		if (phonenum.contains("+86")) {
			return phonenum.replace("+86", "");
		} else if (phonenum.startsWith("86")) {
			return phonenum.substring(2);
		}
		return phonenum;
	}
	
	/**
	 * 获取本机号码的SIM信息
	 */
	private String getLocalPhoneNumber() {
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number may return null or an empty string; TextUtils.isEmpty treats both as
		// missing and reports 0 instead of 1 to StatReporter.
		String phoneId = tm.getLine1Number();
		if (TextUtils.isEmpty(phoneId)) {
			// 未获取到本地号码
			StatReporter.reportOperation(10, 0);
			return "";
		}
		StatReporter.reportOperation(10, 1);
		// The number is validated without its country code, but the unstripped form is returned,
		// so fillLocalPhoneNumber strips it again.
		if (isValidPhone(stripCountryCode(phoneId))) {
			return phoneId;
		}
		return "";
	}

	/**
	 * 读取系统信息，填充手机号码edittext
	 */
	private void fillLocalPhoneNumber() {
		String phonenum = getLocalPhoneNumber();
		if(!TextUtils.isEmpty(phonenum)) {
			phonenum = stripCountryCode(phonenum);
			phoneEdit.setText(phonenum);
		}
	}
	
	private void initViews() {
		contentScroll = (ScrollView) findViewById(AppResources.IdRes.content_scroll);
		if(SDKCore.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// Converts 90 dp to pixels for the side padding in landscape; at density 2.0 this
			// gives 180 px on each side.
			int margin = (int) (90 * getResources().getDisplayMetrics().density);
			contentScroll.setPadding(margin, 0, margin, 0);
		}
		loadingView = (LoadingView) findViewById(AppResources.IdRes.loading_view);
		loadingView.setText("正在注册，请稍候...");
		phoneErrorText = (TextView) findViewById(AppResources.IdRes.phone_error_text);
		codeErrorText = (TextView) findViewById(AppResources.IdRes.code_error_text);
		phoneEdit = (EditText) findViewById(AppResources.IdRes.phone_edit);
		codeEdit = (EditText) findViewById(AppResources.IdRes.code_edit);
		codeEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Hides the code error once anything is typed; clearing the field leaves the
				// current state as it is.
				if (!TextUtils.isEmpty(s)) {
					codeErrorText.setVisibility(View.GONE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					codeErrorText.setVisibility(View.GONE);
				}
			}
		});
		
		phoneEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(s)) {
					phoneErrorText.setVisibility(View.GONE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String input = phoneEdit.getText().toString().trim();
				if(hasFocus) {
					phoneErrorText.setVisibility(View.GONE);
				} else {
					// Validates only when the field loses focus with text in it, so tabbing past
					// an empty field shows no error.
					if(!TextUtils.isEmpty(input)) {
						checkPhoneInput();
					}
				}
			}
		});
		getCodeButton = (Button) findViewById(AppResources.IdRes.get_code_button);
		getCodeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onGetCodeClick();
			}
		});

		registerButton = (Button) findViewById(AppResources.IdRes.register_button);
		registerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitRegister();
			}
		});
		registerByAccountText = (TextView) findViewById(AppResources.IdRes.register_by_account_text);
		registerByAccountText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoAccountRegister();
			}
		});
		agreeCheckBox = (CheckBox) findViewById(AppResources.IdRes.agree_license_checkbox);
		agreementText = (TextView) findViewById(AppResources.IdRes.agree_license_text);
		agreementText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMessageDialog(MESSAGE_AGREEMENT);
			}
		});
	}
	
	private void gotoAccountRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		// Passes on the launch extras so the account screen gets the same fromKey and
		// fixedMoneyNum; finish removes this screen from the back stack.
		intent.putExtra("from_key", fromKey);
		intent.putExtra("fixed_money_num", fixedMoneyNum);
		startActivity(intent);
		finish();
	}
	
	private void gotoRegisterSuccess(String passwd, User user) {
		Intent intent = new Intent(this, RegisterSuccessActivity.class);
		// The trimmed phone goes along with the password and User that came back from
		// registration.
		intent.putExtra("phone", phoneEdit.getText().toString().trim());
		intent.putExtra("password", passwd);
		intent.putExtra("from_key", fromKey);
		intent.putExtra("fixed_money_num", fixedMoneyNum);
		intent.putExtra("user", user);
		startActivity(intent);
		finish();		
	}
	
	private void submitRegister() {
		// The checks run in a fixed order (agreement, phone format, non-empty code, network), and
		// the first one that fails stops submission with its own message.
		if (!agreeCheckBox.isChecked()) {
			showToast("请勾选《星云游戏通行证用户协议》");
			return;
		}
		hideSoftInput(this);
		boolean phoneInputCorrect = checkPhoneInput();
		if(phoneInputCorrect) {
			String code = codeEdit.getText().toString();
			if(TextUtils.isEmpty(code)) {
				showToast("请输入验证码");
				return;
			}
			if(!NetworkUtils.isNetworkAvailable(this)) {
				showToast("请检查您的网络连接");
				return;
			}
			// What 6 swaps the form for the loading view; background code 8 then performs the
			// registration after a 500 ms delay.
			Message message = Message.obtain();
			message.what = 6;
			message.obj = "正在注册，请稍候...";
			sendUiMessage(message);
			sendEmptyBackgroundMessageDelayed(8, 500L);
		}
		
	}

	private void onGetCodeClick() {
		hideSoftInput(this);
		boolean phoneInputCorrect = checkPhoneInput();
		if(phoneInputCorrect) {
			if(!NetworkUtils.isNetworkAvailable(this)) {
				showToast("请检查您的网络连接");
				return;
			}
			requestVerifyCode();
		}
	}

	private boolean checkPhoneInput() {
		String phone = phoneEdit.getText().toString().trim();
		if(isValidPhone(phone)) {
			return true;
		}
		phoneErrorText.setText("请输入正确的手机号码！");
		phoneErrorText.setVisibility(View.VISIBLE);
		return false;
	}

	private boolean isValidPhone(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			// Accepts exactly 11 digits that start with 1 and whose second digit is 3 to 9. For
			// example, "13812345678" matches, while "12812345678" and "1381234567" do not.
			String regex = "^1[3-9]\\d{9}$";
			Pattern pt = Pattern.compile(regex);
			Matcher mc = pt.matcher(phone);
			return mc.matches();
		}
		return false;
	}
	
	private void requestVerifyCode() {
		// Shows the loading view first, then schedules background code 1, which checks the
		// remaining quota before asking for a code.
		Message message = Message.obtain();
		message.what = 6;
		message.obj = "正在请求验证码";
		sendUiMessage(message);
		sendEmptyBackgroundMessageDelayed(1, 500L);
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		// One Message is shared by every branch; callbacks set its what and data, and it is posted
		// to the UI thread after the switch.
		Message message = new Message();
		switch(msg.what) {
		case 8: {
			final String mobile = phoneEdit.getText().toString().trim();
			String code = codeEdit.getText().toString().trim();
			// A stored user that is not yet registered has its open id sent along; otherwise an
			// empty string is sent.
			String user = "";
			User currentUser = UserManager.getInstance().getOrLoadUser();
			if (currentUser != null && !currentUser.isRegistered()) {
				user = currentUser.getOpenId();
			}
			RecommendNameCallback callback = new RecommendNameCallback() {
				
				@Override
				public void onSuccess(User user) {
					// Only game type 0 gets the user bundle prepared before UI code 9 opens the
					// success screen.
					if (SDKCore.getGameType() == 0) {
						SdkUtils.prepareUserBundle(user);
					}
					message.what = 9;
					message.obj = user;
				}
				
				@Override
				public void onFailed(String errorMsg, String error_code) {
					message.what = 10;
					Bundle bundle = new Bundle();
					bundle.putString("errorMsg", errorMsg);
					bundle.putString("errorCode", error_code);
					message.setData(bundle);
				}

				@Override
				public void onRecommendRegisterName(ArrayList<String> recommendNameList) {
					message.what = 11;
					message.obj = recommendNameList;
				}
			};
			// onSuccess sets UI code 9, onFailed sets 10 with the error in a bundle, and
			// onRecommendRegisterName sets 11.
			UserManager.getInstance().registerByMobile(mobile, user, code,
					callback);
			break;
		}	
		case 1:
			// The stored count must be positive to request a code; at zero or below, UI code 5
			// reports that no attempts are left.
			int times = SdkPreferences.getInstance().getTimes();
			if(times > 0) {
				countdownSeconds = 60;
				final String phoneNum = phoneEdit.getText().toString().trim();
				PairCallback callback = new PairCallback() {
					
					@Override
					public void onSuccess(String unixtime, String token) {
						message.what = 2;
					}
					
					@Override
					public void onFailed(String errorMsg, String errorCode) {
						message.what = 3;
						Bundle bundle = new Bundle();
						bundle.putString("errorMsg", errorMsg);
						bundle.putString("errorCode", errorCode);
						message.setData(bundle);
					}
				};
				// A successful request sets UI code 2 to start the countdown; a failure sets 3 and
				// carries the error message and code in a bundle.
				UserManager.getInstance().requestValidateCode("", 1, phoneNum, callback);
			} else {
				sendEmptyUiMessage(5);
			}
			break;
		}
		// If no branch changed what, it stays 0, and handleUiMessage has no case for 0, so nothing
		// happens.
		sendUiMessage(message);
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// The order is: start the countdown, block repeat taps, use up one request from the
			// stored count, then start SMS reading.
			sendEmptyUiMessage(7);
			getCodeButton.setClickable(false);
			decreaseVerifyTimes();
			sendEmptyUiMessage(4);
			break;
		case 3:
			contentScroll.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			Bundle bundle = msg.getData();
			if(bundle == null) {
				return;
			}
			String errorMsg = bundle.getString("errorMsg");
			String errorCode = bundle.getString("errorCode");
			// Error code "44" offers account registration instead of showing a toast; every other
			// error shows its message.
			if(!TextUtils.isEmpty(errorCode) && "44".equals(errorCode)) {
				showAccountRegisterDialog();
			} else {
				showToast(errorMsg);
			}
			break;
		case 4:
			loadingView.setText("验证码发送成功，正在自动识别...");
			smsReader = new SmsMonitor(this);
			// The loading view stays up until the monitor reports either a code or an error; both
			// paths bring the form back.
			smsReader.start(8000, new SmsMonitor.MonitorCallback() {
				
				@Override
				public void onError(int errorCode) {
					showToast("自动识别失败，请手动填写验证码!");
					contentScroll.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
				}
				
				@Override
				public void onCodeReceived(String authCode) {
					RegisterByPhoneActivity.this.authCode = authCode;
					codeEdit.setText(RegisterByPhoneActivity.this.authCode);
					showToast("自动识别成功，请提交注册！");
					contentScroll.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
				}
			});
			break;
		case 5:
			contentScroll.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			showToast("您今天的验证次数已用完");
			break;
		case 6:
			// The caller supplies the loading text in obj, which lets code requests and
			// registration share this case.
			loadingView.setText((String)msg.obj);
			contentScroll.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			break;
		case 7:
			// Each tick shows the current value, decrements it, and schedules the next tick one
			// second later. Starting at 60, the labels run "60秒" down to "2秒". On the last tick,
			// "1秒" is set and then replaced at once by "重新获取", and the button is clickable again.
			getCodeButton.setText(countdownSeconds + "秒");
			countdownSeconds--;
			if (countdownSeconds > 0) {
				sendEmptyUiMessageDelayed(7, 1000);
			} else {
				getCodeButton.setClickable(true);
				getCodeButton.setText("重新获取");
			}
			break;
		case 9:
			User user = (User) msg.obj;
			// The password is read from the returned User and passed on, together with the user,
			// to the success screen.
			gotoRegisterSuccess(user.getPassword(), user);
			break;
		case 10:
			contentScroll.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			// A registration failure is shown under the code field, not as a toast.
			codeErrorText.setText(msg.getData().getString("errorMsg"));
			codeErrorText.setVisibility(View.VISIBLE);
			break;
		case 11:
			contentScroll.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			// Reached when the server suggests other names, which means the phone is already
			// taken; the dialog sends the user to account registration.
			showAccountRegisterDialog();
			break;
		}
	}
	
	private void showAccountRegisterDialog() {
		final CommonDialog dialog = new CommonDialog(RegisterByPhoneActivity.this);
		dialog.setMessageText(getString(AppResources.StringRes.phone_already_registered));
		// There is only an OK button, and it leads to account registration; tapping outside closes
		// the dialog without going anywhere.
		dialog.setCancelVisible(false);
		dialog.setOkText("输入账号注册");
		dialog.setOkClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				gotoAccountRegister();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	private void decreaseVerifyTimes() {
		int times = SdkPreferences.getInstance().getTimes();
		// Reads, decrements and writes back the stored count; it runs only after a successful code
		// request, so failed requests leave the count unchanged.
		times -= 1;
		SdkPreferences.getInstance().setTimes(times);
	}
	
	private void showMessageDialog(final int id) {
		final CommonDialog messageDialog = new CommonDialog(RegisterByPhoneActivity.this);
		messageDialog.setCanceledOnTouchOutside(true);
		messageDialog.setCancelVisible(false);
		messageDialog.setOkText("我知道了");
		// Fixes the dialog body at 250 dp, converted to pixels with the screen density.
		int dp = (int) (250 * getResources().getDisplayMetrics().density);
		messageDialog.setContentHeight(dp);
		switch (id) {
		case MESSAGE_ACCOUNT_ALREADY_REGISTERED:
			messageDialog.setMessageText(getString(AppResources.StringRes.account_already_registered_notice));
			break;
		case MESSAGE_FORBID_EXIT:
			messageDialog.setMessageText(getString(AppResources.StringRes.forbid_exit_notice));
			break;
		case MESSAGE_ALREADY_REGISTERED_ONE_KEY:
			messageDialog.setMessageText(getString(AppResources.StringRes.phone_already_registered));
			// For a current user who is still unregistered, the shared notice is replaced by text
			// that suggests account registration.
			if (UserManager.getInstance().getCurrentUserCopy() != null
					&& !UserManager.getInstance().getCurrentUserCopy().isRegistered()) {
				messageDialog.setMessageText("尊敬的主人：\n您的手机号已经被注册过啦，建议您使用输入账号注册，以激活本地游客账号。");
			}
			messageDialog.setOkText("输入账号注册");
			break;
		case MESSAGE_ERROR_CODE:
			messageDialog.setMessageText(getString(AppResources.StringRes.error_code_notice));
			break;
		case MESSAGE_AGREEMENT:
			messageDialog.setMessageText(getString(AppResources.StringRes.user_agreement));
			break;
		}
		messageDialog.setOkClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				// For every other id, OK only closes the dialog.
				if (id == MESSAGE_ALREADY_REGISTERED_ONE_KEY) {
					gotoAccountRegister();
				}
			}
		});
		messageDialog.show();
	}

	@Override
	protected void onBackClicked() {
		finishActivity();
	}
	
	/**
	 * Read from the launch intent in onCreate (default 1) and forwarded to the next screen.
	 */
	private int fromKey;
	/**
	 * Read from the launch intent in onCreate (default -1) and forwarded unchanged.
	 */
	private int fixedMoneyNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = AppResources.LayoutRes.activity_register_by_phone;
		// A layout id of 0 means the layout resource could not be found; only a toast is shown,
		// and no views are set up.
		if (layoutId != 0) {
			setContentView(layoutId);
			setTitleTextRes(AppResources.StringRes.register_by_phone_title);
			initViews();
			fillLocalPhoneNumber();
			
			// The extras are read after the views are set up; 8 and 2 each choose a fixed notice,
			// and any other value shows a notice only for an unregistered current user.
			fromKey = getIntent().getIntExtra("from_key", 1);
			fixedMoneyNum = getIntent().getIntExtra("fixed_money_num", -1);
			if (fromKey == 8) {					
				showMessageDialog(MESSAGE_FORBID_EXIT);
			} else if (fromKey == 2) {					
				showMessageDialog(MESSAGE_ERROR_CODE);
			} else {
				User user = UserManager.getInstance().getCurrentUser();
				if (user != null && !user.isRegistered()) {
					showMessageDialog(MESSAGE_ACCOUNT_ALREADY_REGISTERED);
				}
			}
		} else {
			showToast(AppResources.StringRes.layout_not_found);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The activity finishes, then the key event still goes on to the superclass's
				// handling.
				finishActivity();
				break;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private void finishActivity() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The monitor exists only if a code request has succeeded, hence the null check.
		if (smsReader != null) {
			smsReader.stop();
		}
	}

}

/*
 * Shows the phone number and password just registered, lets the user replace that password, and
 * then sends the user onward according to the caller's from_key code. A confirm click checks the
 * new password on the UI thread and posts background message 1. The background handler posts UI
 * message 4 to show the loading view and calls modifyPassword, whose callback fills a Message that
 * handleUiMessage turns into the success (2) or failure (3) display. handleBack is shared by the
 * back button, the title-bar back action and the hardware back key, and it chooses its route from
 * fromType.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.CancelCallback;
import com.zaltatro.game.sdk.core.EventDispatcher;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;

public class RegisterSuccessActivity extends BaseCommonTitleFragmentActivity {
	private ScrollView contentScrollView;

	private LoadingView loadingView;

	private Button confirmButton;

	private Button backButton;

	private TextView phoneText;

	private TextView passwordText;

	private TextView resultText;

	private EditText passwordInput;

	private String password;

	private String phone;

	/**
	 * Route code read from from_key, defaulting to 1. handleBack branches on 2, 3, 4 or 6, 9 and
	 * 10, and any other value takes the plain register-success route. Route 10 also hides the back
	 * button.
	 */
	private int fromType;
	
	/**
	 * Read from fixed_money_num, with -1 when the extra is absent, and passed on to
	 * RechargeActivity only when fromType is 2.
	 */
	private int fixedMoneyNum;
	
	/**
	 * Deserialized from the user extra. Most routes put it in the event bundle, and route 2 calls
	 * getAccountName on it.
	 */
	private User user;

	public RegisterSuccessActivity() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The portrait layout is the default, and landscape orientation from SDKCore swaps in the
		// landscape layout. A zero id means no layout was found, so the activity shows a toast and
		// never calls initViews, leaving every view field null.
		int layoutId = AppResources.LayoutRes.registerSuccessActivity;
		int orientation = SDKCore.getOrientation();
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			layoutId = AppResources.LayoutRes.registerSuccessActivityLand;
		}
		if (layoutId != 0) {
			setContentView(layoutId);
			setTitleTextRes(AppResources.StringRes.registerSuccessTitle);
			fromType = getIntent().getIntExtra("from_key", 1);
			fixedMoneyNum = getIntent().getIntExtra("fixed_money_num", -1);
			phone = getIntent().getStringExtra("phone");
			password = getIntent().getStringExtra("password");
			user = (User) getIntent().getSerializableExtra("user");
			initViews();
		} else {
			showToast(AppResources.StringRes.layoutNotFound);
		}
	}

	private void initViews() {
		contentScrollView = (ScrollView) findViewById(AppResources.IdRes.registerSuccessScroll);
		loadingView = (LoadingView) findViewById(AppResources.IdRes.registerLoadingView);
		loadingView.setText("正在修改密码，请稍候...");
		resultText = (TextView) findViewById(AppResources.IdRes.registerResultText);
		phoneText = (TextView) findViewById(AppResources.IdRes.registerPhoneText);
		// Appends the phone number to the label text the layout already holds; a null phone extra
		// would append the text null.
		phoneText.setText(phoneText.getText() + phone);
		passwordText = (TextView) findViewById(AppResources.IdRes.registerPasswordText);
		// The original password is drawn in grey through Html.fromHtml; after a successful change,
		// handleUiMessage redraws the label with the new password in a highlight colour.
		passwordText.setText(Html.fromHtml(new StringBuilder("<font color=#666666>密码：").append(password)
.append("</font>").toString()));
		passwordInput = (EditText) findViewById(AppResources.IdRes.registerNewPasswordInput);
		confirmButton = (Button) findViewById(AppResources.IdRes.registerConfirmButton);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				String newPasswd = passwordInput.getText().toString().trim();
				// Only a lower bound of 6 characters is checked after trimming. For example,
				// "12345" is rejected, while " 123456 " trims to six characters and passes.
				if (!TextUtils.isEmpty(newPasswd) && newPasswd.length() >= 6) {
					// Reusing the current password is refused before any request is made.
					if (newPasswd.equals(password)) {
						showToast("请输入新密码");
						return;
					}
					hideSoftInput(RegisterSuccessActivity.this);
					// The change goes through background message 1, so modifyPassword runs off the
					// UI thread; the keyboard is hidden first.
					sendEmptyBackgroundMessage(1);
				} else {
					showToast("密码必须为6-20位字母/数字");
				}
			}
		});
		backButton = (Button) findViewById(AppResources.IdRes.registerBackButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				handleBack();
			}
		});
		// Route 10 hides the back button, but the back key and the title back action still reach
		// handleBack.
		if(fromType == 10) {
			backButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Route 2 opens recharge with the account name and fixed amount. Route 3 dispatches event 3,
	 * then either restarts the process or broadcasts back-to-game. Routes 4 and 6 dispatch event
	 * 1. Route 9 dispatches event 5 and opens the gift bag. Route 10 only broadcasts register
	 * success, and any other value dispatches event 5. Routes 3 and 9 do not call finish here.
	 */
	private void handleBack() {
		// One bundle is created up front and filled with extra_user only in the branches that
		// dispatch an event.
		Bundle bundle = new Bundle();
		if(fromType == 2) {
			Intent intent = new Intent(this,RechargeActivity.class);
			intent.putExtra("user_nickname_key", user.getAccountName());
			intent.putExtra("fixed_money_num", fixedMoneyNum);
			startActivity(intent);
			finish();
		} else if(fromType == 3){
			bundle.putSerializable("extra_user", user);
			EventDispatcher.dispatchEvent(3, bundle);
			SdkUtils.handleLoginEvent(3);
			LogUtil.d("callback", "RegisterActivity:ACCOUNT_CHANGED_SUCCESS");
			boolean isReboot = SDKCore.isRestartOnAccountChange();
			// With restart-on-account-change set, event 4 is dispatched while the process is still
			// alive, just before restartProcess kills it.
			if (isReboot) {
				EventDispatcher.dispatchEvent(4, bundle);
				LogUtil.d("callback", "RegisterActivity:INTENT_TO_REBOOT_APP");
				restartProcess();
			} else {
				sendBroadcast(new Intent("com.zaltatro.game.sdk.action_back_to_game"));
			}
		} else if(fromType == 4 || fromType == 6) {
			bundle.putSerializable("extra_user", user);
			EventDispatcher.dispatchEvent(1, bundle);
			SdkUtils.handleLoginEvent(1);
			LogUtil.d("callback", "RegisterActivity:ENTER_GAME_SUCCESS");
			sendBroadcast(new Intent("com.zaltatro.game.sdk.action_back_to_game"));
			finish();
		} else if (fromType == 9) {
			bundle.putSerializable("extra_user", user);
			EventDispatcher.dispatchEvent(5, bundle);
			SdkUtils.handleLoginEvent(5);
			LogUtil.d("callback", "RegisterActivity:REGISTER_SUCCESS");
			sendBroadcast(new Intent("com.zaltatro.game.sdk.action_back_to_game"));
			Intent intent = new Intent(this,GiftBagActivity.class);
			startActivity(intent);
		} else if(fromType == 10) {
			sendBroadcast(new Intent("com.zaltatro.game.sdk.action_register_success"));
			finish();
		} else {
			bundle.putSerializable("extra_user", user);
			EventDispatcher.dispatchEvent(5, bundle);
			LogUtil.d("callback", "RegisterActivity:REGISTER_SUCCESS");
			sendBroadcast(new Intent("com.zaltatro.game.sdk.action_back_to_game"));
			finish();
		}
	}

	/**
	 * Runs on the background handler. The old password is the one shown on screen, which onStart
	 * replaces with the new one, so a second change in the same session starts from the latest
	 * password. The callback writes into the shared Message: onStart marks it 2, and onFailed
	 * marks it 3 with the error text. Whatever it holds when sendUiMessage runs picks the UI
	 * branch.
	 */
	private void modifyPassword() {
		final Message message = new Message();
		// The account name comes from UserManager's current user, not from the user extra.
		final String userName = UserManager.getInstance().getCurrentUser().getAccountName();
		String oldPwd = password;
		final String newPwd = passwordInput.getText().toString().trim();
		UserManager.getInstance().modifyPassword(userName, oldPwd, newPwd, new CancelCallback() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onStart() {
				message.what = 2;
				password = newPwd;
			}

			@Override
			public void onFailed(String errorMsg) {
				message.what = 3;
				message.obj = errorMsg;
			}
		});
		sendUiMessage(message);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Message 4 is posted before the modify call so the loading view replaces the content
			// first.
			sendEmptyUiMessage(4);
			modifyPassword();
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case 2:
			contentScrollView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			showToast("密码修改成功！");
			// The password label is rebuilt from password, which onStart set to the new value.
			resultText.setText("密码修改成功！");
			passwordText.setText(Html
					.fromHtml(new StringBuilder("<font color=#666666>密码：</font><font color=#FE8E35>").append(password)
.append("</font>").toString()));
			break;
		case 3:
			contentScrollView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			showToast((String) msg.obj);
			break;
		case 4:
			contentScrollView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Finishes the SDK's background activities and starts the app's launcher intent before killing
	 * the current process, since no code runs after killProcess.
	 */
	private void restartProcess() {
		SdkUtils.finishBackgroundActivities();
		relaunchApp();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void relaunchApp() {
		Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
		// FLAG_ACTIVITY_NEW_TASK lets the launcher intent start as its own task from this activity
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	@Override
	protected void onBackClicked() {
		handleBack();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key runs the same routing as the button, and the event still goes on to the
			// superclass.
			handleBack();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	};
}

/*
 * Shows the account login screen: it fills in account and password, checks both fields locally,
 * then runs the login on the background handler and sends the result back through the UI handler.
 * A login request goes as message 10 from startLogin to handleBackgroundMessage. That method calls
 * UserManager.login and passes message 20 (a User) or 30 (error text) to handleUiMessage.
 * fromType, read once from the "from_key" extra, decides which prompts come before login and where
 * a successful login goes. currentUser is shared by the prefill code, the account dialog, password
 * validation and the token-login check.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.UserCallback;
import com.zaltatro.game.sdk.core.EventDispatcher;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.dialog.UserListDialog;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.NetworkUtils;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseCommonTitleFragmentActivity {

	private Button loginButton;
	private Button registerButton;
	private EditText accountInput;
	private EditText passwordInput;
	private ImageView accountSelectButton;
	private LoadingView loadingView;
	private LinearLayout loginForm;
	private ScrollView loginScrollView;
	/**
	 * Entry mode from the "from_key" extra, defaulting to 1. The code treats 2 as opened from
	 * recharge, 3 as an account switch and 10 as a bare login that hides register and
	 * forgot-password.
	 */
	private int fromType;
	/**
	 * The what value for a login request on the background handler; the replies use 20 for success
	 * and 30 for failure.
	 */
	private final int loginMessageWhat = 10;
	/**
	 * Saved user whose stored token may stand in for a password. It is set from the stored last
	 * user at start and replaced when an account is picked from the dialog.
	 */
	private User currentUser;
	private TextView errorText;
	private TextView forgotPasswordView;
	/**
	 * Set only once the receiver is registered, so onDestroy does not unregister a receiver that
	 * onCreate never registered when the layout was missing.
	 */
	private boolean receiverRegistered = false;
	
	public LoginActivity() {
		// Hack.class is referenced only when ClassVerifier.PREVENT_VERIFY is true; this has no
		// effect on login state.
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This portrait default is always overwritten by the orientation check below; a value of 0
		// means no layout resource, and the screen then only shows a toast.
		int layoutRes = AppResources.LayoutRes.loginPortrait;
		if(SDKCore.getOrientation() == Configuration.ORIENTATION_PORTRAIT){
			layoutRes = AppResources.LayoutRes.loginPortrait;
		}else{
			layoutRes = AppResources.LayoutRes.loginLandscape;
		}
		if(layoutRes != 0){
			setContentView(layoutRes);
			// Extras are read only after setContentView and before initViews, because initViews
			// checks fromType == 10 to hide register and forgot-password.
			fromType = getIntent().getIntExtra("from_key", 1);
			String nickname = getIntent().getStringExtra("user_nickname_key");
			String pwd = getIntent().getStringExtra("user_password_key");
			setTitleTextRes(AppResources.StringRes.loginTitle);
			initViews();
			// Both extras must be non-empty to win. If only one is present, the stored user is
			// used instead, and the single extra is ignored.
			if((!TextUtils.isEmpty(nickname))&&(!TextUtils.isEmpty(pwd))){
				accountInput.setText(nickname);
				passwordInput.setText(pwd);
			}else{
				currentUser = UserManager.getInstance().getOrLoadUser();
				if(currentUser != null){
					if(currentUser.isRegistered()){
						accountInput.setText(currentUser.getAccountName());
						// A registered user with no saved password gets the stored token in the
						// password field; isPasswordValid later accepts that token for the same
						// account.
						if(TextUtils.isEmpty(currentUser.getPassword())){
							passwordInput.setText(currentUser.getKugouToken());
						}else{
							passwordInput.setText(currentUser.getPassword());
						}
					}else{
						// An unregistered guest keeps both fields blank, so the guest's account
						// name is never shown.
						accountInput.setText("");
						passwordInput.setText("");						
					}
				}
			}
			
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.zaltatro.game.sdk.action_get_new_password");
			// The receiver is registered only on the path where the layout loaded, matching the
			// receiverRegistered guard in onDestroy.
			registerReceiver(userPasswordReceiver, filter);
			receiverRegistered = true;
		}else{
			showToast(AppResources.StringRes.layoutNotFound);
		}
	}

	/**
	 * Overwrites both fields from a "get new password" broadcast; a missing or empty extra blanks
	 * that field instead of keeping its old value.
	 */
	private final BroadcastReceiver userPasswordReceiver = new BroadcastReceiver() {
		{
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.zaltatro.game.sdk.action_get_new_password".equals(action)){
				String nameForUpdate = intent.getStringExtra("user_nickname_key");
				String pwdForUpdate = intent.getStringExtra("user_password_key");
				accountInput.setText(TextUtils.isEmpty(nameForUpdate)?"":nameForUpdate);
				passwordInput.setText(TextUtils.isEmpty(pwdForUpdate)?"":pwdForUpdate);	
			}
		}
	};

	private void initViews(){
		loadingView = (LoadingView) findViewById(AppResources.IdRes.loadingView);
		// The loading view stays hidden until startLogin shows it in place of the form.
		loadingView.setText("正在登录，请稍候...");
		
		loginScrollView = (ScrollView) findViewById(AppResources.IdRes.loginScrollView);
		loginForm = (LinearLayout) findViewById(AppResources.IdRes.loginForm);
		accountInput = (EditText) findViewById(AppResources.IdRes.accountInput);
		//存放错误信息的文本
		errorText = (TextView) findViewById(AppResources.IdRes.errorText);
		accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Validation runs when focus leaves the field, so the error text updates without
				// pressing login.
				if(!hasFocus){
					validateAccount();
				}
			}
			
		});
		//监听帐号输入框 用以开启日志
		accountInput.addTextChangedListener(new TextWatcher() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
				// Every non-empty edit is passed to SdkUtils.checkDebugTag; a match shows a toast
				// and calls SdkUtils.logDeviceInfo.
				if(!TextUtils.isEmpty (s)){
					//如果帐号输入框输入的是特殊字符 则开log 
					if(SdkUtils.checkDebugTag (s.toString ())){
						showToast ("turn on log...");
						SdkUtils.logDeviceInfo (LoginActivity.this);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the account also clears the password, so a saved password or token
				// never stays next to a blank account.
				if(TextUtils.isEmpty (s.toString ())){
					passwordInput.setText ("");
				}
			}
		});
		passwordInput = (EditText) findViewById(AppResources.IdRes.passwordInput);
		passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					validatePassword();
				}
			}	
		});
		
		accountSelectButton = (ImageView) findViewById(AppResources.IdRes.accountSelect);
		// The account picker is shown only when at least one registered user is saved; a null or
		// empty list hides it.
		ArrayList<User> mAllUsers = UserManager.getInstance().loadRegisteredUsers();
		if(mAllUsers != null && mAllUsers.size() != 0){
			accountSelectButton.setVisibility(View.VISIBLE);
		}else{
			accountSelectButton.setVisibility(View.GONE);
		}
		accountSelectButton.setOnClickListener(new View.OnClickListener(){
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				showAccountDialog();
			}
			
		});
		
		loginButton = (Button) findViewById(AppResources.IdRes.loginButton);
		loginButton.setOnClickListener(new View.OnClickListener(){
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				// The fields are checked here for the prompt decision, and again inside
				// startLogin.
				if(!validateInputs()){
					return;
				}
				int gameType = SDKCore.getGameType();
				User user = UserManager.getInstance().getCurrentUser();
				//如果用户未注册，先弹框提示注册
				if(user != null && !user.isRegistered() && gameType == 1){
					showRegisterDialog();
				}else{
					boolean isRestart =SDKCore.isRestartOnAccountChange();
					//如果是切换账号且需要重启游戏，先弹框提示重启
					if(isRestart && fromType == 3){
						showRebootDialog();
					}else{
						startLogin();
					}
				}
			}
		});
		
		registerButton = (Button) findViewById(AppResources.IdRes.registerButton);
		registerButton.setOnClickListener(new View.OnClickListener(){
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				gotoRegister();
			}
			
		});
		
		forgotPasswordView = (TextView) findViewById(AppResources.IdRes.forgotPassword);
		forgotPasswordView.setOnClickListener(new View.OnClickListener(){
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				gotoForgotPassword();
			}
			
		});
		
		if(fromType == 10){
			forgotPasswordView.setVisibility(View.INVISIBLE);
			registerButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 开始登录，先做输入验证，然后切换显示进度，然后请求是否成功
	 */
	private void startLogin(){
		// Input is checked again because the reboot and register dialogs also call this method. A
		// failing check leaves the form visible with the error text from the validators.
		if(validateInputs()){
			if(!NetworkUtils.isNetworkAvailable(LoginActivity.this)){
				showToast("请检查您的网络连接");
				return;
			}
			hideSoftInput(LoginActivity.this);
			// The form and scroll view are hidden while the loading view shows. Only the failure
			// reply (30) makes them visible again.
			loginForm.setVisibility(View.GONE);
			loginScrollView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			sendEmptyBackgroundMessage(loginMessageWhat);
		}
	}
	
	/**
	 * 跳到注册页面
	 */
	private void gotoRegister(){
		hideSoftInput(LoginActivity.this);
		Intent intent = new Intent(LoginActivity.this,RegisterByPhoneActivity.class);
		// fromType is passed on so the register screen keeps the same entry mode.
		intent.putExtra("from_key", fromType);
		startActivity(intent);
	}
	
	private void gotoForgotPassword(){
		hideSoftInput(LoginActivity.this);
		Intent intent = new Intent(this,GetBackPasswordActivity.class);
		// The trimmed account is passed on so the next screen can start with it; an empty field
		// passes an empty string.
		String userName = accountInput.getText().toString().trim();
		intent.putExtra("user_nickname_key", userName);
		startActivity(intent);
	}
	
	/**
	 * 验证输入的正确性
	 */
	private boolean validateInputs(){
		// Short-circuits: with an empty account the password is not checked, so the account error
		// stays on the shared errorText.
		if(validateAccount() && validatePassword()){
			return true;
		}
		return false;
	}
	
	private boolean validateAccount(){
		String account = accountInput.getText().toString();
		if(TextUtils.isEmpty(account)){
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("用户名不能为空");
			return false;
		}else{
			// On success errorText is hidden, and validatePassword may show it again right after,
			// so only the last failing check's message is visible.
			errorText.setVisibility(View.INVISIBLE);
		}
		return true;
	}
	
	private boolean validatePassword(){
		String password = passwordInput.getText().toString();
		// An empty password falls through to return false with the "cannot be empty" text; a
		// non-empty one goes to isPasswordValid.
		if(TextUtils.isEmpty(password)){
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("密码不能为空");
		}else{
			if(isPasswordValid(password)){
				errorText.setVisibility(View.INVISIBLE);
				return true;
			}
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("您输入的密码有误，请重新输入");
		}
		return false;
	}
	
	/**
	 * 验证密码是否满足条件，必须是6-16位的大小写字母或者数字
	 */
	private boolean isPasswordValid(String password){
		if(!TextUtils.isEmpty(password)){
			// The anchored pattern needs 6 to 16 ASCII letters or digits: "abc123" passes, while
			// "abc12" (5 characters) and "abc_123" fail.
			Pattern pattern = Pattern.compile("^[0-9a-zA-Z]{6,16}$");
			Matcher matcher = pattern.matcher(password);
			if (matcher.find()) {
				return true;
			}else{//如果是酷狗帐号且酷狗token与用户目前输入匹配，也通过验证
				String userName = accountInput.getText().toString();
				// The fallback passes only when the typed account equals currentUser's account
				// name and the password equals its stored token, e.g. a prefilled token for a
				// selected saved user.
				if(currentUser != null && userName.equals(currentUser.getAccountName())
						&& password.equals(currentUser.getKugouToken())){
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		switch(msg.what){
			case loginMessageWhat:
				// The fields are read on the background thread at the moment the request is
				// handled, not when login was tapped.
				final String userName = accountInput.getText().toString();
				final String password = passwordInput.getText().toString();
				long appId = SDKCore.getAppId();
				long tAppId = 0;
				int from = 0;
				//如果当前账号及密码与当前用户对象的token一致，说明是使用酷狗帐号token登录
				if(currentUser != null && userName.equals(currentUser.getAccountName())
						&& password.equals(currentUser.getKugouToken())){
					from = 1;
					tAppId = currentUser.getKugouTokenAppId();
				}else{
					from = 0;
				}
				// The callbacks fill only what and obj of this message. It is sent right after
				// login returns, so if neither callback has run by then, what stays 0 and
				// handleUiMessage matches no case.
				final Message myMsg = new Message();
				UserManager.getInstance().login(userName, password, appId, from, tAppId, new UserCallback() {
					{
						if (ClassVerifier.PREVENT_VERIFY) {
							System.out.println(Hack.class);
						}
					}
					
					@Override
					public void onSuccess(User user) {
						// Only when SDKCore.getGameType() returns 0 is
						// SdkUtils.prepareUserBundle(user) called before the user is passed on.
						if(SDKCore.getGameType() == 0){
							SdkUtils.prepareUserBundle(user);
						}
						myMsg.obj = user;
						myMsg.what = 20;
					}
					
					@Override
					public void onFailed(String errorMsg) {
						myMsg.obj = errorMsg;
						myMsg.what = 30;
					}
				});
				sendUiMessage(myMsg);
				break;
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		switch(msg.what){
			case 20:
				User user = (User)msg.obj;
				Bundle bundle = new Bundle();
				//如果是账号切换
				if(fromType == 3){
					boolean isRestart = SDKCore.isRestartOnAccountChange();
					bundle.putSerializable("extra_user", user);
					EventDispatcher.notifyEventSafely(3, bundle);
					SdkUtils.handleLoginEvent(3);
					LogUtil.d("callback", "LoginActivity:ACCOUNT_CHANGED_SUCCESS");
					if(isRestart){
						EventDispatcher.notifyEventSafely(4, bundle);
						LogUtil.d("callback", "LoginActivity:INTENT_TO_REBOOT_APP");
						restartApp();
					}else{
						sendBroadcast(new Intent("com.zaltatro.game.sdk.action_back_to_game"));
					}
				}else{
					// From recharge, the login goes on to the recharge screen with the account
					// name and does not dispatch the login event.
					if(fromType == 2){
						Intent intent = new Intent(LoginActivity.this,RechargeActivity.class);
						intent.putExtra("user_nickname_key", user.getAccountName());
						startActivity(intent);
						finish();
					}else if(fromType == 10){
						sendBroadcast(new Intent("com.zaltatro.game.sdk.action_login_success"));
						finish();
					}else{						
						bundle.putSerializable("extra_user", user);
						// A normal login uses dispatchEvent with event 1, where the account-switch
						// path uses notifyEventSafely. It then broadcasts the return to the game
						// and closes.
						EventDispatcher.dispatchEvent(1, bundle);
						SdkUtils.handleLoginEvent(1);
						LogUtil.d("callback", "LoginActivity:ENTER_GAME_SUCCESS");
						sendBroadcast(new Intent("com.zaltatro.game.sdk.action_back_to_game"));	
						finish();
					}				
				}
				break;
			case 30:
				// Failure brings the form back and shows the server message, or a fixed "unknown
				// error" text when the message is empty.
				loadingView.setVisibility(View.GONE);
				loginScrollView.setVisibility(View.VISIBLE);
				loginForm.setVisibility(View.VISIBLE);
				String errorMsg = (String) msg.obj;
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(TextUtils.isEmpty(errorMsg)?"未知错误":errorMsg);
				break;
		}

	}

	private void showAccountDialog(){
		UserListDialog allUserDialog = new UserListDialog(this);
		allUserDialog.setContentView(AppResources.LayoutRes.userListDialog);
		allUserDialog.setOnUserSelectedListener(new UserListDialog.OnUserSelectedListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onUserSelected(User userData) {
				// Picking a saved user makes it currentUser, so its stored token becomes an
				// accepted password for that account.
				currentUser = userData;
				accountInput.setText(userData.getAccountName());
				if(TextUtils.isEmpty(currentUser.getPassword())){
					passwordInput.setText(currentUser.getKugouToken());
				}else{
					passwordInput.setText(currentUser.getPassword());
				}
				errorText.setVisibility(View.INVISIBLE);
			}
		});
		allUserDialog.setOnUserRemovedListener(new UserListDialog.OnUserRemovedListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onUserRemoved(int size,String nickname) {
				//删除后已经没有了用户记录
				if(size == 0){
					accountSelectButton.setVisibility(View.GONE);
					passwordInput.setText("");
					accountInput.setText("");
					currentUser = null;
				}else{//删除后还剩有用户记录，且如果删除的是当前显示的记录，再填充一次
					// Only when the removed nickname equals the shown account is the form refilled
					// from the first remaining saved user, which is then saved as the last user.
					if(nickname != null && nickname.equals(accountInput.getText().toString())){
						ArrayList<User> allUser = UserManager.getInstance().loadRegisteredUsers();
						currentUser = allUser.get(0);
						accountInput.setText(currentUser.getAccountName());
						if(TextUtils.isEmpty(currentUser.getPassword())){
							passwordInput.setText(currentUser.getKugouToken());
						}else{
							passwordInput.setText(currentUser.getPassword());
						}
						//刷新登录优先记录
						UserManager.getInstance().rememberLastUser(currentUser);
					}
				}
			}
		});
		allUserDialog.setEditMode(false);
		ArrayList<User> users = UserManager.getInstance().loadRegisteredUsers();
		if(users != null && users.size() > 0){
			allUserDialog.clearUsers();
			allUserDialog.addUsers(users);
			// The dialog gets the shown account so it can mark it as current; with no saved users
			// the dialog is still shown, with no list loaded.
			allUserDialog.setCurrentUser(accountInput.getText().toString());
			allUserDialog.refreshList();
		}
		allUserDialog.show();
	}
	
	private void showRebootDialog(){
		final CommonDialog rebootConfirmDialog = new CommonDialog(LoginActivity.this);
		rebootConfirmDialog.setMessageResId(AppResources.StringRes.rebootConfirm);
		rebootConfirmDialog.setOkClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				rebootConfirmDialog.dismiss();
				// Confirming the restart only starts login; the restart itself happens in
				// handleUiMessage after a successful switch.
				startLogin();
			}
		});
		rebootConfirmDialog.show();
	}
	
	private void showRegisterDialog(){
		final CommonDialog dialog = new CommonDialog(LoginActivity.this);
		dialog.setMessageResId(AppResources.StringRes.registerPrompt);
		dialog.setOkText("立即注册");
		// The cancel button continues with login, and the ok button goes to registration.
		dialog.setCancelText("是");
		dialog.setCancelClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				boolean isRestart = SDKCore.isRestartOnAccountChange();
				if(isRestart && fromType == 3){
					showRebootDialog();
				}else{
					startLogin();
				}
			}
		});
		dialog.setOkClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				gotoRegister();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	private void restartApp(){
		// Background activities are finished and the launch intent is started before the process
		// is killed, since nothing in this process runs after killProcess.
		SdkUtils.finishBackgroundActivities();
		relaunchApp();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	private void relaunchApp(){
		Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
	    // FLAG_ACTIVITY_NEW_TASK starts the launcher activity in a new task, separate from the one
	    // being closed.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	}
	
	@Override
	protected void onBackClicked() {
		exitPage();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
		switch (keyCode) {
        // The back key finishes the screen, and the event is still passed to super.onKeyDown.
        case KeyEvent.KEYCODE_BACK:
            exitPage();
            break;

        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
	}
	private void exitPage(){
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiverRegistered){
			receiverRegistered = false;
			unregisterReceiver(userPasswordReceiver);
		}
	}
	
}

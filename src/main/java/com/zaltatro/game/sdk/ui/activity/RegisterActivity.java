/*
 * Collects an account name and password, checks them locally, submits a registration through
 * UserManager, and then sends the user on according to the from_key extra. onCreate reads the
 * from_key and fixed_money_num extras, and initViews wires every view. The register button runs
 * attemptRegister, which checks the agreement checkbox, the field validation and the network in
 * turn, and then showLoading posts background message 1. handleBackgroundMessage calls
 * UserManager.register and forwards one Message to handleUiMessage, which shows the success
 * layout, a failure toast, or a popup of suggested names. Once registerSuccess is set, the finish
 * button, the skip button, the title back action and the back key all lead to
 * completeRegistration, which picks the next screen or event by fromKey.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.RecommendNameCallback;
import com.zaltatro.game.sdk.core.EventDispatcher;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.ui.widget.RecomendUsernamePopWindow;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.NetworkUtils;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.ArrayList;

/**
 * 此界面通过intent传"from_key"字段来区分来源：
 * 2：从充值页面进入，注册成功后进入充值页
 * 3：从账号切换进入
 * 4、6：注册成功后直接进入游戏
 * 9：注册成功后进入礼包页面
 * 10：注册成功后只通知注册成功并关闭页面
 */

public class RegisterActivity extends BaseCommonTitleFragmentActivity {

    private RelativeLayout successLayout, inputLayout;
    private EditText usernameEditText, passwordEditText;
    private CheckBox agreementCheckBox;
    private TextView usernameErrorView, passwordErrorView, licenseTextView, phoneRegisterLink;
    private LoadingView loadingView;
    private Button registerButton, skipButton;
    private ImageView clearUsernameView, clearPasswordView;
    private Button finishButton;
    /**
     * Built anew each time the server returns suggested names, and kept so the suggestion click
     * handler can dismiss it.
     */
    private RecomendUsernamePopWindow recommendPopWindow = null;
    private View anchorView;

    /**
     * Suggestions from the latest what-4 message. The click listener indexes into this list by the
     * tapped view's tag, so it must be assigned before the popup is shown.
     */
    private ArrayList<String> recommendNames;
    private ScrollView scrollView;
    /**
     * Registered account received in the what-2 UI message and read by completeRegistration. It is
     * only set in the same case that sets registerSuccess.
     */
    User user;
    /**
     * Whether the current user was already registered when registration was attempted. It stays
     * false if no current user exists. Together with fromKey 3 it selects the account-switch
     * branch of completeRegistration.
     */
    private boolean userRegistered;
    /**
     * Entry source from the from_key extra, 1 when absent. Value 1 matches no explicit branch, so
     * it ends in the final else of completeRegistration.
     */
    private int fromKey;
    /**
     * Amount from fixed_money_num, -1 when absent. It is only forwarded unchanged to the recharge
     * and phone registration screens.
     */
    private int fixedMoney;
    /**
     * Set once a registration succeeds. It switches handleBack from simply finishing to running
     * completeRegistration.
     */
    private boolean registerSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = AppResources.LayoutRes.activity_register;
        // A zero layout id means the resource lookup failed. Then only a toast is shown, initViews
        // is skipped, and every view field stays null.
        if (layoutId != 0) {
            setContentView(layoutId);
            setTitleTextRes(AppResources.StringRes.register_title);
            fromKey = getIntent().getIntExtra("from_key", 1);
            fixedMoney = getIntent().getIntExtra("fixed_money_num", -1);
            initViews();
        } else {
            showToast(AppResources.StringRes.layout_load_failed);
        }
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(AppResources.IdRes.register_scroll_view);
        // When SDKCore.getOrientation() returns 0, 90 dp of side padding is applied, converted to
        // pixels by the display density; at density 2.0 that is 180 px on each side.
        if (SDKCore.getOrientation() == 0) {
            int padding = (int) (90 * getResources().getDisplayMetrics().density);
            scrollView.setPadding(padding, 0, padding, 0);
        }
        inputLayout = (RelativeLayout) findViewById(AppResources.IdRes.register_input_layout);
        anchorView=findViewById(AppResources.IdRes.recommend_anchor_view);
        loadingView = (LoadingView) findViewById(AppResources.IdRes.loading_view);
        loadingView.setText("正在注册，请稍候...");
        int agreementCheckBoxId = AppResources.IdRes.agree_license_checkbox;
        agreementCheckBox = (CheckBox) findViewById(agreementCheckBoxId);
        int licenseTextId = AppResources.IdRes.agree_license_text;
        licenseTextView = (TextView) findViewById(licenseTextId);
        licenseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreementDialog();
            }
        });
        usernameErrorView = (TextView) findViewById(AppResources.IdRes.username_error_tips);
        int passwordErrorId = AppResources.IdRes.password_error_tips;

        passwordErrorView = (TextView) findViewById(passwordErrorId);
        usernameEditText = (EditText) findViewById(AppResources.IdRes.username_edit);
        clearUsernameView = (ImageView) findViewById(AppResources.IdRes.username_clear);
        //用户名输入框输入字符时，设置清除目标username文本内容的按钮是否出现
        usernameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field has text. INVISIBLE rather than
                // GONE keeps its space in the layout, so the field does not shift.
                if (TextUtils.isEmpty(s)) {
                    clearUsernameView.setVisibility(View.INVISIBLE);
                } else {
                    clearUsernameView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //用户名EditText获得和失去焦点时的处理
        usernameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = usernameEditText.getText().toString().trim();
                // Validation runs only when a non-empty field loses focus. An empty username
                // therefore shows no error until the register button is pressed.
                if (hasFocus) {
                    usernameErrorView.setVisibility(View.GONE);//获得焦点时不显示提示
                } else { //失去焦点时，进行输入合法性检测
                    if (!TextUtils.isEmpty(str)) {
                        validateUsernameField();
                    }
                }
            }
        });
        //清除用户名的按钮的点击处理
        clearUsernameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                usernameEditText.setText("");
            }
        });

        passwordEditText = (EditText) findViewById(AppResources.IdRes.password_edit);
        clearPasswordView = (ImageView) findViewById(AppResources.IdRes.password_clear);
        //监听密码EditText的输入
        passwordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    clearPasswordView.setVisibility(View.INVISIBLE);
                } else {
                    clearPasswordView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //监听密码EditText是否获得焦点
        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String pwd = passwordEditText.getText().toString().trim();
                if (hasFocus) {
                    hidePasswordError();
                } else {
                    if (!TextUtils.isEmpty(pwd)) {

                        // The password is checked on blur only if the username also passes. An
                        // invalid username hides the password error instead, so that error is
                        // never shown next to a bad username from here.
                        if (validateUsernameField()) { //用户名是合法的，则进行密码检测
                            validatePasswordField();
                        } else {
                            hidePasswordError();
                        }

                    }
                }
            }
        });

        //清除密码输入框的按钮
        clearPasswordView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                passwordEditText.setText("");
            }
        });

        //注册
        registerButton = (Button) findViewById(AppResources.IdRes.register_button);
        registerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                attemptRegister();
            }
        });


        //跳过注册
        skipButton = (Button) findViewById(AppResources.IdRes.skip_button);
        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBack();
            }
        });


        //手机注册
        phoneRegisterLink = (TextView) findViewById(AppResources.IdRes.register_by_phone_text);
        phoneRegisterLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes on the same from_key and fixed_money_num and finishes this screen, so
                // phone registration replaces it rather than stacking on top.
                Intent intent = new Intent(RegisterActivity.this, RegisterByPhoneActivity.class);
                intent.putExtra("from_key", fromKey);
                intent.putExtra("fixed_money_num", fixedMoney);
                startActivity(intent);
                finish();
            }
        });

        successLayout = (RelativeLayout) findViewById(AppResources.IdRes.register_success_layout);
        finishButton = (Button) findViewById(AppResources.IdRes.finish_button);

        //注册成功完成后的处理
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeRegistration();
            }
        });

        // For from_key 10 the finish button is hidden, so completion comes only through handleBack
        // after registerSuccess is set.
        if (fromKey == 10) {
            finishButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 检测用户名和密码
     */
    private boolean validateInputs() {
        // The password is validated only if the username passed, so a bad username leaves the
        // password error view as it was.
        boolean valid = false;
        if (validateUsernameField()) {
            valid = validatePasswordField();
        }
        return valid;
    }

    /**
     * 检测用户名。
     */
    private boolean validateUsernameField() {

        // The username is trimmed before checking, while validatePasswordField does not trim, so
        // surrounding spaces in a password reach isPasswordValid.
        String username = usernameEditText.getText().toString().trim();

        if (isUsernameValid(username)) {
            usernameErrorView.setVisibility(View.GONE);
            return true;
        } else {
            usernameErrorView.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * 检测密码
     */
    private boolean validatePasswordField() {
        String password = passwordEditText.getText().toString();

        if (isPasswordValid(password)) {
            hidePasswordError();
            return true;
        } else {
            showPasswordError(getString(AppResources.StringRes.password_invalid));
        }
        return false;
    }

    /**
     * 判断用户名是否合法
     */
    private boolean isUsernameValid(String userName) {
        // The empty check returns without a toast and must stay first, because substring(0, 1)
        // below would throw on an empty string.
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        if (SdkUtils.containsSpecialChar(userName)) {
            showToast("账号不能使用：空格、符号等特殊字符");
            return false;
        }
        // SdkUtils.getByteLength must fall within 4 to 20, and the first character must not be
        // numeric. Only the first failing rule shows its toast.
        if (SdkUtils.getByteLength(userName) > 20 || SdkUtils.getByteLength(userName) < 4 || SdkUtils.isNumeric(userName.substring(0, 1))) {
            showToast("请输入4-20位长度的账号,首位非数字");
            return false;
        }
        return true;
    }

    /**
     * 判断密码是否合法
     */
    private boolean isPasswordValid(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // Length is measured with String.length, so "abc12" (5 chars) is rejected here, while
        // "abc123" (6) goes on to the character checks.
        if (password.length() > 16 || password.length() < 6) {
            showToast("请设置6-16位字母/数字的密码");
            return false;
        }
        if (SdkUtils.containsSpecialChar(password) || SdkUtils.containsChinese(password)) {
            showToast("密码不能包含：空格、符号等特殊字符");
            return false;
        }
        return true;
    }

    /**
     * 显示提示密码错误的提示TextView
     */
    private void showPasswordError(String tips) {
        passwordErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏提示密码错误的提示TextView
     */
    private void hidePasswordError() {
        passwordErrorView.setVisibility(View.GONE);
    }

    /**
     * 验证后发起注册请求
     */
    private void attemptRegister() {
        // The agreement check comes before hiding the keyboard and validating, so an unchecked box
        // produces only this toast and leaves the field error views unchanged.
        if (!agreementCheckBox.isChecked()) {
            showToast("请勾选《星游游戏通行证用户协议》");
            return;
        }
        hideSoftInput(this);
        boolean isValid = validateInputs();
        if (isValid) {
            // The network is checked only after the inputs pass, so invalid input is reported even
            // when offline.
            if (!NetworkUtils.isNetworkAvailable(RegisterActivity.this)) {  //检查网络连接
                showToast("请检查您的网络连接");
                return;
            }
            // userRegistered is refreshed only when a current user exists. With from_key 3, an
            // already registered user and restart-on-change enabled, the request waits for
            // confirmation in showRetryDialog.
            User userData = UserManager.getInstance().getCurrentUser();
            if (userData != null) {
                userRegistered = userData.isRegistered();
                if (userRegistered && fromKey == 3 && SDKCore.isRestartOnAccountChange()) { //已登录需要提示用户将重启游戏
                    showRetryDialog();
                } else { //不需要提示用户
                    showLoading();

                }
            } else {
                showLoading();
            }
        }
    }

    /**
     * 显示正在注册的进度条，并在后台发起注册
     */
    private void showLoading() {
        // Hides the form and shows the loading view before posting message 1. handleUiMessage
        // brings the form back on failure or on suggestions.
        scrollView.setVisibility(View.GONE);
        inputLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        sendEmptyBackgroundMessage(1);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String userName = usernameEditText.getText().toString();
                String password = passwordEditText.getText().toString();
                // tempName carries the openId of an unregistered current user into register. It
                // stays empty when there is no user or the user is already registered.
                User userData = UserManager.getInstance().getOrLoadUser();
                String tempName = "";
                if (userData != null && !userData.isRegistered()) {
                    tempName = userData.getOpenId();
                }
                // The callback only fills in this one Message, and it is sent right after register
                // returns. Only an outcome reported before that return reaches handleUiMessage; a
                // Message whose what is still 0 matches no case there.
                final Message message = new Message();
                UserManager.getInstance().register(userName, tempName, password, new RecommendNameCallback() {
                    @Override
                    public void onSuccess(User user) {
                        // When SDKCore.getGameType() returns 0, the new user is passed to
                        // SdkUtils.prepareUserBundle before it is packed into message 2.
                        if(SDKCore.getGameType() == 0){
                            SdkUtils.prepareUserBundle(user);
                        }
                        message.what = 2;
                        message.obj = user;
                    }

                    @Override
                    public void onFailed(String errorMsg, String errorCode) {
                        message.what = 3;
                        message.obj = errorMsg;
                    }

                    @Override
                    public void onRecommendRegisterName(ArrayList<String> recommendAccounts) {
                        message.what = 4;
                        message.obj = recommendAccounts;
                    }
                });
                sendUiMessage(message);
                break;
        }
    }

    /**
     * 注册成功后的处理
     */
    private void completeRegistration() {
        // Branches are tried in order, so from_key 2 wins regardless of userRegistered. from_key 3
        // with userRegistered false falls through to the final else, which dispatches event 5 and
        // finishes.
        Bundle bundle = new Bundle();
        if (fromKey == 2) { //从充值页面来的注册，直接进入充值页
            Intent intent = new Intent(this, RechargeActivity.class);
            intent.putExtra("user_nickname_key", user.getAccountName());
            intent.putExtra("fixed_money_num", fixedMoney);
            startActivity(intent);
            finish();
        } else if (userRegistered && fromKey == 3) { //账号切换：根据是否需要重启游戏来处理
            bundle.putSerializable("extra_user", user);
            EventDispatcher.dispatchEvent(3, bundle);
            SdkUtils.handleLoginEvent(3);
            LogUtil.d("callback", "RegisterActivity:ACCOUNT_CHANGED_SUCCESS");

            // With restart-on-change enabled, event 4 is dispatched and restartGame ends the
            // process. Otherwise only the back-to-game broadcast is sent.
            boolean isReboot = SDKCore.isRestartOnAccountChange();
            if (isReboot) {
                EventDispatcher.dispatchEvent(4, bundle);
                LogUtil.d("callback", "RegisterActivity:INTENT_TO_REBOOT_APP");
                restartGame();
            } else {
                sendBroadcast(new Intent("com.zaltatro.game.sdk.action_back_to_game"));
            }
        } else if (fromKey == 4 || fromKey == 6) { //注册完成后进入游戏
            bundle.putSerializable("extra_user", user);
            EventDispatcher.dispatchEvent(1, bundle);
            SdkUtils.handleLoginEvent(1);
            LogUtil.d("callback", "RegisterActivity:ENTER_GAME_SUCCESS");
            sendBroadcast(new Intent("com.zaltatro.game.sdk.action_back_to_game"));
            finish();
        } else if (fromKey == 9) { // 注册成功后进入礼包页面
            bundle.putSerializable("extra_user", user);
            EventDispatcher.dispatchEvent(5, bundle);
            SdkUtils.handleLoginEvent(5);
            LogUtil.d("callback", "RegisterActivity:REGISTER_SUCCESS");
            sendBroadcast(new Intent("com.zaltatro.game.sdk.action_back_to_game"));
            Intent intent = new Intent(RegisterActivity.this, GiftBagActivity.class);
            startActivity(intent);
        } else if (fromKey == 10) {//只通知注册成功并关闭页面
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

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) { //根据接口回调的内容，来显示不同结果处理
            case 2: //注册成功
                // Sets registerSuccess and user together, which completeRegistration relies on
                // when it is reached from handleBack.
                scrollView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                registerSuccess = true;
                showToast("注册成功");
                user = (User) msg.obj;
                break;
            case 3: // 注册失败
                // Brings back both the scroll view and the input layout that showLoading hid, then
                // shows the message from onFailed.
                scrollView.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                String prompt = (String) msg.obj;
                showToast(prompt);
                break;
            case 4: // 推荐可用的用户名
                scrollView.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                // recommendNames is assigned before the popup is built because the click listener
                // reads it. Each batch of suggestions gets a fresh popup, anchored below
                // anchorView.
                recommendNames = (ArrayList<String>) msg.obj;
                recommendPopWindow = new RecomendUsernamePopWindow(this, recommendNames, recommendNameClickListener);
                final int[] pos = new int[2];
                usernameEditText.getLocationOnScreen(pos);
                if (SDKCore.getOrientation() == 0) {
                    recommendPopWindow.showAsDropDown(anchorView, 0, 0);
                } else {
                    recommendPopWindow.showAsDropDown(anchorView, 0, 0);
                }
                break;
        }
    }

    /**
     * “取名提示”的VIew的点击事件处理
     */
    private final View.OnClickListener recommendNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each suggestion view carries its list index as an Integer tag, and views without a
            // tag are ignored. The caret moves to the end of the chosen name before the popup
            // closes.
            Object obj = v.getTag();
            if (obj == null) {
                return;
            }
            int pos = (Integer) obj;
            usernameEditText.setText(recommendNames.get(pos));
            usernameEditText.setSelection(usernameEditText.length());
            if (recommendPopWindow != null) {
                recommendPopWindow.dismiss();
            }
        }
    };

    /**
     * 用户协议对话框
     */
    private void showAgreementDialog() {
        // Single-button dialog whose content height is 250 dp in pixels, for example 750 px at
        // density 3.0.
        final CommonDialog confirmDialog = new CommonDialog(this);
        confirmDialog.setMessageText(this.getString(AppResources.StringRes.user_agreement));
        confirmDialog.setCancelVisible(false);
        confirmDialog.setOkText("我知道了");
        confirmDialog.setContentHeight((int) (250 * getResources().getDisplayMetrics().density));
        confirmDialog.setOkClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * 显示账号切换后将重启游戏的提示，用户点击确定后才进行注册
     */
    private void showRetryDialog() {
        final CommonDialog confirmDialog = new CommonDialog(this);
        confirmDialog.setMessageText(this.getString(AppResources.StringRes.account_change_reboot_tips));

        // Registration starts only from this OK handler, so the request is sent only after the
        // user confirms the restart notice.
        confirmDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                showLoading();
            }
        });
        confirmDialog.show();
    }

    private void restartGame() {
        // restart App
        SdkUtils.finishBackgroundActivities();
        launchMainActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void launchMainActivity() {
        // Uses this package's own launcher intent, with FLAG_ACTIVITY_NEW_TASK so it starts as a
        // new task for the restarted game.
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(
                getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onBackClicked() {
        handleBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through handleBack and still falls through to the default handling in
        // super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        // Before registration succeeds, back or skip just closes the screen. After it succeeds,
        // they finish the flow the same way the finish button does.
        if (registerSuccess) { // 注册成功后，完成注册
            completeRegistration();
        } else { // 点击返回按钮，立即返回
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

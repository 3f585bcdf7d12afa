/*
 * Sets a new password using a reset token. The account, unixtime and token come from the intent,
 * and the typed password is checked on the UI thread before MSG_SUBMIT sends it through
 * changePasswordByToken in the background. The callback fills a Message that is posted back, and
 * handleUiMessage shows exactly one of three panels: the input form, the loading view or the
 * success layout. The title back action, the hardware back key and one of the two buttons all
 * broadcast the back-to-game action, open LoginActivity and finish.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.game.sdk.callback.VoidCallback;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetPasswordActivity extends BaseCommonTitleFragmentActivity {
    // 主界面视图相关
    private LoadingView loadingView;
    private LinearLayout userLoginLayout = null;
    private LinearLayout loginSuccessLayout = null;// 登录成功布局
    private TextView accountText = null;// 帐号
    private EditText newPasswordInput = null;// 新密码输入框
    private Button backButton = null;
    private Button submitButton = null;

    // 消息定义
    private final int MSG_SUBMIT = 1;
    private final int MSG_SUCCESS = 2;
    private final int MSG_FAILURE = 3;

    /**
     * Filled from the user_nickname_key, unixtime and token extras. All three go unchanged to
     * changePasswordByToken, and the account is also shown on screen.
     */
    private String userAccount;
    private String unixTime;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置视图
        int contentViewId = AppResources.getLayoutId(this, "kg_activity_reset_password");
        // A zero id means the layout was not found. onCreate then returns before reading extras or
        // binding views.
        if (contentViewId != 0) {
            setContentView(contentViewId);
        } else {
            showToast(AppResources.getStringId(this, "kg_layout_not_found"));
            return;
        }
        // 设置顶部标题
        int titleRes = AppResources.getStringId(this, "kg_get_back_password");
        setTitleTextRes(titleRes);

        // 获取登录帐号参数
        Intent intent = getIntent();
        userAccount = intent.getStringExtra("user_nickname_key");
        unixTime = intent.getStringExtra("unixtime");
        token = intent.getStringExtra("token");

        initViews();
    }

    /**
     * 查找控件
     */

    private void initViews() {
        // 登录布局
        int userLoginLayoutId = AppResources.getId(this, "kg_layout_userlogin");
        userLoginLayout = (LinearLayout) findViewById(userLoginLayoutId);
        // 成功布局
        int loginSuccessLayoutId = AppResources.getId(this, "kg_layout_login_success");
        loginSuccessLayout = (LinearLayout) findViewById(loginSuccessLayoutId);

        int loadingViewId = AppResources.getId(this, "kg_loading");
        loadingView = (LoadingView) findViewById(loadingViewId);

        int accountTextId = AppResources.getId(this, "kg_get_forgot_password_accout");
        accountText = (TextView) findViewById(accountTextId);
        accountText.setText(userAccount);

        // 密码编辑框
        int passwordInputId = AppResources.getId(this, "kg_login_phone_number");
        newPasswordInput = (EditText) findViewById(passwordInputId);

        int backButtonId = AppResources.getId(this, "kg_summit_get_password_back_button");
        backButton = (Button) findViewById(backButtonId);
        // Clicking this button validates and submits the typed password.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNewPassword();
            }
        });

        int submitButtonId = AppResources.getId(this, "kg_summit_get_password_button");
        submitButton = (Button) findViewById(submitButtonId);
        // Clicking this button leaves for the login page without submitting.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToLogin();
            }
        });
    }

    /**
     * 处理返回键点击事件。
     */
    @Override
    protected void onBackClicked() {
        returnToLogin();
    }

    /**
     * 跳转到登录页面。
     */
    private void returnToLogin() {
        // The broadcast is sent before LoginActivity starts and this page finishes.
        sendBroadcast(new Intent("com.zaltatro.game.sdk.action_back_to_game"));
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 点击提交新密码
     */
    public void submitNewPassword() {
        // 获取密码
        String newPassword = newPasswordInput.getText().toString().trim();
        // Invalid input gets only the toast raised inside isPasswordValid. Valid input hides the
        // keyboard, leaves only the loading view visible and posts MSG_SUBMIT.
        boolean passwordValid = isPasswordValid(newPassword);
        if (passwordValid) {
            hideSoftInput(this);
            // 开始提交新密码
            loadingView.setVisibility(View.VISIBLE);
            loginSuccessLayout.setVisibility(View.GONE);
            userLoginLayout.setVisibility(View.GONE);
            sendEmptyBackgroundMessage(MSG_SUBMIT);
        }
    }

    /**
     * 判断密码输入是否有效
     * 
     * @return 验证通过，返回 true；不通过，则提示并返回 false。
     */
    public boolean isPasswordValid(String accountName) {
        // Same rule as registration, applied to trimmed input: 6 to 16 ASCII letters or digits,
        // anchored so that find() means a full match. For example, 12345 gets the format toast and
        // a1b2c3 passes.
        if (TextUtils.isEmpty(accountName)) {
            showToast("请输入新密码");
            return false;
        }

        // 验证格式：6-16 位字母/数字组成
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z]{6,16}$");
        Matcher matcher = pattern.matcher(accountName);

        if (matcher.find()) {
            return true;
        } else {
            showToast("请输入6-16位字母/数字");
            return false;
        }
    }

    /**
     * 处理后台请求消息
     */
    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case MSG_SUBMIT:
                // 调用接口
                String newPsd = newPasswordInput.getText().toString().trim();
                // 调用重置密码接口
                final Message message = new Message();
                // The password is read again here, trimmed, matching what was validated. what
                // stays 0 unless a callback sets it before changePasswordByToken returns, and 0
                // falls to the default branch of handleUiMessage.
                UserManager.getInstance().changePasswordByToken(userAccount, token, unixTime, newPsd,
                        new VoidCallback() {
                            @Override
                            public void onStart() {
                                message.what = MSG_SUCCESS;
                            }

                            @Override
                            public void onFailed(String errorMessage) {
                                message.what = MSG_FAILURE;
                                message.obj = errorMessage;
                            }
                        });
                sendUiMessage(message);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_SUCCESS:
                // Success leaves only the success layout visible. Failure restores the form and
                // shows the error text from the callback as a toast.
                loginSuccessLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                userLoginLayout.setVisibility(View.GONE);
                break;
            case MSG_FAILURE:
                userLoginLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                loginSuccessLayout.setVisibility(View.GONE);
                String hint = (String) msg.obj;
                showToast(hint);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The hardware back key always returns to login, and the event is still passed on
                // to the base class.
                returnToLogin();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}

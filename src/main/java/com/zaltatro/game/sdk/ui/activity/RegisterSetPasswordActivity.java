/*
 * Second step of phone registration. It takes the phone number, and optionally a code that was
 * already obtained, from the launching intent. It collects a code when none was passed, plus a
 * password of letters and digits, then registers and routes the result. On the UI thread,
 * attemptRegister validates the input and startRegister swaps the form for a loading view and
 * posts background message 1. handleBackgroundMessage calls registerByMobile and then
 * modifyPassword, fills a single Message from their callbacks and posts it back. handleUiMessage
 * turns what 2, 3 or 4 into navigation, dispatched events or a restored form. fromKey decides
 * where success leads and whether a confirmation dialog comes first.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.app.Dialog;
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
import com.zaltatro.game.sdk.callback.RecommendNameCallback;
import com.zaltatro.game.sdk.callback.CancelCallback;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.core.EventDispatcher;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.SdkUtils;
import com.zaltatro.game.sdk.utils.NetworkUtils;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Managed dialogs are used here. Id 10 is the license text and id 20 is the account-change
 * confirmation. Both are built lazily in onCreateDialog and kept in fields so that onDestroy can
 * dismiss them.
 */
public class RegisterSetPasswordActivity extends BaseCommonTitleFragmentActivity {

    // 主界面视图相关
    private ScrollView scrollView;
    private LoadingView loadingView;

    private TextView tipText;

    // 验证码
    private RelativeLayout validateCodeLayout;
    private EditText validateCodeInput;
    private ImageView validateClearIcon;
    private ImageView validateCheckIcon;

    // 密码
    private RelativeLayout passwordLayout;
    private EditText passwordInput;
    private ImageView passwordClearIcon;
    private ImageView passwordCheckIcon;

    // 获取验证码按钮
    private Button requestCodeButton;

    // 服务协议
    private CheckBox licenseCheckBox;
    private TextView licenseTextView;
    private CommonDialog licenseDialog;
    // 注册按钮
    private Button registerButton;

    /**
     * Sent as the cmd extra when control goes back to RegisterByPhoneActivity to ask for a new
     * code.
     */
    private static final int TO_RECEIVE_VALIDATE_CODE = 100;

    /**
     * Seconds left before the resend button is enabled again. Each what-5 UI message decrements it
     * by one, so it runs from 30 to 0 over about 30 seconds, and nothing in this class resets it.
     */
    private int countdown = 30;

    /**
     * Entry-point code. handleUiMessage branches on 2, 3, 4, 6 and 9 and treats any other value,
     * including the default 1, as plain registration.
     */
    private int fromKey;
    /**
     * Set in attemptRegister only when a current user exists and false otherwise. While it is
     * false, the fromKey 3 success branch cannot run.
     */
    private boolean isRegistered;
    /**
     * Phone number from the intent. It is substituted into the tip text, sent to registerByMobile
     * and passed back when a new code is requested.
     */
    private String phone;

    /**
     * Code supplied by the caller. When it is non-empty, it takes precedence over the input field
     * in both hasValidateCode and getValidateCode, and refreshTipText hides the input row.
     */
    private String validateCode;
    
    /**
     * Amount from fixed_money_num, -1 when absent. It is only forwarded to RechargeActivity or
     * RegisterByPhoneActivity.
     */
    private int fixedMoneyNum;
    
    private CommonDialog confirmDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A zero id means the layout resource was not found. onCreate then returns before reading
        // extras or binding views, so every view field stays null.
        int contentViewId = AppResources.getLayoutId(this, "kg_register_one_key_set_psd_activity");
        if (contentViewId != 0) {
            setContentView(contentViewId);
        } else {
            showToast(AppResources.getStringId(this, "kg_layout_not_found"));
            return;
        }

        int titleRes = AppResources.getStringId(this, "kg_register_title");
        setTitleTextRes(titleRes);
        
        Intent intent = getIntent();
        // from_key defaults to 1 when absent. phone and validate_code are null when their extras
        // are missing.
        fromKey = intent.getIntExtra("from_key", 1);
        fixedMoneyNum = intent.getIntExtra("fixed_money_num", -1);
        phone = intent.getStringExtra("phone");
        validateCode = intent.getStringExtra("validate_code");

        // refreshTipText reads the bound views as well as validateCode and phone, so it must run
        // after both are set.
        initViews();
        refreshTipText();
    }

    /**
     * 查找控件
     */
    private void initViews() {
        int scrollViewId = AppResources.getId(this, "kg_layout_scrollview");
        scrollView = (ScrollView) findViewById(scrollViewId);

        int loadingViewId = AppResources.getId(this, "kg_loading");
        loadingView = (LoadingView) findViewById(loadingViewId);
        loadingView.setText("正在注册，请稍候...");

        int tipTextId = AppResources.getId(this, "kg_tv_send_code_hints");
        tipText = (TextView) findViewById(tipTextId);

        int validateCodeLayoutId = AppResources.getId(this, "kg_layout_input_validate_code");
        validateCodeLayout = (RelativeLayout) findViewById(validateCodeLayoutId);

        // 验证码编辑框
        int validateCodeInputId = AppResources.getId(this, "kg_et_input_validate_code");
        validateCodeInput = (EditText) findViewById(validateCodeInputId);
        // 验证码清除按钮
        int validateClearIconId = AppResources.getId(this, "kg_iv_validate_code_clear");
        validateClearIcon = (ImageView) findViewById(validateClearIconId);
        // 验证码验证正确图标
        int validateCheckIconId = AppResources.getId(this, "kg_iv_validate_code_check");
        validateCheckIcon = (ImageView) findViewById(validateCheckIconId);

        // Shows the clear icon whenever the field has text and hides both icons once it becomes
        // empty.
        validateCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    validateClearIcon.setVisibility(View.INVISIBLE);
                    validateCheckIcon.setVisibility(View.INVISIBLE);
                } else {
                    validateClearIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // On any focus change, the clear icon is visible only while the field is focused and its
        // trimmed text is non-empty.
        validateCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String validateCode = validateCodeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(validateCode)) {
                    hasValidateCode();
                }
                if (hasFocus && !TextUtils.isEmpty(validateCode)) {
                    validateClearIcon.setVisibility(View.VISIBLE);
                } else {
                    validateClearIcon.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Setting empty text also fires the watcher above, which hides the clear icon again.
        validateClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateCodeInput.setText("");
                validateCheckIcon.setVisibility(View.INVISIBLE);
            }
        });

        // 设置密码控件
        int passwordLayoutId = AppResources.getId(this, "kg_layout_set_psd");
        passwordLayout = (RelativeLayout) findViewById(passwordLayoutId);
        // 密码编辑框
        int passwordInputId = AppResources.getId(this, "kg_et_input_psd");
        passwordInput = (EditText) findViewById(passwordInputId);
        // 密码清除按钮
        int passwordClearIconId = AppResources.getId(this, "kg_iv_psd_clear");
        passwordClearIcon = (ImageView) findViewById(passwordClearIconId);
        // 密码验证正确图标
        int passwordCheckIconId = AppResources.getId(this, "kg_iv_psd_check");
        passwordCheckIcon = (ImageView) findViewById(passwordCheckIconId);

        // Same icon rule as the code field: clear icon while there is text, both icons hidden when
        // empty.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    passwordClearIcon.setVisibility(View.INVISIBLE);
                    passwordCheckIcon.setVisibility(View.INVISIBLE);
                } else {
                    passwordClearIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Gaining or losing focus with non-empty text re-runs checkPasswordInput so the success or
        // fail icon follows the current text. The trimmed text only decides whether to check.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = passwordInput.getText().toString().trim();
                if (!TextUtils.isEmpty(password)) {
                    checkPasswordInput();
                }
                if (hasFocus && !TextUtils.isEmpty(password)) {
                    passwordClearIcon.setVisibility(View.VISIBLE);
                } else {
                    passwordClearIcon.setVisibility(View.INVISIBLE);
                }
            }
        });

        passwordClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.setText("");
                passwordCheckIcon.setVisibility(View.INVISIBLE);
            }
        });

        // 阅读并同意服务协议
        int licenseCheckBoxId = AppResources.getId(this, "kg_agree_kugou_license");
        licenseCheckBox = (CheckBox) findViewById(licenseCheckBoxId);

        int licenseTextViewId = AppResources.getId(this, "kg_agree_kugou_license_text");
        licenseTextView = (TextView) findViewById(licenseTextViewId);
        // Opens dialog 10. onCreateDialog builds it once, and onPrepareDialog refills its height
        // and text before each show.
        licenseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(10);
            }
        });

        // 注册按钮
        int registerButtonId = AppResources.getId(this, "kg_btn_register");
        registerButton = (Button) findViewById(registerButtonId);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptRegister();
            }
        });

        // 获取验证码按钮
        int requestCodeButtonId = AppResources.getId(this, "kg_btn_request_validate_code");
        requestCodeButton = (Button) findViewById(requestCodeButtonId);
        // Returns to RegisterByPhoneActivity with cmd TO_RECEIVE_VALIDATE_CODE and the same
        // from_key, amount and phone, then finishes this page.
        requestCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterSetPasswordActivity.this,
                        RegisterByPhoneActivity.class);
                intent.putExtra("cmd", TO_RECEIVE_VALIDATE_CODE);
                intent.putExtra("from_key", fromKey);
                intent.putExtra("fixed_money_num", fixedMoneyNum);
                intent.putExtra("phone", phone);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 设置提示文本
     */
    private void refreshTipText() {
        String hintStr = null;
        // With no code from the caller, the user must type one. The input row is shown, the resend
        // button stays disabled and the countdown starts with an immediate what-5 message. With a
        // code, the row is hidden and a different hint is used.
        if (TextUtils.isEmpty(validateCode)) {
            int sendCodeTextId = AppResources.getStringId(this, "kg_sent_validate_code_hints");
            hintStr = getString(sendCodeTextId);
            validateCodeLayout.setVisibility(View.VISIBLE);
            requestCodeButton.setEnabled(false);
            // 开始倒计时
            sendEmptyUiMessage(5);
        } else {
            int textId = AppResources.getStringId(this, "kg_sent_validate_code_hints_two");
            hintStr = getString(textId);
            validateCodeLayout.setVisibility(View.GONE);
        }

        // Every letter d in the chosen hint is replaced with the phone number. phone must not be
        // null here, because String.replace throws NullPointerException on a null replacement.
        String tipString = hintStr.replace("d", phone);

        tipText.setText(tipString);
    }

    /**
     * 验证是否填写了验证码。
     * 
     * @return false - 未填写验证码；true - 已填写验证码。
     */
    private boolean hasValidateCode() {
        // Returns true at once when the caller passed a code. Otherwise the trimmed input must be
        // non-empty, so a field holding only spaces counts as empty.
        if (!TextUtils.isEmpty(validateCode)) {
            return true;
        }
        String code = validateCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 校验密码的格式是否正确
     * 
     * @return false - 密码格式不正确；true - 密码格式正确。
     */
    private boolean checkPasswordInput() {
        // The icon is made visible before the check so that either result shows. The untrimmed
        // text is tested, so a leading or trailing space makes the password fail.
        passwordCheckIcon.setVisibility(View.VISIBLE);
        String password = passwordInput.getText().toString();
        boolean valid = isPasswordFormatValid(password);
        if (valid) {
            passwordCheckIcon.setImageResource(AppResources.getDrawableId(getApplicationContext(),
                    "kg_edittext_success_flag"));
        } else {
            passwordCheckIcon.setImageResource(AppResources.getDrawableId(getApplicationContext(),
                    "kg_edittext_fail_flag"));
        }
        return valid;
    }

    /**
     * 判断输入密码的格式是否正确，密码填写规范为 6-16位，字母/数字组成。
     */
    private boolean isPasswordFormatValid(String password) {
        if (!TextUtils.isEmpty(password)) {
            // The pattern is anchored, so find() succeeds only when the whole string is 6 to 16
            // ASCII letters or digits. For example, abc123 passes, while abc12 (five characters)
            // and abc_123 fail. Empty or null input returns false before reaching the pattern.
            Pattern pattern = Pattern.compile("^[0-9a-zA-Z]{6,16}$");
            Matcher matcher = pattern.matcher(password);
            if (matcher.find())
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * 尝试注册
     */
    private void attemptRegister() {

        // Checks stop at the first failure, with a toast, in this order: license box, code
        // present, password format, network. The keyboard is hidden only after the license box is
        // confirmed ticked.
        if (!licenseCheckBox.isChecked()) {
            showToast("请勾选“示例游戏服务条款”");
            return;
        }

        hideSoftInput(this);

        if (!hasValidateCode()) {
            showToast("请输入验证码！");
            return;
        }

        boolean valid = checkPasswordInput();
        if (!valid) {
            showToast("请输入格式正确的密码！");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast("请检查您的网络连接");
            return;
        }
        
        // A current user that is already registered, entering with fromKey 3 while the SDK
        // restarts on account change, must confirm through dialog 20. That dialog's OK button
        // calls startRegister directly.
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            isRegistered = user.isRegistered();
            if (isRegistered && fromKey == 3
                    && SDKCore.isRestartOnAccountChange()) {
                showDialog(20);
                return;
            }
        }
        
        startRegister();
    }
    
    private void startRegister() {
        // Hides the form and shows the loading view. handleUiMessage brings the form back on what
        // 3 and 4.
        scrollView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        sendEmptyBackgroundMessage(1);// 开始请求注册接口
    }

    /**
     * 处理后台请求消息
     */
    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String mobileNum = phone;
                String authCode = getValidateCode();
                final String password = passwordInput.getText().toString();
                // oldCode stays empty unless the last user exists and is not registered. In that
                // case the user's user name is sent with the registration.
                String oldCode = "";

                User user = UserManager.getInstance().getLastUser();
                if (user != null) {
                    boolean registered = user.isRegistered();
                    if (!registered) {
                        oldCode = user.getUserName();
                    }
                }
                // One Message is filled by whichever callbacks run before registerByMobile
                // returns, and it is posted right after. If none ran, what stays 0 and
                // handleUiMessage drops it in its default branch.
                final Message message = new Message();
                // Registering by phone stores the new user as the current one; the password it was
                // given is then changed to the typed one.
                UserManager.getInstance()
                        .registerByMobile(mobileNum, oldCode, authCode,
                                new RecommendNameCallback() {
                                    @Override
                                    public void onSuccess(final User user) {
                                        // After registration succeeds, the password that came with
                                        // the user is changed to the typed one. The message
                                        // becomes what 2 with the user only if modifyPassword
                                        // calls onStart; its onFailed gives what 3 with the error
                                        // text and no error code.
                                        UserManager.getInstance().modifyPassword(user.getAccountName(), user.getPassword(), password,
                                                new CancelCallback() {
                                                    @Override
                                                    public void onStart() {
                                                        message.what = 2;
                                                        message.obj = user;
                                                    }

                                                    @Override
                                                    public void onFailed(String errorMessage) {
                                                        message.what = 3;
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("errorMsg", errorMessage);
                                                        message.setData(bundle);
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onFailed(String errorMessage, String errorCode) {
                                        // Registration failure carries both the text and the code,
                                        // so handleErrorCode can report the code.
                                        message.what = 3;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("errorMsg", errorMessage);
                                        bundle.putString("errorCode", errorCode);
                                        message.setData(bundle);
                                    }

                                    @Override
                                    public void onRecommendRegisterName(ArrayList<String> names) {
                                        // The names list is stored in obj, but case 4 of
                                        // handleUiMessage only shows a toast and restores the
                                        // form.
                                        message.what = 4;
                                        message.obj = names;
                                    }

                                });
                sendUiMessage(message);
                break;
            default:
                break;
        }
    }

    /**
     * Same precedence as hasValidateCode: the caller's code first, otherwise the trimmed input.
     */
    private String getValidateCode() {
        if (!TextUtils.isEmpty(validateCode)) {
            return validateCode;
        }
        return validateCodeInput.getText().toString().trim();
    }

    /**
     * 处理 UI 消息。
     */
    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 5:// 刷新倒计时
                // Trace: the first message shows 30 and stores 29. Each tick one second later
                // shows the next value, down to 1, and stores one less. The tick after storing 0
                // enables the button and sets the resend text.
                if (countdown > 0) {
                    requestCodeButton.setText(countdown + "秒后重新获取");
                    countdown = countdown - 1;
                    sendEmptyUiMessageDelayed(5, 1000);
                } else {
                    requestCodeButton.setEnabled(true);
                    requestCodeButton.setText("重新获取");
                }
                break;
            case 4:// 用户名已注册
                scrollView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                showToast("该用户名已注册");
                break;
            case 2:// 注册成功
                showToast("注册成功");
                // Every success reports operation (4, 0) before choosing a branch.
                StatReporter.reportOperation(4, 0);
                User user = (User) msg.obj;
                Bundle bundle = new Bundle();
                // fromKey 2 goes straight to RechargeActivity with the new user's nickname and the
                // amount.
                if (fromKey == 2) {// 注册成功之后直接跳到充值页面
                    Intent intent = new Intent(this, RechargeActivity.class);
                    intent.putExtra("user_nickname_key", user.getNickName());
                    intent.putExtra("fixed_money_num", fixedMoneyNum);
                    startActivity(intent);
                    finish();
                } else if (isRegistered && (fromKey == 3)) {
                    bundle.putSerializable("extra_user", user);
                    EventDispatcher.dispatchEvent(3, bundle);
                    SdkUtils.handleLoginEvent(3);
                    LogUtil.d("callback", "RegisterActivity:" + "ACCOUNT_CHANGED_SUCCESS");
                    boolean isReboot = SDKCore.isRestartOnAccountChange();
                    if (isReboot) {
                        EventDispatcher.dispatchEvent(4, bundle);
                        LogUtil.d("callback", "RegisterActivity:" + "INTENT_TO_REBOOT_APP");
                        restartApp();
                    } else {
                        sendBroadcast(new Intent("com.zaltatro.game.sdk.action_back_to_game"));
                    }
                } else if (fromKey == 4
                        || fromKey == 6) {
                    bundle.putSerializable("extra_user", user);
                    EventDispatcher.dispatchEvent(1, bundle);
                    SdkUtils.handleLoginEvent(1);
                    LogUtil.d("callback", "RegisterActivity:" + "ENTER_GAME_SUCCESS");
                    StatReporter.reportRole(SDKCore.getRoleName(), 0, 4);
                    sendBroadcast(new Intent("com.zaltatro.game.sdk.action_back_to_game"));
                    finish();
                } else if (fromKey == 9) {
                    bundle.putSerializable("extra_user", user);
                    EventDispatcher.dispatchEvent(5, bundle);
                    SdkUtils.handleLoginEvent(5);
                    LogUtil.d("callback", "RegisterActivity:" + "REGISTER_SUCCESS");
                    sendBroadcast(new Intent("com.zaltatro.game.sdk.action_back_to_game"));
                    Intent intent = new Intent(this, GiftBagActivity.class);
                    startActivity(intent);
                } else {
                    bundle.putSerializable("extra_user", user);
                    EventDispatcher.dispatchEvent(5, bundle);
                    LogUtil.d("callback", "RegisterActivity:" + "REGISTER_SUCCESS");
                    sendBroadcast(new Intent("com.zaltatro.game.sdk.action_back_to_game"));
                    finish();
                }
                
                break;
            case 3:// 注册失败
                // The form is restored before the data is read, so the user can retry even if the
                // method returns early.
                scrollView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                Bundle data = msg.getData();
                if (data == null) {
                    return;
                }
                String errorMsg = data.getString("errorMsg");
                String errorCode = data.getString("errorCode");
                showToast(errorMsg);
                handleErrorCode(errorCode);
                break;
            default:
                break;
        }
    }

    private void handleErrorCode(String errorCode) {
        // Maps registration error codes to operation stats. 42 or 43, 3, and 1 or 2 each report a
        // different second argument, and any other or empty code reports nothing. modifyPassword
        // failures carry no code, so they never reach a report here.
        if (!TextUtils.isEmpty(errorCode)) {
            if ("42".equals(errorCode) || "43".equals(errorCode)) {
                StatReporter.reportOperation(1, 1);
            } else if ("3".equals(errorCode)) {
                StatReporter.reportOperation(1, 3);
            } else if ("1".equals(errorCode) || ("2".equals(errorCode))) {
                StatReporter.reportOperation(1, 2);
            }
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 10:
                // Runs before every show of dialog 10, so the 250 dp height (converted to pixels)
                // and the long license text are applied again each time.
                int height = SdkUtils.dpToPx(this, 250.0F);
                licenseDialog.setContentHeight(height);
                licenseDialog.setMessageText(getString(AppResources.getStringId(this, "kg_license_long")));
                break;
            default:
                break;
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Each dialog is built only once and cached in its field. The license dialog has no cancel
        // button and closes on OK or on a touch outside.
        if (id == 10) {
            int theme = AppResources.getStyleId(this, "kg_user_center_dialog_button");
            if (licenseDialog == null) {
                licenseDialog = new CommonDialog(this, theme);
                licenseDialog.setCancelVisible(false);
                licenseDialog.setCanceledOnTouchOutside(true);
                licenseDialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        licenseDialog.dismiss();
                    }
                });
            }
            return licenseDialog;
        } else if (id == 20) {
            if (confirmDialog == null) {
                confirmDialog = new CommonDialog(this);
                int textId = AppResources.getStringId(this, "kg_register_account_confirm");
                String confirmText = getString(textId);
                confirmDialog.setMessageText(confirmText);
                confirmDialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK dismisses the dialog and then takes the same step attemptRegister
                        // takes when no confirmation is needed.
                        confirmDialog.dismiss();
                        startRegister();
                    }
                });
            }
            return confirmDialog;
        }
        return super.onCreateDialog(id);
    }
    
    private void restartApp() {
        // Other activities are finished and the launch intent is started before this process is
        // killed, so the new task is requested while the process still runs.
        SdkUtils.finishBackgroundActivities();
        launchApp();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void launchApp() {
        // Relies on the package having a launcher activity, since getLaunchIntentForPackage
        // returns null otherwise.
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(
                getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onBackClicked() {
        exitPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the page, and the key event is still passed on to the base class.
                exitPage();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPage() {
        finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses and drops both dialogs so they do not outlive the activity. Any exception from
        // dismiss is caught and printed.
        try {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
                confirmDialog = null;
            }
            if (licenseDialog != null){
                licenseDialog.dismiss();
                licenseDialog = null;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        
    }
}

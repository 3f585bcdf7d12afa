/*
 * Lets a logged-in, registered user change their password; the form shows the account name and may
 * prefill the old password from the launching intent. Submitting validates the new password,
 * switches to a loading view and hands the request to handleBackgroundMessage. That method calls
 * UserManager.modifyPassword and posts what 1 on success or what 2 on failure to handleUiMessage.
 * Success shows the result layout and broadcasts the new credentials within this package; failure
 * returns to the form with a toast. Only one of the form, loading and result views is visible at a
 * time.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.CancelCallback;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyPasswordActivity extends BaseCommonTitleFragmentActivity implements OnClickListener {

    private TextView accountNameView;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;

    private Button submitButton;

    private View formLayout;
    private LinearLayout resultLayout;
    private LoadingView loadingView;

    private TextView forgotPasswordView;
    private TextView errorView;

    private TextView passwordHint;
    
    
    private Button backButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int orientation = SDKCore.getOrientation();
        // An orientation value of 1 selects one layout and any other value the default; a resource
        // id of 0 means none was resolved, so only a toast is shown and no views are wired.
        int layoutId = (orientation == 1) ? AppResources.LayoutRes.modifyPasswordLayout : AppResources.LayoutRes.modifyPasswordLayoutDefault;
        if (layoutId != 0) {
            setContentView(layoutId);

            setTitleTextRes(AppResources.StringRes.modifyPasswordTitle);

            initViews();
        } else {
            showToast(AppResources.StringRes.layoutLoadFailed);
        }
    }

    private void initViews() {
        errorView = (TextView) findViewById(AppResources.IdRes.passwordErrorText);
        
        passwordHint = (TextView) findViewById(AppResources.IdRes.passwordHintText);
        passwordHint.setVisibility(View.INVISIBLE);
        forgotPasswordView = (TextView) findViewById(AppResources.IdRes.forgotPasswordText);
        forgotPasswordView.setOnClickListener(this);

        formLayout = findViewById(AppResources.IdRes.passwordFormLayout);
        resultLayout = (LinearLayout) findViewById(AppResources.IdRes.passwordResultLayout);

        loadingView = (LoadingView) findViewById(AppResources.IdRes.loadingView);
        loadingView.setText("正在操作，请稍候...");
        accountNameView = (TextView) findViewById(AppResources.IdRes.accountNameText);
        User userData = UserManager.getInstance().getCurrentUser();
        if (userData != null)
            accountNameView.setText(userData.getAccountName());

        oldPasswordInput = (EditText) findViewById(AppResources.IdRes.oldPasswordInput); 
        // An old password passed as the "password" extra is prefilled; a null or empty extra
        // leaves the field blank.
        String oldPsd = getIntent().getStringExtra("password");
        if (!TextUtils.isEmpty(oldPsd)) {
            oldPasswordInput.setText(oldPsd);
        }
        newPasswordInput = (EditText) findViewById(AppResources.IdRes.newPasswordInput);
        // Checks the new password on every focus change, gained or lost, but only once something
        // has been typed, so an empty field shows no error.
        newPasswordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String content = newPasswordInput.getText().toString();
                if (!TextUtils.isEmpty(content))
                    validateNewPassword();
            }
        });
        
        backButton = (Button) findViewById(AppResources.IdRes.backButton);
        backButton.setOnClickListener(new OnClickListener() {
          
            @Override
            public void onClick(View arg0) {
                // Sends the back-to-game action before closing this screen.
                Intent intent=new Intent("com.zaltatro.game.sdk.action_back_to_game");
                sendBroadcast(intent);
              ModifyPasswordActivity.this.finish();
            }
        });
        
        submitButton = (Button) findViewById(AppResources.IdRes.submitButton);
        submitButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                attemptModifyPassword();
            }
        });
    }

    private void attemptModifyPassword() {
        User userData = UserManager.getInstance().getCurrentUser();
        // A missing or unregistered user is stopped here, before handleBackgroundMessage reads the
        // current user's account name.
        if (userData == null || !userData.isRegistered()) {
            showToast("请先登录");
            return;
        }

        // Only a valid new password hides the keyboard, shows loading and queues the request;
        // otherwise the error text stays visible and nothing is sent.
        if (validateNewPassword()) {
            hideSoftInput(this);
            showLoading();
            sendEmptyBackgroundMessage(0);
        }
    }

    /**
     * 验证新密码；
     */
    private boolean validateNewPassword() {
        String newPassword = newPasswordInput.getText().toString();
        if (isValidPassword(newPassword)) {
            errorView.setVisibility(View.INVISIBLE);
            return true;
        } else {
            errorView.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Accepts 6 to 16 ASCII letters or digits; the anchors make find match the whole string. For
     * example, "abc123" passes, "abc12" is too short, and "abc_123" fails on the underscore.
     */
    private boolean isValidPassword(String password) {
        if (!TextUtils.isEmpty(password)) {
          Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,16}$");
          Matcher m = p.matcher(password);
          return m.find();
        } else
            return false;
    }

    /**
     * 显示加载界面；
     */
    private void showLoading() {
        formLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示表单；
     */
    private void showForm() {
        formLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showResult() {
        formLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
        case 0:
            String loginNickname = UserManager.getInstance().getCurrentUser().getAccountName();
            String oldPassword = oldPasswordInput.getText().toString();
            String newPassword = newPasswordInput.getText().toString();
            // The callbacks only fill in what and obj; the message is posted once modifyPassword
            // returns, as what 1 after onStart or as what 2 with the error text after onFailed.
            final Message message = new Message();
            
            UserManager.getInstance().modifyPassword(loginNickname, oldPassword, newPassword, new CancelCallback() {
                
                @Override
                public void onStart() {
                    message.what = 1;
                }
                
                @Override
                public void onFailed(String errorMsg) {
                    message.what = 2;
                    message.obj = errorMsg;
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
        case 1:
            showResult();
            
            // The broadcast is limited to this app's package and carries the trimmed account name
            // and new password.
            final Intent intent = new Intent("com.zaltatro.game.sdk.action_get_new_password");
            intent.setPackage(getPackageName());
            intent.putExtra("user_nickname_key", accountNameView.getText().toString().trim());
            intent.putExtra("user_password_key", newPasswordInput.getText().toString().trim());
            sendBroadcast(intent);
            break;
        
        case 2:
            String message = (String) msg.obj;
            // Failure puts the form back with the typed values intact; an empty error text shows
            // no toast.
            showForm();
            if (!TextUtils.isEmpty(message))
                showToast(message);
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the forgot-password link uses this listener; the back and submit buttons have their
        // own.
        if (v == forgotPasswordView) {
            openGetBackPassword();
        }
    }

    private void openGetBackPassword() {
        hideSoftInput(this);
        // Passes the displayed account name to GetBackPasswordActivity; this screen is not
        // finished, so it stays underneath.
        Intent intent = new Intent(this, GetBackPasswordActivity.class);
        intent.putExtra("user_nickname_key", accountNameView.getText().toString().trim());
        startActivity(intent);
    }
}

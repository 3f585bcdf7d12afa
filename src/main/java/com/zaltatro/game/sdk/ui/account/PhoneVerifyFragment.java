/*
 * Drives a password reset by SMS code. It shows the account and masked phone, requests a code for
 * that phone, runs a 60-second resend countdown, and submits the code with a new password. Each
 * request goes through a background message that shows a loading view, calls UserManager and posts
 * one UI message with the callback's outcome. A successful code request stores a unixtime and
 * token, which the later resetPassword call sends back, so a code must be requested before
 * submitting. On success the new credentials are broadcast within the app, and a dialog closes the
 * activity.
 */
package com.zaltatro.game.sdk.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.base.BaseFragment;
import com.zaltatro.game.sdk.callback.FailureCallback;
import com.zaltatro.game.sdk.callback.PairCallback;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;

/**
 * 手机验证找回密码
 */
@SuppressLint("NewApi")
public class PhoneVerifyFragment extends BaseFragment {

    /**
     * The masked phone is what the screen displays; the raw phone is what the requests send.
     */
    private String userName;
    private String phone;
    private String maskedPhone;

    private Button getCodeButton;
    private EditText codeInput;
    private EditText passwordInput;

    private TextView userNameView;
    private TextView phoneView;
    private TextView phoneTipView;
    /**
     * Seconds left before a new code can be requested; startCountdown sets it to 60, and each
     * 10001 tick decrements it.
     */
    private int countdown;

    /**
     * Returned by a successful code request and passed unchanged to resetPassword; they stay null
     * until a code request succeeds.
     */
    private String unixtime;
    private String token;
    ScrollView scrollView;
    LoadingView loadingView;

    public PhoneVerifyFragment() {
        // references the hotfix Hack class when enabled
        if (ClassVerifier.hackEnabled) {
            System.out.println(Hack.class);
        }
    }

    public static PhoneVerifyFragment newInstance() {
        return new PhoneVerifyFragment();
    }

    /**
     * The verify page of the older password screen: it knows the account name but not the phone.
     */
    public static PhoneVerifyFragment newInstance(String userName) {
        PhoneVerifyFragment fragment = new PhoneVerifyFragment();
        // phone stays null here until setUserInfo supplies it.
        fragment.userName = userName;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int layoutId = AppResources.LayoutRes.fragment_phone_verify;

        if (SDKCore.getOrientation() == 0) {
            layoutId = AppResources.LayoutRes.fragment_phone_verify_land;
        }

        View view = inflater.inflate(layoutId, null);

        initViews(view);

        return view;
    }

    private void initViews(View view) {

        userNameView = (TextView)view.findViewById(AppResources.IdRes.user_name_text);
        phoneView = (TextView)view.findViewById(AppResources.IdRes.phone_text);

        codeInput = (EditText)view.findViewById(AppResources.IdRes.code_input);
        passwordInput = (EditText)view.findViewById(AppResources.IdRes.password_input);

        getCodeButton = (Button)view.findViewById(AppResources.IdRes.send_code_button);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.hackEnabled) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Posts 10002; the code request itself runs in handleBackgroundMessage.
                sendEmptyBackgroundMessage(10002);
            }
        });
        phoneTipView = (TextView)view.findViewById(AppResources.IdRes.tips_text);

        Button submitBtn = (Button)view.findViewById(AppResources.IdRes.submit_button);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.hackEnabled) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Only input that passes validateInput triggers the reset request 10005.
                if(validateInput()) {
                    sendEmptyBackgroundMessage(10005);
                }
            }
        });

        scrollView = (ScrollView) view.findViewById(AppResources.IdRes.scroll_view);
        loadingView = (LoadingView) view.findViewById(AppResources.IdRes.loading_view);
    }

    /**
     * 重置密码前，对用户的输入进行有效性检测
     */
    private boolean validateInput() {
        // Both values are trimmed, so whitespace-only input counts as empty. The code is checked
        // before the password, and only the first failure is toasted.
        String smsCheckCode = codeInput.getText().toString().trim();
        String newPsd = passwordInput.getText().toString().trim();

        if (TextUtils.isEmpty(smsCheckCode)) {
            showToast("验证码不能为空");
            return false;
        } else if (TextUtils.isEmpty(newPsd)) {
            showToast("新密码不能为空");
            return false;
        }

        return true;
    }

    private void showSuccessDialog() {
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setMessageText("密码修改成功！");
        dialog.setIconVisibility(View.VISIBLE);
        dialog.setMessageGravity(Gravity.CENTER);
        // With no cancel button and no dismissal by an outside touch, OK is the only way out, and
        // it also finishes the activity.
        dialog.setCancelVisible(false);
        dialog.setOkText("知道了");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOkClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.hackEnabled) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.show();
    }

    private void startCountdown() {
        phoneTipView.setVisibility(View.VISIBLE);
        // Set before posting 10001 so that the first tick sees 60 and writes the sent-code tip;
        // the button stays unclickable until the tick that reaches 0.
        countdown = 60;
        sendEmptyUiMessage(10001);
        getCodeButton.setClickable(false);
    }

    public void setUserInfo(String userName, String phone) {
        this.userName = userName;
        this.phone = phone;
        this.maskedPhone = SdkUtils.maskPhone(phone);
        sendEmptyUiMessage(10000);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 10000:
                userNameView.setText("星游账号：" + userName);
                phoneView.setText(Html.fromHtml("<font color=#ff333333>安全手机：</font><font color=#249EF4>" + maskedPhone + "</font>"));
                break;

            case 10001:

                getCodeButton.setText(new StringBuilder().append(countdown).append("s").toString());

                // Starting from 60: the first tick shows "60s", writes the tip and schedules the
                // next tick a second later; 59 down to 1 only reschedule; at 0 the label reverts
                // to the get-code text and the button becomes clickable again, which ends the loop
                // after 61 ticks.
                if (countdown == 60) {
                    phoneTipView.setText(Html.fromHtml("<font color=#ff333333>已发送验证码到你的安全手机：</font><font color=#249EF4>" + maskedPhone + "</font>"));
                    sendEmptyUiMessageDelayed(10001, 1000);
                } else if (countdown <= 0){
                    getCodeButton.setText("获取验证码");
                    getCodeButton.setClickable(true);
                } else {
                    sendEmptyUiMessageDelayed(10001, 1000);
                }

                countdown--;

                break;

            case 10003:

                startCountdown();

                // Both keys must be present before either value is replaced; getString with a
                // default turns a missing or null value into an empty string.
                Bundle bundle = msg.getData();
                if (bundle != null && bundle.containsKey("unixtime") && bundle.containsKey("token")) {
                    unixtime = bundle.getString("unixtime", "");
                    token = bundle.getString("token", "");
                }

                break;

            case 10004:

                showToast("发送验证码失败："+ msg.obj);
                break;

            case 10006:
                // setPackage limits delivery to receivers in this app; the extras carry the
                // account name and the trimmed new password.
                Intent intent = new Intent("com.zaltatro.game.sdk.action_get_new_password");
                intent.setPackage(getActivity().getPackageName());
                intent.putExtra("user_nickname_key", userName);
                intent.putExtra("user_password_key", passwordInput.getText().toString().trim());
                getActivity().sendBroadcast(intent);

                // Shown after the broadcast; its OK button finishes the activity.
                showSuccessDialog();
                break;

            case 10007:

                // Falls back to a generic network-failure toast when the callback gave no message.
                String prompt = (String) msg.obj;
                if (!TextUtils.isEmpty(prompt)) {
                    showToast(prompt);
                } else {
                    showToast("请求网络失败");
                }
                break;
            case 10008:
                hideSoftInput(getActivity());
                scrollView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                break;
            case 10009:
                scrollView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        // One Message per request, filled by whichever callback method runs.
        final Message message = Message.obtain();

        switch (msg.what) {
            case 10002:
                sendEmptyUiMessage(10008);
                // On success the unixtime and token go into the message's Bundle for case 10003;
                // on failure errorMsg goes into obj for 10004, and errorCode is not read.
                UserManager.getInstance().requestValidateCode(userName, 3, phone, new PairCallback() {
                    {
                        if (ClassVerifier.hackEnabled) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(String unixtime, String token) {
                        message.what = 10003;
                        Bundle bundle = new Bundle();
                        bundle.putString("unixtime", unixtime);
                        bundle.putString("token", token);
                        message.setData(bundle);
                    }

                    @Override
                    public void onFailed(String errorMsg, String errorCode) {
                        message.what = 10004;
                        message.obj = errorMsg;
                    }
                });
                // Restores the form, then posts the outcome that the callback wrote before
                // requestValidateCode returned.
                sendEmptyUiMessage(10009);
                sendUiMessage(message);
                break;

            case 10005:
                sendEmptyUiMessage(10008);
                // The fields are read again rather than reusing validateInput's values; both
                // places trim the same way.
                String smsCheckCode = codeInput.getText().toString().trim();
                String newPsd = passwordInput.getText().toString().trim();

                // unixtime and token come from the last successful code request. onStart maps to
                // 10006, which broadcasts and shows the success dialog, and onFailed maps to 10007
                // carrying its message.
                UserManager.getInstance().resetPassword(phone, userName, newPsd, smsCheckCode, unixtime, token, new FailureCallback() {
                    {
                        if (ClassVerifier.hackEnabled) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onStart() {
                        message.what = 10006;
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        message.what = 10007;
                        message.obj = errorMsg;
                    }
                });
                // Restores the form, then posts the outcome that the callback wrote before
                // resetPassword returned.
                sendEmptyUiMessage(10009);
                sendUiMessage(message);
                break;
        }
    }

}

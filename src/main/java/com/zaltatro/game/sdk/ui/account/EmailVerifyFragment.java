/*
 * Shows the account name and masked security email for password recovery, asks the server to email
 * a code, and closes the screen when the request succeeds. setUserInfo stores the name, the raw
 * email and the masked email, then posts a UI message that fills the labels. The resend button
 * posts a background message. Its handler shows a loading view, calls
 * UserManager.requestEmailCode, restores the form and forwards the callback's outcome to the UI
 * handler. The UI handler then either toasts the masked address and finishes the activity or
 * toasts the error.
 */
package com.zaltatro.game.sdk.ui.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.base.BaseFragment;
import com.zaltatro.game.sdk.callback.AuthCallback;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;

/**
 * 邮箱验证找回密码
 */

public class EmailVerifyFragment extends BaseFragment {

    private String userName;
    private String email;
    private String maskedEmail;

    private Button resendButton;
    private TextView userNameView;
    private TextView emailView;
    private TextView tipsView;
    /**
     * Seconds shown on the resend button by the 10001 tick; each tick reads the value and then
     * decrements it.
     */
    private int countdown;

    /**
     * Swapped by messages 10008 and 10009: the form scroll view hides while the loading view shows
     * during a request, and the reverse afterwards.
     */
    ScrollView scrollView;
    LoadingView loadingView;

    public EmailVerifyFragment() {
        // references the hotfix Hack class when enabled
        if (ClassVerifier.hackEnabled) {
            System.out.println(Hack.class);
        }
    }

    public static EmailVerifyFragment newInstance() {
        return new EmailVerifyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A return of 0 from SDKCore.getOrientation selects the _land variant of the layout; any
        // other value keeps the default one.
        int layoutId = AppResources.LayoutRes.fragment_email_verify;

        if (SDKCore.getOrientation() == 0) {
            layoutId = AppResources.LayoutRes.fragment_email_verify_land;
        }

        // Inflated with no parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(layoutId, null);

        initViews(view);

        return view;
    }

    private void initViews(View view) {

        userNameView = (TextView)view.findViewById(AppResources.IdRes.user_name_text);
        emailView = (TextView)view.findViewById(AppResources.IdRes.email_text);

        resendButton = (Button)view.findViewById(AppResources.IdRes.send_code_button);
        resendButton.setOnClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.hackEnabled) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The click only posts 10002; the request itself is made in
                // handleBackgroundMessage.
                EmailVerifyFragment.this.sendEmptyBackgroundMessage(10002);
            }
        });

        tipsView = (TextView)view.findViewById(AppResources.IdRes.tips_text);

        scrollView = (ScrollView) view.findViewById(AppResources.IdRes.scroll_view);
        loadingView = (LoadingView) view.findViewById(AppResources.IdRes.loading_view);
    }

    private void showSentAndFinish() {
        // Html.fromHtml styles the label and the masked address, but toString drops the colours,
        // so the toast shows plain text; finishing the activity then closes the recovery screen.
        showToast(Html.fromHtml("<font color=#ff333333>已发送验证码到你的安全邮箱：</font><font color=#249EF4>" + maskedEmail + "</font>").toString());
        getActivity().finish();
    }
    public void setUserInfo(String userName, String email) {
        this.userName = userName;
        this.email = email;
        // Only the masked form is shown on screen; the raw email is kept for the server request.
        this.maskedEmail = SdkUtils.maskEmail(email);
        // Posts 10000 so handleUiMessage fills the labels; that case reads views found in
        // initViews, so the view must exist by the time the message is handled.
        sendEmptyUiMessage(10000);
    }

    @SuppressLint("NewApi")
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 10000:
                userNameView.setText("星游账号：" + userName);
                emailView.setText(Html.fromHtml("<font color=#ff333333>安全邮箱：</font><font color=#249EF4>" + maskedEmail + "</font>"));
                break;

            case 10001:

                resendButton.setText(new StringBuilder().append(countdown).append("s").toString());

                // Tick logic, starting from 60: the first tick shows "60s", writes the tip line
                // and schedules the next tick a second later; ticks down to 0 only reschedule; at
                // -1 the label becomes the resend text and nothing is scheduled, which ends the
                // loop. The decrement comes after the checks, so the value tested is the one just
                // displayed.
                if (countdown == 60) {
                    tipsView.setText(Html.fromHtml("<font color=#ff333333>已发送验证码到你的安全邮箱：</font><font color=#249EF4>" + maskedEmail + "</font>"));
                    sendEmptyUiMessageDelayed(10001, 1000);
                } else if (countdown < 0){
                    resendButton.setText("重新发送取回密码邮件");
                } else {
                    sendEmptyUiMessageDelayed(10001, 1000);
                }

                countdown--;

                break;

            case 10003:

                // Reached when the request callback called onStart.
                showSentAndFinish();
                break;

            case 10004:

                // msg.obj holds the errorMsg that was passed to onResult.
                showToast("发送验证码失败："+ msg.obj);
                break;
            case 10008:
                // The keyboard is hidden before the form is swapped for the loading view.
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
        // One Message is filled by whichever callback method runs and is then posted.
        final Message message = Message.obtain();

        switch (msg.what) {

            case 10002:
                sendEmptyUiMessage(10008);
                // Any onResult call is treated as a failure (10004) carrying its errorMsg;
                // errorCode is not read.
                UserManager.getInstance().requestEmailCode(userName, email, new AuthCallback() {
                    {
                        if (ClassVerifier.hackEnabled) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onStart() {
                        message.what = 10003;
                    }

                    @Override
                    public void onResult(String errorMsg, String errorCode) {
                        message.what = 10004;
                        message.obj = errorMsg;
                    }
                });
                // Restores the form first, then posts the outcome; the UI receives whatever code
                // the callback wrote before requestEmailCode returned.
                sendEmptyUiMessage(10009);
                sendUiMessage(message);
                break;


        }
    }
}

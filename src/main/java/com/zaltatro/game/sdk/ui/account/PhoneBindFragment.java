/*
 * Runs a two-step phone binding screen for the current user: first it confirms the phone already
 * bound to the account with an SMS code, then it binds a new number with a second SMS code. Button
 * clicks are checked on the UI side and then queued as background messages. The background handler
 * shows loading and calls UserManager. Its callbacks post UI messages that redraw the form, run
 * the resend countdown or show the success panel. The unixTime and token returned by step one are
 * kept in fields and sent with the step-two bind request, so step two depends on step one having
 * succeeded.
 */
package com.zaltatro.game.sdk.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.utils.NetWorkUtil;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseFragment;
import com.zaltatro.game.sdk.callback.ActionCallback;
import com.zaltatro.game.sdk.callback.ExitCallback;
import com.zaltatro.game.sdk.callback.PairCallback;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.storage.SettingPrefs;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources.DrawableRes;
import com.zaltatro.game.sdk.utils.AppResources.IdRes;
import com.zaltatro.game.sdk.utils.AppResources.LayoutRes;
import com.zaltatro.game.sdk.utils.AppResources.StringRes;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneBindFragment extends BaseFragment implements View.OnClickListener {
    private View formLayout;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private Button nextButton;
    private Button enterGameButton;
    private LoadingView loadingView;
    private TextView successTextView;
    private ImageView successIcon;
    private View successLayout;
    private Context context;
    /**
     * Number shown on the send-code button while the resend countdown runs. It is set back to 60
     * when the countdown reaches zero and when step one completes.
     */
    private int countdownSeconds = 60;
    /**
     * Codes 1, 5 and 10 are sent to the background handler. The rest are UI messages, posted
     * either by the request callbacks or by the countdown itself.
     */
    private static final int MSG_SEND_CODE = 1;// 发送验证码
    private static final int MSG_SHOW_LOADING = 2;// 显示loding页面
    private static final int MSG_SEND_CODE_SUCCEED = 3;// 发送成功
    private static final int MSG_SEND_CODE_FAILED = 4;// 发送失败
    private static final int MSG_BIND_NEW_PHONE = 5;// 已有手机绑定/更换手机 第二步
    private static final int MSG_NEW_PHONE_BIND_SUCCESS = 6;// 已有手机绑定/更换手机绑定成功
    private static final int MSG_NEW_PHONE_BIND_FAILED = 7;// 已有手机绑定/更换手机绑定失败
    private static final int MSG_CHECK_SAVED_PHONE_SUCCESS = 8;// 完成验证第一步
    private static final int MSG_CHECK_SAVED_PHONE_FAILED = 9;// 完成验证第一步失败
    private static final int MSG_BIND_SAVED_PHONE = 10;// 校验已绑定手机号
    private static final int MSG_COUNT_DOWN = 11;// 计时
    private static final int CHANGE_PHONE_MODE = 1;
    private static final int SAVED_PHONE_MODE = 0;
    /**
     * Starts in SAVED_PHONE_MODE. It becomes CHANGE_PHONE_MODE only when
     * MSG_CHECK_SAVED_PHONE_SUCCESS is handled, and nothing in this class switches it back.
     */
    private int stepMode = SAVED_PHONE_MODE;
    private TextView resendHintView;
    private TextView phoneHintView;
    private TextView bindHintView;
    private View phoneInfoLayout;
    private View stepIcon;
    private TextView accountNameView;
    /**
     * Read once in onCreate. It must be non-null by the time onCreateView runs, because
     * refreshStepView reads its account name and bound phone right away.
     */
    private User user;

    public PhoneBindFragment() {
        // 热修复：引用Hack类
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        user = UserManager.getInstance().getCurrentUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_phone_bind, null);
        bindViews(view);
        bindClickListeners();
        // Draws the form for the current stepMode, which is the saved-phone step on first
        // creation.
        refreshStepView();
        return view;
    }

    private void bindClickListeners() {
        sendCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        enterGameButton.setOnClickListener(this);
    }

    private void bindViews(View view) {
        loadingView = (LoadingView) view.findViewById(IdRes.loading_view);
        loadingView.setText("正在操作，请稍候…");
        formLayout = view.findViewById(IdRes.form_layout);
        successLayout = view.findViewById(IdRes.success_layout);
        stepIcon = view.findViewById(IdRes.step_icon);
        phoneInfoLayout = view.findViewById(IdRes.phone_info_layout);
        accountNameView = (TextView) view.findViewById(IdRes.account_name_text);
        resendHintView = (TextView) view.findViewById(IdRes.resend_hint_text);
        successTextView = (TextView) view.findViewById(IdRes.success_text);
        phoneInput = (EditText) view.findViewById(IdRes.phone_input);
        codeInput = (EditText) view.findViewById(IdRes.code_input);
        // The code field stays unfocusable until a send succeeds. The success handler then makes
        // it focusable in touch mode.
        codeInput.setFocusable(false);
        successIcon = (ImageView) view.findViewById(IdRes.success_icon);
        sendCodeButton = (TextView) view.findViewById(IdRes.send_code_button);
        nextButton = (Button) view.findViewById(IdRes.next_button);
        enterGameButton = (Button) view.findViewById(IdRes.enter_game_button);
        phoneHintView = (TextView) view.findViewById(IdRes.phone_hint_text);
        bindHintView = (TextView) view.findViewById(IdRes.bind_hint_text);
    }

    /**
     * 刷新界面
     */
    private void refreshStepView() {
        // Also called after each request returns, because showLoadingState hides phoneInfoLayout
        // and only the SAVED_PHONE_MODE branch makes it visible again.
        switch (stepMode) {
            case SAVED_PHONE_MODE:
                accountNameView.setText(user.getAccountName());
                phoneInput.setVisibility(View.GONE);
                phoneHintView.setVisibility(View.VISIBLE);
                phoneInfoLayout.setVisibility(View.VISIBLE);
                stepIcon.setBackgroundResource(DrawableRes.step_saved_phone);
                sendCodeButton.setBackgroundResource(DrawableRes.send_code_bg_saved_phone);
                bindHintView.setVisibility(View.GONE);
                // Shows the bound number only in masked form. In this step the number is not typed
                // by the user.
                phoneHintView.setText("手机号：" + SdkUtils.maskPhone(user.getBindPhoneNum()));
                nextButton.setText("下一步");
                break;
            case CHANGE_PHONE_MODE:
                accountNameView.setText(user.getAccountName());
                phoneInfoLayout.setVisibility(View.GONE);
                phoneInput.setVisibility(View.VISIBLE);
                // Clears the code typed for step one so it is not sent with the step-two bind.
                codeInput.setText("");
                phoneHintView.setVisibility(View.GONE);
                stepIcon.setBackgroundResource(DrawableRes.step_change_phone);
                sendCodeButton.setBackgroundResource(DrawableRes.send_code_bg_change_phone);
                bindHintView.setVisibility(View.VISIBLE);
                nextButton.setText("免费绑定手机");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks once the hosting activity is gone or closing.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        hideSoftInput(getActivity());

        // The network check runs before every button, including enter-game, so with no connection
        // even returning to the game is blocked.
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            showToast("请先检查您的网络连接！");
            return;
        }

        if (v == sendCodeButton) {
            // The saved-phone step sends to the stored number without any input check, while the
            // change step validates the typed number first.
            if (stepMode == SAVED_PHONE_MODE) {
                checkSmsLimit();
            } else if (stepMode == CHANGE_PHONE_MODE) {
                if (isPhoneFilled()) {
                    checkSmsLimit();
                }
            }
        } else if (v == nextButton) {
            if (stepMode == SAVED_PHONE_MODE) {
                verifySavedPhone();
            } else if (stepMode == CHANGE_PHONE_MODE) {
                verifyNewPhone();
            }
        } else if (v == enterGameButton) {
            // Leaving the screen is done only by broadcasting this action. The fragment does not
            // close itself here.
            Intent intent = new Intent("com.zaltatro.game.sdk.action_back_to_game");
            context.sendBroadcast(intent);
        }
    }

    /**
     * 验证新手机
     */
    private void verifyNewPhone() {
        // The checks run left to right, so an invalid phone shows only its own toast and the code
        // is not checked.
        if (isPhoneFilled() && isCodeFilled()) {
            // 点击绑定
            sendEmptyBackgroundMessage(MSG_BIND_NEW_PHONE);
        }
    }

    /**
     * 验证已保存手机
     */
    private void verifySavedPhone() {
        if (isCodeFilled()) {
            // 点击下一步
            sendEmptyBackgroundMessage(MSG_BIND_SAVED_PHONE);
        }
    }

    /**
     * 检查短信发送次数
     */
    private void checkSmsLimit() {
        // Resets the daily counter once more than 86,400,000 ms (24 h) have passed since the
        // stored date. That date is rewritten each time a send is queued.
        long date = SettingPrefs.getShowEveryZeroDate(context);
        if (System.currentTimeMillis() - date > 1000 * 60 * 60 * 24) { // 大于一天
            SettingPrefs.resetSmsCodeTimes(context);
        }
        int times = SettingPrefs.getSmsCodeTimes(context);
        // Allows 5 sends per window. At times = 4 the send goes ahead, at times = 5 the limit
        // toast is shown. The counter itself is raised only after a send succeeds, in
        // handleUiMessage.
        if (times < 5) {
            sendEmptyBackgroundMessage(MSG_SEND_CODE);
            SettingPrefs.saveShowEveryZeroDate(context);
        } else {
            showToast("您今天的验证次数已用完~");
        }
    }

    /**
     * 新手机号码是否合法
     *
     * @return true-合法
     */
    private boolean isPhoneFilled() {
        String phone = phoneInput.getText().toString().trim();
        if (isValidPhone(phone)) {
            return true;
        }
        showToast("请输入正确的手机号");
        return false;
    }

    /**
     * 判断手机号是否合法
     */
    private boolean isValidPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // Accepts exactly 11 digits that start with 1 and then 3 to 8. For example,
            // 13000000000 passes, while 12000000000 and a 10-digit number fail.
            Pattern p = Pattern.compile("^[1][3-8]\\d{9}$");
            Matcher m = p.matcher(phone);
            // Because the pattern is anchored with ^ and $, find() here matches only the whole
            // string.
            return m.find();
        } else {
            return false;
        }
    }

    /**
     * 填入验证码是否为空
     *
     * @return true-合法
     */
    private boolean isCodeFilled() {
        // Only checks that the code is non-empty after trimming. Its format is left to the server.
        String code = codeInput.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            return true;
        }
        showToast("请输入验证码");
        return false;
    }

    /**
     * 正常输入动作
     */
    private void showFormState() {
        loadingView.setVisibility(View.GONE);
        formLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    /**
     * 显示Loading状态
     */
    private void showLoadingState() {
        // Hiding phoneInfoLayout here is why callers later run refreshStepView to restore it in
        // the saved-phone step.
        phoneInfoLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        formLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    /**
     * 显示完成状态
     */
    private void showSuccessState() {
        loadingView.setVisibility(View.GONE);
        formLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 发送验证码
     *
     * */
    private void sendSmsCode() {
        String mobile;
        // In the saved-phone step the number is read again from UserManager rather than from the
        // cached user field.
        if (stepMode == SAVED_PHONE_MODE) { //完成验证，手机号使用已保存的
            mobile = UserManager.getInstance().getCurrentUser().getBindPhoneNum();
        } else { //绑定新手机号,使用EditText中的
            mobile = phoneInput.getText().toString().trim();
        }
        String username = user.getAccountName();
        // The result arrives in sendCodeCallback, which posts MSG_SEND_CODE_SUCCEED or
        // MSG_SEND_CODE_FAILED.
        UserManager.getInstance().requestValidateCode(username, 2, mobile, sendCodeCallback);
    }

    /**
     * 完成验证第一步，校验已绑定的手机号
     *
     * */
    private void bindSavedPhone() {
        String userName = user.getAccountName();
        String mobile = user.getBindPhoneNum();
        String smsCheckCode = codeInput.getText().toString().trim();
        // Step one of the bind. On success, bindCallback returns the unixTime and token that
        // bindNewPhone needs.
        UserManager.getInstance().checkPhoneBinded(userName, mobile, smsCheckCode, bindCallback);
    }

    /**
     * 绑定新手机号
     *
     * */
    private void bindNewPhone() {
        String userName = user.getAccountName();
        String mobile = phoneInput.getText().toString().trim();
        String smsCheckCode = codeInput.getText().toString().trim();
        // Sends the unixTime and token saved from step one. They are still empty strings if step
        // one never stored them.
        UserManager.getInstance().bindPhoneWithToken(userName, mobile, smsCheckCode, unixTime, token, verifyCallback);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        // Posts loading for every background message before its request starts, so the form is
        // hidden while the call is in flight.
        sendEmptyUiMessage(MSG_SHOW_LOADING);
        switch (msg.what) {
            case MSG_SEND_CODE:// 发送验证码
                sendSmsCode();
                break;
            case MSG_BIND_NEW_PHONE:// 绑定新手机号
                bindNewPhone();
                break;
            case MSG_BIND_SAVED_PHONE:// 完成验证，第一步
                bindSavedPhone();
                break;
        }
    }

    /**
     * The unixtime and token passed to onSuccess are ignored for a code send. Only bindCallback's
     * values are kept.
     */
    PairCallback sendCodeCallback = new PairCallback() {
        {
            if (ClassVerifier.enabled) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onFailed(String errorMsg, String errorCode) {
            Message msg = new Message();
            msg.what = MSG_SEND_CODE_FAILED;
            msg.obj = errorMsg;
            sendUiMessage(msg);
        }

        @Override
        public void onSuccess(String unixtime, String token) {
            Message msg = new Message();
            msg.what = MSG_SEND_CODE_SUCCEED;
            sendUiMessage(msg);
        }
    };

    /**
     * 校验已绑定手机号回调
     *
     */
    ExitCallback bindCallback = new ExitCallback() {
        {
            if (ClassVerifier.enabled) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onSuccess(String unixTime, String token) {
            // The unixtime and token travel in the message Bundle and are copied into fields by
            // handleUiMessage.
            Message msg = new Message();
            msg.what = MSG_CHECK_SAVED_PHONE_SUCCESS;// 完成绑定验证第一步
            Bundle data = new Bundle();
            data.putString("unixtime", unixTime);
            data.putString("token", token);
            msg.setData(data);
            sendUiMessage(msg);
        }

        @Override
        public void onFailed(String errorMsg) {
            Message msg = new Message();
            msg.what = MSG_CHECK_SAVED_PHONE_FAILED;
            msg.obj = errorMsg;
            sendUiMessage(msg);
        }
    };

    /**
     * Filled only by the MSG_CHECK_SAVED_PHONE_SUCCESS handler and then read by bindNewPhone.
     */
    private String unixTime = "";
    private String token = "";
    ActionCallback verifyCallback = new ActionCallback() {
        {
            if (ClassVerifier.enabled) {
                System.out.println(Hack.class);
            }
        }

        // This callback's onStart is what posts MSG_NEW_PHONE_BIND_SUCCESS.
        @Override
        public void onStart() {
            Message msg = new Message();
            msg.what = MSG_NEW_PHONE_BIND_SUCCESS;// 绑定成功
            sendUiMessage(msg);
        }

        @Override
        public void onFailed(String errorMsg) {
            Message msg = new Message();
            msg.what = MSG_NEW_PHONE_BIND_FAILED;// 绑定失败
            msg.obj = errorMsg;
            sendUiMessage(msg);
        }
    };

    @Override
    public void handleUiMessage(Message msg) {
        // Drops results that arrive after the fragment has left its activity, so no detached views
        // are touched.
        if (getActivity() == null || getActivity().isFinishing() || isDetached())
            return;

        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_SHOW_LOADING:
                showLoadingState();
                break;
            case MSG_SEND_CODE_SUCCEED:
                showFormState();
                refreshStepView();
                // Counts only successful sends. For example, after the third success the hint
                // shows 5 - 3 = 2 remaining.
                SettingPrefs.incrementSmsCodeTimes(context);
                resendHintView.setVisibility(View.VISIBLE);
                resendHintView.setText(getString(StringRes.remaining_times_prefix) + (5 - SettingPrefs.getSmsCodeTimes(context)) + getString(StringRes.remaining_times_suffix));
                showToast("发送成功，请等待短信通知");
                // Calling setFocusableInTouchMode(true) also makes the view focusable, so the code
                // can now be typed.
                codeInput.setFocusable(false);
                codeInput.setFocusableInTouchMode(true);
                // The first tick comes one second later. Until then the button is still enabled.
                sendEmptyUiMessageDelayed(MSG_COUNT_DOWN, 1000);
                break;
            case MSG_SEND_CODE_FAILED:
                showFormState();
                refreshStepView();
                if (msg.obj != null) {
                    String errorMsg = (String) msg.obj;
                    showToast(errorMsg);
                }
                break;
            case MSG_NEW_PHONE_BIND_SUCCESS: // 绑定成功
                showSuccessState();
                successIcon.setImageResource(DrawableRes.bind_success_icon);
                successTextView.setText("恭喜你成功绑定手机号码！");
                enterGameButton.setText("进入游戏");
                // Broadcasts that the bind succeeded so other parts of the app can update their
                // bound-phone state.
                context.sendBroadcast(new Intent("com.zaltatro.game.sdk.action_update_bind_phone_success"));
                break;
            case MSG_NEW_PHONE_BIND_FAILED:// 绑定失败
                showFormState();
                if (msg.obj != null) {
                    String errorMsg = msg.obj.toString();
                    showToast(errorMsg);
                }
                break;
            case MSG_CHECK_SAVED_PHONE_SUCCESS://完成验证第一步
                Bundle b = msg.getData();
                // Overwrites the saved values only when both keys are present. Otherwise any
                // earlier values are kept.
                if (b != null && b.containsKey("unixtime") && b.containsKey("token")) {
                    unixTime = b.getString("unixtime");
                    token = b.getString("token");
                }
                stepMode = CHANGE_PHONE_MODE;
                showFormState();
                refreshStepView();
                // Cancels any pending tick and resets the button so the new-phone step starts with
                // a usable send button.
                removeUiMessage(MSG_COUNT_DOWN);
                countdownSeconds = 60;
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("获取验证码");
                resendHintView.setVisibility(View.GONE);
                break;
            case MSG_CHECK_SAVED_PHONE_FAILED:
                showFormState();
                refreshStepView();
                if (msg.obj != null) {
                    String errorMsg = msg.obj.toString();
                    showToast(errorMsg);
                }
                break;
            case MSG_COUNT_DOWN:
                // Each tick shows the value and then decrements it, so the button reads 60, 59, …,
                // 1 while disabled. At 0 it is enabled again with the send text.
                sendCodeButton.setText(countdownSeconds + "");
                if (countdownSeconds > 0) {
                    sendCodeButton.setEnabled(false);
                    countdownSeconds--;
                    sendEmptyUiMessageDelayed(MSG_COUNT_DOWN, 1000);
                } else {
                    countdownSeconds = 60;
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText("获取验证码");
                }
                break;
        }
    }
}

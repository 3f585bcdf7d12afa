/*
 * Runs a two-step password reset for one account: show the account and its security question,
 * check the answer, then set a new password. The caller passes the account and question index
 * through setAccountAndProblem, and can call showForm to go back to the answer step. Button clicks
 * post background messages. handleBackgroundMessage then calls UserManager, whose callbacks post
 * UI messages. handleUiMessage uses those to toggle the loading view, switch between the answer
 * and new-password layouts, and report results. The token and time from the answer step are kept
 * in fields and sent back with the new password.
 */
package com.zaltatro.game.sdk.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.base.BaseFragment;
import com.zaltatro.game.sdk.callback.TokenCallback;
import com.zaltatro.game.sdk.callback.VoidCallback;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources;

public class PasswordResetFragment extends BaseFragment {
    /**
     * Indexed by the problem number from setAccountAndProblem: indexes 0 to 9 pick a question, and
     * index 10 or more shows the contact-support text instead.
     */
    private static String[] QUESTIONS = {"你在哪所中学读高中？", "你的宠物叫什么名字？", "你最喜欢的音乐是？",
            "你最喜欢的球队是？", "你最喜欢的书是？", "你最好的朋友是？", "你的出生年月是？", "你爱人的名字是？",
            "你父亲的名字是？", "你母亲的名字是？"};
    private ScrollView scrollView;
    private LoadingView loadingView;
    private LinearLayout formLayout;
    private LinearLayout resultLayout;
    private TextView accountText;
    private TextView questionText;
    private EditText answerInput;
    private EditText passwordInput;
    private TextView errorText;
    private String userName;
    private int problemIndex;
    /**
     * Null until a successful answer step stores it; the password step sends it back unchanged.
     */
    private String token;
    private String unixTime;

    public PasswordResetFragment() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutId = AppResources.LayoutRes.fragment_reset_password;
        // Orientation 0 selects the landscape layout; any other value keeps the portrait one.
        if (SDKCore.getOrientation() == 0) {
            layoutId = AppResources.LayoutRes.fragment_reset_password_land;
        }
        // Inflated without a parent, so the view is returned unattached for the fragment to place.
        View fragmentView = inflater.inflate(layoutId, null);
        // All view fields are assigned here, so every UI message case relies on onCreateView
        // having already run.
        bindViews(fragmentView);
        return fragmentView;
    }

    private void bindViews(View view) {
        scrollView = (ScrollView) view.findViewById(AppResources.IdRes.scroll_view);
        loadingView = (LoadingView) view.findViewById(AppResources.IdRes.loading_view);
        formLayout = (LinearLayout) view.findViewById(AppResources.IdRes.layout_answer_question);
        resultLayout = (LinearLayout) view.findViewById(AppResources.IdRes.layout_new_password);
        answerInput = (EditText) view.findViewById(AppResources.IdRes.edit_answer);
        passwordInput = (EditText) view.findViewById(AppResources.IdRes.edit_new_password);
        // Any edit to the new password hides an error left by a failed commit check, so stale
        // errors never stay on screen while typing.
        passwordInput.addTextChangedListener(new TextWatcher() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (errorText.getVisibility() == View.VISIBLE) {
                    errorText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        accountText = (TextView) view.findViewById(AppResources.IdRes.text_account);
        questionText = (TextView) view.findViewById(AppResources.IdRes.text_question);
        errorText = (TextView) view.findViewById(AppResources.IdRes.text_password_error);

        Button nextStepBtn = (Button) view.findViewById(AppResources.IdRes.btn_next_step);
        nextStepBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                hideSoftInput(getActivity());
                // An empty answer stops here with a toast and sends nothing to the background
                // handler.
                if (TextUtils.isEmpty(answerInput.getText().toString())) {
                    showToast("请填写密保问题答案");
                    return;
                }
                // submit the security answer
                sendEmptyBackgroundMessage(10001);
            }
        });

        Button commitBtn = (Button) view.findViewById(AppResources.IdRes.btn_commit);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                hideSoftInput(getActivity());
                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    errorText.setText("请输入密码");
                    errorText.setVisibility(View.VISIBLE);
                    showToast("请输入密码");
                    return;
                }
                // Only the character count is checked: for example "abc12" (5) and any
                // 17-character entry are rejected, and 6 to 16 characters of any kind pass.
                if (passwordInput.getText().toString().length() < 6
                        || passwordInput.getText().toString().length() > 16) {
                    errorText.setText("请输入6-16位字母/数字密码");
                    errorText.setVisibility(View.VISIBLE);
                    showToast("请输入6-16位字母/数字密码");
                    return;
                }
                // submit the new password
                sendEmptyBackgroundMessage(10005);
            }
        });
    }

    /**
     * Stores the account and question index, then posts 10000 so the labels are filled on the UI
     * thread.
     */
    public void setAccountAndProblem(String account, int problem) {
        userName = account;
        problemIndex = problem;
        sendEmptyUiMessage(10000);
    }

    /**
     * Goes back to the answer step by posting 10004, which shows the question form and hides the
     * new-password layout.
     */
    public void showForm() {
        sendEmptyUiMessage(10004);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Each result case (10002, 10003, 10006, 10007) posts 10009 to hide the loading view that
        // the background cases showed with 10008.
        switch (msg.what) {
            case 10000: // show account and question
                accountText.setText("酷狗账号：" + userName);
                // For example, problemIndex 1 shows the second question in blue after a grey
                // label.
                if (problemIndex < QUESTIONS.length) {
                    questionText.setText(Html.fromHtml("<font color=#ff333333>问题：</font><font color=#249EF4>"
                            + QUESTIONS[problemIndex] + "</font>"));
                } else {
                    questionText.setText("密保问题有误，请联系客服");
                }
                break;
            case 10004: // back to the question form
                formLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                break;
            case 10002: // answer accepted
                sendEmptyUiMessage(10009);
                // The new-password layout appears only after an accepted answer, so token and
                // unixTime are already set before the commit button can be used.
                formLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                break;
            case 10003: // answer rejected
                sendEmptyUiMessage(10009);
                // msg.obj carries the failure text handed over by the TokenCallback.
                showToast((String) msg.obj);
                break;
            case 10006: // password changed
                // The broadcast is limited to this app's package. It carries the account name and
                // the new password as sent to the server.
                Intent intent = new Intent("com.zaltatro.game.sdk.action_get_new_password");
                intent.setPackage(getActivity().getPackageName());
                intent.putExtra("user_nickname_key", userName);
                // Reads the input when this message is handled, so the extra holds whatever the
                // field contains at that moment.
                intent.putExtra("user_password_key", passwordInput.getText().toString());
                getActivity().sendBroadcast(intent);
                sendEmptyUiMessage(10009);
                showPasswordChangedDialog();
                break;
            case 10007: // password change failed
                sendEmptyUiMessage(10009);
                showToast((String) msg.obj);
                break;
            case 10009: // hide loading
                scrollView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
            case 10008: // show loading
                hideSoftInput(getActivity());
                scrollView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void showPasswordChangedDialog() {
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setMessageText("密码修改成功");
        dialog.setTitleVisibility(0);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setCancelVisibility(View.GONE);
        dialog.setOkText("知道了");
        // Touching outside cannot close the dialog; the only way out is OK, which also finishes
        // the hosting activity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOkClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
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

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 10001:
                // Shows loading first; the callback later posts 10002 or 10003, and both hide it
                // again.
                sendEmptyUiMessage(10008);
                // The answer text is read here on the background path, not captured at click time.
                UserManager.getInstance().requestSecurityQuestion(userName, answerInput.getText().toString(),
                        problemIndex, new TokenCallback() {
                            {
                                if (ClassVerifier.PREVENT_VERIFY) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onSuccess(String tokenId, String unixtime) {
                                // Both values are kept for case 10005, which passes them with the
                                // new password to changePasswordByToken.
                                token = tokenId;
                                unixTime = unixtime;
                                sendEmptyUiMessage(10002);
                            }

                            @Override
                            public void onFailed(String msg) {
                                Message message = Message.obtain();
                                message.what = 10003;
                                message.obj = msg;
                                sendUiMessage(message);
                            }
                        });
                break;
            case 10005:
                sendEmptyUiMessage(10008);
                UserManager.getInstance().changePasswordByToken(userName, token, unixTime,
                        passwordInput.getText().toString(), new VoidCallback() {
                            {
                                if (ClassVerifier.PREVENT_VERIFY) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onStart() {
                                // onStart is treated as the success path: it posts 10006, which
                                // broadcasts the new password and shows the success dialog.
                                sendEmptyUiMessage(10006);
                            }

                            @Override
                            public void onFailed(String msg) {
                                Message message = Message.obtain();
                                message.obj = msg;
                                message.what = 10007;
                                sendUiMessage(message);
                            }
                        });
        }
    }
}

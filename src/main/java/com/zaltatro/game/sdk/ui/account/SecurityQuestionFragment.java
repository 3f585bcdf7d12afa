/*
 * Lets the logged-in user set a security question by entering the login password, choosing one of
 * ten fixed questions and typing an answer. A click on the question text or its arrow opens a
 * picker dialog that records the chosen index. The submit button checks the network and the three
 * fields, swaps the form for a loading view and posts background message 11. The background
 * handler passes the index, answer and password to UserManager.setSecurityQuestion and forwards
 * the outcome as UI message 12 or 13. The UI handler restores the form, then on 12 shows a success
 * dialog that finishes the activity and sends a success broadcast, or on 13 toasts the error.
 */
package com.zaltatro.game.sdk.ui.account;

import android.app.Activity;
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

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.utils.NetWorkUtil;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseFragment;
import com.zaltatro.game.sdk.callback.OrderCallback;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.SecurityInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.dialog.OptionListDialog;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.ArrayList;

/**
 * 密保问题页面
 * 
 */
public class SecurityQuestionFragment extends BaseFragment implements
		View.OnClickListener {

	private TextView questionView;
	private TextView accountView;
	private ImageView questionArrow;
	private EditText answerInput;
	private Button submitButton;
	private EditText passwordInput;
	private Activity activity;
	private User user;
	private View formView;
	/**
	 * Stays -1 until an option is picked; the picker uses it to mark the current choice, and it is
	 * the question number passed to setSecurityQuestion.
	 */
	private int selectedIndex = -1;
	private LoadingView loadingView;

	public SecurityQuestionFragment() {
		// hotfix class-verifier hook
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Captured once; initViews and handleBackgroundMessage both call getAccountName on it, so
		// a null current user would throw there.
		user = UserManager.getInstance().getCurrentUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.LayoutRes.security_question,
				null);
		initViews(view);
		bindClickListeners();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initViews(View view) {
		loadingView = (LoadingView) view.findViewById(AppResources.IdRes.security_question_loading);
		loadingView.setText("正在操作，请稍候…");
		formView = view.findViewById(AppResources.IdRes.security_question_form);
		accountView = (TextView) view
				.findViewById(AppResources.IdRes.security_question_account);
		accountView.setText(user.getAccountName());
		passwordInput = (EditText) view
				.findViewById(AppResources.IdRes.security_question_password);
		questionView = (TextView) view
				.findViewById(AppResources.IdRes.security_question_text);
		answerInput = (EditText) view
				.findViewById(AppResources.IdRes.security_question_answer);
		questionArrow = (ImageView) view
				.findViewById(AppResources.IdRes.security_question_arrow);
		questionArrow.setOnClickListener(this);
		submitButton = (Button) view
				.findViewById(AppResources.IdRes.security_question_submit);
	}

	private void bindClickListeners() {
		questionArrow.setOnClickListener(this);
		questionView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 选择问题
		if (v == questionArrow || v == questionView) {
			showQuestionPicker();
		}
		// 确认提交
		else if (v == submitButton) {
			// The keyboard is hidden before any check, so it closes even when validation fails.
			hideSoftInput(activity);
			if (!NetWorkUtil.isNetworkAvailable(activity)) {
				showToast("请检查您的网络连接");
				return;
			}
			String psd = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(psd)) {
				showToast("请输入登录密码");
				return;
			}
			String question = questionView.getText().toString().trim();
			// The displayed text stands for the selection here, but the request sends
			// selectedIndex rather than this text.
			if (TextUtils.isEmpty(question)) {
				showToast("请选择密保问题");
				return;
			}
			String answer = answerInput.getText().toString().trim();
			if (TextUtils.isEmpty(answer)) {
				showToast("请输入密保答案");
				return;
			}
			// 数据验证通过
			loadingView.setVisibility(View.VISIBLE);
			formView.setVisibility(View.GONE);
			// The checked values are not passed along; handleBackgroundMessage reads them again
			// from the inputs.
			sendEmptyBackgroundMessage(11);
		}
	}

	/**
	 * Created lazily on the first click and then reused, so the options and listener are set up
	 * only once.
	 */
	OptionListDialog questionPicker = null;

	private void showQuestionPicker() {
		if (questionPicker == null) {
			questionPicker = new OptionListDialog(getActivity());
			questionPicker.setTitle("请选择密码保护问题");
			ArrayList<String> options = new ArrayList<String>();
			options.add("你在哪所中学读高中？");
			options.add("你的宠物叫什么名字？");
			options.add("你最喜欢的音乐是？");
			options.add("你最喜欢的球队是？");
			options.add("你最喜欢的书是？");
			options.add("你最好的朋友是？");
			options.add("你的出生年月是？");
			options.add("你爱人的名字是？");
			options.add("你父亲的名字是？");
			options.add("你母亲的名字是？");
			// The index that onSelected reports follows the order of this list.
			questionPicker.addOptions(options);
			questionPicker.adjustWindowSize();
			questionPicker
					.setOnOptionSelectedListener(new OptionListDialog.OnOptionSelectedListener() {
						{
							if (ClassVerifier.enabled) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onSelected(String option, int index) {
							LogUtil.d("devtag", option + " -- " + index);
							selectedIndex = index;
							questionView.setText(option);
						}
					});
		}
		// Applied again on every show, so the dialog marks the last pick, or -1 before any pick.
		questionPicker.setSelectedIndex(selectedIndex);
		questionPicker.show();
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		// One Message is shared with the callback, which fills in what and obj; it is sent after
		// setSecurityQuestion returns, so it carries only a result set by then. If neither
		// callback has run, what stays 0 and handleUiMessage only restores the form.
		final Message message = new Message();
		final String username = user.getAccountName();
		final String answer = answerInput.getText().toString().trim();
		final String password = passwordInput.getText().toString().trim();
		switch (msg.what) {
		case 11: // 设置密保问题
			UserManager.getInstance().setSecurityQuestion(username,
					selectedIndex, answer, password, new OrderCallback() {
						{
							if (ClassVerifier.enabled) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onSuccess(SecurityInfo securityInfo) {
							message.what = 12;
						}

						@Override
						public void onFailed(String errorMsg) {
							message.what = 13;
							message.obj = errorMsg;
						}
					});
			break;
		}
		// Sent for any incoming what value, not only 11.
		sendUiMessage(message);
	}

	@Override
	public void handleUiMessage(Message msg) {
		// Skips all updates once the fragment is detached or its activity is finishing, because
		// the views and the activity reference would no longer be shown.
		if (getActivity() == null || getActivity().isFinishing()
				|| isDetached() || !isAdded()) {
			return;
		}
		// The form is restored before the switch, so it comes back for success, failure and any
		// other code alike.
		loadingView.setVisibility(View.GONE);
		formView.setVisibility(View.VISIBLE);
		switch (msg.what) {
		case 12: // 密保问题设置成功
			showSuccessDialog();
			// Announces success with an action string that any registered receiver can act on.
			activity.sendBroadcast(new Intent("com.zaltatro.game.sdk.action_set_security_question_success"));
			break;
		case 13: // 密保问题设置失败
			// A failure without a message shows no toast; only the form comes back.
			if (msg.obj != null) {
				showToast(msg.obj.toString());
			}
			break;
		}
	}

	private void showSuccessDialog() {
		final CommonDialog dialog = new CommonDialog(activity);
		dialog.setMessageText("密保问题设置成功");
		dialog.setIconVisibility(View.VISIBLE);
		dialog.setDetailText("提示");
		dialog.setCancelVisibility(View.GONE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOkText("知道了");
		dialog.setOkBackground(AppResources.DrawableRes.dialog_ok_bg);
		// Neither the back key nor an outside touch closes the dialog, so OK is the only way out,
		// and it finishes the host activity.
		dialog.setCancelable(false);
		dialog.setOkClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog is dismissed first; the activity is finished only if it is still
				// there and not already finishing.
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				getActivity().finish();
			}
		});
		dialog.show();
	}
}

/*
 * Shown after a change-email mail has been sent: it displays the security email, lets the user
 * request the mail again, and closes the activity on Back. A resend click shows a shared progress
 * dialog and posts background message 0. The handler then calls either UserManager.sendEmailCode
 * or verifyEmail, depending on whether the login and security emails match. The outcome returns as
 * UI message 1 or 2, which dismisses the progress dialog and shows a toast.
 */
package com.zaltatro.game.sdk.ui.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseFragment;
import com.zaltatro.game.sdk.callback.VoidCallback;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources.IdRes;
import com.zaltatro.game.sdk.utils.AppResources.LayoutRes;

/**
 * 修改邮箱邮件已发送，可再次发送邮件。
 */
public class ResendEmailFragment extends BaseFragment {
	private Context context;
	private User user;

	private LoadingView loadingView;
	private View contentView;
	private TextView tipText;
	private TextView resendHintText;
	private Button backButton;
	/**
	 * Stays empty unless the fragment arguments carry a checkcode entry. It is used only in the
	 * verifyEmail branch.
	 */
	String checkCode = "";
	/**
	 * Created on the first resend click and reused for later clicks; handleUiMessage dismisses it.
	 */
	ProgressDialog progressDialog;
	
	public ResendEmailFragment() {
		if (ClassVerifier.PREVENT_VERIFY) {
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
		View v = inflater.inflate(LayoutRes.resendEmailLayout, null);
		initViews(v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		// Arguments are optional. Without the key, checkCode keeps its empty default.
		if(args != null && args.containsKey("checkcode")) {
			checkCode = args.getString("checkcode");
		}
	}

	private void initViews(View v) {
		loadingView = (LoadingView) v.findViewById(IdRes.loadingView);
		loadingView.setText("正在操作，请稍候…");
		contentView = v.findViewById(IdRes.emailSentContentLayout);
		tipText = (TextView) v.findViewById(IdRes.tipText);
		// x% is a placeholder. It is replaced with the security email before the string is parsed
		// as HTML.
		String tip = "已向<font color=\"#249EF6\">x%</font>发送修改邮箱邮件\n请登录邮箱，点击链接修改。";
		tip = tip.replace("x%", user.getSecurityEmail());
		tipText.setText(Html.fromHtml(tip));
		
		String hint = "2.如果垃圾箱没有，点击<font color=\"#249EF6\">再发一次邮件</font>。";
		resendHintText = (TextView) v.findViewById(IdRes.hintText);
		resendHintText.setText(Html.fromHtml(hint));
		resendHintText.setOnClickListener(new OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}
			@Override
			public void onClick(View v) {
				if(progressDialog == null) {
					progressDialog = new ProgressDialog(context);
					progressDialog.setMessage("正在操作，请稍候...");
				}
				progressDialog.show();
				sendEmptyBackgroundMessage(0);
			}
		});
		
		backButton = (Button) v.findViewById(IdRes.backButton);
		backButton.setOnClickListener(new OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}
			@Override
			public void onClick(View v) {
				if(getActivity() != null
						&& !getActivity().isFinishing()) {
					getActivity().finish();
				}
			}
		});
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		String username = user.getAccountName();
		String kgToken =user.getKugouToken();
		String email = user.getSecurityEmail();
		String loginEmail =user.getLoginEmail();
		String securityEmail=user.getSecurityEmail();
		final Message message = new Message();

		switch (msg.what) {
		case 0:
			// A code is sent only when both emails are non-empty and equal ignoring case, so two
			// values differing only in letter case still count as equal. An empty or different
			// login email falls through to verifyEmail with the stored checkCode.
			if(!TextUtils.isEmpty(loginEmail)
					&& !TextUtils.isEmpty(securityEmail)
					&& loginEmail.equalsIgnoreCase(securityEmail)) {
				// email and securityEmail both come from getSecurityEmail, so the code goes to the
				// security email.
				UserManager.getInstance().sendEmailCode(username, kgToken, email, 2, new VoidCallback() {
					{
						if (ClassVerifier.PREVENT_VERIFY) {
							System.out.println(Hack.class);
						}
					}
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
			} else {
				// Both branches map onStart to UI message 1 and onFailed to 2, so the UI side
				// cannot tell which request ran.
				UserManager.getInstance().verifyEmail(username, kgToken, securityEmail, checkCode, new VoidCallback() {
					{
						if (ClassVerifier.PREVENT_VERIFY) {
							System.out.println(Hack.class);
						}
					}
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
			}
			break;
		}
		
		// Posted even if no callback set what. A result of 0 only dismisses the progress dialog.
		sendUiMessage(message);
	}

	@Override
	public void handleUiMessage(Message msg) {
		if(getActivity() == null || getActivity().isFinishing() || isDetached() || !isAdded()) {
			return;
		}
		
		// Dismissed for every message that gets past the guard above, including ones with no
		// matching case.
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		
		switch (msg.what) {
		case 1:
			showToast("已重新发送邮件，请查收。");
			break;
		case 2:
			if(msg.obj != null) {
				showToast(msg.obj.toString());
			}
			break;
		}
	}
}

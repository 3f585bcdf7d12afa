/*
 * Lets the current user set a six-digit pay password, confirmed by their login password. A click
 * checks both fields, hides the form behind a loading view and posts 11 to the background handler.
 * That handler calls UserManager.setPayPassword and posts 12 on success, or 13 with the error
 * text. The UI handler then either broadcasts the change and finishes the host activity, or
 * restores the form with a toast. The user is read in onCreate, before the view is built.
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
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.utils.NetWorkUtil;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseFragment;
import com.zaltatro.game.sdk.callback.OrderCallback;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.SecurityInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources.IdRes;
import com.zaltatro.game.sdk.utils.AppResources.LayoutRes;

public class PayPasswordSetFragment extends BaseFragment {

	private Context context;
	private User user;
	private TextView accountNameView;
	private TextView loginPsdErrorView;
	private TextView payPsdErrorView;
	private EditText loginPsdInput;
	private EditText payPsdInput;
	private Button submitButton;
	private LoadingView loadingView;
	private View contentLayout;

	public PayPasswordSetFragment() {
		// hotfix hook: keeps a reference to the hack class
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// initViews and the background handler use this without a check, so a current user must
		// exist when the fragment is created.
		user = UserManager.getInstance().getCurrentUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.payPasswordSetFragment, null);
		initViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initViews(View view) {
		loadingView = (LoadingView) view.findViewById(IdRes.loadingView);
		loadingView.setText("正在操作，请稍候…");

		contentLayout = view.findViewById(IdRes.formLayout);
		accountNameView = (TextView) view.findViewById(IdRes.accountName);
		accountNameView.setText(user.getAccountName());
		loginPsdErrorView = (TextView) view.findViewById(IdRes.firstErrorTip);
		payPsdErrorView = (TextView) view.findViewById(IdRes.secondErrorTip);
		payPsdInput = (EditText) view.findViewById(IdRes.firstInput);
		loginPsdInput = (EditText) view.findViewById(IdRes.secondInput);
		submitButton = (Button) view.findViewById(IdRes.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.preventVerify) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {

				hideSoftInput(context);

				// The network is checked before validation, so an offline click leaves the error
				// tips unchanged.
				if (!NetWorkUtil.isNetworkAvailable(context)) {
					showToast("请检查您的网络连接");
					return;
				}

				String loginPsd = loginPsdInput.getText().toString().trim();
				if (TextUtils.isEmpty(loginPsd)) {
					showToast("请输入登录密码");
					loginPsdErrorView.setText("请输入登录密码");
					loginPsdErrorView.setVisibility(View.VISIBLE);
					return;
				} else {
					loginPsdErrorView.setVisibility(View.GONE);
				}
				String payPsd = payPsdInput.getText().toString().trim();
				// Requires exactly six characters after trimming. The characters themselves are
				// not checked here, so "abcdef" passes.
				if (TextUtils.isEmpty(payPsd) || payPsd.length() != 6) {
					showToast("请输入6位支付密码");
					payPsdErrorView.setText("请输入6位支付密码");
					payPsdErrorView.setVisibility(View.VISIBLE);
					return;
				} else {
					payPsdErrorView.setVisibility(View.GONE);
				}

				payPsdErrorView.setVisibility(View.GONE);
				loginPsdErrorView.setVisibility(View.GONE);
				payPsdErrorView.setVisibility(View.GONE);

				// The form stays hidden until the UI handler receives a message.
				loadingView.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
				sendEmptyBackgroundMessage(11);
			}
		});
	}

	@Override
	public void handleBackgroundMessage(Message msg) {

		// The callback writes the outcome into this message, which is posted after setPayPassword
		// returns. If no callback has run by then, what stays 0 and the UI handler only restores
		// the form.
		final Message message = new Message();
		String username = user.getAccountName();
		// Fields are read again from the inputs here. onClick has already checked them before
		// posting 11.
		String password = loginPsdInput.getText().toString().trim();
		String paypassword = payPsdInput.getText().toString().trim();

		switch (msg.what) {
		case 11: // set the pay password
			UserManager.getInstance().setPayPassword(username, password,
					paypassword, new OrderCallback() {
						{
							if (ClassVerifier.preventVerify) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onSuccess(SecurityInfo data) {
							message.what = 12;
						}

						@Override
						public void onFailed(String error) {
							message.what = 13;
							message.obj = error;
						}
					});
			break;
		default:
			break;
		}
		sendUiMessage(message);
	}

	@Override
	public void handleUiMessage(Message msg) {

		// Skips the result if the fragment is no longer attached, so no finish or toast acts on a
		// closed screen.
		if (getActivity() == null || getActivity().isFinishing()
				|| isDetached() || !isAdded()) {
			return;
		}

		loadingView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);

		switch (msg.what) {
		case 12:
			// Broadcast with a fixed action, so that receivers registered for it can react to the
			// new pay password before this screen closes.
			context.sendBroadcast(new Intent(
					"com.zaltatro.game.sdk.action_set_pay_psd_success"));
			getActivity().finish();
			break;
		case 13:
			if (msg.obj != null) {
				showToast(msg.obj.toString());
			}
			break;
		default:
			break;
		}
	}

}

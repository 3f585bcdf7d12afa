/*
 * Walks a user through password recovery across three screens chosen by UI message codes. Code
 * 10000 shows account entry, 10001 the recovery options and 10002 the fragment container. The next
 * button posts 10004, which hides the keyboard and asks UserManager for the account's email,
 * mobile and security question. The reply comes back as 10005 with those values or as 10006 with
 * an error text. 10005 opens the option list, showing only the options the account has and giving
 * each matching fragment the account details. Tapping an option shows its fragment, and Back steps
 * from fragment to options to account entry before closing.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import android.support.v4.app.FragmentTransaction;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.RegisterCallback;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.account.EmailVerifyFragment;
import com.zaltatro.game.sdk.ui.account.PasswordResetFragment;
import com.zaltatro.game.sdk.ui.account.PhoneVerifyFragment;
import com.zaltatro.game.sdk.utils.AppResources;

public class GetBackPasswordActivity extends BaseCommonTitleFragmentActivity implements View.OnClickListener{
	EditText accountInput;
	RelativeLayout accountLayout;
	LinearLayout stepLayout;
	RelativeLayout mobileLayout;
	RelativeLayout emailLayout;
	RelativeLayout questionLayout;
	RelativeLayout hotlineLayout;
	FrameLayout fragmentContainer;
	PhoneVerifyFragment mobileFragment;
	EmailVerifyFragment emailFragment;
	PasswordResetFragment questionFragment;
	/**
	 * The trimmed input is saved when the lookup starts and read when the 10005 reply arrives, so
	 * it is passed to the fragments along with the contact details.
	 */
	String username;

	public GetBackPasswordActivity() {
		// Hotfix class-verifier hook
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId=0;
		// The layout is chosen from SDKCore's orientation value, not from the activity's current
		// configuration.
		if(SDKCore.getOrientation()==Configuration.ORIENTATION_PORTRAIT){
			layoutId = AppResources.LayoutRes.get_back_password_portrait;
		}else{
			layoutId = AppResources.LayoutRes.get_back_password_landscape;
		}
		if (layoutId != 0) {
			setContentView(layoutId);
			setTitleText("取回密码");
			initViews();
		} else {
			showToast(AppResources.StringRes.layout_missing_tip);
		}
	}
	private void initViews() {
		accountLayout = (RelativeLayout) findViewById(AppResources.IdRes.account_layout);
		accountInput = (EditText) findViewById(AppResources.IdRes.account_input);
		Button nextStepBtn = (Button) findViewById(AppResources.IdRes.next_step_button);
		nextStepBtn.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View arg0) {
				// The lookup runs through the background handler as message 10004.
				sendEmptyBackgroundMessage(10004);
			}
		});
		
		stepLayout = (LinearLayout) findViewById(AppResources.IdRes.step_layout);
		fragmentContainer = (FrameLayout)findViewById(AppResources.IdRes.fragment_container);
		mobileLayout = (RelativeLayout) findViewById(AppResources.IdRes.mobile_layout);
		mobileLayout.setOnClickListener(this);
		emailLayout = (RelativeLayout) findViewById(AppResources.IdRes.email_layout);
		emailLayout.setOnClickListener(this);
		questionLayout = (RelativeLayout) findViewById(AppResources.IdRes.question_layout);
		questionLayout.setOnClickListener(this);
		hotlineLayout = (RelativeLayout) findViewById(AppResources.IdRes.hotline_layout);
		TextView phoneTv = (TextView) findViewById(AppResources.IdRes.service_phone_text);
		String phoneText = getString(AppResources.StringRes.service_phone);
		
		// The label and the value get separate font colours through HTML font tags; the number
		// shown comes from the service_phone string resource.
		phoneTv.setText(Html.fromHtml("<font color=#ff333333>客服电话：</font>" + "<font color=#249EF4>" + phoneText + "</font>"));
		phoneTv.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View arg0) {
				showChargeDialog();
			}
		});
		
		TextView qqTv = (TextView) findViewById(AppResources.IdRes.service_qq_text);
		String qqText = getString(AppResources.StringRes.service_qq);
		qqTv.setText(Html.fromHtml("<font color=#ff333333>客服QQ：</font>" + "<font color=#249EF4>" + qqText + "</font>"));
		qqTv.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View arg0) {
				showQqDialog();
			}
		});
		
		addVerifyFragments();
	}
	
	/**
	 * The three fragments are created once and added to one container in a single transaction.
	 * After that onClick only hides and shows them, so the later setUserInfo and
	 * setAccountAndProblem calls update these same instances.
	 */
	private void addVerifyFragments(){
		mobileFragment = PhoneVerifyFragment.newInstance();
		emailFragment = EmailVerifyFragment.newInstance();
		questionFragment = new PasswordResetFragment();
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		tx.add(AppResources.IdRes.fragment_container, mobileFragment);
		tx.add(AppResources.IdRes.fragment_container, emailFragment);
		tx.add(AppResources.IdRes.fragment_container, questionFragment);
		tx.commitAllowingStateLoss();
	}
	
	private void requestAccountInfo(){
		username = accountInput.getText().toString().trim();
		// Empty or whitespace-only input only shows a toast, and no request is sent.
		if (TextUtils.isEmpty(username)) {
			showToast("请输入用户名");
		}else {
			UserManager.getInstance().requestUserInfo(username, new RegisterCallback() {
				{
					if (ClassVerifier.enabled) {
						System.out.println(Hack.class);
					}
				}
				
				@Override
				public void onSuccess(String email, String mobile, int questionId) {
					// The reply fields travel in the message's Bundle and are read back under the
					// same three keys in handleUiMessage.
					Message msg = Message.obtain();
					msg.what = 10005;
					Bundle data = new Bundle();
					data.putString("email", email);
					data.putString("mobile", mobile);
					data.putInt("questionId", questionId);
					msg.setData(data);
					sendUiMessage(msg);
				}
				
				@Override
				public void onFailed(String errorMsg) {
					Message msg = Message.obtain();
					msg.what = 10006;
					msg.obj = errorMsg;
					sendUiMessage(msg);
				}
			});
		}
		
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// Account entry screen. It also hides every option row, so a lookup for another account
		// starts with none shown and only that account's options reappear.
		case 10000:
			accountLayout.setVisibility(View.VISIBLE);
			stepLayout.setVisibility(View.GONE);
			fragmentContainer.setVisibility(View.GONE);
			
			mobileLayout.setVisibility(View.GONE);
			emailLayout.setVisibility(View.GONE);
			questionLayout.setVisibility(View.GONE);
			break;
		// Option list screen; the rows keep whatever visibility 10005 gave them.
		case 10001:
			accountLayout.setVisibility(View.GONE);
			stepLayout.setVisibility(View.VISIBLE);
			fragmentContainer.setVisibility(View.GONE);
			
			break;
		case 10002:
			accountLayout.setVisibility(View.GONE);
			stepLayout.setVisibility(View.GONE);
			fragmentContainer.setVisibility(View.VISIBLE);
			break;
		case 10005:
			// This is queued rather than run at once, but 10001 does not touch the option rows, so
			// the visibility set below survives it.
			sendEmptyUiMessage(10001);
			if (msg.getData() != null) {
				if (!TextUtils.isEmpty(msg.getData().getString("email"))) {
					emailLayout.setVisibility(View.VISIBLE);
					emailFragment.setUserInfo(username, msg.getData().getString("email"));
				}
				if (!TextUtils.isEmpty(msg.getData().getString("mobile"))) {
					mobileLayout.setVisibility(View.VISIBLE);
					mobileFragment.setUserInfo(username, msg.getData().getString("mobile"));
				}
				int questionId = msg.getData().getInt("questionId");
				// 255 means no security question is set
				if (questionId != 255 && questionId >=0) {
					questionLayout.setVisibility(View.VISIBLE);
					questionFragment.setAccountAndProblem(username, questionId);
				}
			}
			break;
		case 10006:
			String errorMsg = (String)msg.obj;
			showToast(errorMsg);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 10004:
			hideSoftInput(this);
			requestAccountInfo();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Each Back press moves one screen back: fragment to option list, then option list to
		// account entry. The activity closes only from account entry.
		if (fragmentContainer.getVisibility() == View.VISIBLE) {
			sendEmptyUiMessage(10001);
		}else if (stepLayout.getVisibility() == View.VISIBLE) {
			sendEmptyUiMessage(10000);;
		}else {
			super.onBackPressed();
		}
		
	}
	
	@Override
	public void onClick(View arg0) {
		// Switches to the fragment screen, then in one transaction hides all three fragments and
		// shows only the tapped row's fragment. showForm runs each time the question row is
		// tapped, and an unmatched id leaves the container empty.
		sendEmptyUiMessage(10002);
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		tx.hide(emailFragment).hide(mobileFragment).hide(questionFragment);
		if (arg0.getId() == AppResources.IdRes.mobile_layout) {
			tx.show(mobileFragment);
		}else if (arg0.getId() == AppResources.IdRes.question_layout) {
			questionFragment.showForm();
			tx.show(questionFragment);
		}else if (arg0.getId() == AppResources.IdRes.email_layout) {
			tx.show(emailFragment);
		}
		tx.commitAllowingStateLoss();
	}

}

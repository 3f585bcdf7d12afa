/*
 * Two-page password recovery screen: a ViewPager holds a phone-verification page and a
 * password-reset page, kept in step with a two-button RadioGroup. The nickname comes from the
 * launching intent and is handed to both pages. After setup, message 10004 makes the background
 * handler ask UserManager for the account's info. The callback posts 10005 with the mobile and
 * question id, or 10006 with an error, and the UI handler passes the data to the pages or shows
 * the error as a toast.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import com.zaltatro.game.sdk.adapter.FragmentListAdapter;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.RegisterCallback;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.ui.account.PasswordResetFragment;
import com.zaltatro.game.sdk.ui.account.PhoneVerifyFragment;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class GetPasswordActivity extends BaseCommonTitleFragmentActivity {
	
	private ViewPager viewPager;
	
	private RadioGroup radioGroup;

	private FragmentListAdapter pagerAdapter;
	
	private String nickname;
	
	private PhoneVerifyFragment verifyFragment;
	
	private PasswordResetFragment resetFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id = AppResources.getLayoutId(this, "kg_activity_get_back_password");
		nickname = getIntent().getStringExtra("user_nickname_key");
		// A missing nickname becomes empty, so the pages and the info request get a non-null
		// string.
		if (TextUtils.isEmpty(nickname)) {
			nickname = "";
		}
		// If the layout resource is not found, nothing is built and no info request is sent.
		if (id != 0) {
			setContentView(id);
			initViews();
		}
	}

	private void initViews() {
		setTitleText("取回密码");
		
		int viewPagerId = AppResources.getId(this, "kg_appcenter_viewpager");
		if (viewPagerId != 0) {
			viewPager = (ViewPager) findViewById(viewPagerId);
		} 
		
		// Page order matters: index 0 is verification and index 1 is reset, matching switchPage(0)
		// and switchPage(1) from the left and right buttons.
		ArrayList<Fragment> fragmentList=new ArrayList<Fragment>();
		

		verifyFragment = PhoneVerifyFragment.newInstance(nickname);
		resetFragment = new PasswordResetFragment();
		fragmentList.add(verifyFragment);
		fragmentList.add(resetFragment);
		
		pagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
		pagerAdapter.setFragments(fragmentList);
		
		viewPager.setAdapter(pagerAdapter);
		
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {

				// The child index is taken as the page index. The button is checked only if it
				// isn't already, so the onCheckedChanged that follows switches to the page already
				// shown.
				int id = radioGroup.getChildAt(arg0).getId();
				if(radioGroup != null && (radioGroup.getCheckedRadioButtonId() != id)){
					((RadioButton)radioGroup.getChildAt(arg0)).setChecked(true);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});

		int radioGroupId = AppResources.getId(this, "kg_radio_group");
		
		if (radioGroupId != 0) {
			radioGroup = (RadioGroup) findViewById(radioGroupId);

			final int leftButtonId = AppResources.getId(this, "kg_rb_left");
			final int rightButtonId = AppResources.getId(this, "kg_rb_right");
			

			radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
					// An id of 0 means the resource was not found, and these guards keep such a
					// button from ever matching.
					if (leftButtonId != 0 && checkedId == leftButtonId) {
						switchPage(0);
					} else if (rightButtonId != 0 && checkedId == rightButtonId) {
						switchPage(1);
					}
				}
			});
		}
		// the pages need the account's bound phone and security question
		sendEmptyBackgroundMessage(10004);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		if (msg.what == 10004) {
			UserManager.getInstance().requestUserInfo(nickname, new RegisterCallback() {
				@Override
				public void onSuccess(String email, String mobile, int questionId) {
					// Message.obtain takes a message from the platform's shared pool instead of
					// allocating a new one.
					Message msg = Message.obtain();
					msg.what = 10005;
					Bundle data = new Bundle();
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
		if (msg.what == 10005) {
			// An empty mobile leaves the verification page untouched.
			if (!TextUtils.isEmpty(msg.getData().getString("mobile"))) {
				verifyFragment.setUserInfo(nickname, msg.getData().getString("mobile"));
			}
			int questionId = msg.getData().getInt("questionId");
			// 255 means no security question is set
			if (questionId != 255 && questionId >= 0) {
				resetFragment.setAccountAndProblem(nickname, questionId);
			}
		} else if (msg.what == 10006) {
			showToast((String) msg.obj);
		}
	}

	private void switchPage(int pos) {

		// Passing false jumps straight to the page with no scroll animation.
		viewPager.setCurrentItem(pos, false);
		
	}
	
	
}

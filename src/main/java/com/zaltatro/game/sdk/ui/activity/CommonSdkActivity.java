/*
 * Hosts any support Fragment named by class in the launching intent, with an optional title
 * resource. createIntent packs the fragment's class name and the title id. initFragment reads them
 * back, creates the fragment by reflection and adds it to the container. When an OnBackListener is
 * set, it takes over both the title-bar back action and the system back key.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.kugou.nuwa.Hack;

import android.support.v4.app.Fragment;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

public class CommonSdkActivity extends BaseCommonTitleFragmentActivity {

	private OnBackListener backListener;

	public CommonSdkActivity() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = AppResources.LayoutRes.fragmentContainerActivity;
		setContentView(layoutId);
		initFragment();
	}

	private void initFragment() {
		Intent intent = getIntent();
		// A title id of 0, which is also the default when the extra is missing, leaves the title
		// unchanged.
		int titleId = intent.getIntExtra("pageTitle", 0);
		if (titleId != 0) {
			setTitleTextRes(titleId);
		}
		try {
			String fragmentName = intent.getStringExtra("fragmentName");
			if (TextUtils.isEmpty(fragmentName)) {
				throw new RuntimeException("please input correct target fragment name!!");
			}
			// The name must be a fully qualified Fragment subclass with a public no-argument
			// constructor. An empty name, an unknown class or a failed cast all end in the catch
			// block, which only prints the trace and leaves the container empty.
			Class<?> clazz = Class.forName(fragmentName);
			Fragment content = (Fragment) clazz.newInstance();
			Bundle args = getFragmentArguments();
			content.setArguments(args);
			// start fragment
			if (content != null) {
				getSupportFragmentManager().beginTransaction().add(AppResources.IdRes.fragmentContainer, content).commitAllowingStateLoss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Always returns null, so every hosted fragment receives null arguments.
	 */
	private Bundle getFragmentArguments() {
		return null;
	}

	public static Intent createIntent(Context context, String targetFragmentName, int targetPageTitleResId) {
		Intent intent = new Intent(context, CommonSdkActivity.class);
		intent.putExtra("fragmentName", targetFragmentName);
		intent.putExtra("pageTitle", targetPageTitleResId);
		return intent;
	}

	@Override
	protected void onBackClicked() {
		// A set listener fully replaces the default behaviour, so it must close the page itself if
		// closing is wanted.
		if (backListener != null) {
			backListener.onBack();
		} else {
			super.onBackClicked();
		}
	}

	@Override
	public void onBackPressed() {
		if (backListener != null) {
			backListener.onBack();
		} else {
			super.onBackPressed();
		}
	}

	public interface OnBackListener {
		public void onBack();
	}

}

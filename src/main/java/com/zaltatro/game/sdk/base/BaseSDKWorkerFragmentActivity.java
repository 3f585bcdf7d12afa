package com.zaltatro.game.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.BaseWorkerFragmentActivity;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.core.EventDispatcher;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

/**
 * 监听返回游戏广播，收到后finish activity
 */
public class BaseSDKWorkerFragmentActivity extends BaseWorkerFragmentActivity {

	/**
	 * Finishes this activity when the back-to-game broadcast arrives. A null action is ignored.
	 */
	class BackToGameReceiver extends BroadcastReceiver {

		BackToGameReceiver() {
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null && action.equals("com.zaltatro.game.sdk.action_back_to_game")) {
				finish();
			}
		}

	}

	private BackToGameReceiver backReceiver;

	public BaseSDKWorkerFragmentActivity() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * The receiver is registered here and unregistered in onDestroy, one pair per instance.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		SDKCore.incrementOpenCount();
		// 注册返回游戏广播接收器
		backReceiver = new BackToGameReceiver();
		IntentFilter filter = new IntentFilter("com.zaltatro.game.sdk.action_back_to_game");
		registerReceiver(backReceiver, filter);
		// Puts back the user stored by onSaveInstanceState, so a recreated activity keeps the same
		// current user.
		if (savedInstanceState != null) {
			User user = (User) savedInstanceState.getSerializable("user");
			if (user != null) {
				UserManager.getInstance().updateCurrentUser(user);
			}
		}
		if (!SDKCore.isInitialized()) {
			throw new RuntimeException("sdk还没有初始化.");
		}
		// Theme, fullscreen and orientation must be applied before super.onCreate creates any
		// content view.
		setTheme(AppResources.StyleRes.sdkTheme);// 设置自定义主题
		if (SDKCore.isFullScreen()) {// 全屏显示
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		if (SDKCore.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		super.onCreate(savedInstanceState);

	}

	/**
	 * 保存user
	 */
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing is stored when there is no current user. On recreation, onCreate then leaves
		// UserManager as it is.
		User user = UserManager.getInstance().getCurrentUser();
		if (user != null) {
			outState.putSerializable("user", user);
		}
	}

	protected void onDestroy() {

		super.onDestroy();
		SDKCore.decrementOpenCount();
		// 最后一个SDK界面关闭时派发事件
		if (SDKCore.getOpenCount() == 0) {
			EventDispatcher.dispatchEvent(7, null);
		}
		// backReceiver is null only when onCreate did not reach the registration.
		if (backReceiver != null) {
			unregisterReceiver(backReceiver);
		}

	}

}

package com.zaltatro.game.sdk.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.BaseFragmentActivity;
import com.zaltatro.game.sdk.core.EventDispatcher;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

/**
 * SDK activity的基类，负责主题、全屏与屏幕方向
 */
public abstract class BaseSDKFragmentActivity extends BaseFragmentActivity {
	public BaseSDKFragmentActivity() {
		super();
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * The theme, fullscreen flag and orientation are applied before super.onCreate, so they are in
	 * place before any content view is created.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		SDKCore.incrementOpenCount();
		if (!SDKCore.isInitialized()) {
			throw new RuntimeException("sdk还没有初始化.");
		}
		setTheme(AppResources.StyleRes.sdkTheme);// 设置主题
		if (SDKCore.isFullScreen()) {// 全屏显示
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Any value other than portrait, including undefined, gives landscape.
		if (SDKCore.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		super.onCreate(savedInstanceState);

	}

	protected void onDestroy() {
		super.onDestroy();
		SDKCore.decrementOpenCount();
		// 最后一个SDK界面关闭时派发事件
		if (SDKCore.getOpenCount() == 0) {
			EventDispatcher.dispatchEvent(7, null);
		}
	}
}

/*
 * Defines two int orientation codes, PORTRAIT as 1 and LANDSCAPE as 0; the constructor only
 * references Hack.class when ClassVerifier.PREVENT_VERIFY is true.
 */
package com.zaltatro.game.sdk.api.common;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

/**
 * 启动Activity的方向
 */
public class ActivityOrientation {
	/**
	 * 竖屏
	 */
	public static final int PORTRAIT = 1;

	/**
	 * 横屏
	 */
	public static final int LANDSCAPE = 0;

	public ActivityOrientation() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}
}

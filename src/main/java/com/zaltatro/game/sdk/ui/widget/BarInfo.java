/*
 * Plain holder for one floating-menu entry: the icon resource, the label, and the index value that
 * picks both its click action and its red-dot key.
 */
package com.zaltatro.game.sdk.ui.widget;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

class BarInfo {
	int iconResId;
	String title;
	int index;

	BarInfo() {
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}
}

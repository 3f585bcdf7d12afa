/*
 * Subclass of SimpleAppInfo with its own serialVersionUID. It adds no fields, and its constructor
 * only adds the flag-guarded Hack.class print.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class ForumAppInfo extends SimpleAppInfo {
	private static final long serialVersionUID = 682498805313509854L;
	

	public ForumAppInfo() {
		super();
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}

}

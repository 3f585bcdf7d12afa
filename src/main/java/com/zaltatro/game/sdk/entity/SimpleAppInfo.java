/*
 * Base IEntity class with no fields of its own, extended by ForumAppInfo. Its constructor only
 * performs the flag-guarded Hack.class print.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.IEntity;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class SimpleAppInfo implements IEntity {
	private static final long serialVersionUID = -3945217011431316451L;

	public SimpleAppInfo() {
		super();
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	};

	
}

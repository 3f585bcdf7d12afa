/*
 * Has no behavior beyond printing the Hack class on construction when ClassVerifier.enabled is
 * set.
 */
package com.zaltatro.game.sdk.protocol;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class UnionPayTask {
	
	public UnionPayTask() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}
	
}

/*
 * Stateless class whose constructor prints the Hack class only when ClassVerifier.enabled is true.
 */
package com.zaltatro.game.sdk.statistics;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class StatCmd {

	public StatCmd() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}
}

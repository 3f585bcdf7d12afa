/*
 * Holds only a constructor that prints the Hack class when ClassVerifier.enabled is set.
 */
package com.zaltatro.game.sdk.utils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class BaseHelper {

	public BaseHelper() {
		if(ClassVerifier.enabled){
			System.out.println(Hack.class);
		}
	}
}

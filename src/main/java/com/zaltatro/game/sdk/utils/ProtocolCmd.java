/*
 * Holds just a constructor that prints the Hack class if ClassVerifier.enabled is set.
 */
package com.zaltatro.game.sdk.utils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class ProtocolCmd {

	public ProtocolCmd() {
		if(ClassVerifier.enabled){
			System.out.println(Hack.class);
		}
	}
	
}

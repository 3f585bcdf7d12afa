/*
 * Maps modes 0 to 5 to fixed integer codes through an if/else chain.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class TypeCodeMapper {
	public TypeCodeMapper() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	public static int mapModeToCode(int mode) {
		if (mode == 0) {
			return 29;
		}else if(mode==1){
			return 48;
		}else if(mode==2){
			return 28;
		}else if(mode==3){
			return 0;
		}else if(mode==4){
			return 43;
		}else if(mode==5){
			return 44;
		}
		// Any other mode is returned unchanged, so an unmapped input can collide with a mapped
		// output: mode 29 returns 29, the same as mode 0.
		return mode;
	}
}

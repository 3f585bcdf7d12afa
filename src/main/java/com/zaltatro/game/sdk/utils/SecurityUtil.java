/*
 * Loads the native "keys" library on first use of the class and exposes six static native String
 * getters, getA to getF, implemented there.
 */
package com.zaltatro.game.sdk.utils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class SecurityUtil
{
	static
	{
		System.loadLibrary("keys");
	}
	
	public SecurityUtil() {
		if(ClassVerifier.enabled){
			System.out.println(Hack.class);
		}
	}
	
	public static native String getA();

	public static native String getB();

	public static native String getC();

	public static native String getD();

	public static native String getE();

	public static native String getF();
	
}

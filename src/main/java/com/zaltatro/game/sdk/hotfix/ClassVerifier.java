package com.zaltatro.game.sdk.hotfix;

public class ClassVerifier {
	public static boolean enabled = false;
}

/*
 * Static flags that all start false; the three on the second line copy the value of enabled once,
 * when the class loads.
 */
package com.zaltatro.game.sdk.hotfix;

public class ClassVerifier {
	public static boolean enabled = false;
	public static boolean PREVENT_VERIFY = enabled, preventVerify = enabled, hackEnabled = enabled;
}

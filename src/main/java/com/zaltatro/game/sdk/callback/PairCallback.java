/*
 * Callback whose success and failure methods each take two strings.
 */
package com.zaltatro.game.sdk.callback;

public interface PairCallback {
	public abstract void onSuccess(String one, String two);
	public abstract void onFailed(String one, String two);
}

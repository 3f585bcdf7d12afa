/*
 * Single-method callback whose onFinish takes no arguments and returns nothing.
 */
package com.zaltatro.game.sdk.callback;

public interface FinishCallback {
	public abstract void onFinish();
}

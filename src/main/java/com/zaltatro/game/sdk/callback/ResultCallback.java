/*
 * Callback with a no-argument onStart and an onResult given code and message strings.
 */
package com.zaltatro.game.sdk.callback;

public interface ResultCallback {
    public abstract void onStart();
	public abstract void onResult(String code, String msg);
}

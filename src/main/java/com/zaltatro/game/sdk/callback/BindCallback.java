/*
 * Callback reporting success with a code string or failure with a status string.
 */
package com.zaltatro.game.sdk.callback;

public interface BindCallback {
	public abstract void onSuccess(String code);
	public abstract void onFailed(String status);
}

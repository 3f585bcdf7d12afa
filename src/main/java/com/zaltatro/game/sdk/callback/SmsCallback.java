/*
 * Callback passing a sessionId string on success or a status string on failure.
 */
package com.zaltatro.game.sdk.callback;

public interface SmsCallback {
	public abstract void onSuccess(String sessionId);
	public abstract void onFailed(String status);
}

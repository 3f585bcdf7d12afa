/*
 * Callback passing userId and status strings on success, a status string on failure.
 */
package com.zaltatro.game.sdk.callback;

public interface TokenCallback {

	public abstract void onSuccess(String userId, String status);

	public abstract void onFailed(String status);
}

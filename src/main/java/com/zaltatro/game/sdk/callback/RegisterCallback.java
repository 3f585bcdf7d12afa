/*
 * Callback passing bc_id, name and an int channelCode on success, status on failure.
 */
package com.zaltatro.game.sdk.callback;

public interface RegisterCallback {
	public abstract void onSuccess(String bc_id, String name, int channelCode);
	public abstract void onFailed(String status);

}

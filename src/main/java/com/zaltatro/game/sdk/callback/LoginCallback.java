/*
 * Callback passing a User on success or a status string on failure.
 */
package com.zaltatro.game.sdk.callback;

import com.zaltatro.game.sdk.api.common.User;

public interface LoginCallback {
	public abstract void onSuccess(User user);
	public abstract void onFailed(String status);
}

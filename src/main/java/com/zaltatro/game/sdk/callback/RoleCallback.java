/*
 * Callback delivering one MessageRecord on success or a status string on failure.
 */
package com.zaltatro.game.sdk.callback;

import com.zaltatro.game.sdk.entity.MessageRecord;

public interface RoleCallback {
	public abstract void onSuccess(MessageRecord info);
	public abstract void onFailed(String status);
}

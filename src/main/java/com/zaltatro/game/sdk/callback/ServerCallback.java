/*
 * Callback delivering one NoticeInfo on success or a status string on failure.
 */
package com.zaltatro.game.sdk.callback;

import com.zaltatro.game.sdk.entity.NoticeInfo;

public interface ServerCallback {
	public abstract void onSuccess(NoticeInfo info);
	public abstract void onFailed(String status);
}

/*
 * Callback delivering an ArrayList of NoticeInfo on success, or a status string on failure.
 */
package com.zaltatro.game.sdk.callback;

import com.zaltatro.game.sdk.entity.NoticeInfo;

import java.util.ArrayList;

public interface ServerListCallback {
	public abstract void onSuccess(ArrayList<NoticeInfo> list);
	public abstract void onFailed(String status);
}

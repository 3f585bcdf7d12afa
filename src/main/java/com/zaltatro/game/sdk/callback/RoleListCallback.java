/*
 * Callback delivering an ArrayList of MessageRecord on success, or a status string on failure.
 */
package com.zaltatro.game.sdk.callback;

import com.zaltatro.game.sdk.entity.MessageRecord;

import java.util.ArrayList;

public interface RoleListCallback {
	public abstract void onSuccess(ArrayList<MessageRecord> list);
	public abstract void onFailed(String status);
}

/*
 * Callback delivering an ArrayList of PayRecord on success, or a status string on failure.
 */
package com.zaltatro.game.sdk.callback;

import com.zaltatro.game.sdk.entity.PayRecord;

import java.util.ArrayList;

public interface NoticeListCallback {

	public abstract void onSuccess(ArrayList<PayRecord> list);
	
	public abstract void onFailed(String status);
	
}

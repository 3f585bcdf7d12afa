/*
 * Callback passing a SecurityInfo object on success, or a status string on failure.
 */
package com.zaltatro.game.sdk.callback;

import com.zaltatro.game.sdk.entity.SecurityInfo;

public interface OrderCallback {
	
	public abstract void onSuccess(SecurityInfo securityInfo);
	public abstract void onFailed(String status);
}

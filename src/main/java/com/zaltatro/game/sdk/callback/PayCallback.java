/*
 * Callback receiving status, cpOrderNo, money and orderNo strings on success, status on failure.
 */
package com.zaltatro.game.sdk.callback;

public interface PayCallback {

	public abstract void onSuccess(String status, String cpOrderNo, String money, String orderNo);
	public abstract void onFailed(String status);
	
}

/*
 * Callback with a no-argument onStart and an onFailed receiving a status string.
 */
package com.zaltatro.game.sdk.callback;

public interface InitCallback {
	
	public abstract void onStart();
	public abstract void onFailed(String status);
	
}

/*
 * Callback pairing a no-argument onStart with an onFailed that receives a message.
 */
package com.zaltatro.game.sdk.callback;

public interface CancelCallback {

	public abstract void onStart();
	public abstract void onFailed(String msg);
	
}

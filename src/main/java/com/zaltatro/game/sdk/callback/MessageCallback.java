/*
 * Single-method callback that delivers one data string through onMessage.
 */
package com.zaltatro.game.sdk.callback;

public interface MessageCallback {

	public abstract void onMessage(String data);
	
}

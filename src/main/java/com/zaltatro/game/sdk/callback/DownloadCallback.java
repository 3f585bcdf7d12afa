/*
 * Callback given a URL string on completion or an int status on error.
 */
package com.zaltatro.game.sdk.callback;

public interface DownloadCallback {
	public abstract void onComplete(String url);
	public abstract void onError(int status);
}

/*
 * Callback with two failure paths: an int code or a message string.
 */
package com.zaltatro.game.sdk.callback;

public interface ErrorCodeCallback {
    public abstract void onError(int code);
    public abstract void onFailed(String msg);
}

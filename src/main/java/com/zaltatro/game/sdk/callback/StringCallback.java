/*
 * Callback passing an info string on success or a message string on failure.
 */
package com.zaltatro.game.sdk.callback;

public interface StringCallback {
    public abstract void onSuccess(String info);
    public abstract void onFailed(String msg);
}

/*
 * Callback with no-argument onStart and onStop, plus an onFailed taking a message.
 */
package com.zaltatro.game.sdk.callback;

public interface StateCallback {
    public abstract void onStart();
    public abstract void onStop();
    public abstract void onFailed(String msg);
}

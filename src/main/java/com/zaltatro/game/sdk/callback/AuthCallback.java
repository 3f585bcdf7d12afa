/*
 * Callback with a no-argument onStart and an onResult receiving code and message strings.
 */
package com.zaltatro.game.sdk.callback;

public interface AuthCallback {
    void onStart();
    void onResult(String code, String msg);
}

/*
 * Single-method callback that hands one text string to onText.
 */
package com.zaltatro.game.sdk.callback;

public interface TextCallback {
    public abstract void onText(String text);
}

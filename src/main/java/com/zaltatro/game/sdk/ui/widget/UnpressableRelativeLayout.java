/*
 * A RelativeLayout that never shows a pressed state. Its setPressed override drops every call, and
 * its constructors chain down to the three-argument one with defStyle 0.
 */
package com.zaltatro.game.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class UnpressableRelativeLayout extends RelativeLayout {

    public UnpressableRelativeLayout(Context context) {
        this(context, null);
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
    }

    public UnpressableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnpressableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Because super is not called, this view's pressed flag never changes, and per View.setPressed
     * the pressed state is not sent on to its children either.
     */
    @Override
    public void setPressed(boolean pressed) {
        //do nothing
    }
}

/*
 * Intent subclass with no members of its own; its constructor only prints Hack.class when
 * ClassVerifier.PREVENT_VERIFY is true.
 */
package com.zaltatro.game.sdk.core;

import android.content.Intent;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class SDKActions extends Intent {

    public SDKActions() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
    }

}

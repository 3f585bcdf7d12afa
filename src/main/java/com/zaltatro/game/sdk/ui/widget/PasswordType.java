/*
 * Lists four password input modes that PasswordView.setPasswordType accepts.
 */
package com.zaltatro.game.sdk.ui.widget;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public enum PasswordType {
    NUMBER, TEXT, TEXTVISIBLE, TEXTWEB;

    PasswordType() {
        if (ClassVerifier.preventVerify) {
            System.out.println(Hack.class);
        }
    }
}

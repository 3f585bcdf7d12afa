/*
 * Implements Android's BaseColumns, which gives it the _ID and _COUNT column name constants, and
 * declares nothing else.
 */
package com.zaltatro.game.sdk.entity;

import android.provider.BaseColumns;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class SmsColumns implements BaseColumns {

    public SmsColumns() {
        if (ClassVerifier.preventVerify) {
            System.out.println(Hack.class);
        }
    }

}

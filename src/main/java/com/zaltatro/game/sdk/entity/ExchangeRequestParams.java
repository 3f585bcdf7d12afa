/*
 * Class with no fields. Creating one only runs the ClassVerifier.preventVerify check that prints
 * Hack.class.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class ExchangeRequestParams {
    
    public ExchangeRequestParams(){
        if (ClassVerifier.preventVerify) {
            System.out.println(Hack.class);
        }
    }
}

/*
 * API response subclass holding an int status and the GiftInfo from a gift receive call. It has
 * the same fields and serialVersionUID as GiftClaimResult.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class GiftReceiveResult extends ApiResponse {
    private static final long serialVersionUID = -9046593074245213597L;

    private int status;

    private GiftInfo gift;
    
    public GiftReceiveResult() {
        if (ClassVerifier.preventVerify) {
            System.out.println(Hack.class);
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public GiftInfo getGift() {
        return gift;
    }


    public void setGift(GiftInfo gift) {
        this.gift = gift;
    }

}

/*
 * API response subclass carrying an int status and the GiftInfo returned for a gift claim. gift
 * stays null until setGift is called, and status defaults to 0.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class GiftClaimResult extends ApiResponse {
    private static final long serialVersionUID = -9046593074245213597L;

    private int status;
    private GiftInfo gift;
    
    public GiftClaimResult() {
        if (ClassVerifier.preventVerify) {
            System.out.println(Hack.class);
        }
    }

    public GiftInfo getGift() {
        return gift;
    }


    public void setGift(GiftInfo gift) {
        this.gift = gift;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

/*
 * API response subclass holding a list of GiftInfo entries. It uses the same serialVersionUID as
 * GiftbagListDetail.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;

public class GiftbagListResponse extends ApiResponse {

    private static final long serialVersionUID = 7292362758566173508L;
    
    private String message2;
    
    private ArrayList<GiftInfo> giftbagList;

    public GiftbagListResponse() {
        if (ClassVerifier.preventVerify) {
            System.out.println(Hack.class);
        }
    }
    
    public ArrayList<GiftInfo> getGiftbagList() {
        return giftbagList;
    }
    
    public void setGiftbagList(ArrayList<GiftInfo> giftbagList) {
        this.giftbagList = giftbagList;
    }

    /**
     * Stores the message in the private field message2 without calling super.setMessage. The value
     * set here is kept only in this class's field.
     */
    @Override
    public void setMessage(String message) {
        this.message2 = message;
    }
}

/*
 * Holds display text for a product (title, subtitle, detail), an integer discount type, a list of
 * RateRange entries and an integer nextRequestLeftTime.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;

public class ProductInfo {
    String title;
    String subTitle;
    String detail;
    int discountType;
    /**
     * Null until setRatio is called; the list is stored and returned by reference, not copied.
     */
    ArrayList<RateRange> ratio;
    int nextRequestLeftTime;

    public ProductInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
        // Sets the field explicitly to 0, the same value an int field gets by default.
        nextRequestLeftTime = 0;
    }

    public java.lang.String getTitle() {
        return title;
    }

    public void setTitle(java.lang.String mTitle) {
        title = mTitle;
    }

    public java.lang.String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(java.lang.String mSubTitle) {
        subTitle = mSubTitle;
    }

    public java.lang.String getDetail() {
        return detail;
    }

    public void setDetail(java.lang.String mDetail) {
        detail = mDetail;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int mDiscountType) {
        discountType = mDiscountType;
    }

    public ArrayList<RateRange> getRatio() {
        return ratio;
    }

    public void setRatio(ArrayList<RateRange> mRatio) {
        ratio = mRatio;
    }

    public int getNextRequestLeftTime() {
        return nextRequestLeftTime;
    }

    public void setNextRequestLeftTime(int mNextRequestLeftTime) {
        nextRequestLeftTime = mNextRequestLeftTime;
    }
}

/*
 * Describes one gift package: a boxed Long id, name, content, URL, total and remaining counts, an
 * existing card number string and extstatus. It is a plain IEntity bean. It appears as list
 * entries in GiftbagListDetail and GiftbagListResponse and as the single gift in GiftClaimResult
 * and GiftReceiveResult.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.IEntity;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class GiftInfo implements IEntity {
    private static final long serialVersionUID = 1;
    /**
     * The id is a boxed Long, so getId returns null when it was never set. Unboxing that null into
     * a long throws NullPointerException.
     */
    private Long id;
    private String giftName;
    private String giftContent;
    private String url;
    private int totalNumber; //礼包总数
    private int leftNumber; // 礼包剩余数
    private String existsCardNumber;
    /**
     * Starts at 0 until setExtstatus is called.
     */
    private int extstatus;

    public GiftInfo() {
        super();
        if (ClassVerifier.preventVerify) {
            System.out.println(Hack.class);
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getExistsCardNumber() {
        return existsCardNumber;
    }

    public void setExistsCardNumber(String existscardnumber) {
        this.existsCardNumber = existscardnumber;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftContent() {
        return giftContent;
    }

    public void setGiftContent(String giftContent) {
        this.giftContent = giftContent;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public int getLeftNumber() {
        return leftNumber;
    }

    public void setLeftNumber(int leftNumber) {
        this.leftNumber = leftNumber;
    }

    public int getExtstatus() {
        return extstatus;
    }

    public void setExtstatus(int extstatus) {
        this.extstatus = extstatus;
    }

}

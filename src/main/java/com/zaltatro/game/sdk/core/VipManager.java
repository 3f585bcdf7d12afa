/*
 * Keeps one process-wide VipInfo that VIP queries fill and screens read. getInstance lazily makes
 * the single manager; requestVipInfo, meant for a worker thread, queries VipApi for the current
 * user and then fires the callback; getGsImageUrl picks the group image by screen orientation.
 * VipInfo and UserProfile are plain holders whose getters return fields as they were set.
 */
package com.zaltatro.game.sdk.core;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.account.VipApi;
import com.zaltatro.game.sdk.api.common.ActivityOrientation;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.FinishCallback;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;

/**
 * VIP信息管理: 保存VipApi/LoginRequester解析出的VIP状态、客服列表、VIP广告和专题、QQ群信息.
 */
public class VipManager {

    /**
     * Created on the first getInstance; the synchronized method keeps two threads from making two
     * managers.
     */
    private static VipManager instance;

    /**
     * Final and returned as is by getVipInfo, so every caller gets the same object and sees later
     * updates.
     */
    private final VipInfo vipInfo = new VipInfo();

    private VipManager() {
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
    }

    public static synchronized VipManager getInstance() {
        if (instance == null) {
            instance = new VipManager();
        }
        return instance;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public boolean isVip() {
        return vipInfo.isVip();
    }

    /**
     * 同步请求VIP信息(在工作线程调用), 结果写入{@link #getVipInfo()}, 完成后回调cb(可为null).
     *
     * @param onlyVipInfo true只请求User/Vip，否则请求User/VipAd和User/GsQQGroup
     */
    public void requestVipInfo(boolean onlyVipInfo, FinishCallback cb) {
        User user = UserManager.getInstance().getCurrentUser();
        // Without a current user nothing is queried, yet cb still runs, so the callback signals
        // completion rather than success.
        if (user != null) {
            new VipApi().queryVip(onlyVipInfo, user.getAccountName());
        }
        if (cb != null) {
            cb.onFinish();
        }
    }

    /**
     * 按界面方向返回QQ群图片地址
     */
    public String getGsImageUrl() {
        // Only LANDSCAPE selects the landscape image; any other orientation value gets the
        // portrait URL.
        if (SDKCore.getActivityOrientation() == ActivityOrientation.LANDSCAPE) {
            return vipInfo.getGsImageUrlLandscape();
        }
        return vipInfo.getGsImageUrlPortait();
    }

    public static class VipInfo {

        /**
         * false until setVip is called.
         */
        private boolean vip;

        /**
         * Final, and getUserList hands out this same list, so whatever a caller adds or removes
         * changes VipInfo's own list.
         */
        private final ArrayList<UserProfile> userList = new ArrayList<UserProfile>();

        private String vipAdImgUrl;

        private String vipTopicUrl;

        private String vipTopicTitle;

        /**
         * Portrait and landscape variants of the QQ group image; getGsImageUrl chooses between
         * them.
         */
        private String gsImageUrlPortait;

        private String gsImageUrlLandscape;

        private String gsQQ;

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        /**
         * VIP客服列表
         */
        public ArrayList<UserProfile> getUserList() {
            return userList;
        }

        public void setVipAdImgUrl(String vipAdImgUrl) {
            this.vipAdImgUrl = vipAdImgUrl;
        }

        /**
         * VIP广告图片地址
         */
        public String getImageUrl() {
            return vipAdImgUrl;
        }

        public void setVipTopicUrl(String vipTopicUrl) {
            this.vipTopicUrl = vipTopicUrl;
        }

        /**
         * getTopicUrl and getUrl both return vipTopicUrl.
         */
        public String getTopicUrl() {
            return vipTopicUrl;
        }

        /**
         * 专题页地址
         */
        public String getUrl() {
            return vipTopicUrl;
        }

        public void setVipTopicTitle(String vipTopicTitle) {
            this.vipTopicTitle = vipTopicTitle;
        }

        /**
         * 专题页标题
         */
        public String getTitle() {
            return vipTopicTitle;
        }

        public void setGsImageUrlPortait(String gsImageUrlPortait) {
            this.gsImageUrlPortait = gsImageUrlPortait;
        }

        public String getGsImageUrlPortait() {
            return gsImageUrlPortait;
        }

        public void setGsImageUrlLandscape(String gsImageUrlLandscape) {
            this.gsImageUrlLandscape = gsImageUrlLandscape;
        }

        public String getGsImageUrlLandscape() {
            return gsImageUrlLandscape;
        }

        public void setGsQQ(String gsQQ) {
            this.gsQQ = gsQQ;
        }

        /**
         * VIP QQ群号
         */
        public String getQqGroup() {
            // Returns the value stored by setGsQQ.
            return gsQQ;
        }
    }

    /**
     * VIP客服信息
     */
    public static class UserProfile {

        /**
         * Name, QQ number and image URL of one VIP service contact, each null until set.
         */
        private String name;

        private String qq;

        private String imgUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}

/*
 * Carries one user's account, profile, token and in-app reminder state on top of SecurityInfo.
 * String fields start as "", so getters return "" rather than null unless a setter was given null.
 * isRegistered is true only when userType is REGISTED_USER. copySimpleUser builds a reduced copy
 * with only the basic profile fields. toString produces a JSON string with the password when
 * LogUtil.isDebug() is true, and a shorter line-per-field text otherwise.
 */
package com.zaltatro.game.sdk.api.common;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.game.sdk.entity.SecurityInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import org.json.JSONObject;

/**
 * 用户信息<br/>
 * 
 */
public class User extends SecurityInfo {
    /**
     * Fixed stream id for this class's serialized form; changing it makes earlier serialized users
     * unreadable.
     */
    private static final long serialVersionUID = 2970969657132511477L;

    // 帐号OpenID
    private String openId = "";
    // 帐号名称
    private String userName = "";
    // 昵称
    private String nickName = "";
    // 内部保存的登录密码
    private String passwordInternal = "";
    // 用户类型：TEMP_USER 或 REGISTED_USER
    private int userType;
    // 对应的unixTime
    private String unixTime = "";
    // SDK令牌
    private String token = "";
    // 用户id
    private String kugouid = "";
    // 用户产生的签名
    private String signature = "";
    // 性别
    private String sex = "";
    // 生日
    private String birthday = "";
    // 年龄
    private String age = "";
    // 省份
    private String province = "";
    // 城市
    private String city = "";
    // 头像地址
    private String headIconUrl = "";
    // 真实姓名
    private String trueName = "";

    // 未读邮件数量
    private int unreadmails = 0;

    // 绑定的手机号码
    private String bindPhoneNum = "";

    // TOKEN
    private String kugouToken = "";

    // TOKEN对应的游戏APPID
    private long kugouTokenAppId;

    /**
     * Values for userType: 0 is a temporary user and 1 a registered one.
     */
    public static final int TEMP_USER = 0;
    public static final int REGISTED_USER = 1;

    public User() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores its arguments as given, nulls included, and, unlike the no-arg constructor, never
     * touches Hack.class.
     */
    public User(String openId, String userName, String password, int userType) {
        super();
        this.openId = openId;
        this.userName = userName;
        this.passwordInternal = password;
        this.userType = userType;
    }

    // 是否有礼品和是否可领取
    private boolean hasGift = false;
    /**
     * Like hasGift, starts false.
     */
    private boolean canGetGift = false;
    // 游币数
    private float kubiNum = -1;

    // 未读邮件是否已提醒
    private boolean unreadMailReminded = false;
    // 游戏中心需要提示红点，true 需要，false 不需要
    private boolean gameCenterNeedRedPointRemind = false;

    // 是否需要提醒用户修改密码
    private boolean needRemindModifyPsd = false;


    /**
     * Starts true, unlike the other boolean flags in this class, which all start false.
     */
    private boolean setkugouPsd = true;

    public boolean isSetKugouPsd() {
        return setkugouPsd;
    }

    public void setSetKugouPsd(boolean setkugouPsd) {
        this.setkugouPsd = setkugouPsd;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccountName() {
        return userName;
    }

    public void setAccountName(String userName) {
        this.userName = userName;
    }

    /**
     * 同{@link #getAccountName()}
     */
    public String getUserName() {
        // Same value as getAccountName, since both read userName.
        return getAccountName();
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPassword() {
        return passwordInternal;
    }

    public void setPassword(String password) {
        this.passwordInternal = password;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUnixTime() {
        return unixTime;
    }

    public String getToken() {
        return token;
    }

    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKugouid() {
        return kugouid;
    }

    public void setKugouid(String kugouid) {
        this.kugouid = kugouid;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headUrl) {
        this.headIconUrl = headUrl;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getUnreadmails() {
        return unreadmails;
    }

    public void setUnreadmails(int unreadmails) {
        this.unreadmails = unreadmails;
    }

    /**
     * Only userType 1 returns true; 0 and any other value return false.
     */
    public boolean isRegistered() {
        if (userType == REGISTED_USER) {
            return true;
        }
        else {
            return false;
        }
    }

    public String getBindPhoneNum() {
        return bindPhoneNum;
    }

    public void setBindPhoneNum(String bindPhoneNum) {
        this.bindPhoneNum = bindPhoneNum;
    }

    public String getKugouToken() {
        return kugouToken;
    }

    public void setKugouToken(String kugouToken) {
        this.kugouToken = kugouToken;
    }

    public long getKugouTokenAppId() {
        return kugouTokenAppId;
    }

    public void setKugouTokenAppId(long kugouTokenAppId) {
        this.kugouTokenAppId = kugouTokenAppId;
    }

    public boolean isHasGift() {
        return hasGift;
    }

    public void setHasGift(boolean hasGift) {
        this.hasGift = hasGift;
    }

    public boolean isCanGetGift() {
        return canGetGift;
    }

    public void setCanGetGift(boolean canGetGift) {
        this.canGetGift = canGetGift;
    }

    /**
     * The field starts at -1. The first read of any negative value rewrites the field to 0, so
     * setKubiNum(-2.5f) followed by getKubiNum() returns 0 and leaves 0 stored.
     */
    public float getKubiNum() {
    	if (kubiNum < 0) {
    		kubiNum = 0;
    	}
        return kubiNum;
    }

    public void setKubiNum(float kubiNum) {
        this.kubiNum = kubiNum;
    }

    public boolean isUnreadMailReminded() {
        return unreadMailReminded;
    }

    public void setUnreadMailReminded(boolean unreadMailReminded) {
        this.unreadMailReminded = unreadMailReminded;
    }

    public boolean isNeedRemindModifyPsd() {
        return needRemindModifyPsd;
    }

    public void setNeedRemindModifyPsd(boolean needRemindModifyPsd) {
        this.needRemindModifyPsd = needRemindModifyPsd;
    }

    public boolean isGameCenterNeedRedPointRemind() {
        return gameCenterNeedRedPointRemind;
    }

    public void setGameCenterNeedRedPointRemind(boolean gameCenterNeedRedPointRemind) {
        this.gameCenterNeedRedPointRemind = gameCenterNeedRedPointRemind;
    }

    /**
     * 产生一份只包含基本信息的User对象
     */
    public User copySimpleUser() {
        // Leaves the password, signature, id, second token and its app id, true name, mail count,
        // gift, coin and reminder fields at their defaults. A copy's coin count therefore reads as
        // 0. Strings are shared by reference.
        User simpleUser = new User();
        simpleUser.openId = this.openId;
        simpleUser.userName = this.userName;
        simpleUser.nickName = this.nickName;
        simpleUser.token = this.token;
        simpleUser.unixTime = this.unixTime;
        simpleUser.userType = this.userType;
        simpleUser.sex = this.sex;
        simpleUser.age = this.age;
        simpleUser.birthday = this.birthday;
        simpleUser.province = this.province;
        simpleUser.city = this.city;
        simpleUser.bindPhoneNum = this.bindPhoneNum;
        simpleUser.headIconUrl = this.headIconUrl;
        
        return simpleUser;
    }

    @Override
    public String toString() {
        // Debug form: nulls are written as "", and the password and token appear in the output.
        if (LogUtil.isDebug()) {
            try {
                JSONObject data = new JSONObject();
                data.put("openId", openId == null ? "" : openId);
                data.put("userName", userName == null ? "" : userName);
                data.put("nickName", nickName == null ? "" : nickName);

                data.put("password", passwordInternal == null ? "" : passwordInternal);
                data.put("userType", userType);
                data.put("unixTime", unixTime == null ? "" : unixTime);
                data.put("token", token == null ? "" : token);

                data.put("sex", sex == null ? "" : sex);
                data.put("age", age == null ? "" : age);
                data.put("birthday", birthday == null ? "" : birthday);
                data.put("province", province == null ? "" : province);
                data.put("city", city == null ? "" : city);

                data.put("bindPhoneNum", bindPhoneNum == null ? "" : bindPhoneNum);
                data.put("headUrl", headIconUrl == null ? "" : headIconUrl);
                return data.toString();
            }
            catch (Exception e) {
                // If building the JSON throws, the superclass toString is used instead.
                return super.toString();
            }
        }
        else {
            // Non-debug form lists fewer fields and no password. Nulls print as "null" through
            // string concatenation, and the last line has no trailing newline.
            StringBuilder userInfo = new StringBuilder();
            userInfo.append("openId: " + openId + "\n");
            userInfo.append("userName: " + userName + "\n");
            userInfo.append("nickName: " + nickName + "\n");
            userInfo.append("unixTime: " + unixTime + "\n");
            userInfo.append("token: " + token + "\n");

            userInfo.append("bindPhoneNum: " + bindPhoneNum + "\n");
            userInfo.append("userType: " + userType);
            return userInfo.toString();
        }
    }
}

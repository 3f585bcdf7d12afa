package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.IEntity;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

/**
 * Subclasses may override the directCharge accessors with their own field, as AliPayRequestParams
 * does. In that case this class's directCharge is bypassed and stays 0.
 */
public class PayParams implements IEntity {

    private static final long serialVersionUID = -1680862349126023881L;
    private int directCharge;
    private String userName; // 用户名
    private String outOrderId;// 外部订单号
    private int money;
    private int chargeType;// 充值方式
    private String role; // 角色
    private String extension1;// 扩展字段
    private String extension2;// 扩展字段

    /**
     * flag starts at 0, and this class has no setter for it.
     */
    private int flag = 0;

    public PayParams() {
        super();
        if (ClassVerifier.preventVerify) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return the directCharge
     */
    public int getDirectCharge() {
        return directCharge;
    }

    /**
     * @param directCharge
     *            the directCharge to set
     */
    public void setDirectCharge(int directCharge) {
        this.directCharge = directCharge;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName
     *            the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return the outOrderId
     */
    public String getOutOrderId() {
        return outOrderId;
    }

    /**
     * @param outOrderId
     *            the outOrderId to set
     */
    public void setOutOrderId(String outOrderId) {
        this.outOrderId = outOrderId;
    }

    /**
     * @return the money
     */
    public int getMoney() {
        return money;
    }

    /**
     * @param money
     *            the money to set
     */
    public void setMoney(int money) {
        // Stored as given. Zero or negative amounts are not rejected.
        this.money = money;
    }

    /**
     * @return the chargeType
     */
    public int getChargeType() {
        return chargeType;
    }

    /**
     * @param chargeType
     *            the chargeType to set
     */
    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    /**
     * @return the role
     */
    public String getRole() {
        return role;
    }

    /**
     * @param role
     *            the role to set
     */
    public void setRole(String role) {
        this.role = role;
    }

    /**
     * @return the extension1
     */
    public String getExtension1() {
        return extension1;
    }

    /**
     * @param extension1
     *            the extension1 to set
     */
    public void setExtension1(String extension1) {
        this.extension1 = extension1;
    }

    /**
     * @return the extension2
     */
    public String getExtension2() {
        return extension2;
    }

    /**
     * @param extension2
     *            the extension2 to set
     */
    public void setExtension2(String extension2) {
        this.extension2 = extension2;
    }

    /**
     * @return the flag
     */
    public int getFlag() {
        return flag;
    }

    /* 界面使用的名字 */

    public void setAccountName(String userName) {
        this.userName = userName;
    }

    public void setOrderId(String orderId) {
        this.outOrderId = orderId;
    }

    /**
     * @param amount 金额，单位分
     */
    public void setAmount(int amount) {
        this.money = amount;
    }

    public void setRoleName(String roleName) {
        this.role = roleName;
    }

}

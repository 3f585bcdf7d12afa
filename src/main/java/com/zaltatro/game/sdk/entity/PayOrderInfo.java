package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.IEntity;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

/**
 * Holds one order's fields, including token and payPasswd as plain Strings. toString is not
 * overridden, so printing the object shows only the class name and hash, not these values.
 */
public class PayOrderInfo implements IEntity {

    private static final long serialVersionUID = 7987851592106086009L;
    
    private String userName; // 用户名
    private String outOrderId;// 外部订单号
    private int money;
    private String role;
    private String token;
    private String payPasswd;
    private String extension1;// 扩展字段
    private String extension2;// 扩展字段

    public PayOrderInfo() {
        super();
        if (ClassVerifier.preventVerify) {
            System.out.println(Hack.class);
        }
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
        // money is stored as given. Zero or negative values are not rejected.
        this.money = money;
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
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * @param token the token to set
     */
    public void setToken(String token) {
        this.token = token;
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

    public String getPayPasswd() {
        return payPasswd;
    }
    /**
     * The password is kept exactly as passed in, and nothing here clears it.
     */
    public void setPayPasswd(String payPasswd) {
        this.payPasswd = payPasswd;
    }

}

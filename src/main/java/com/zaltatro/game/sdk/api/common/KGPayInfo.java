/*
 * Holds the role, server, order and two extension values the game gives for a payment, as a
 * Serializable bean with plain getters and setters that can go into an Intent or Bundle extra.
 */
package com.zaltatro.game.sdk.api.common;

import java.io.Serializable;

/**
 * 进入充值中心时游戏传入的支付信息.
 */
public class KGPayInfo implements Serializable {

    /**
     * A fixed serial version lets passed or stored copies deserialize while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String roleName;

    /**
     * An int, so an unset server id reads as 0, while unset string fields read as null.
     */
    private int serverId;

    private String orderId;

    private String extension1;

    private String extension2;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtension1() {
        return extension1;
    }

    public void setExtension1(String extension1) {
        this.extension1 = extension1;
    }

    public String getExtension2() {
        return extension2;
    }

    public void setExtension2(String extension2) {
        this.extension2 = extension2;
    }
}

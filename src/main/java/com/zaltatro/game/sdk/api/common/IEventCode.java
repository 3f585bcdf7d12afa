/*
 * Numbers the events passed to the game from 1 to 7 in sequence: enter success and failure,
 * account change, reboot request, registration, recharge success and return to the game.
 */
package com.zaltatro.game.sdk.api.common;

public interface IEventCode {

    /**
     * 进入游戏，进入成功
     */
    public static final int ENTER_GAME_SUCCESS = 1;

    /**
     * 进入游戏，进入游戏失败
     */
    public static final int ENTER_GAME_FAILED = 2;

    /**
     * 切换账号成功
     */
    public static final int ACCOUNT_CHANGED_SUCCESS = 3;

    /**
     * 通知游戏需要重启
     */
    public static final int INTENT_TO_REBOOT_APP = 4;

    /**
     * 注册成功
     */
    public static final int REGISTER_SUCCESS = 5;

    /**
     * 充值成功回调
     */
    public static final int RECHARGE_SUCCESS = 6;

    /**
     * 游戏恢复
     */
    public static final int GO_BACK_TO_GAME = 7;
}

package com.zaltatro.game.sdk.api.common;

/**
 * 游戏内退出时候，CallBack
 */

public interface OnExitListener {

    /**
     * 游戏礼包还未领取
     */
    public static final int STATE_GIFTBAG_NO = 0;
    /**
     * 游戏礼包已经领取
     */
    public static final int STATE_GIFTBAG_YES = 1;

    /**
     * 退出游戏.
     * 
     * @param giftBagState
     *            STATE_GIFTBAG_YES 已领取.<br>
     *            STATE_GIFTBAG_NO 没有领取<br>
     */
    void exitGame(int giftBagState);

    /**
     * 退出对话框消失<br>
     * 
     */
    void onDialogDismiss();
}

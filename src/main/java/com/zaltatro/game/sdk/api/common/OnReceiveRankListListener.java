package com.zaltatro.game.sdk.api.common;

/**
 * 排行榜结果回调，在主线程调用。
 */
public interface OnReceiveRankListListener {

    /**
     * @param result 排行榜内容，失败时为错误提示
     */
    void handleResult(String result);
}

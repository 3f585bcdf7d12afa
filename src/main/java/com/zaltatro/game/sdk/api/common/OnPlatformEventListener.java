package com.zaltatro.game.sdk.api.common;

import android.os.Bundle;

/**
 * SDK事件回调，由游戏实现，在主线程调用。
 */
public interface OnPlatformEventListener {

    /**
     * @param eventCode 事件码，见{@link IEventCode}
     * @param data 事件数据，键见{@link IEventDataField}
     */
    void onEventOccur(int eventCode, Bundle data);
}

/*
 * Wraps account and gift-bag request tasks in static calls and tracks a first-start flag.
 * requestGameInfo runs ForumLinkTask synchronously and reports through the given callback on the
 * calling thread. Each gift method creates a new task and returns that task's response unchanged.
 * consumeFirstStartFlag reads and clears a flag in SettingPrefs using the context held by SDKCore.
 */
package com.zaltatro.game.sdk.core;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.account.ForumLinkTask;
import com.zaltatro.game.sdk.account.GiftBagListApi;
import com.zaltatro.game.sdk.account.GiftGetCodeTask;
import com.zaltatro.game.sdk.account.GiftReceiveTask;
import com.zaltatro.game.sdk.account.UserGiftsApi;
import com.zaltatro.game.sdk.callback.StringCallback;
import com.zaltatro.game.sdk.entity.GiftClaimResult;
import com.zaltatro.game.sdk.entity.GiftReceiveResult;
import com.zaltatro.game.sdk.entity.GiftbagListDetail;
import com.zaltatro.game.sdk.entity.GiftbagListResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.storage.SettingPrefs;

/**
 * 新增服务器请求接口处理类
 */
public class ServerRequests {

    public ServerRequests() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 请求游戏相关信息，如论坛链接
     * @param listener 请求结果监听器
     */
    public static void requestGameInfo(StringCallback listener) {
        // A null callback throws before any request is made.
        if(listener == null){
            throw new RuntimeException("OnRequestGameInfoListener can't be null");
        }
        ForumLinkTask task = new ForumLinkTask();
        ForumLinkTask.ForumLinkResponse response = task.fetchForumLink();
        // A null or not-ok response is treated as a network failure with a fixed message; an ok
        // response then reports the forum url or the server's prompt, depending on isSuccess.
        if(null != response && response.isOk()){
            if(response.isSuccess()){
                listener.onSuccess(response.getForumUrl());
            } else {
                listener.onFailed(response.getPrompt());
            }
        } else {
            listener.onFailed("网络异常，请检查网络连接！");
        }
    }

    /**
     * 请求礼包列表
     */
    public static GiftbagListResponse fetchUserPage(int page,int pageSize,String nickname){
        // A new task is created per call, so calls share no task state here, and the response goes
        // back as the task returned it.
        GiftBagListApi apiTask = new GiftBagListApi();
        GiftbagListResponse response = apiTask.requestGiftBagList(page,pageSize,nickname);
        return response;
    }

    /**
     * 我的礼包接口
     */
    public static GiftbagListDetail fetchUserList(int page,int pageSize,String nickname) {
        UserGiftsApi apiTask = new UserGiftsApi();
        GiftbagListDetail response = apiTask.requestUserGifts(page,pageSize,nickname);
        return response;
    }

    /**
      * 领取礼包
     * */
    public static GiftClaimResult fetchGiftResult( long giftId,String nickname) {
        GiftReceiveTask apiTask = new GiftReceiveTask();
        GiftClaimResult response = apiTask.receiveGift(giftId,nickname);
        return response;
    }

    /**
     * 获取已领取的礼包
       * */
    public static GiftReceiveResult fetchGiftRecord(long giftId,String nickname) {
        GiftGetCodeTask apiTask = new GiftGetCodeTask();
        GiftReceiveResult response = apiTask.fetchGift(giftId,nickname);
        return response;
    }

    /**
     * 判断是否为第一次启动,调用只能一次有效
     * @return 首次启动返回1，其它返回0
     */
    public static int consumeFirstStartFlag() {
        // true为首次启动
        boolean isFirstStart = SettingPrefs.isAppFirstStart(SDKCore.getAppContext());
        // The flag is cleared by the first call that finds it set, so only that call returns 1 and
        // later calls return 0. The context comes from SDKCore, which init or setAppContext fills.
        if (isFirstStart) {
            SettingPrefs.saveAppFirstStart(SDKCore.getAppContext(), false);
            return 1;
        }
        return 0;
    }

}

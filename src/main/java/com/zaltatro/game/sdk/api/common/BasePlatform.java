/*
 * Static entry points for the game. Most of them first run checkInit, then delegate to SDKCore,
 * UserManager or StatReporter. setDebugMode, isOfficial and checkDebugMode skip that check, so
 * they work before initialization. Recharge calls store payInfo in SDKCore and only then open the
 * recharge screen. Role statistics go through StatReporter.reportRole with a fixed code per event:
 * 4 for entering the game, 5 for exiting and 700 for role changes.
 */
package com.zaltatro.game.sdk.api.common;

import android.app.Activity;
import android.util.Log;

import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.stat.StatReporter;

/**
 * 聚合平台对外调用方法抽象
 */
public abstract class BasePlatform {

    /**
     * Only logs an error line in debug mode; it never throws or changes state.
     */
    public static void checkDebugMode() {
        if (SDKCore.isDebugMode()) {
            Log.e("game_sdk", ">>>>>>>>>>>>>当前处于调试模式环境， 请在接入完成之后调用KGPlatform.setDebugMode(false)，设置为正式模式环境<<<");
        }
    }

    public static void checkInit() {
        // Every guarded method throws RuntimeException before doing anything if SDKCore reports it
        // is not initialized.
        if (!SDKCore.isInitialized()) {
            throw new RuntimeException("sdk还没有初始化.");
        }
    }

    /**
     * 获取当前时间段，登陆的用户
     */
    public static User getCurrentUser() {
        checkInit();
        return UserManager.getInstance().getCurrentUserCopy();
    }

    /**
     * 进入充值中心，通知聚合平台需要充值
     * 
     * @param activity
     *            打开充值中心的activity.
     * @param payInfo
     *            支付信息
     */
    public static void enterRechargeCenter(Activity activity, KGPayInfo payInfo) {
        checkInit();
        SDKCore.setPayInfo(payInfo);
        SDKCore.openRecharge(activity);
    }

    /**
     * 进入充值中心，通知聚合平台需要充值<br>
     * 当充值指定金额时使用
     * 
     * @param activity
     *            打开充值中心的activity.
     * @param payInfo
     *            支付信息
     * @param money
     *            指定的金额
     */
    public static void enterRechargeCenter(Activity activity, KGPayInfo payInfo, int money) {
        checkInit();
        SDKCore.setPayInfo(payInfo);
        // The amount goes to SDKCore as given; nothing here checks its range.
        SDKCore.openRechargeWithMoney(activity, money);
    }

    /**
     * 直接进入注册页面
     * 
     * @param activity
     *            打开注册界面的activity.
     */
    public static void enterRegister(Activity activity) {
        checkInit();
        SDKCore.openRegisterByPhone(activity);
    }

    /**
     * 打开游戏中心
     */
    public static void enterGameCenter(Activity activity) {
        checkInit();
        SDKCore.openGameCenter(activity);
    }

    /**
     * 获取SDK版本号
     */
    public static String getVersionName() {
        checkInit();
        return SDKCore.getSdkVersionName();
    }

    /**
     * 切换账号
     * 
     * @param activity
     *            Activity.
     */
    public static void changeAccount(Activity activity) {
        checkInit();
        SDKCore.openLogin(activity);
    }

    /**
     * 进入游戏登陆统计接口
     */
    public static void sendEnterGameStatics(String rolename,int rolelevel,int serverId) {
        checkInit();
        // The server id is written to SDKCore before the role report is sent.
        SDKCore.setServerId(serverId);
        StatReporter.reportRole(rolename, rolelevel, 4);
        Log.d("game_sdk", ">>>>>>>>>>>>>调用进入游戏统计接口---|角色名=" +rolename +"--|角色等级=" + rolelevel);
    }

    /**
     * 退出游戏统计接口
     */
    public static void sendExitGameStatics(String rolename, int rolelevel) {
        checkInit();
        StatReporter.reportRole(rolename, rolelevel, 5);

        // 上报后挂起线程1秒
        try {
            // Blocks the calling thread for one second after reportRole returns; on the UI thread
            // this freezes the screen for that time. An interruption ends the wait early and is
            // only printed, so the method still returns normally.
            Thread.sleep(1000);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销SDK.
     * 
     * @param killProcess
     *            是否结束进程
     */
    public static void release(boolean killProcess) {
        checkInit();
        SDKCore.exitSdk(killProcess);
    }

    /**
     * 获取游戏配置
     */
    public static BaseSDKConfig getSDKConfig() {
        checkInit();
        return SDKCore.getSdkConfig();
    }
    
    /**
     * 角色信息发生变化时调用，例如游戏的角色升级后调用一次
     */
    public static void notifyGameInfoChanged(String rolename, int gameLevel) {
    	checkInit();
    	StatReporter.reportRole(rolename, gameLevel, 700);
    }
    
    /**
     * 设置调试模式
     */
    public static void setDebugMode(boolean isDebug) {
        // No init check, so debug mode can be set before SDK initialization.
        SDKCore.setDebugMode(isDebug);
    }

    /**
     * 判断当前环境是否为正式环境.
     *
     * @return boolean
     */
    public static boolean isOfficial() {
        // Answers from SDKCore.hasSdkHost without checkInit, so it can be called at any time.
        return SDKCore.hasSdkHost();
    }
}

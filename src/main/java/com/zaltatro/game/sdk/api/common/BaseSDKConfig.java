/*
 * Abstract holder for a game's SDK settings: ids, key, code, and flags for screen, payment, game
 * center, push and forced update. Defaults are landscape, full screen, restart on account change,
 * push on, online game and forced update supported, with the pay module and game center shown. The
 * key and code setters normalise their input, while every other setter stores values as given.
 * gameType can only be changed by subclasses, because its setter is protected.
 */
package com.zaltatro.game.sdk.api.common;

import android.text.TextUtils;

/**
 * 游戏的基本配置
 */
public abstract class BaseSDKConfig {
	/**
	 * 联网游戏
	 */
	public static final int GAME_TYPE_ONLINE = 0;
	
	/**
	 * 单机游戏
	 */
	public static final int GAME_TYPE_SINGLE = 1;
	
	/**
	 * appId
	 */
	private long appId;

	/**
	 * APP_KEY
	 */
	private String appKey;
	
	/**
	 * 游戏编号
	 */
	private String code;
	
	/**
	 * 渠道id
	 */
	private int channelId;
		
	/**
	 * 游戏标识ID
	 */
	private int gameId; 
	
	/**
	 * 游戏商编号
	 */
	private int merchantId;
	
	/**
	 * 游戏启动模式：是横屏还是竖屏 <br>
	 * {@link ActivityOrientation#LANDSCAPE}
	 * {@link ActivityOrientation#PORTRAIT}
	 */
	private int activityOrientation = ActivityOrientation.LANDSCAPE;
	
	/**
	 * 是否全屏
	 */
	private boolean isFullScreen = true;
	
	/**
	 * 切换账号后是否需要重启, true，需要 false, 不需要
	 */
	private boolean needRestartWhenAccountChanged = true;
	
	/**
	 * 是否需要隐藏支付模块
	 */
	private boolean needHidePayModule = false;
    /**
     * 是否需要隐藏游戏中心模块
     */
    private boolean needHideGameCenter = false;
	
	/**
	 * 是否开启推送
	 */
	private boolean isPushMessage = true;
	
	/**
	 * 游戏类型：联网或 单机 
	 */
	private int gameType = GAME_TYPE_ONLINE;
	
	/**
	 * 是否支持强制更新
	 */
	private boolean isSupportForceUpdate = true;

	public int getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * Returns 0 until setAppId is called.
	 */
	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		// Null or empty input becomes "", and other input is trimmed. So "  ab " is stored as
		// "ab", and "   " passes the empty check but is stored as "" after trim. Until this setter
		// runs, the key is null.
		if (TextUtils.isEmpty(appKey)) {
			this.appKey = "";
		} else {
			this.appKey = appKey.trim();
		}
	}
	
	public String getCode() {
		return code;
	}

	/**
	 * Same normalisation as setAppKey: null or empty input becomes "", and anything else is
	 * trimmed.
	 */
	public void setCode(String code) {
		if (TextUtils.isEmpty(code)) {
			this.code = "";
		} else {
			this.code = code.trim();
		}
	}
	
	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
	
	public int getActivityOrientation() {
		return activityOrientation;
	}

	/**
	 * 设置窗口方向
	 * @param activityOrientation
	 */
	public void setActivityOrientation(int activityOrientation) {
		// Any int is stored; nothing checks it against the ActivityOrientation constants.
		this.activityOrientation = activityOrientation;
	}

	public boolean isFullScreen() {
		return isFullScreen;
	}

	/**
	 * 是否全屏
	 * @param isFullScreen
	 */
	public void setFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	public boolean isNeedRestartWhenAccountChanged() {
		return needRestartWhenAccountChanged;
	}

	/**
	 * 切换账号后是否需要重启
	 * @param needRestartWhenAccountChanged
	 */
	public void setNeedRestartWhenAccountChanged(
			boolean needRestartWhenAccountChanged) {
		this.needRestartWhenAccountChanged = needRestartWhenAccountChanged;
	}

	public boolean isNeedHidePayModule() {
		return needHidePayModule;
	}

	/**
	 * 是否需要隐藏支付模块
	 * @param needHidePayModule
	 */
	public void setNeedHidePayModule(boolean needHidePayModule) {
		this.needHidePayModule = needHidePayModule;
	}
	

    public boolean isNeedHideGameCenter() {
        return needHideGameCenter;
    }

    /**
     * 是否需要隐藏游戏中心模块
     * @param needHideGameCenter
     */
    public void setNeedHideGameCenter(boolean needHideGameCenter) {
        this.needHideGameCenter = needHideGameCenter;
    }

	public boolean isPushMessage() {
		return isPushMessage;
	}

	/**
	 * 是否开启推送
	 * @param isPushMessage
	 */
	public void setPushMessage(boolean isPushMessage) {
		this.isPushMessage = isPushMessage;
	}

	public int getGameType() {
		return gameType;
	}

	/**
	 * Protected, so only a subclass can switch between GAME_TYPE_ONLINE (0) and GAME_TYPE_SINGLE
	 * (1).
	 */
	protected void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public boolean isSupportForceUpdate() {
		return isSupportForceUpdate;
	}

	/**
	 * 是否支持强制更新
	 * @param isSupportForceUpdate
	 */
	public void setSupportForceUpdate(boolean isSupportForceUpdate) {
		this.isSupportForceUpdate = isSupportForceUpdate;
	}
}

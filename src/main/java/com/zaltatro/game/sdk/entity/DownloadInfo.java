/*
 * Describes one downloadable app: identity, version, file name, URL, size, game ID, hash, source
 * and auto-download flag, plus a task key, icon URL and game center position. getKey falls back to
 * the file hash when no key was set, and getStatParams turns the position ID into a string for
 * statistics. Instances are IEntity beans with serialVersionUID 1.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.IEntity;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class DownloadInfo implements IEntity {

	private static final long serialVersionUID = 1L;
	/** 主健ID **/
	private long id;
	/** 应用名 **/
	private String appName;
	/** 应用包名 **/
	private String packageName;
	/** 应用版本号 **/
	private int versionCode;
	/** 应用版本名 **/
	private String versionName;
	/** 下载的文件名 **/
	private String fileName;
	/** 下载地址 **/
	private String downloadUrl;
	/** 文件大小 **/
	private long fileSize;
	/** 应用游戏ID **/
	private int gameId;
	/** 文件哈希值 **/
	private String fileHash;
	/** file 来源ID **/
	private int downloadSourceId;

	/** 是否自动下载 **/
	private int needAutoDownload = 0;

	/**
	 * Starts at 0, and getTime returns it unchanged.
	 */
	private long time;

	/** 备注 **/
	private String remark = "";

	public DownloadInfo() {
		super();
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}

	public long getId() {
		return id;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameid) {
		this.gameId = gameid;
	}

	public String getFileHash() {
		return fileHash;
	}

	public void setFileHash(String filehash) {
		this.fileHash = filehash;
	}

	public int getDownloadSourceId() {
		return downloadSourceId;
	}

	public void setDownloadSourceId(int downloadSourceId) {
		this.downloadSourceId = downloadSourceId;
	}

	public int getNeedAutoDownload() {
		return needAutoDownload;
	}

	public void setNeedAutoDownload(int needAutoDownload) {
		this.needAutoDownload = needAutoDownload;
	}

	public long getTime() {
		return time;
	}

	public String getRemark() {
		return remark;
	}

	/* 下载助手和游戏中心使用的名字 */

	/** 下载任务key，未设置时为文件哈希 **/
	private String key;

	/** 图标地址 **/
	private String iconUrl;

	/** 游戏中心位置ID **/
	private int positionId;

	/**
	 * Returns key when it is non-null and otherwise fileHash, so an empty key string still wins
	 * over the hash. Example: with key null and fileHash "ab12" the result is "ab12".
	 */
	public String getKey() {
		return key != null ? key : fileHash;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}

	/** 统计参数: 游戏中心位置ID **/
	public String getStatParams() {
		// Uses String.valueOf on the int, so the default positionId 0 gives "0" and 15 gives "15".
		return String.valueOf(positionId);
	}
}

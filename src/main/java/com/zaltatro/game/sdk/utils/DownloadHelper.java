/*
 * Static helpers around the download service client that turn a DownloadInfo into the
 * ParamsWrapper the service consumes, rebuild a wrapper from a stored DownloadFile, and check the
 * network, SD card and free space before a download starts. The app metadata travels as strings in
 * the ext1 to ext10 slots. buildParams and buildParamsFromFile fill those slots in the same order,
 * so a record written from one can be read back through the other. downloadStates is a shared
 * key-to-boolean map that DownloadStateLoader fills.
 */
package com.zaltatro.game.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.download.DownloadFile;
import com.zaltatro.download.IProgressListener;
import com.zaltatro.download.manager.ParamsWrapper;
import com.zaltatro.framework.utils.SDCardUtil;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.StoragePaths;
import com.zaltatro.game.sdk.download.DownloadServiceClient;
import com.zaltatro.game.sdk.download.DownloadTableOperator;
import com.zaltatro.game.sdk.entity.DownloadInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.Hashtable;

public class DownloadHelper {
	private DownloadHelper() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Receivers read the three values back from the extras named "key", "notifyType" and "state"
	 * on this action.
	 */
	public static Intent buildStateIntent(String key, int notifyType, int state) {
		Intent downloadIntent = new Intent("com.zaltatro.game.sdk.action_download_state_changed");
		downloadIntent.putExtra("key", key);
		downloadIntent.putExtra("notifyType", notifyType);
		downloadIntent.putExtra("state", state);
		return downloadIntent;
	}
	
	/**
	 * The checks run in order: network, then SD card, then free space for the declared file size.
	 * The first one that fails shows a toast and returns before the service is called, so the
	 * listener gets no callback in that case.
	 */
	public static void startDownload(ParamsWrapper paramsWrapper, IProgressListener listener) {
		Context context = SDKCore.getAppContext();
		if(!NetworkUtils.isNetworkAvailable(context)) {
			ToastHelper.showToast("请检查您的网络连接");
			return;
		}
		
		if(!SDCardUtil.hasSDCard()) {
			ToastHelper.showToast("SD卡未挂载");
			return;
		}
		
		if(!SDCardUtil.hasEnoughSpace(paramsWrapper.getFileSize())) {
			ToastHelper.showToast("SD卡空间不足");
			return;
		}
		DownloadServiceClient.download(paramsWrapper, listener);
	}
	
	/**
	 * Stops an active download, or else drops a queued one. A key in neither state is left alone,
	 * so this call never starts or resumes a download.
	 */
	public static void togglePause(String key) {
		if(DownloadServiceClient.isDownloading(key)) {
			DownloadServiceClient.stopDownload(key);
		} else if(DownloadServiceClient.isInWaitingQueue(key)) {
			DownloadServiceClient.removeFromWaitingQueue(key);
		}
	}
	
	public static int getProgressPercent(DownloadFile file) {
		long haveRead = file.getHaveRead();
		long fileSize = file.getFileSize();
		if(fileSize > 0) {
			// Float division, then truncation toward zero: 512 of 2048 bytes gives 25, and 2047 of
			// 2048 gives 99.95, which becomes 99.
			int result = (int)((float)haveRead / fileSize * 100);
			// abs turns a negative result positive, and min caps it, so 3000 of 2048 bytes gives
			// 146, which is reported as 100.
			return Math.min(Math.abs(result), 100);
		}
		// An unknown or zero size reports 0 instead of dividing by zero.
		return 0;
	}
	
	/**
	 * The path is apksDir, then the sanitized name, "-", the unsanitized package name and ".apk",
	 * so name "A/B" with package "x.y" gives apksDir + "AB-x.y.apk". An empty name makes
	 * sanitizeFileName return null, which StringBuilder appends as "null".
	 */
	public static String buildSavePath(DownloadInfo app) {
		StringBuilder sb = new StringBuilder();
		sb.append(StoragePaths.apksDir);
		sb.append(sanitizeFileName(app.getAppName()));
		sb.append("-");
		sb.append(app.getPackageName());
		sb.append(".apk");
		return sb.toString();
	}
	
	/**
	 * Uses the sanitized display name only, with no package suffix, unlike buildSavePath.
	 */
	public static String buildFileName(DownloadInfo app) {
		StringBuilder sb = new StringBuilder();
		sb.append(sanitizeFileName(app.getAppName()));
		sb.append(".apk");
		return sb.toString();
	}
	
	/**
	 * Removes each of \ / * ? : " < > | wherever it appears, so "a:b?.txt" becomes "ab.txt". Null
	 * or empty input returns null.
	 */
	public static String sanitizeFileName(String filePath) {
		if(TextUtils.isEmpty(filePath)) {
			return null;
		}
		return filePath
				.replace("\\", "")
				.replace("/", "")
				.replace("*", "")
				.replace("?", "")
				.replace(":", "")
				.replace("\"", "")
				.replace("<", "")
				.replace(">", "")
				.replace("|", "");
	}
	
	/**
	 * The slots are ext1 icon URL, ext2 package, ext3 version code, ext4 version name, ext5 id,
	 * ext6 game id, ext7 download source id, ext8 time, ext9 auto-download flag and ext10 stat
	 * params. Numeric values are stored as their String.valueOf text.
	 */
	public static ParamsWrapper buildParams(DownloadInfo app) {
		long id = app.getId();
		String downloadUrl = app.getDownloadUrl();
		String key = app.getKey();
		String savePath = buildSavePath(app);
		String fileName = buildFileName(app);
		long fileSize = app.getFileSize();
		String iconUrl = app.getIconUrl();
		String packageName = app.getPackageName();
		String versionCode = String.valueOf(app.getVersionCode());
		String versionName = app.getVersionName();
		long gameId = app.getGameId();
		int downloadSourceId = app.getDownloadSourceId();
		int needAutoDownload = app.getNeedAutoDownload();
		long downloadCompleteTime = app.getTime();
		String statParams = app.getStatParams();
		ParamsWrapper pw = new ParamsWrapper();
		pw.setKey(key);
		pw.setResUrl(downloadUrl);
		pw.setFilePath(savePath);
		pw.setFileName(fileName);
		pw.setFileSize(fileSize);
		// classId is fixed at 1 here, while buildParamsFromFile keeps whatever the stored record
		// holds.
		pw.setClassId(1);
		pw.setExt1(iconUrl);
		pw.setExt2(packageName);
		pw.setExt3(versionCode);
		pw.setExt4(versionName);
		pw.setExt5(String.valueOf(id));
		pw.setExt6(String.valueOf(gameId));
		pw.setExt7(String.valueOf(downloadSourceId));
		pw.setExt8(String.valueOf(downloadCompleteTime));
		pw.setExt9(String.valueOf(needAutoDownload));
		pw.setExt10(statParams);
		return pw;
	}
	
	/**
	 * Copies every stored field unchanged, so a restarted download keeps the same key, save path,
	 * classId and metadata slots.
	 */
	public static ParamsWrapper buildParamsFromFile(DownloadFile file) {
		String key = file.getKey();
		String downloadUrl = file.getResUrl();
		String savePath = file.getFilePath();
		String fileName = file.getFileName();
		long fileSize = file.getFileSize();
		int classId = file.getClassId();
		String iconUrl = file.getExt1();
		String packageName = file.getExt2();
		String versionCode = file.getExt3();
		String versionName = file.getExt4();
		String id = file.getExt5();
		String gameId = file.getExt6();
		String downloadSourceId = file.getExt7();
		String downloadCompleteTime = file.getExt8();
		String needAutoDownload = file.getExt9();
		String statParams = file.getExt10();
		ParamsWrapper pw = new ParamsWrapper();
		pw.setKey(key);
		pw.setResUrl(downloadUrl);
		pw.setFilePath(savePath);
		pw.setFileName(fileName);
		pw.setFileSize(fileSize);
		pw.setClassId(classId);
		pw.setExt1(iconUrl);
		pw.setExt2(packageName);
		pw.setExt3(versionCode);
		pw.setExt4(versionName);
		pw.setExt5(id);
		pw.setExt6(gameId);
		pw.setExt7(downloadSourceId);
		pw.setExt8(downloadCompleteTime);
		pw.setExt9(needAutoDownload);
		pw.setExt10(statParams);
		return pw;
	}
	
	/**
	 * Only a file found in the service cache is changed. Its ext9 slot is rewritten in the cached
	 * object and then saved to the table under the same key. If the key is not cached, nothing
	 * happens.
	 */
	public static void updateAutoDownload(String filehash, int autoNeedAutoDownload) {
		DownloadFile file = DownloadServiceClient.getDownloadFileFromCache(filehash);
		if(file != null) {
			file.setExt9(String.valueOf(autoNeedAutoDownload));
			DownloadTableOperator.getInstance().updateByKey(file, filehash);
		}
	}
	
	/**
	 * Hashtable synchronizes each call, so it can be filled from a loader thread while it is read
	 * elsewhere.
	 */
	static Hashtable<String, Boolean> downloadStates = new Hashtable<String, Boolean>();
}

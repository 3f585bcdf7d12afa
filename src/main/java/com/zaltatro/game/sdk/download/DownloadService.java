/*
 * Runs the download library's background service. It supplies the table-backed DownloadOperator
 * for storage, a DownloadConfig for settings, and the SDK's log path, with log saving switched
 * off.
 */
package com.zaltatro.game.sdk.download;

import cn.kugou.nuwa.Hack;

import com.zaltatro.download.IConfig;
import com.zaltatro.download.IOperator;
import com.zaltatro.framework.download.BaseDownloadService;
import com.zaltatro.framework.download.DownloadConfig;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.StoragePaths;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

/**
 * 后台下载服务
 */
public class DownloadService extends BaseDownloadService{
	
	public DownloadService() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void onCreate() {
		// The app context is set before super.onCreate so that anything the base service creates
		// can use it. DownloadOperator is one such object, and its table operator reads that
		// context on first use.
		SDKCore.setAppContext(this.getApplicationContext());
		super.onCreate();
	}

	@Override
	protected IOperator createOperator() {		
		return new DownloadOperator(this); 
	}

	@Override
	protected IConfig createConfig() {		
		return new DownloadConfig(this);
	}
	
	@Override
	protected String getLogFilePath() {
		return StoragePaths.logFile;
	}
	
	@Override
	protected boolean needSaveLog() {
		return false;
	}
}

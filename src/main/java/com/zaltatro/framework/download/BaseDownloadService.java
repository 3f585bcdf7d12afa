/*
 * Runs a DownloadManager built in onCreate from the subclass's operator and config, and hands each
 * binder call straight to it. The binder exists from construction but reaches clients only through
 * onBind, which the system calls after onCreate, so manager is set by the time a binder method
 * runs. onDestroy stops all downloads before the service goes.
 */
package com.zaltatro.framework.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.zaltatro.download.DownloadFile;
import com.zaltatro.download.IConfig;
import com.zaltatro.download.IOperator;
import com.zaltatro.download.IProgressListener;
import com.zaltatro.download.manager.DownloadManager;
import com.zaltatro.download.manager.ParamsWrapper;

import java.util.ArrayList;

/**
 * Hosts the download engine, with the subclass's record store and settings. Clients in this
 * process bind to it and use the binder as an IDownloadService.
 */
public abstract class BaseDownloadService extends Service {

	private DownloadManager manager;
	private final IBinder binder = new DownloadBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		// createOperator runs before createConfig, since Java evaluates arguments left to right.
		manager = new DownloadManager(createOperator(), createConfig());
		// getLogFilePath is consulted only when needSaveLog returns true.
		if (needSaveLog()) {
			manager.setLogFile(getLogFilePath());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		manager.stopAll();
		super.onDestroy();
	}

	protected abstract IOperator createOperator();

	protected abstract IConfig createConfig();

	protected abstract String getLogFilePath();

	protected abstract boolean needSaveLog();

	/**
	 * A plain Binder, so only callers in this process can cast it to IDownloadService; its
	 * Waitting and Golbal methods map onto the manager's removeFromWaitingQueue, isInWaitingQueue
	 * and setGlobalListener.
	 */
	private class DownloadBinder extends Binder implements IDownloadService {
		public boolean download(String resUrl, String filePath, IProgressListener listener) {
			return manager.download(resUrl, filePath, listener);
		}

		public boolean download(ParamsWrapper params, IProgressListener listener) {
			return manager.download(params, listener);
		}

		public void stopDownload(String key) {
			manager.stopDownload(key);
		}

		public void removeFromWaittingQueue(String key) {
			manager.removeFromWaitingQueue(key);
		}

		public boolean isDownloading(String key) {
			return manager.isDownloading(key);
		}

		public boolean isInWaittingQueue(String key) {
			return manager.isInWaitingQueue(key);
		}

		public void removeListener(IProgressListener listener) {
			manager.removeListener(listener);
		}

		public void addListener(IProgressListener listener) {
			manager.addListener(listener);
		}

		public void setGolbalListener(IProgressListener listener) {
			manager.setGlobalListener(listener);
		}

		public void stopAll() {
			manager.stopAll();
		}

		/**
		 * Looks the key up in the manager's cache; what comes back for an unknown key is decided
		 * by DownloadManager.
		 */
		public DownloadFile getDownloadFileFromCache(String key) {
			return manager.getDownloadFileFromCache(key);
		}

		public ArrayList<DownloadFile> getDownloadFilesFromCache() {
			return manager.getDownloadFilesFromCache();
		}

		public void removeDownloadFileFromCache(String key) {
			manager.removeDownloadFileFromCache(key);
		}
	}
}

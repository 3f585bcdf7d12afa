/*
 * Lets in-process clients drive downloads through the service's binder without touching
 * DownloadManager; the binder forwards each method to the manager.
 */
package com.zaltatro.framework.download;

import com.zaltatro.download.DownloadFile;
import com.zaltatro.download.IProgressListener;
import com.zaltatro.download.manager.ParamsWrapper;

import java.util.ArrayList;

/**
 * What the download service's binder offers its clients, under the names they call.
 */
public interface IDownloadService {
	/**
	 * The two download overloads take either a URL and target path or a ParamsWrapper, each with a
	 * progress listener.
	 */
	boolean download(String resUrl, String filePath, IProgressListener listener);

	boolean download(ParamsWrapper params, IProgressListener listener);

	void stopDownload(String key);

	void removeFromWaittingQueue(String key);

	boolean isDownloading(String key);

	boolean isInWaittingQueue(String key);

	void removeListener(IProgressListener listener);

	void addListener(IProgressListener listener);

	void setGolbalListener(IProgressListener listener);

	void stopAll();

	DownloadFile getDownloadFileFromCache(String key);

	ArrayList<DownloadFile> getDownloadFilesFromCache();

	void removeDownloadFileFromCache(String key);
}

package com.zaltatro.download;

/**
 * Told of a download's state and progress, on the download's own thread.
 */
public interface IProgressListener {
	void onProgressChanged(DownloadFile file, int state);

	void onError(DownloadFile file, int errorType);
}

package com.zaltatro.framework.download;

import android.content.Context;

import com.zaltatro.download.IConfig;

/**
 * The download service's settings: two downloads at a time.
 */
public class DownloadConfig implements IConfig {

	public DownloadConfig(Context context) {
	}

	public int getMaxDownloadCount() {
		return 2;
	}
}

/*
 * Reads every row of the download table and records, for each key, whether its state equals 5 in
 * DownloadHelper.downloadStates. Existing entries are overwritten and keys absent from the table
 * are kept. An empty or null query result changes nothing.
 */
package com.zaltatro.game.sdk.utils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.download.DownloadFile;
import com.zaltatro.game.sdk.download.DownloadTableOperator;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.List;

class DownloadStateLoader implements Runnable {
	DownloadStateLoader() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void run() {
		List<DownloadFile> files = DownloadTableOperator.getInstance().query(null, null, null);
		if(files != null && files.size() > 0) {
			for(DownloadFile file : files) {
				DownloadHelper.downloadStates.put(file.getKey(), file.getState() == 5 ? true : false);
			}
		}
	}
}

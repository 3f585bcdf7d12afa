/*
 * Writes and reads one text file at StoragePaths.pushSettingFile through FileUtils, and does
 * neither when storage is unavailable.
 */
package com.zaltatro.game.sdk.utils;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.core.StoragePaths;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.io.File;

public class LogFileWriter {
	public LogFileWriter() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	final static String logFilePath = StoragePaths.pushSettingFile;
	
	/**
	 * Creates the file first if it is missing, then writes the string.
	 */
	public static void writeLog(Context context, String str) {
		if(!FileUtils.isStorageAvailable()) {
			return;
		}
		if(!FileUtils.fileExists(logFilePath)) {
			FileUtils.createFile(logFilePath, false);
		}
		FileUtils.writeFile(logFilePath, str, false);
	}
	
	/**
	 * Returns null when storage is unavailable or the file does not exist, so callers must handle
	 * null.
	 */
	public static String readLog(Context context) {
		if(!FileUtils.isStorageAvailable()) {
			return null;
		}
		File file = new File(logFilePath);
		if(!file.exists()) {
			return null;
		}
		return new String(FileUtils.readFile(logFilePath));
	}
}

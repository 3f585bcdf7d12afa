package com.zaltatro.framework.utils;

import android.os.Environment;
import android.os.StatFs;

public class SDCardUtil {

	/** True when external storage is mounted writable. */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** True when external storage has at least this many bytes free. */
	public static boolean hasEnoughSpace(long bytes) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes() >= bytes;
	}
}

package com.zaltatro.game.sdk.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Digests and Base64 for the protocol: md5 in hex, file md5, the download key of a URL, the
 * Base64 form of the native key strings and the signing secret.
 */
public class EncodeUtils {

	/** The text's md5 in hex: 32 characters, so callers may take its first 8 as a key. */
	public static String encode(String text) {
		return md5(text);
	}

	public static String md5(String text) {
		try {
			return md5(text.getBytes("UTF-8"));
		} catch (Exception e) {
			return "";
		}
	}

	public static String md5(byte[] data) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(data));
		} catch (Exception e) {
			return "";
		}
	}

	/** The file's md5 in hex, or "" when it can't be read. */
	public static String getFileMd5(File file) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}
			return toHex(digest.digest());
		} catch (Exception e) {
			return "";
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/** The key a download of this URL is kept under: the URL's md5. */
	public static String getFileHash(String url) {
		return md5(url);
	}

	public static byte[] decode(String base64) {
		return Base64.decode(base64, Base64.DEFAULT);
	}

	/** The secret appended to every request's sign, from the native key library. */
	public static String getSignKey() {
		return new String(decode(SecurityUtil.getC()));
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
		}
		return sb.toString();
	}
}

/*
 * Form-encodes strings, so "a b&c" becomes "a+b%26c".
 */
package com.zaltatro.framework.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes a query value. Null gives "".
 */
public class UrlEncodeUtil {

	public static String encode(String s) {
		// Every Java platform supports UTF-8, so this call never reaches the exception branch.
		return encode(s, "UTF-8");
	}

	public static String encode(String s, String charset) {
		if (s == null) {
			return "";
		}
		try {
			return URLEncoder.encode(s, charset);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name comes back as IllegalArgumentException carrying that name.
			throw new IllegalArgumentException(charset, e);
		}
	}
}

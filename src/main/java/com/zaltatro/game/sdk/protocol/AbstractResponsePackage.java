/*
 * Base for reply parsers: it holds the raw reply bytes and decodes them as UTF-8 text for
 * subclasses.
 */
package com.zaltatro.game.sdk.protocol;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.io.UnsupportedEncodingException;

public abstract class AbstractResponsePackage<T extends ApiResponse> implements ResponsePackage<T> {
	
	private byte[] responseData;

	/**
	 * Prints the Hack class only when ClassVerifier.enabled is set; otherwise construction does
	 * nothing.
	 */
	public AbstractResponsePackage() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Keeps the array reference as given, without copying it; getResponseText reads it, so it must
	 * be set before parsing.
	 */
	public void setContext(byte[] data) {
		responseData = data;
	}

	/**
	 * The reply body as UTF-8 text, or null when there was none.
	 */
	protected String getResponseText() {
		// An empty array is treated like a missing one and yields null.
		if (responseData == null || responseData.length == 0) {
			return null;
		}
		try {
			return new String(responseData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

}

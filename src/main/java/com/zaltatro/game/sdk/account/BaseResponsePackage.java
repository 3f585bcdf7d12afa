/*
 * Holds the raw response bytes given to setContext. When getResponseData is called, it decodes
 * them as UTF-8 and passes the text to the subclass's parseResponse, which fills the caller's
 * result object.
 */
package com.zaltatro.game.sdk.account;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;

public abstract class BaseResponsePackage<T extends ApiResponse> implements
		ResponsePackage<T> {

	private byte[] responseData;

	public BaseResponsePackage() {
		super();
	}

	public void setContext(byte[] data) {
		responseData = data;
	}

	public void handleResponse(T t) {
		// Null or empty data leaves t untouched apart from a log line.
		if (responseData != null && responseData.length > 0) {
			String json = "";
			try {

				json = new String(responseData, "utf-8");
				parseResponse(t, json);
			} catch (Exception e) {
				// Failures from decoding or from parseResponse are logged together with the text
				// that was read.
				LogUtil.d("response", "error_source:" + json);
				e.printStackTrace();
			}
		} else {
			LogUtil.d("response", "no response content");
		}

	}

	protected abstract void parseResponse(T t, String json);

	@Override
	public void getResponseData(T t) {
		handleResponse(t);
	}

}

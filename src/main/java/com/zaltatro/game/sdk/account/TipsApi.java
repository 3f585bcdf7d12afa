/*
 * Fetches tips content with a request carrying user, device and network parameters, and keeps the
 * raw JSON text. fetchTips builds a TipsRequest, whose URL and request type are fixed, and a
 * TipsResponseHandler, which must receive the body bytes through setContext before getResponseData
 * parses them. The handler only checks that the body is a JSON object, then stores the text on a
 * TipsResult and sets ok, leaving the reading of fields to the caller.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class TipsApi {

	public TipsApi() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	public TipsResult fetchTips(String kugouid, String imei, int nettype,
			String mid, String uuid) {
		TipsRequest req = new TipsRequest();
		TipsResult respObj = new TipsResult();
		ResponsePackage resp = new TipsResponseHandler();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", kugouid);
		params.put("imei", imei);
		params.put("nettype", nettype);
		params.put("mid", mid);
		params.put("uuid", uuid);

		req.setParams(params);
		try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(respObj);
		} catch (AppException e) {
			// A failed request returns null; a request that succeeds with an empty or non-JSON
			// body still returns the result, with ok unset.
			return null;
		}
		return respObj;
	}

	static class TipsResponseHandler implements ResponsePackage<TipsResult> {

		private byte[] data;

		TipsResponseHandler() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void setContext(byte[] data) {
			this.data = data;

		}

		@Override
		public void getResponseData(TipsResult response) {
			parseResponse(response);
		}

		public void parseResponse(TipsResult response) {

			if (response == null)
				return;

			// A missing or empty body leaves the result untouched.
			if (data == null || data.length <= 0) {
				return;
			}
			try {
				String jsonStr = new String(data, "utf-8");
				// 校验是否为合法的JSON，不合法时抛出异常
				new JSONObject(jsonStr);

				response.setResponseJson(jsonStr);
				response.setOk(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static class TipsRequest extends BaseRequest {

		TipsRequest() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			return null;
		}

		@Override
		public String getUrl() {
			return "http://tips.example/app/tips.html?default=aa";
		}

		@Override
		public int getRequestType() {
			return 1;
		}
	}

	/**
	 * responseJson stays null until a body passes the JSON object check.
	 */
	public static class TipsResult extends ApiResponse {
		private String responseJson;

		public TipsResult() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
			responseJson = null;
		}

		public String getResponseJson() {
			return responseJson;
		}

		public void setResponseJson(String response) {
			responseJson = response;
		}
	}
}

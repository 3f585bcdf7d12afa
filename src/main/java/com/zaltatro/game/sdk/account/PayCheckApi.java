/*
 * Queries the status of a recharge order: queryRechargeStatus sends one Currency/RechargeStatus
 * command with user name, order id and charge type through KGHttpClient. PayCheckTask parses the
 * JSON array reply into a PayCheckResponse. On success, an element's nested data object supplies a
 * result code and prompt that are separate from the outer code and prompt. An AppException from
 * the call is printed and null is returned.
 */
package com.zaltatro.game.sdk.account;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayCheckApi {
	private class PayCheckTask extends
			BaseResponsePackage<PayCheckResponse> {

		@Override
		protected void parseResponse(PayCheckResponse response, String jsonStr) {
			try {
				LogUtil.d("response", "PayCheckTask:" + jsonStr);
				JSONArray jsonArray = new JSONArray(jsonStr);
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					String code = obj.optString("code");
					String message = obj.optString("message");
					String prompt = obj.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);

					// A successful element must carry data with code and prompt strings. Otherwise
					// getJSONObject or getString throws, the exception is discarded and the setOk
					// call after the loop is skipped.
					if (response.isSuccess()) {
						JSONObject json = obj.getJSONObject("data");
						
						response.setResultCode(json.getString("code"));
						response.setResultPrompt(json.getString("prompt"));
					}
				}
				response.setOk(true);
			} catch (Exception e) {

			}
		}

	}

	/**
	 * A non-static inner class, so it can only be created through a PayCheckApi instance, as
	 * queryRechargeStatus does.
	 */
	public class PayCheckResponse extends ApiResponse {

		private static final long serialVersionUID = -5604268792096313374L;
		private String resultCode;
		private String resultPrompt;

		public String getResultCode() {
			return resultCode;
		}

		public void setResultCode(String result_code) {
			this.resultCode = result_code;
		}

		public String getResultPrompt() {
			return resultPrompt;
		}

		public void setResultPrompt(String result_prompt) {
			this.resultPrompt = result_prompt;
		}

	}

	public PayCheckResponse queryRechargeStatus(String userName,
			String orderId, int chargeType) {
		ArrayList<HashMap<String, Object>> arrays = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "Currency/RechargeStatus");
		map.put("username", userName);
		map.put("orderid", orderId);
		// chargeType goes into the map as a boxed Integer, not as text.
		map.put("chargetype", chargeType);

		ApiRequestPackage req = new ApiRequestPackage();
		req.setToNumber(userName);

		ResponsePackage responsePackage = new PayCheckTask();
		PayCheckResponse appsHttpResponse = new PayCheckResponse();

		arrays.add(map);
		req.setRequestParams(arrays);

		try {
			KGHttpClient.request(req, responsePackage);
			responsePackage.getResponseData(appsHttpResponse);
			return appsHttpResponse;
		} catch (AppException e) {
			e.printStackTrace();
			return null;
		}
	}
}

/*
 * Asks the server to send a payment-password code: sendPaypwdCode sends one Sms/SendPaypwdCode
 * command with the user name and mobile number. PayPsdCodeTask copies code, message and prompt
 * from the JSON array reply into a PayPsdCodeResponse. The response carries no data beyond those
 * fields, and parsing never calls setOk.
 */
package com.zaltatro.game.sdk.account;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayPsdCodeApi {

	static class PayPsdCodeTask extends
			BaseResponsePackage<PayPsdCodeResponse> {

		@Override
		protected void parseResponse(PayPsdCodeResponse response,
				String jsonStr) {
			try {
				LogUtil.d("response", "PayPsdCodeTask = " + jsonStr);
				JSONArray jsonArray = new JSONArray(jsonStr);
				int count = jsonArray.length();
				// Each element overwrites the previous one's fields. A missing code or message
				// throws, the rest is skipped, and the exception is discarded.
				for (int i = 0; i < count; i++) {
					String code;
					String message;
					String prompt;
					JSONObject obj = jsonArray.getJSONObject(i);
					code = obj.getString("code");
					message = obj.getString("message");
					prompt = obj.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);
				}
			} catch (Exception e) {

			}
		}

	}

	public static class PayPsdCodeResponse extends ApiResponse {

		private static final long serialVersionUID = -4820735216365527465L;
	}

	public PayPsdCodeResponse sendPaypwdCode(String username, String mobile) {

		ApiRequestPackage request;
		PayPsdCodeResponse resp;
		ResponsePackage responsePage;
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> params;

		request = new ApiRequestPackage();
		request.setToNumber(username);

		resp = new PayPsdCodeResponse();
		responsePage = new PayPsdCodeTask();

		params = new HashMap<String, Object>();
		params.put("cmd", "Sms/SendPaypwdCode");
		params.put("username", username);
		params.put("mobile", mobile);

		requestParams.add(params);
		request.setRequestParams(requestParams);

		// Any exception from the call or from reading the response leads to a null result.
		try {
			KGHttpClient.request(request, responsePage);
			responsePage.getResponseData(resp);

			return resp;

		} catch (Exception ex) {
		}
		return null;
	}
}

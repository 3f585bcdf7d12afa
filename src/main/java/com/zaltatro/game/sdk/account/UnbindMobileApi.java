/*
 * Unbinds a mobile number from an account with an SMS check code: one User/UnbindMobile command
 * goes out through KGHttpClient, and the JSON array reply is parsed into an UnbindMobileResponse.
 * The inner task reads the outer commands list, which each call grows by one, to bound how many
 * reply elements it parses.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解除手机绑定：绑定的手机号凭发给它的短信验证码解绑
 */
public class UnbindMobileApi {

	private ArrayList<String> commands;

	public UnbindMobileApi() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		commands = new ArrayList<String>();
	}

	/**
	 * Sends one User/UnbindMobile command. Returns null if the request or parsing throws.
	 */
	public UnbindMobileResponse unbindMobile(String username, String mobile, String checkcode) {
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		ApiRequestPackage req = new ApiRequestPackage();
		req.setToNumber(username);
		UnbindMobileResponse respObj = new UnbindMobileResponse();
		ResponsePackage resp = new UnbindMobileTask();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "User/UnbindMobile");
		params.put("username", username);
		params.put("mobile", mobile);
		params.put("checkcode", checkcode);
		requestParams.add(params);

		req.setRequestParams(requestParams);
		// Added before the request so the parse, which stops at commands.size() elements, reads
		// this reply; an empty list would read none.
		commands.add("User/UnbindMobile");

		try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(respObj);
			// A response left without a code counts as failure.
			return respObj.getCode() == null ? null : respObj;
		} catch (Exception e) {
			// Any exception, such as AppException for a non-200 status or a network error, also
			// gives null.
			return null;
		}
	}

	public static class UnbindMobileResponse extends ApiResponse {

		public UnbindMobileResponse() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}
	}

	class UnbindMobileTask extends BaseResponsePackage<UnbindMobileResponse> {

		UnbindMobileTask() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(UnbindMobileResponse response, String responseJsonStr) {
			try {
				LogUtil.d("response", "UnbindPhoneTask:" + responseJsonStr);
				JSONArray responseArray = new JSONArray(responseJsonStr);
				// Stops at the shorter of reply array and command list; each element overwrites
				// code, message and prompt, so with three elements and two commands element 1
				// wins.
				for (int i = 0; i < responseArray.length() && i < commands.size(); i++) {
					JSONObject jsonResp = responseArray.optJSONObject(i);
					response.setCode(jsonResp.optString("code"));
					response.setMessage(jsonResp.optString("message"));
					response.setPrompt(jsonResp.optString("prompt"));
					// ok needs a numeric code of 1 (optInt also reads the string "1") and a data
					// field that is present and not null.
					if (jsonResp.optInt("code") == 1 && !jsonResp.isNull("data")) {
						response.setOk(true);
					}
				}
			} catch (JSONException e) {
				// Fields set before the malformed part stay as they are.
				e.printStackTrace();
			}
		}
	}
}

/*
 * Asks the server to send an email verification code: requestEmailCode sends one
 * UserSecurity/SendMailCode command with the user name, the email and businessid 3, and returns an
 * ApiResponse holding the reply status. RequestEmailCodeTask parses the JSON array reply and
 * copies code, message and prompt from each entry onto the response, so the last entry's status is
 * the one kept. ok is set only after every entry has parsed.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发送邮箱验证码
 */
public class RequestEmailCodeApi {

	public RequestEmailCodeApi() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * @param username
	 *            用户名
	 * @param email
	 *            邮箱
	 * @return
	 * @throws AppException
	 */
	public ApiResponse requestEmailCode(String username, String email)
			throws AppException {
		ArrayList<HashMap<String, Object>> reqParams = new ArrayList<HashMap<String, Object>>();
		ApiRequestPackage req = new ApiRequestPackage();
		req.setToNumber(username);
		ApiResponse responseObj = new ApiResponse();
		ResponsePackage responseHandler = new RequestEmailCodeTask();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "UserSecurity/SendMailCode");
		params.put("username", username);
		params.put("businessid", 3);
		params.put("email", email);
		reqParams.add(params);
		req.setRequestParams(reqParams);

		try {
			KGHttpClient.request(req, responseHandler);
			responseHandler.getResponseData(responseObj);

		} catch (AppException e) {
			// AppException is rethrown, so network failures reach the caller rather than becoming
			// a null result.
			throw e;
		}
		return responseObj;
	}

	static class RequestEmailCodeTask extends
			BaseResponsePackage<ApiResponse> {

		RequestEmailCodeTask() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * Unlike optString, getString throws when code or message is missing; the exception is
		 * caught before setOk, so ok stays unset and the status fields hold what earlier entries
		 * wrote.
		 */
		@Override
		protected void parseResponse(ApiResponse response, String jsonStr) {
			try {
				LogUtil.d("response", "RequestEmailValidateCodeTask = "
						+ jsonStr);
				JSONArray responseArray = new JSONArray(jsonStr);
				int size = responseArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject jsonResp = responseArray.getJSONObject(i);
					String cmd = jsonResp.optString("cmd");
					String code = jsonResp.getString("code");
					String message = jsonResp.getString("message");
					String prompt = jsonResp.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);

					if (response.isSuccess()) {
						boolean isSendMailCode = "UserSecurity/SendMailCode"
								.equals(cmd);
					}
				}
				// Reached only after every entry parsed; an empty array also gets here and sets ok
				// with no status fields written.
				response.setOk(true);
			} catch (Exception e) {
			}

		}
	}

}

/*
 * Resets a user's password and returns a ResetPasswordResponse with code, message and prompt and,
 * on success, an open id and token. resetPassword sends one "UserSecurity/ResetPwdByq" command
 * carrying the username, the encoded-then-encrypted password, unixtime and flowtoken. The username
 * is also passed to the request for the query and signature. Any exception from sending or reading
 * makes it return null.
 */
package com.zaltatro.game.sdk.account;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.utils.EncryptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResetPasswordTask {

	public ResetPasswordTask() {
	}

	public ResetPasswordResponse resetPassword(String username, String password, String unixtime, String flowtoken) {
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		ApiRequestPackage req = new ApiRequestPackage();
		// Puts the username into the top-level query and the signature as well as jsonparam.
		req.setToNumber(username);
		ResetPasswordResponse appsHttpResponse = new ResetPasswordResponse();
		ResponsePackage<ResetPasswordResponse> appsResponsePackage = new ResetPasswordResponseParser();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "UserSecurity/ResetPwdByq");
		params.put("username", username);
		params.put("password", EncryptUtil.encrypt(UrlEncodeUtil.encode(password, "utf-8")));
		params.put("unixtime", unixtime);
		params.put("flowtoken", flowtoken);
		requestParams.add(params);
		req.setRequestParams(requestParams);
		try {
			KGHttpClient.request(req, appsResponsePackage);
			appsResponsePackage.getResponseData(appsHttpResponse);
			return appsHttpResponse;
		} catch (Exception e) {
		}
		// Reached for any exception, not only AppException, since the catch above takes Exception.
		return null;
	}

	/**
	 * Static because it needs no task state, as no command list limits the entries read.
	 */
	static class ResetPasswordResponseParser extends
			BaseResponsePackage<ResetPasswordResponse> {

		@Override
		protected void parseResponse(ResetPasswordResponse resetPasswordResponse,
				String jsonStr) {

			try {
				// the response body carries the account token, so it is not logged
				LogUtil.d("response", "GetPasswordByProblemTask");
				JSONArray array = new JSONArray(jsonStr);
				int size = array.length();
				for (int i = 0; i < size; i++) {
					JSONObject obj = array.getJSONObject(i);
					String cmd = obj.optString("cmd");
					// getString makes code and message required. A missing one throws and ends
					// parsing, unlike the optString calls used elsewhere.
					String code = obj.getString("code");
					String message = obj.getString("message");
					String prompt = obj.optString("prompt");
					resetPasswordResponse.setCode(code);
					resetPasswordResponse.setMessage(message);
					resetPasswordResponse.setPrompt(prompt);
					if (resetPasswordResponse.isSuccess()) {
						// The cmd check here is case-sensitive, while the gift and forum parsers
						// use equalsIgnoreCase.
						if (cmd.equals("UserSecurity/ResetPwdByq")) {
							// optJSONObject returns null for a missing data field, and the
							// getString call after it then throws into the catch below.
							JSONObject data = obj.optJSONObject("data");
							String openId = data.getString("kopenid");
							String kugouToken = data.getString("kgtoken");
							resetPasswordResponse.setOpenId(openId);
							resetPasswordResponse.setKugouToken(kugouToken);
						}
					}
				}
			} catch (Exception e) {
				// Returns silently, so fields set before the failure, such as code and message,
				// stay on the result.
				return;
			}
		}
	}

	/**
	 * Static, so it can be built without a task instance. Its two fields are package-private and
	 * are set by the parser.
	 */
	public static class ResetPasswordResponse extends ApiResponse {
		String openId;
		String kugouToken;

		public String getOpenId() {
			return openId;
		}

		public void setOpenId(String openId) {
			this.openId = openId;
		}

		public String getKugouToken() {
			return kugouToken;
		}

		public void setKugouToken(String kugouToken) {
			this.kugouToken = kugouToken;
		}

	}

}

/*
 * Changes an account password: modifyPassword URL-encodes both passwords as UTF-8, passes them
 * through EncryptUtil and sends one User/ModifyPwd command through KGHttpClient.
 * ModifyPasswordTask then parses the JSON array reply into a ModifyPasswordResponse. It copies
 * code, message and prompt and, when that command succeeds, the new kgtoken. Any exception during
 * the call makes modifyPassword return null, while an exception during parsing is discarded and
 * leaves the response partly filled.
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

public class ModifyPasswordApi {

	static class ModifyPasswordTask extends
			BaseResponsePackage<ModifyPasswordResponse> {

		@Override
		protected void parseResponse(ModifyPasswordResponse response,
				String jsonStr) {
			try {
				// 响应中含有令牌，不记录原文
				LogUtil.d("response", "ModifyPasswordTask = response received");
				JSONArray jsonArray = new JSONArray(jsonStr);
				int count = jsonArray.length();
				// Each element overwrites code, message and prompt, so with several elements the
				// last one wins. A missing code or message makes getString throw and ends the
				// loop.
				for (int i = 0; i < count; i++) {
					String cmd;
					String code;
					String message;
					String prompt;
					JSONObject obj = jsonArray.getJSONObject(i);
					cmd = obj.optString("cmd");
					code = obj.getString("code");
					message = obj.getString("message");
					prompt = obj.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);
					// The token is read only when the element reports success and its cmd is
					// exactly User/ModifyPwd; a null or missing kgtoken leaves accountToken unset.
					if (response.isSuccess()
							&& "User/ModifyPwd".equals(cmd)) {
						JSONObject dataObj = obj.optJSONObject("data");
						if (dataObj != null && !dataObj.isNull("kgtoken")) {
							String kgToken = dataObj.getString("kgtoken");
							response.setAccountToken(kgToken);
						}
					}
				}
			} catch (Exception e) {

			}
		}

	}

	public static class ModifyPasswordResponse extends ApiResponse {
		private String accountToken;

		public String getAccountToken() {
			return accountToken;
		}

		public void setAccountToken(String kugouToken) {
			this.accountToken = kugouToken;
		}

	}

	public ModifyPasswordResponse modifyPassword(String userName,
			String oldPwd, String newPwd) {

		ApiRequestPackage request;
		ModifyPasswordResponse resp;
		ResponsePackage responsePage;
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> params;

		request = new ApiRequestPackage();
		request.setToNumber(userName);

		resp = new ModifyPasswordResponse();
		responsePage = new ModifyPasswordTask();

		params = new HashMap<String, Object>();
		params.put("cmd", "User/ModifyPwd");
		params.put("username", userName);
		params.put("password", EncryptUtil.encrypt(UrlEncodeUtil.encode(oldPwd,
				"utf-8")));
		params.put("newpassword", EncryptUtil.encrypt(UrlEncodeUtil.encode(newPwd,
				"utf-8")));

		requestParams.add(params);
		request.setRequestParams(requestParams);

		// Returns null if the request or reading the response throws, so callers must check for
		// null before reading the token.
		try {
			KGHttpClient.request(request, responsePage);
			responsePage.getResponseData(resp);

			return resp;

		} catch (Exception ex) {
		}
		return null;

	}
}

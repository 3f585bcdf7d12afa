/*
 * Checks with the server whether a mobile number is bound for a user, sending the number with an
 * SMS check code, and returns the server's unix time and flow token. checkPhoneBinded builds one
 * User/CheckBindedMobile command, records it in issuedCommands, and runs it through KGHttpClient
 * with a CheckPhoneBindedTask. The task copies code, message and prompt from each handled reply
 * entry and, on success, the two strings from the data object.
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

public class PhoneBindApi {

	/**
	 * Commands sent by this instance, one per call; their count caps the reply entries that are
	 * parsed.
	 */
	private ArrayList<String> issuedCommands;

	class CheckPhoneBindedTask extends
			BaseResponsePackage<PhoneBindedResponse> {

		CheckPhoneBindedTask() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(PhoneBindedResponse response,
				String responseJsonStr) {
			try {
				// the body carries a flow token, so it is not logged
				LogUtil.d("response", "CheckPhoneIsBindedTask: response received");

				JSONArray responseArray = new JSONArray(responseJsonStr);

				int size = responseArray.length();
				for (int i = 0; i < size && i < issuedCommands.size(); i++) {
					JSONObject jsonResp = responseArray.optJSONObject(i);

					String cmd = jsonResp.optString("cmd");
					String code = jsonResp.optString("code");
					String message = jsonResp.optString("message");
					String prompt = jsonResp.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);

					// Success means a code of 1 and non-null data; optInt gives 0 for a missing or
					// non-numeric code.
					if (jsonResp.optInt("code") == 1
							&& jsonResp.isNull("data") != true) {// 成功
						if ("User/CheckBindedMobile".equalsIgnoreCase(cmd)) {
							JSONObject jsonResult = jsonResp
									.optJSONObject("data");
							if (jsonResult != null) {
								// getString throws JSONException if unixtime or flowtoken is
								// missing, and the catch then ends parsing with ok unset; when
								// only flowtoken is absent, unixtime has already been stored.
								String unixtime = jsonResult
										.getString("unixtime");
								response.setUnixTime(unixtime);
								String token = jsonResult.getString("flowtoken");
								response.setFlowToken(token);
							}
						}
						// Set for any successful entry, even one whose cmd differs.
						response.setOk(true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Both strings stay null unless a successful reply with a data object was parsed.
	 */
	public static class PhoneBindedResponse extends ApiResponse {

		private String unixTime;

		public PhoneBindedResponse() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		public String getUnixTime() {

			return unixTime;
		}

		public void setUnixTime(String unixtime) {

			this.unixTime = unixtime;
		}

		private String flowToken;

		public String getFlowToken() {
			return flowToken;
		}

		public void setFlowToken(String token) {
			this.flowToken = token;
		}
	}

	public PhoneBindApi() {
		// hotfix class verification hook
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		issuedCommands = new ArrayList<String>();
	}

	/**
	 * 检测手机是否已经绑定
	 */
	public PhoneBindedResponse checkPhoneBinded(String userName, String number,
			String smsCheckCode) {

		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		ApiRequestPackage req = new ApiRequestPackage();

		// The username also goes to setToNumber, besides being a request parameter.
		req.setToNumber(userName);

		PhoneBindedResponse respObj = new PhoneBindedResponse();

		ResponsePackage resp = new CheckPhoneBindedTask();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "User/CheckBindedMobile");
		params.put("username", userName);
		params.put("mobile", number);
		// The SMS check code is sent as an ordinary request parameter next to the mobile number.
		params.put("checkcode", smsCheckCode);
		requestParams.add(params);

		req.setRequestParams(requestParams);

		// Added before the request so that the parse loop's bound admits the reply entry.
		issuedCommands.add("User/CheckBindedMobile");

		try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(respObj);
			return respObj;
		} catch (Exception e) {
			return null;
		}
	}
}

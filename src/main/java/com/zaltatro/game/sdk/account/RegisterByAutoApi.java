/*
 * Creates an account automatically: registerByAuto sends one User/AutoRegist command with only a
 * temporary name and no to number. RegisterByAutoTask copies the server-chosen user name,
 * password, ids, tokens, mail count and kubi number from a code-1 reply into a
 * RegisterByAutoResponse. The task bounds its loop by this instance's cmds list, which
 * registerByAuto fills before sending. An AppException from the request is rethrown to the caller.
 */
package com.zaltatro.game.sdk.account;

import android.text.TextUtils;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterByAutoApi {

	class RegisterByAutoTask extends
			BaseResponsePackage<RegisterByAutoResponse> {

		@Override
		protected void parseResponse(RegisterByAutoResponse response,
				String responseJsonStr) {
			try {
				// 响应中含有密码和令牌，不记录原文
				LogUtil.d("response", "RegisterByAutoTask: response received");
				JSONArray jsonArray = new JSONArray(responseJsonStr);
				int count = jsonArray.length();

				// Reads at most as many elements as cmds holds, and each registerByAuto call on
				// this instance adds one entry.
				for (int i = 0; i < count && i < cmds.size(); i++) {
					JSONObject obj = jsonArray.optJSONObject(i);
					String cmd = obj.optString("cmd");
					String code = obj.optString("code");
					String message = obj.optString("message");
					String prompt = obj.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);

					// setOk is set for any element with non-null data, even when cmd differs or
					// code is not 1, so the ok flag alone does not mean the fields were filled.
					if (!obj.isNull("data")) {
						if ("User/AutoRegist".equalsIgnoreCase(cmd)) {
							JSONObject objData = null;
							// optInt parses code as a number, also from numeric text, and only 1
							// fills the response; other codes leave every field at its default.
							int respCode = obj.optInt("code");
							if (respCode == 1) {
								objData = obj.optJSONObject("data");
								if (objData != null) {
									response.setOpenId(objData
											.optString("kopenid"));
									response.setUserName(objData
											.optString("username"));
									response.setNickName(objData
											.optString("nickname"));
									// The password comes from the server reply, since the request
									// sends none.
									response.setPassword(objData
											.optString("password"));
									response.setUnixTime(objData
											.optString("unixtime"));
									response.setVerifyToken(objData
											.optString("verifytoken"));
									response.setAccountToken(objData
											.optString("kgtoken"));
									response.setAccountUserId(objData
											.optString("kg_userid"));
									String kubiNum = objData
											.optString("kubinum");
									response.setUnreadMails(objData
											.optInt("unreadmails"));
									// An empty kubinum leaves kubiNum at 0, while text such as
									// "3.0" becomes 3.0f. Non-numeric text throws
									// NumberFormatException, which the JSONException catch below
									// does not handle.
									if (!TextUtils.isEmpty(kubiNum)) {
										response.setKubiNum(Float
												.valueOf(kubiNum));
									}
								}
							}
						}
						response.setOk(true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static class RegisterByAutoResponse extends ApiResponse {
		private static final long serialVersionUID = 8776873993003977566L;
		private String openId;
		private String userName;
		private String nickName;
		private String unixTime;
		private String verifyToken;
		private String accountToken;
		private String accountUserId;
		private String password;
		private float kubiNum;
		private int unreadMails;

		public String getOpenId() {
			return openId;
		}

		public void setOpenId(String openId) {
			this.openId = openId;
		}

		/**
		 * Starts the string fields at an empty string so getters return "" for omitted values.
		 * openId stays null and the numbers stay 0 until a code-1 reply sets them.
		 */
		public RegisterByAutoResponse() {
			userName = "";
			nickName = "";
			password = "";

			unixTime = "";
			verifyToken = "";
			accountToken = "";
			accountUserId = "";
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getUnixTime() {
			return unixTime;
		}

		public void setUnixTime(String unixtime) {
			unixTime = unixtime;
		}

		public String getVerifyToken() {
			return verifyToken;
		}

		public void setVerifyToken(String token) {
			this.verifyToken = token;
		}

		public String getAccountToken() {
			return accountToken;
		}

		public void setAccountToken(String kugouToken) {
			this.accountToken = kugouToken;
		}

		public String getAccountUserId() {
			return accountUserId;
		}

		public void setAccountUserId(String kugouUserId) {
			this.accountUserId = kugouUserId;
		}

		public float getKubiNum() {
			return kubiNum;
		}

		public void setKubiNum(float kubiNum) {
			this.kubiNum = kubiNum;
		}

		public int getUnreadMails() {
			return unreadMails;
		}

		public void setUnreadMails(int unreadmails) {
			this.unreadMails = unreadmails;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

	}

	/**
	 * Never cleared, so it counts registerByAuto calls on this instance and caps how many reply
	 * elements are parsed.
	 */
	private ArrayList<String> cmds;

	public RegisterByAutoApi() {
		cmds = new ArrayList<String>();
	}

	public RegisterByAutoResponse registerByAuto(String tempName)
			throws AppException {
		RegisterByAutoResponse resp;
		ResponsePackage responsePage;
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		// No to number is set on this request, as no user name is passed in.
		ApiRequestPackage request = new ApiRequestPackage();
		resp = new RegisterByAutoResponse();
		responsePage = new RegisterByAutoTask();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "User/AutoRegist");
		params.put("tempname", tempName);
		requestParams.add(params);
		request.setRequestParams(requestParams);
		cmds.add("User/AutoRegist");
		try {
			KGHttpClient.request(request, responsePage);
			responsePage.getResponseData(resp);
		} catch (AppException ex) {
			throw ex;
		}

		return resp;
	}
}

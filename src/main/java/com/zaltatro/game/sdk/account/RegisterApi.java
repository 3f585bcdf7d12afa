/*
 * Registers an account by name: register sends one User/RegByName command with the user name, a
 * temporary name and a password that is UTF-8 URL-encoded and then passed through EncryptUtil.
 * RegisterTask reads the JSON array reply. Code 1 fills a RegisterResponse with ids, names,
 * tokens, mail count and kubi number, while code 19 fills a list of suggested user names. The task
 * reads this instance's cmds list to bound its loop, so register adds the command before the
 * request is sent. An AppException from the call is rethrown to the caller rather than turned into
 * null.
 */
package com.zaltatro.game.sdk.account;

import android.text.TextUtils;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.utils.EncryptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterApi {

	class RegisterTask extends BaseResponsePackage<RegisterResponse> {

		@Override
		protected void parseResponse(RegisterResponse response,
				String responseJsonStr) {
			try {
				// 响应中含有令牌，不记录原文
				LogUtil.d("response", "RegisterTask: response received");
				JSONArray jsonArray = new JSONArray(responseJsonStr);
				int count = jsonArray.length();

				// The loop stops at the shorter of the reply array and cmds, which grows by one on
				// each register call on this instance.
				for (int i = 0; i < count && i < cmds.size(); i++) {
					JSONObject obj = jsonArray.optJSONObject(i);
					String cmd = obj.optString("cmd");
					String code = obj.optString("code");
					String message = obj.optString("message");
					String prompt = obj.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);
					// Elements with a null or missing data are skipped entirely, so setOk is set
					// only when at least one element carries data, whatever its cmd.
					if (!obj.isNull("data")) {
						if ("User/RegByName".equalsIgnoreCase(cmd)) {
							// optInt also accepts numeric text, so a code sent as the string "19"
							// still selects the suggested-names branch.
							int respCode = obj.optInt("code");
							JSONObject objData = obj.optJSONObject("data");
							if (respCode == 1) {
								if (objData != null) {
									response.setOpenId(objData
											.optString("kopenid"));
									response.setUserName(objData
											.optString("username"));
									response.setNickName(objData
											.optString("nickname"));
									response.setUnixTime(objData
											.optString("unixtime"));
									response.setVerifyToken(objData
											.optString("verifytoken"));
									response.setAccountToken(objData
											.optString("kgtoken"));
									response.setAccountUserId(objData
											.optString("kg_userid"));
									response.setUnreadMails(objData
											.optInt("unreadmails"));
									String kubiNum = objData
											.optString("kubinum");
									// An empty kubinum leaves kubiNum at 0. Non-numeric text makes
									// Float.valueOf throw NumberFormatException, which is not a
									// JSONException and leaves parseResponse.
									if (!TextUtils.isEmpty(kubiNum)) {
										// For example, a kubinum of "12.5" becomes 12.5f.
										response.setKubiNum(Float
												.valueOf(kubiNum));
									}
								}
							} else if (respCode == 19) {
								// For code 19 the data object is expected to hold a
								// recommendusernames array, and each entry is read in order as a
								// string.
								ArrayList<String> names = new ArrayList<String>();
								JSONArray array = objData
										.optJSONArray("recommendusernames");
								for (int j = 0; j < array.length(); j++) {
									names.add(array.getString(j));
								}
								response.setRecommendUsernames(names);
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

	public static class RegisterResponse extends ApiResponse {
		private static final long serialVersionUID = 8776873993003977566L;
		private String openId;
		private ArrayList<String> recommendUsernames;
		private String userName;
		private String nickName;
		private String tempName;
		private String unixTime;
		private String verifyToken;
		private String accountToken;
		private String accountUserId;
		private float kubiNum;
		private int unreadMails;

		public String getOpenId() {
			return openId;
		}

		public void setOpenId(String openId) {
			this.openId = openId;
		}

		public ArrayList<String> getRecommendUsernames() {
			return recommendUsernames;
		}

		public void setRecommendUsernames(ArrayList<String> recommendUsernames) {
			this.recommendUsernames = recommendUsernames;
		}

		/**
		 * Starts the string fields at an empty string so getters return "" when a reply omits
		 * them. openId and recommendUsernames stay null, and kubiNum and unreadMails stay 0, until
		 * set.
		 */
		public RegisterResponse() {
			userName = "";
			nickName = "";
			tempName = "";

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

	}

	/**
	 * Shared by all register calls on this instance and never cleared; RegisterTask uses its size
	 * as the loop limit.
	 */
	private ArrayList<String> cmds;

	public RegisterApi() {
		cmds = new ArrayList<String>();
	}

	public RegisterResponse register(String userName, String tempName,
			String password) throws AppException {
		RegisterResponse resp;
		ResponsePackage responsePage;
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		ApiRequestPackage request = new ApiRequestPackage();
		request.setToNumber(userName);
		resp = new RegisterResponse();
		responsePage = new RegisterTask();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "User/RegByName");
		params.put("username", userName);
		params.put("tempname", tempName);
		params.put("password", EncryptUtil.encrypt(UrlEncodeUtil.encode(
				password, "utf-8")));
		requestParams.add(params);
		request.setRequestParams(requestParams);
		cmds.add("User/RegByName");
		try {
			KGHttpClient.request(request, responsePage);
			responsePage.getResponseData(resp);
		} catch (AppException ex) {
			throw ex;
		}

		return resp;
	}
}

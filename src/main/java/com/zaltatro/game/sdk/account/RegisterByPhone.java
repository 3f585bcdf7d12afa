/*
 * Registers an account from a mobile number, a temporary name and a check code by sending one
 * User/RegByMobile command through KGHttpClient and parsing the JSON array reply into a
 * RegisterByPhoneResult. registerByPhone records the command name in the commands list, which the
 * inner RegisterByPhoneTask reads to bound its loop over reply entries. Account fields are copied
 * only when the entry's cmd matches, its code is 1 and data is an object, while ok is set for any
 * entry whose data is present and not JSON null. Request failures reach the caller as
 * AppException.
 */
package com.zaltatro.game.sdk.account;

import android.text.TextUtils;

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
import org.json.JSONException;
import org.json.JSONObject;

//通过手机验证码注册
public class RegisterByPhone {

	/**
	 * Command names sent; the parser walks no more reply entries than this list holds.
	 */
	private ArrayList<String> commands;

	public RegisterByPhone() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		commands = new ArrayList<String>();
	}

	public RegisterByPhoneResult registerByPhone(String mobile, String tempName,
			String checkcode) throws AppException {

		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();

		ApiRequestPackage req = new ApiRequestPackage();
		RegisterByPhoneResult respObj = new RegisterByPhoneResult();
		ResponsePackage resp = new RegisterByPhoneTask();

		HashMap<String, Object> params = null;
		params = new HashMap<String, Object>();
		params.put("cmd", "User/RegByMobile");
		params.put("mobile", mobile);
		params.put("tempname", tempName);
		params.put("checkcode", checkcode);
		requestParams.add(params);

		req.setRequestParams(requestParams);
		// Added before the request so the parser's loop bound covers this command.
		commands.add("User/RegByMobile");

		try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(respObj);
			return respObj;
		} catch (AppException e) {
			// Rethrown unchanged, so the caller handles network and server errors instead of
			// receiving null.
			throw e;
		}
	}

	class RegisterByPhoneTask extends
			BaseResponsePackage<RegisterByPhoneResult> {

		RegisterByPhoneTask() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * Copies the status of each entry onto the result, then the account fields from its data.
		 * A JSONException, such as a body that is not a JSON array, is printed, and the result
		 * keeps whatever was set before it.
		 */
		@Override
		protected void parseResponse(RegisterByPhoneResult response,
				String responseJsonStr) {
			try {
				// 响应中含有密码和令牌，不写入日志
				LogUtil.d("response", "RegisterByPhoneTask: response received");
				JSONArray responseArray = new JSONArray(responseJsonStr);
				int size = responseArray.length();
				for (int i = 0; i < size && i < commands.size(); i++) {
					JSONObject jsonResp = responseArray.optJSONObject(i);
					String cmd = jsonResp.optString("cmd");
					String code = jsonResp.optString("code");
					String message = jsonResp.optString("message");
					String prompt = jsonResp.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);

					// isNull is true for a missing key or JSON null, so a reply without data never
					// sets ok; data of any other value sets ok, even when the code is not 1.
					if (!jsonResp.isNull("data")) {
						if ("User/RegByMobile".equalsIgnoreCase(cmd)) {
							// Reads code again as an int; optInt gives 0 when it is missing or
							// non-numeric, so only 1 or the string "1" passes.
							int respCode = jsonResp.optInt("code");
							if (respCode == 1) {
								JSONObject jsonResult = jsonResp
										.optJSONObject("data");
								// optJSONObject gives null when data is not an object, for example
								// an array or a string.
								if (jsonResult != null) {

									response.setOpenId(jsonResult
											.optString("kopenid"));
									response.setUserName(jsonResult
											.optString("username"));
									response.setNickName(jsonResult
											.optString("nickname"));
									response.setPassword(jsonResult
											.optString("password"));
									response.setUnixTime(jsonResult
											.optString("unixtime"));
									response.setVerifyToken(jsonResult
											.optString("verifytoken"));
									response.setKgToken(jsonResult
											.optString("kgtoken"));
									response.setKgUserId(jsonResult
											.optString("kg_userid"));
									response.setUnreadMails(jsonResult
											.optInt("unreadmails"));
									// kubinum arrives as a string; an empty or absent value leaves
									// kubiNum at 0, otherwise Float.valueOf parses it, so "12.5"
									// gives 12.5f.
									String kubiNum = jsonResult
											.optString("kubinum");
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

	/**
	 * Account fields from a successful registration; the constructor starts the string fields as
	 * empty strings except openId, which stays null until a reply sets it.
	 */
	public static class RegisterByPhoneResult extends ApiResponse {
		private static final long serialVersionUID = 8776873993003977566L;
		private String openId;
		private String userName;
		private String nickName;
		private String password;
		private String unixTime;
		private String verifyToken;
		private String kgToken;// token
		private String kgUserId;// userid
		/**
		 * Zero unless the reply carries a non-empty kubinum.
		 */
		private float kubiNum;
		private int unreadMails;// 未读邮件数量

		public String getOpenId() {
			return openId;
		}

		public void setOpenId(String openId) {
			this.openId = openId;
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

		public void setUnixTime(String unixTime) {
			this.unixTime = unixTime;
		}

		public String getVerifyToken() {
			return verifyToken;
		}

		public void setVerifyToken(String verifyToken) {
			this.verifyToken = verifyToken;
		}

		public String getKgToken() {
			return kgToken;
		}

		public void setKgToken(String kgToken) {
			this.kgToken = kgToken;
		}

		public String getKgUserId() {
			return kgUserId;
		}

		public void setKgUserId(String kgUserId) {
			this.kgUserId = kgUserId;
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

		public RegisterByPhoneResult() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
			userName = "";
			nickName = "";
			password = "";
			unixTime = "";
			verifyToken = "";
			kgToken = "";
			kgUserId = "";
		}
	}
}

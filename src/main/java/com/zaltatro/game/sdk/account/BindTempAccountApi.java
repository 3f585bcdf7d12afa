/*
 * Binds a temporary account name to a user account and returns the account details the server
 * sends back. bindTempAccount puts one User/BindTempName command into the request and sends it
 * with the user name as the to-number and the token as the from-number. A BindTempAccountTask then
 * copies the reply into a BindTempAccountResponse. Transport failures reach the caller as
 * AppException instead of a null result. The task's loop is bounded by the commands list that the
 * outer instance fills.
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

/**
 * Title: 绑定临时账号
 * 
 *
 */
public class BindTempAccountApi {
	/**
	 * Gains one entry per bindTempAccount call and is never emptied; its size caps how many reply
	 * entries the task reads.
	 */
	private ArrayList<String> commands;

	public BindTempAccountApi() {
		// 热修复：避免类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		commands = new ArrayList<String>();
	}

	public BindTempAccountResponse bindTempAccount(String userName,
			String tempName, long tappid, String kgtoken) throws AppException {
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();

		ApiRequestPackage req = new ApiRequestPackage();
		req.setToNumber(userName);
		req.setFromNumber(kgtoken);

		BindTempAccountResponse respObj = new BindTempAccountResponse();
		ResponsePackage resp = new BindTempAccountTask();

		// /////////// body
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "User/BindTempName");
		params.put("username", userName);
		params.put("tempname", tempName);
		// tappid is stored as a boxed Long, not as text.
		params.put("tappid", tappid);
		params.put("kgtoken", kgtoken);
		requestParams.add(params);
		// ///// body end
		req.setRequestParams(requestParams);
		commands.add("User/BindTempName");

		// The catch only rethrows, so an AppException propagates unchanged, and the response is
		// returned as filled, with no check on its code.
		try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(respObj);
			return respObj;
		} catch (AppException e) {
			throw e;
		}
	}

	/**
	 * Title: 绑定临时账号接口返回的json串的封装
	 * 
	 *
	 */
	public static class BindTempAccountResponse extends ApiResponse {
		private static final long serialVersionUID = 8776873993003977566L;
		private String openId;
		/**
		 * String fields other than openId start as empty strings, so they read as "" before any
		 * reply is parsed; openId stays null until a successful reply sets it.
		 */
		private String userName = "";
		private String nickName = "";
		private String placeholder = "";
		private String unixTime = "";
		private String verifyToken = "";
		private String kgToken = "";
		private String kgUserId = "";
		private float kubiNum;
		private int unreadMails;

		public BindTempAccountResponse() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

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

		public void setUnreadMails(int unreadMails) {
			this.unreadMails = unreadMails;
		}

	}

	// bindTempAccount json 数据解析的task 类
	class BindTempAccountTask extends
			BaseResponsePackage<BindTempAccountResponse> {

		BindTempAccountTask() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(BindTempAccountResponse response,
				String responseJsonStr) {
			JSONArray response_json_array;
			try {
				LogUtil.d("response", "BindTempAccountTask: response received");
				response_json_array = new JSONArray(responseJsonStr);
				int size = response_json_array.length();
				// With one recorded call only entry 0 is read; any later entries would overwrite
				// code, message and prompt.
				for (int i = 0; i < size && i < commands.size(); i++) {
					JSONObject json_obj = response_json_array.optJSONObject(i);
					String cmd = json_obj.optString("cmd");
					String code = json_obj.optString("code");
					String message = json_obj.optString("message");
					String prompt = json_obj.optString("prompt");

					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);

					// ok is set whenever data is present and not JSON null, whatever the code. The
					// code check below only decides whether the account fields are copied.
					if (!json_obj.isNull("data")) {
						if ("User/BindTempName"
								.equalsIgnoreCase(cmd)) {
							// optInt turns "1" or 1 into 1; a missing or non-numeric code gives 0
							// and skips the copy.
							int retCode = json_obj.optInt("code");
							if (retCode == 1) {
								JSONObject jsonResult = json_obj
										.optJSONObject("data");
								if (jsonResult != null) {
									response.setOpenId(jsonResult
											.optString("kopenid"));
									response.setUserName(jsonResult
											.optString("username"));
									response.setNickName(jsonResult
											.optString("nickname"));
									response.setUnixTime(jsonResult
											.optString("unixtime"));
									response.setVerifyToken(jsonResult
											.optString("verifytoken"));
									response.setKgToken(jsonResult
											.optString("kgtoken"));
									response.setKgUserId(jsonResult
											.optString("kg_userid"));
									// A missing unreadmails gives 0.
									response.setUnreadMails(jsonResult
											.optInt("unreadmails"));
									// kubinum is read as text. An empty or absent value leaves
									// kubiNum at 0, while "12.5" becomes 12.5f.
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

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

	}

}

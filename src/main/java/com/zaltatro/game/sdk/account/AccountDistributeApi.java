/*
 * Requests a newly allocated account from the server and turns the reply into an
 * AccountDistributeResponse. distributeAccount builds a one-command request, records the command
 * name in issuedCommands, and hands the request and a DistributeAccountTask to
 * KGHttpClient.request. The task's parseResponse reads the reply as a JSON array of per-command
 * entries and copies them into the response object that the caller passes to getResponseData. The
 * task reads the enclosing instance's issuedCommands to bound how many entries it handles.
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

public class AccountDistributeApi {

	/**
	 * Command names sent by this instance, one added per call and none removed. The parse loop
	 * stops after this many reply entries, so the command must be added before the request is
	 * made.
	 */
	private ArrayList<String> issuedCommands;

	/**
	 * Result of the allocation: the code, message and prompt inherited from ApiResponse plus the
	 * new account's fields, all filled by DistributeAccountTask.
	 */
	public static class AccountDistributeResponse extends ApiResponse {

		private static final long serialVersionUID = 1L;

		private String openId;

		/**
		 * Balance parsed from the kubinum string; it stays 0 when that string is empty or not
		 * numeric.
		 */
		private float kubiNum;

		private String userName;

		private String nickName;

		/**
		 * Kept as the raw unixtime string from the reply and never parsed here.
		 */
		private String unixTime;

		private String verifyToken;

		public AccountDistributeResponse() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		public String getOpenId() {
			return openId;
		}

		public void setOpenId(String openid) {
			this.openId = openid;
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
			this.unixTime = unixtime;
		}

		public String getVerifyToken() {
			return verifyToken;
		}

		public void setVerifyToken(String token) {
			this.verifyToken = token;
		}

		public float getKubiNum() {
			return kubiNum;
		}

		public void setKubiNum(float kubiNum) {
			this.kubiNum = kubiNum;
		}

	}

	class DistributeAccountTask extends
			BaseResponsePackage<AccountDistributeResponse> {

		DistributeAccountTask() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(AccountDistributeResponse response,
				String responseJsonStr) {
			try {
				// the body carries a verify token, so it is not logged
				LogUtil.d("response", "DistributeAccountTask: response received");

				JSONArray responseArray = new JSONArray(responseJsonStr);

				int size = responseArray.length();
				// Both bounds apply: a reply with 3 entries after one call is handled only at
				// entry 0, and its extra entries are ignored.
				for (int i = 0; i < size && i < issuedCommands.size(); i++) {
					// getJSONObject throws JSONException on a non-object entry, and the outer
					// catch then ends parsing while keeping the fields set so far.
					JSONObject jsonResp = responseArray.getJSONObject(i);

					String cmd = jsonResp.optString("cmd");
					String code = jsonResp.optString("code");
					String message = jsonResp.optString("message");
					String prompt = jsonResp.optString("prompt");
					// These are overwritten for each entry, so after the loop they hold the values
					// of the last entry handled.
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);

					// Only a code of 1 with non-null data counts as success; optInt gives 0 for a
					// missing or non-numeric code. ok is set for any such entry, even one whose
					// cmd differs.
					if (jsonResp.optInt("code") == 1
							&& jsonResp.isNull("data") != true) {
						if ("User/DistributeAccount".equalsIgnoreCase(cmd)) {
							JSONObject data = jsonResp.optJSONObject("data");
							if (data != null) {
								// optString returns an empty string for a missing key, so absent
								// fields become "" rather than null.
								String openId = data.optString("kopenid");
								String userName = data.optString("username");
								String nickName = data.optString("nickname");
								String unixTime = data.optString("unixtime");
								String verifyToken = data
										.optString("verifytoken");
								String kubiNum = data.optString("kubinum");
								response.setOpenId(openId);
								// Float.valueOf throws NumberFormatException on an empty or
								// non-numeric kubinum; the balance is then left at its default.
								try {
									response.setKubiNum(Float.valueOf(kubiNum));
								} catch (NumberFormatException e) {
									LogUtil.d("response", "DistributeAccountTask: kubinum not numeric");
								}
								response.setUserName(userName);
								response.setNickName(nickName);
								response.setUnixTime(unixTime);
								response.setVerifyToken(verifyToken);
							}
						}
						response.setOk(true);
					}
				}
			} catch (JSONException e) {
				// A malformed reply is only printed; ok stays unset unless an earlier entry
				// already set it.
				e.printStackTrace();
			}
		}

	}

	public AccountDistributeApi() {
		// hotfix class verification hook
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		this.issuedCommands = new ArrayList<String>();
	}

	/**
	 * 分配新账号
	 */
	public AccountDistributeResponse distributeAccount() {

		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		ApiRequestPackage req = new ApiRequestPackage();

		AccountDistributeResponse respObj = new AccountDistributeResponse();

		ResponsePackage resp = new DistributeAccountTask();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "User/DistributeAccount");
		requestParams.add(params);

		req.setRequestParams(requestParams);

		// Recorded before sending so that the parse loop's bound admits this reply's entry.
		issuedCommands.add("User/DistributeAccount");

		// Any exception from the request or from getResponseData becomes a null return, so callers
		// must check for null as well as for ok.
		try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(respObj);
			return respObj;
		} catch (Exception e) {
			return null;
		}
	}
}

/*
 * Sends a login request for a user and turns the server's JSON reply into a LoginResponse. One
 * request package carries two commands: User/Login with the user name, verify type, tappid and
 * encoded password, then User/Vip with no other fields. LoginTask parses the reply array: login
 * fields are copied into the response object, while VIP fields go into the shared VipManager
 * instance rather than the response. The cmds list is shared between the requester and its inner
 * LoginTask and caps how many reply entries are read.
 */
package com.zaltatro.game.sdk.account;

import android.text.TextUtils;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.core.VipManager;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.utils.EncryptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequester {
	/**
	 * Command names queued by login(), in the order they were added. LoginTask reads only as many
	 * reply entries as this list holds, and nothing here ever removes entries.
	 */
	private ArrayList<String> cmds; 
	public LoginRequester() {
		cmds = new ArrayList<String>();
	}


	
	/**
	 * 登录
	 */
	public LoginResponse login(final String userName, final String password,final int verifyType,final long tappid) {
		// Each map in this list is one command entry of the request, keyed by "cmd" plus that
		// command's own fields.
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		
		final ApiRequestPackage req = new ApiRequestPackage();
		req.setToNumber(userName);
		
		final LoginResponse respObj = new LoginResponse();
		// LoginTask is an inner class, so it reads this requester's cmds list while parsing.
		final ResponsePackage resp = new LoginTask();
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "User/Login");
		params.put("username", userName);
		params.put("verifytype", verifyType);
		params.put("tappid", tappid);
		// The password is first URL-encoded as UTF-8, and that encoded string is passed to
		// EncryptUtil.encrypt before it is sent.
		params.put("password", EncryptUtil.encrypt(UrlEncodeUtil.encode(password,"utf-8")));
        requestParams.add(params);
        req.setRequestParams(requestParams);
        // Each cmds entry is added next to its request map, keeping the list's length equal to the
        // number of commands queued by this call.
        cmds.add("User/Login");
        
        // The User/Vip entry needs no fields besides its command name; its reply updates
        // VipManager rather than respObj.
        HashMap<String, Object> params1 = new HashMap<String, Object>();
        params1.put("cmd", "User/Vip");
        requestParams.add(params1);
        cmds.add("User/Vip");
        
        // Any exception from the request or from filling respObj makes login return null, so
        // callers must check for null before reading the result.
        try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(respObj);
			return respObj;
		} catch (Exception e) {
			return null;
		}
		
	}
	
	/**
	 * Holds the login result. It is filled from the User/Login reply's "data" object, and the
	 * code, message and prompt come from ApiResponse.
	 */
	public static class LoginResponse extends ApiResponse {
		private static final long serialVersionUID = -4820735216365527465L;
		
		private String openId;		
		public String getOpenId() {
			return openId;
		}
		public void setOpenId(String openid) {
			this.openId = openid;
		}
		public String getBindedPhone() {
			return bindedPhone;
		}
		public void setBindedPhone(String bindedphone) {
			this.bindedPhone = bindedphone;
		}
		public int getAccountType() {
			return accountType;
		}
		public void setAccountType(int accountType) {
			this.accountType = accountType;
		}
		private int accountType;		
		private String bindedPhone;
		/**
		 * String fields start as "" so their getters return empty strings rather than null when
		 * the server leaves a field out or login fails. The numeric fields keep Java's default of
		 * 0.
		 */
		public LoginResponse() {
			userName = "";
			nickName = "";
			unixTime = "";
			verifyToken = "";
			kugouToken = "";
			kugouUserId = "";
			bindedPhone = "";
			headIconUrl = "";
			trueName = "";
			securityEmail = "";
			loginEmail = "";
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
		public String getHeadIconUrl() {
			return headIconUrl;
		}
		public void setHeadIconUrl(String headIconUrl) {
			this.headIconUrl = headIconUrl;
		}
		public String getTrueName() {
			return trueName;
		}
		public void setTrueName(String trueName) {
			this.trueName = trueName;
		}
		public String getSecurityEmail() {
			return securityEmail;
		}
		public void setSecurityEmail(String securityEmail) {
			this.securityEmail = securityEmail;
		}
		public String getVerifyToken() {
			return verifyToken;
		}
		public void setVerifyToken(String verifytoken) {
			this.verifyToken = verifytoken;
		}
		public String getKugouToken() {
			return kugouToken;
		}
		public void setKugouToken(String kugouToken) {
			this.kugouToken = kugouToken;
		}
		public String getKugouUserId() {
			return kugouUserId;
		}
		public void setKugouUserId(String kugouUserId) {
			this.kugouUserId = kugouUserId;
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
		public void setUnreadMails(int unReadMails) {
			this.unreadMails = unReadMails;
		}
		public String getLoginEmail() {
			return loginEmail;
		}
		public void setLoginEmail(String loginEmail) {
			this.loginEmail = loginEmail;
		}
		public int getIsSetPwd() {
			return isSetPwd;
		}
		public void setIsSetPwd(int setKugouPsd) {
			this.isSetPwd = setKugouPsd;
		}

		private String userName;
		private String nickName;
		private String unixTime;
		private String headIconUrl;
		private String trueName;
		private String securityEmail;
		private String loginEmail;
		private String verifyToken;
		private String kugouToken;
		private String kugouUserId;
		private float kubiNum;
		private int unreadMails;
		private int isSetPwd;
		
		
	}
	
	/**
	 * Parses the JSON array reply, matching each entry to a command by its "cmd" value rather than
	 * by its position.
	 */
	class LoginTask extends BaseResponsePackage<LoginResponse> {
		@Override
		protected void parseResponse(LoginResponse response, String responseJsonStr) {
			try {
				LogUtil.d("response", "LoginTask:" + responseJsonStr);
				JSONArray responseArray = new JSONArray(responseJsonStr);
				int size = responseArray.length();
				// The loop stops at the smaller of the reply length and cmds.size(). For example,
				// a three-entry reply with two queued commands reads entries 0 and 1 only.
				for(int i = 0; i<size && i < cmds.size(); i++){
					JSONObject jsonResp = responseArray.optJSONObject(i);
					String cmd = jsonResp.optString("cmd");
					
					// The command name is compared without regard to case, so "user/login" also
					// matches.
					if("User/Login".equalsIgnoreCase(cmd)){
						String code = jsonResp.optString("code");
						String message = jsonResp.optString("message");
						String prompt = jsonResp.optString("prompt");
						
						response.setCode(code);
						response.setMessage(message);
						response.setPrompt(prompt);
						// The code is kept as a string for the response, but success is tested
						// with optInt, which also accepts a numeric string such as "1".
						if (jsonResp.optInt("code") == 1 && !jsonResp.isNull("data")) {
							JSONObject jsonResult = jsonResp.optJSONObject("data");
							if (jsonResult != null) {
								response.setOpenId(jsonResult.optString("kopenid"));
								response.setUserName(jsonResult.optString("username"));						
								response.setNickName(jsonResult.optString("nickname"));
								response.setUnixTime(jsonResult.optString("unixtime"));
								response.setVerifyToken(jsonResult.optString("verifytoken"));
								// The server's "tempaccount" value is stored as the account type.
								response.setAccountType(jsonResult.optInt("tempaccount"));
								response.setBindedPhone(jsonResult.optString("bindedphone"));
								response.setKugouToken(jsonResult.optString("kgtoken"));
								response.setKugouUserId(jsonResult.optString("kg_userid"));
								// kubinum arrives as a string and is parsed only when non-empty.
								// For example, "12.5" gives 12.5f, while an unparsable value only
								// prints a stack trace and leaves kubiNum at its previous value.
								String kubiNum = jsonResult.optString("kubinum");
								if(!TextUtils.isEmpty(kubiNum)){
									try {
										response.setKubiNum(Float.valueOf(kubiNum));
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}
								
								response.setUnreadMails(jsonResult.optInt("unreadmails"));
								response.setHeadIconUrl(jsonResult.optString("pic"));
								response.setTrueName(jsonResult.optString("truename"));
								response.setSecurityEmail(jsonResult.optString("security_email"));
								response.setLoginEmail(jsonResult.optString("login_email"));
								response.setIsSetPwd(jsonResult.optInt("issetpwd"));
								// ok is set only when the login code is 1 and "data" is an object.
								// Any other login reply leaves ok as ApiResponse had it.
								response.setOk(true);
							}
						}
					}else if("User/Vip".equalsIgnoreCase(cmd)){
						// VIP data is applied only when its own code is 1, independent of whether
						// the login entry succeeded.
						if (jsonResp.optInt("code") == 1 && !jsonResp.isNull("data")) {
							JSONObject jsonResult = jsonResp.optJSONObject("data");
							if (jsonResult != null) {
								// Only an "isvip" value of exactly 1 marks the user as VIP; a
								// missing or any other value clears the flag.
								VipManager.getInstance().getVipInfo().setVip(jsonResult.optInt("isvip") == 1);
								JSONArray gsinfos= jsonResult.optJSONArray("gsinfo");
								// The shared user list is emptied before refilling, so it holds
								// only this reply's "gsinfo" items. A missing "gsinfo" array
								// leaves it empty.
								VipManager.getInstance().getVipInfo().getUserList().clear();
								for(int j = 0;gsinfos != null && j < gsinfos.length();j++){
									JSONObject infoObject = gsinfos.optJSONObject(j);
									VipManager.UserProfile info = new VipManager.UserProfile();
									info.setName(infoObject.optString("gsname"));
									info.setQq(infoObject.optString("gsqq"));
									info.setImgUrl(infoObject.optString("gsimage"));
									VipManager.getInstance().getVipInfo().getUserList().add(info);
								}
							}
						}
					}
				
				}
			} catch (JSONException e) {
				// Malformed JSON ends parsing here; any fields already copied into the response
				// stay as they were.
				e.printStackTrace();
			}
		}
		
		
	}

	

}

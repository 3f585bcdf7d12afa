/*
 * Sends one bind-mobile request and turns the JSON reply into a BindMobileResponse. bindMobile
 * builds a single command map and records the command name in commands. It then hands the request
 * package and a BindMobileTask to KGHttpClient, and the task parses the reply array into the
 * response object. The commands list is shared between the outer instance and its inner task, and
 * it bounds how many reply entries the task reads.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.EncryptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号 有修改密码
 *
 */
public class BindMobileApi2 {
	/**
	 * Grows by one name per bindMobile call and is never emptied, so the parser's loop limit
	 * counts every call made on this instance.
	 */
	private ArrayList<String> commands;

	public BindMobileApi2() {
		// 热修复：避免类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		commands = new ArrayList<String>();
	}

	/**
	 * 绑定手机号
	 * 
	 * @param username
	 *            用户名
	 * @param mobile
	 *            手机号
	 * @param checkcode
	 *            短信验证码
	 * @param password
	 *            密码
	 * @return
	 */
	public BindMobileResponse bindMobile(String username, String mobile,
			String checkcode, String password) {
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		ApiRequestPackage req = new ApiRequestPackage();
		req.setToNumber(username);
		BindMobileResponse respObj = new BindMobileResponse();
		ResponsePackage resp = new BindMobileTask();

		// /////////// body
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "User/BindMobile");
		params.put("username", username);
		params.put("mobile", mobile);
		params.put("checkcode", checkcode);
		String encodedPassword;
		// The password is URL-encoded as UTF-8 first, and that text is then passed to
		// EncryptUtil.encrypt; only the result is sent under "password".
		encodedPassword = EncryptUtil.encrypt(UrlEncodeUtil.encode(password,
				"utf-8"));
		params.put("password", encodedPassword);

		requestParams.add(params);
		// ///// body end

		req.setRequestParams(requestParams);
		commands.add("User/BindMobile");

		// Any exception, from the request or from reading the response, yields null, as does a
		// reply with no code.
		try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(respObj);
			return respObj.getCode() == null ? null : respObj;
		} catch (Exception e) {
			return null;
		}
	}

	public static class BindMobileResponse extends ApiResponse {
		// 安全评分
		private int securityScore;

		public BindMobileResponse() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		public int getSecurityScore() {
			return securityScore;
		}

		public void setSecurityScore(int securityScore) {
			this.securityScore = securityScore;
		}
	}

	class BindMobileTask extends BaseResponsePackage<BindMobileResponse> {

		BindMobileTask() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(BindMobileResponse response,
				String responseJsonStr) {
			JSONArray response_json_array;
			try {
				LogUtil.d("response", "BindPhoneTask:" + responseJsonStr);
				response_json_array = new JSONArray(responseJsonStr);
				int size = response_json_array.length();

				// Stops at the shorter of the reply array and the command list, so with one
				// recorded command only entry 0 is read. When several entries are read, the last
				// one's code, message and prompt win.
				for (int i = 0; i < size && i < commands.size(); i++) {
					JSONObject json_obj = response_json_array.optJSONObject(i);

					String cmd = json_obj.optString("cmd");
					String code = json_obj.optString("code");
					String message = json_obj.optString("message");
					String prompt = json_obj.optString("prompt");

					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);

					// optInt parses a string code too, so "1" and 1 both pass. For example,
					// {"cmd":"User/BindMobile","code":"1","data":{"safety_score":80}} sets
					// securityScore to 80 and ok to true.
					if (json_obj.optInt("code") == 1
							&& !json_obj.isNull("data")) {
						if ("User/BindMobile".equalsIgnoreCase(cmd)) {
							JSONObject jsonResult = json_obj.optJSONObject("data");
							if(jsonResult !=null) {
								// A data object without safety_score leaves the score at 0.
								int securityScore = jsonResult.optInt("safety_score");//安全评分
								response.setSecurityScore(securityScore);
							}
						}
						// ok depends only on a success code and non-null data, so a success entry
						// for another cmd still sets ok, with no score.
						response.setOk(true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}

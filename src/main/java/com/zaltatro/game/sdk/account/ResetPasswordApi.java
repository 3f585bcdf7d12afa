/*
 * Looks up which password reset options an account has by sending UserSecurity/GetResetPwdType for
 * a user name and parsing the reply into a ResetPasswordTypeResult. The inner
 * ResetPasswordTypeTask walks reply entries up to the size of the commands list, copies status
 * fields, and on success decrypts the security email, login mobile and question id with
 * CipherUtils. A parse failure clears the code, and requestResetType turns a null code or any
 * exception into a null return.
 */
package com.zaltatro.game.sdk.account;

import android.text.TextUtils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.CipherUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

//获取重置密码方式
public class ResetPasswordApi {

	/**
	 * Command names sent; their count bounds the parser's loop over reply entries.
	 */
	private ArrayList<String> commands;

	public ResetPasswordApi() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		commands = new ArrayList<String>();
	}

	public ResetPasswordTypeResult requestResetType(String userName) {
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		ApiRequestPackage req = new ApiRequestPackage();
		req.setToNumber(userName);
		ResetPasswordTypeResult respObj = new ResetPasswordTypeResult();
		ResponsePackage resp = new ResetPasswordTypeTask();

		HashMap<String, Object> params = null;
		params = new HashMap<String, Object>();
		params.put("cmd", "UserSecurity/GetResetPwdType");
		params.put("username", userName);
		requestParams.add(params);
		req.setRequestParams(requestParams);
		commands.add("UserSecurity/GetResetPwdType");
		try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(respObj);
			// A null code marks a failed parse, set in the parser's catch, so callers get null
			// instead of a half-filled result.
			return respObj.getCode() == null ? null : respObj;
		} catch (Exception e) {
			return null;
		}

	}

	class ResetPasswordTypeTask extends
			BaseResponsePackage<ResetPasswordTypeResult> {

		ResetPasswordTypeTask() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(
				ResetPasswordTypeResult resetPasswordResponse, String jsonStr) {
			try {
				LogUtil.d("response", "RequestGetPasswdMethodTask = "
						+ jsonStr);
				JSONArray responseArray = new JSONArray(jsonStr);
				int size = responseArray.length();// 请求的命令条数和解析的结果条数应该是对等的
				for (int i = 0; i < size && i < commands.size(); i++) {
					JSONObject jsonResp = responseArray.getJSONObject(i);
					String cmd = jsonResp.optString("cmd");
					// getString throws on a missing code or message. The catch clears the code,
					// so requestResetType returns null.
					String code = jsonResp.getString("code");
					String message = jsonResp.getString("message");
					String prompt = jsonResp.optString("prompt");
					resetPasswordResponse.setCode(code);
					resetPasswordResponse.setMessage(message);
					resetPasswordResponse.setPrompt(prompt);

					if (resetPasswordResponse.isSuccess()
							&& "UserSecurity/GetResetPwdType".equals(cmd)) {

						// getString throws when any of the three data fields is missing, which
						// takes the catch path and makes requestResetType return null.
						JSONObject data = jsonResp.optJSONObject("data");
						String email = data.getString("security_email");
						String mobile = data.getString("login_mobile");
						// Kept when question_id is empty, matching the constructor default.
						int questionId = 255;
						// Empty values are left as they are, with nothing to decrypt.
						if (!TextUtils.isEmpty(email)) {
							email = CipherUtils.decrypt(email, "YOUR_CIPHER_KEY");
						}

						if (!TextUtils.isEmpty(mobile)) {
							mobile = CipherUtils.decrypt(mobile, "YOUR_CIPHER_KEY");
						}

						if (!TextUtils.isEmpty(data.getString("question_id"))) {
							// The decrypted text must be an integer; otherwise parseInt throws and
							// the catch clears the code.
							questionId = Integer.parseInt(CipherUtils.decrypt(
									data.getString("question_id"),
									"YOUR_CIPHER_KEY"));
						}

						resetPasswordResponse.setEmail(email);
						resetPasswordResponse.setMobile(mobile);
						resetPasswordResponse.setQuestionId(questionId);

					}
				}
			} catch (Exception e) {
				// Clearing the code is the signal requestResetType checks to return null.
				resetPasswordResponse.setCode(null);
			}

		}
	}

	/**
	 * Reset options for an account; email and mobile stay null unless a successful reply sets
	 * them, and questionId starts at the constructor default.
	 */
	public static class ResetPasswordTypeResult extends ApiResponse {
		private String email;
		private String mobile;
		private int questionId;

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public int getQuestionId() {
			return questionId;
		}

		public void setQuestionId(int questionId) {
			this.questionId = questionId;
		}

		public ResetPasswordTypeResult() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
			questionId = 255; // 255代表没有设置问题
		}
	}
}

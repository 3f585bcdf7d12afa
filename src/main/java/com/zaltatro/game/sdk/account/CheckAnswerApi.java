/*
 * Checks a user's answer to a security question and, on success, returns the flow token and server
 * time from the reply. checkAnswer sends one UserSecurity/CheckSecurityQuestion command with the
 * answer encoded and encrypted. A CheckAnswerTask then parses the reply into a
 * CheckAnswerResponse. A null result covers request errors, parse errors and replies without a
 * code.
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
import org.json.JSONObject;

/**
 * 验证安全问题
 */
public class CheckAnswerApi {
	/**
	 * Each checkAnswer call appends one name, and the list's size bounds the task's loop.
	 */
	private ArrayList<String> commands;

	public CheckAnswerApi() {
		// 热修复：避免类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		commands = new ArrayList<String>();
	}

	/**
	 * 
	 * @param username
	 * 用户名
	 * @param answer
	 * 问题答案
	 * @param questionid
	 * 问题ID
	 * @return
	 */
	public CheckAnswerResponse checkAnswer(String username, String answer,
			int questionid) {
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		ApiRequestPackage req = new ApiRequestPackage();
		req.setToNumber(username);
		CheckAnswerResponse respObj = new CheckAnswerResponse();
		ResponsePackage resp = new CheckAnswerTask();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "UserSecurity/CheckSecurityQuestion");
		params.put("username", username);
		// The answer is URL-encoded as UTF-8 and then passed to EncryptUtil.encrypt, the same
		// treatment BindMobileApi2 gives passwords.
		params.put("answer", EncryptUtil.encrypt(UrlEncodeUtil.encode(answer, "utf-8")));
		params.put("questionid", questionid);
		requestParams.add(params);
		commands.add("UserSecurity/CheckSecurityQuestion");

		req.setRequestParams(requestParams);

		try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(respObj);
			// A response left with a null code, as after a parse failure, is reported as null.
			return respObj.getCode() == null ? null : respObj;
		} catch (Exception e) {
			return null;
		}
	}

	// checkAnswer json 数据解析的task 类
	class CheckAnswerTask extends
			BaseResponsePackage<CheckAnswerResponse> {

		CheckAnswerTask() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void parseResponse(CheckAnswerResponse response,
				String jsonStr) {
			try {
				LogUtil.d("response", "CheckAnswerTask = response received");
				JSONArray jresult_array = new JSONArray(jsonStr);
				int size = jresult_array.length();
				for (int i = 0; i < size && i < commands.size(); i++) {
					JSONObject jresult = jresult_array.getJSONObject(i);
					String cmd = jresult.optString("cmd");
					// code and message must both be present; getString throws otherwise, and the
					// catch clears the code.
					String code = jresult.getString("code");
					String message = jresult.getString("message");
					String prompt = jresult.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);

					// Success is judged by ApiResponse.isSuccess on the code just stored.
					if (response.isSuccess()) {
							//请求安全问题后的回调
						if (cmd.equals("UserSecurity/CheckSecurityQuestion")) {
							JSONObject data = jresult.optJSONObject("data");
							String token = data.optString("flowtoken");
							String unixtime = data.optString("unixtime");

							response.setFlowToken(token);
							response.setUnixTime(unixtime);
						}
					} 
				}
			} catch (Exception e) {
				// Errors are logged, and the code is cleared so that checkAnswer returns null.
				e.printStackTrace();
				response.setCode(null);
			}
		}

	}

	
	// checkAnswer json 数据封装类
	public static class CheckAnswerResponse extends ApiResponse {
		/**
		 * Both stay null unless a successful reply for this command is parsed.
		 */
		private String flowToken;// 流水号
		private String unixTime; // 当前时间

		public String getFlowToken() {
			return flowToken;
		}

		public void setFlowToken(String flowToken) {
			this.flowToken = flowToken;
		}

		public String getUnixTime() {
			return unixTime;
		}

		public void setUnixTime(String unixTime) {
			this.unixTime = unixTime;
		}

		public CheckAnswerResponse() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

	}

}

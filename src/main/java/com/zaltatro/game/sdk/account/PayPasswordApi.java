/*
 * Queries whether a user has set a payment password and whether it is frozen.
 * queryPayPasswordState sends one Currency/IsSetPayPwd command for the user, records it in
 * issuedCommands, and runs it through KGHttpClient with a CheckPayPasswdStateTask. The task copies
 * code, message and prompt from each handled reply entry. When isSuccess holds and the cmd matches
 * exactly, it reads two 0/1 flags from the data object.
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
import org.json.JSONObject;

/**
 * 支付密码相关接口，检测是否设置
 * 
 */
public class PayPasswordApi {

	/**
	 * Commands sent by this instance, one per call; their count caps the reply entries that are
	 * parsed.
	 */
	private ArrayList<String> issuedCommands;

	class CheckPayPasswdStateTask extends
			BaseResponsePackage<PayPasswdStateResponse> {

		CheckPayPasswdStateTask() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void parseResponse(PayPasswdStateResponse response,
				String jsonStr) {
			try {
				LogUtil.d("response", "CheckPayPasswdStateTask = " + jsonStr);

				JSONArray responseArray = new JSONArray(jsonStr);

				int size = responseArray.length();
				for (int i = 0; i < size && i < issuedCommands.size(); i++) {
					JSONObject jsonResp = responseArray.getJSONObject(i);

					String cmd = jsonResp.optString("cmd");
					// Unlike optString, getString throws when code or message is missing; the
					// catch then stops parsing before setOk.
					String code = jsonResp.getString("code");
					String message = jsonResp.getString("message");
					String prompt = jsonResp.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);

					// Success is judged by isSuccess on the code just stored, not by comparing the
					// code with 1, and cmd is compared case-sensitively.
					if (response.isSuccess()
							&& cmd.equals("Currency/IsSetPayPwd")) {
						JSONObject data = jsonResp.optJSONObject("data");
						// Only a value of exactly 1 counts as true; 0, a missing key or any other
						// number gives false.
						response.setPayPasswordSet((data
								.optInt("is_setpaypwd") == 1 ? true : false));
						response.setFrozen(data.optInt("is_freeze") == 1);
					}

					// Set for every entry read without an exception, whatever its code, so ok
					// means the reply was read, not that the query succeeded.
					response.setOk(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public PayPasswordApi() {
		// hotfix class verification hook
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		issuedCommands = new ArrayList<String>();
	}

	/**
	 * 查询当前用户的支付密码状态
	 * 
	 * @param userName
	 *            账号
	 */
	public PayPasswdStateResponse queryPayPasswordState(String userName) {

		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		ApiRequestPackage req = new ApiRequestPackage();

		req.setToNumber(userName);

		PayPasswdStateResponse respObj = new PayPasswdStateResponse();

		ResponsePackage resp = new CheckPayPasswdStateTask();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "Currency/IsSetPayPwd");
		params.put("username", userName);
		requestParams.add(params);
		// Recorded before the request is sent, so that the parse loop's bound admits the reply
		// entry.
		issuedCommands.add("Currency/IsSetPayPwd");

		req.setRequestParams(requestParams);

		try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(respObj);
			return respObj;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Both flags default to false and change only when a successful reply was parsed.
	 */
	public static class PayPasswdStateResponse extends ApiResponse {
		private boolean payPasswordSet;// 支付密码是否设置
		private boolean frozen;// 支付密码是否被冻结

		public PayPasswdStateResponse() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		public boolean getPayPasswordSet() {
			return payPasswordSet;
		}

		public void setPayPasswordSet(boolean isSeted) {
			this.payPasswordSet = isSeted;
		}

		public boolean getFrozen() {
			return frozen;
		}

		public void setFrozen(boolean isLocked) {
			this.frozen = isLocked;
		}
	}
}

/*
 * Sends one "Currency/Recharge" command. sendRecharge copies the fields of a RechargeParams into a
 * command map, sends it through an ApiRequestPackage with setToNumber set to the user name, and
 * lets MobilePayHandler parse the reply into a MobilePayResult. For each response entry the
 * handler copies code, message and prompt; for a successful entry it also copies code, msg and
 * orderid from the nested data object. Returns null if KGHttpClient throws AppException.
 */
package com.zaltatro.game.sdk.account;

import android.text.TextUtils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.entity.RechargeParams;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobilePayService {
	private class MobilePayHandler extends BaseResponsePackage<MobilePayResult> {

		private MobilePayHandler() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(MobilePayResult response,
				String responseJsonStr) {
			try {
				LogUtil.d("response","MobilePayTask:" + responseJsonStr );
				// A null or non-array body throws, and the empty catch swallows it, so setOk(true)
				// is skipped.
				JSONArray responseArray = new JSONArray(responseJsonStr);
				// 返回的响应对象个数
				int size = responseArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject jsonResp = responseArray.getJSONObject(i);
					String code = jsonResp.optString("code");
					String message = jsonResp.optString("message");
					String prompt = jsonResp.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);

					// isSuccess needs code to be exactly "1"; data must then contain code, msg and
					// orderid, or getString throws and the response is left not ok.
					if (response.isSuccess()) {
						JSONObject jsonResult = jsonResp.getJSONObject("data");
						response.setResultCode(jsonResult.getString("code"));
						response.setResultMsg(jsonResult.getString("msg"));
						response.setOrderId(jsonResult
								.getString("orderid"));
					}
				}
				// Reached once every entry parses, whether or not any entry reported success, so
				// callers must also check isSuccess.
				response.setOk(true);
			} catch (Exception e) {
			}
		}
	}

	public MobilePayService() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	public MobilePayResult sendRecharge(
			RechargeParams payParams) {

		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "Currency/Recharge");
		params.put("username", payParams.getUserName());
		params.put("outorderid", payParams.getOutOrderId());
		params.put("directcharge", payParams.getDirectCharge());
		params.put("money", payParams.getMoney());
		params.put("chargetype", payParams.getChargeType());
		params.put("alone", payParams.getFlag());
		params.put("role", payParams.getRole());
		params.put("phonecardtype", payParams.getPhoneCardType());
		params.put("phonecardid", payParams.getPhoneCardId());
		params.put("phonecardpwd", payParams.getPhoneCardPwd());
		// Extension fields are left out of the map when null or empty rather than sent blank.
		if(!TextUtils.isEmpty(payParams.getExtension1())){
			params.put("extension1", payParams.getExtension1());
		}
		if(!TextUtils.isEmpty(payParams.getExtension2())){
			params.put("extension2", payParams.getExtension2());
		}
		requestParams.add(params);

		ApiRequestPackage requestPackage = new ApiRequestPackage();
		requestPackage.setToNumber(payParams.getUserName());
		ResponsePackage responsePackage = new MobilePayHandler();
		MobilePayResult appsHttpResponse = new MobilePayResult();

		requestPackage.setRequestParams(requestParams);
		try {
			KGHttpClient.request(requestPackage, responsePackage);
			responsePackage.getResponseData(appsHttpResponse);
			return appsHttpResponse;
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Non-static inner class, so each instance needs an enclosing MobilePayService; it adds
	 * recharge result fields on top of the code, message and prompt from ApiResponse.
	 */
	public class MobilePayResult extends ApiResponse {
		private static final long serialVersionUID = -1799552377648305451L;
		private String resultCode;
		private String resultMsg;
		private String orderId;

		public MobilePayResult() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		public void setResultCode(String result_code) {
			this.resultCode = result_code;
		}
		public String getResultMsg() {
			return resultMsg;
		}
		public void setResultMsg(String result_msg) {
			this.resultMsg = result_msg;
		}
		public String getOrderId() {
			return orderId;
		}
		public void setOrderId(String result_orderid) {
			this.orderId = result_orderid;
		}
	}

}

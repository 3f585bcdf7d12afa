/*
 * Builds one Currency/Recharge command from a PayParams, sends it through KGHttpClient with an
 * AliPayTask as the response package, and returns an AliPayResult that the task fills from the
 * JSON reply. The task's parseResponse walks a JSON array of command replies. From each entry it
 * copies code, message and prompt into the result. For an entry that isSuccess accepts, it also
 * copies the nested data code, msg and orderid. requestAliPay returns null when the request raises
 * an AppException.
 */
package com.zaltatro.game.sdk.account;

import android.text.TextUtils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.entity.PayParams;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AliPayApi {
	
	public AliPayApi(){
		// hotfix hook: references Hack when ClassVerifier asks for it
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Only AppException is caught, so any other exception thrown by the request or by
	 * getResponseData passes on to the caller.
	 */
	public AliPayResult requestAliPay(PayParams payParams){
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		params.put("cmd", "Currency/Recharge");
		params.put("username", payParams.getUserName());
		params.put("outorderid", payParams.getOutOrderId());
		params.put("directcharge", payParams.getDirectCharge());
		params.put("money", payParams.getMoney());
		params.put("chargetype", payParams.getChargeType());
		// alone is fixed at 0. The two extension fields are added only when TextUtils.isEmpty is
		// false, so a null or empty extension is absent from the request rather than sent blank.
		params.put("alone", 0);
		params.put("role", payParams.getRole());
		if (!TextUtils.isEmpty(payParams.getExtension1())) {
			params.put("extension1",  payParams.getExtension1());
		}
		if (!TextUtils.isEmpty(payParams.getExtension2())) {
			params.put("extension2",  payParams.getExtension2());
		}
		requestParams.add(params);
		
		ApiRequestPackage requestPackage = new ApiRequestPackage(); 
		// The user name goes both in the package's to number and in the username parameter.
		requestPackage.setToNumber(payParams.getUserName());
		
		ResponsePackage responsePackage = new AliPayTask();
		AliPayResult appsHttpResponse = new AliPayResult();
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
	
	private class AliPayTask extends BaseResponsePackage<AliPayResult>
	{
		private AliPayTask()
		{
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(AliPayResult response, String jsonStr)
		{
			try
			{
				LogUtil.d("response", "AliPayTask:"+jsonStr);
				JSONArray responseArray = new JSONArray(jsonStr);
				int size = responseArray.length();
				// Each entry overwrites code, message and prompt, so with several entries the
				// result keeps the last entry's values.
				for (int i = 0; i < size; i++)
				{
					JSONObject jsonResp = responseArray.getJSONObject(i);
					String code = jsonResp.optString("code");
					String message = jsonResp.optString("message");
					String prompt = jsonResp.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);
					if (response.isSuccess()) {
						// getJSONObject and getString throw when data or one of its keys is
						// absent. The catch then skips setOk, leaving a result that is not ok even
						// though its code, message and prompt were already set.
						JSONObject jsonResult = jsonResp.getJSONObject("data");
						response.setResultCode(jsonResult.getString("code"));
						response.setResultMsg(jsonResult.getString("msg"));
						response.setResultOrderId(jsonResult.getString("orderid"));
					}
				}
				// Reached after the loop whatever the codes were, so ok marks a completed parse,
				// not a successful recharge. An empty array also ends here with ok true and no
				// code set.
				response.setOk(true);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public class AliPayResult extends ApiResponse
	{
		private static final long serialVersionUID = 317187261252464570L;

		private String resultCode;
		
		private String resultMsg;
		
		private String resultOrderId;
		
		public AliPayResult()
		{
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		public String getResultCode() {
			return resultCode;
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

		public void setResultOrderId(String result_orderid) {
			this.resultOrderId = result_orderid;
		}
	}

}

/*
 * Builds one Currency/Recharge command from a PhoneCardParams and returns a YiPayResult. The
 * command includes the card type, plus the caller's flag sent as alone. It is sent through
 * KGHttpClient with a YiPayTask as the response package. The task walks the JSON reply array and
 * copies code, message and prompt from each entry. For an entry that isSuccess accepts, it also
 * copies the data param value into resultTn. An AppException returns null.
 */
package com.zaltatro.game.sdk.account;

import android.text.TextUtils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.entity.PhoneCardParams;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class YiPayApi {
	
	public YiPayApi(){
		// hotfix hook: references Hack when ClassVerifier asks for it
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Only AppException is caught, so other exceptions from the request or from getResponseData
	 * pass on to the caller.
	 */
	public YiPayResult requestYiPay(PhoneCardParams payParams){
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		params.put("cmd", "Currency/Recharge");
		params.put("username", payParams.getUserName());
		params.put("outorderid", payParams.getOutOrderId());
		params.put("directcharge", payParams.getDirectCharge());
		params.put("money", payParams.getMoney());
		params.put("chargetype", payParams.getChargeType());
		params.put("cardtype",payParams.getCardType());
		// alone carries the caller's flag. The extension fields are sent only when
		// TextUtils.isEmpty is false.
		params.put("alone", payParams.getFlag());
		params.put("role", payParams.getRole());
		if (!TextUtils.isEmpty(payParams.getExtension1())) {
			params.put("extension1",  payParams.getExtension1());
		}
		if (!TextUtils.isEmpty(payParams.getExtension2())) {
			params.put("extension2",  payParams.getExtension2());
		}
		requestParams.add(params);
		
		ApiRequestPackage requestPackage = new ApiRequestPackage(); 
		requestPackage.setToNumber(payParams.getUserName());
		
		ResponsePackage responsePackage = new YiPayTask();
		YiPayResult appsHttpResponse = new YiPayResult();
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
	
	private class YiPayTask extends BaseResponsePackage<YiPayResult>
	{
		private YiPayTask()
		{
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(YiPayResult response, String jsonStr)
		{
			try
			{
				LogUtil.d("response", "YiPayTask:"+jsonStr);
				JSONArray responseArray = new JSONArray(jsonStr);
				int size = responseArray.length();
				for (int i = 0; i < size; i++)
				{
					JSONObject jsonResp = responseArray.getJSONObject(i);
					String code = jsonResp.optString("code");
					String message = jsonResp.optString("message");
					String prompt = jsonResp.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);
					// isSuccess is asked after this entry's code is set, so it judges this entry
					// alone.
					if (response.isSuccess()) {
						JSONObject jsonResult = jsonResp.getJSONObject("data");
						// getJSONObject and getString throw when data or param is missing. The
						// catch then skips setOk, so the result has a code but is not ok.
						response.setResultTn(jsonResult.getString("param"));
					}
				}
				// Reached for any parsed array, including an empty one, so ok marks a completed
				// parse rather than a successful payment.
				response.setOk(true);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public class YiPayResult extends ApiResponse
	{
		private static final long serialVersionUID = -7274171783698114085L;

		/**
		 * Holds data.param from the last entry that isSuccess accepted. It stays null when no
		 * entry did.
		 */
		private String resultTn;
		
		public YiPayResult()
		{
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		public String getResultTn() {
			return resultTn;
		}

		public void setResultTn(String result_tn) {
			this.resultTn = result_tn;
		}
	}
}

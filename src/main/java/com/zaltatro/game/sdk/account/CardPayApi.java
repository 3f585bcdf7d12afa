/*
 * Submits one Currency/Recharge request built from a RechargeParams and parses the order result
 * from the reply. recharge copies the payment and phone-card fields into a single command map and
 * sends it with the user name as the to-number. A CardPayTask then fills a CardPayResponse. That
 * response carries both the outer code, message and prompt and the inner result code, message and
 * order id found under data. An AppException from the client is printed and becomes a null return.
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

/**
 * 充值
 * 
 *
 */
public class CardPayApi {

	public CardPayApi() {
		// 热修复：避免类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 充值接口
	 *
	 * @param payParams
	 *            充值参数
	 * @return
	 */
	public CardPayResponse recharge(RechargeParams payParams) {
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "Currency/Recharge");
		params.put("username", payParams.getUserName());
		params.put("outorderid", payParams.getOutOrderId());
		params.put("directcharge", payParams.getDirectCharge());
		params.put("money", payParams.getMoney());
		params.put("chargetype", payParams.getChargeType());
		// The flag from RechargeParams travels under the key "alone".
		params.put("alone", payParams.getFlag());
		params.put("role", payParams.getRole());
        params.put("cardtype", payParams.getPhoneCardType());
        params.put("cardid", payParams.getPhoneCardId());
        params.put("cardpwd", payParams.getPhoneCardPwd());
        // The two extension keys are added only when non-empty, so a null or "" value leaves the
        // key out of the request.
        if(!TextUtils.isEmpty(payParams.getExtension1())) {
            params.put("extension1", payParams.getExtension1());
        }
        if(!TextUtils.isEmpty(payParams.getExtension2())) {
            params.put("extension2", payParams.getExtension2());
        }

		requestParams.add(params);
		ApiRequestPackage requestPackage = new ApiRequestPackage();
		requestPackage.setToNumber(payParams.getUserName());
		ResponsePackage responsePackage = new CardPayTask();
		CardPayResponse appsHttpResponse = new CardPayResponse();
		requestPackage.setRequestParams(requestParams);
		try {
			KGHttpClient.request(requestPackage, responsePackage);
			responsePackage.getResponseData(appsHttpResponse);
			// Returned after parsing with no check of its code; only an AppException gives null.
			return appsHttpResponse;
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
    private class CardPayTask extends BaseResponsePackage<CardPayResponse> {

        private CardPayTask() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

		@Override
		protected void parseResponse(CardPayResponse response, String jsonStr) {
            try {
            	LogUtil.d("response", "CardPayTask:" + jsonStr);
            	String code, message, prompt;
            	
                JSONArray jresult_array = new JSONArray(jsonStr);
                int size = jresult_array.length();
                // No command list bounds this loop. Every entry of the reply array is read, each
                // overwrites the outer code, message and prompt, and so the last entry decides.
                for (int i = 0; i < size; i++) {
                    JSONObject jresult = jresult_array.getJSONObject(i);
                    code = jresult.optString("code");
                    message = jresult.optString("message");
                    prompt = jresult.optString("prompt");
                    
                    response.setCode(code);
                    response.setMessage(message);
                    response.setPrompt(prompt);
                    
                    // Success is judged by ApiResponse.isSuccess on the code just stored. On
                    // success, data must be an object holding code, msg and orderid; getString
                    // throws if any of them is missing, which jumps to the catch.
                    if(response.isSuccess()){
                        JSONObject results = jresult.getJSONObject("data");
                        String resultCode = results.getString("code");
                        String resultMsg = results.getString("msg");
                        String resultOrderId = results.getString("orderid");
                        
                        response.setResultCode(resultCode);
                        response.setResultMsg(resultMsg);
                        response.setResultOrderId(resultOrderId);
                    }
                }
            	
                // Reached only when every entry parsed without throwing, including an empty array
                // or entries with a non-success code. Any exception skips it and leaves the values
                // set so far in place.
                response.setOk(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-static inner class, so an instance needs an enclosing CardPayApi; recharge creates one
     * from its own instance.
     */
    public class CardPayResponse extends ApiResponse {

    	private String resultCode; // 充值返回的结果码
    	private String resultMsg; // 充值返回的信息
    	private String resultOrderId; // 充值的SDK订单号

        public CardPayResponse() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

		public void setResultCode(String resultCode) {
			this.resultCode = resultCode;
		}

		public String getResultMsg() {
			return resultMsg;
		}

		public void setResultMsg(String resultMsg) {
			this.resultMsg = resultMsg;
		}

		public String getResultOrderId() {
			return resultOrderId;
		}

		public void setResultOrderId(String resultOrderId) {
			this.resultOrderId = resultOrderId;
		}

	}

}

/*
 * Pays an order from the user's balance and returns a KubiPayResponse with the outer code, message
 * and prompt plus the inner result code, message and remaining balance. requestKubiPay copies the
 * order fields into one "Currency/KbToCoin" command map. It also passes the username and token to
 * the request so they enter the query and the signature. An AppException from the request gives
 * null.
 */
package com.zaltatro.game.sdk.account;

import android.text.TextUtils;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.entity.PayOrderInfo;
import com.zaltatro.game.sdk.utils.EncryptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class KubiPayTask {

	public KubiPayTask() {
	}

	public KubiPayResponse requestKubiPay(PayOrderInfo payParams) {
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "Currency/KbToCoin");
		params.put("username", payParams.getUserName());
		params.put("outorderid", payParams.getOutOrderId());
		params.put("kubinum", payParams.getMoney());
		params.put("role", payParams.getRole());
		params.put("kgtoken", payParams.getToken());
		// The password is URL-encoded first and then encrypted, so the server has to undo the two
		// steps in reverse order.
		params.put("paypwd", EncryptUtil.encrypt(UrlEncodeUtil.encode(payParams.getPayPasswd(), "utf-8")));
		// Extension fields are added only when non-empty, so an empty value is left out rather
		// than sent as "".
		if (!TextUtils.isEmpty(payParams.getExtension1()))  {
			params.put("extension1", payParams.getExtension1());
		}
		if (!TextUtils.isEmpty(payParams.getExtension2()))  {
			params.put("extension2", payParams.getExtension2());
		}

		requestParams.add(params);
		ApiRequestPackage req = new ApiRequestPackage();
		req.setToNumber(payParams.getUserName());
		// This makes the request's kgtoken the order's token instead of the current user's.
		req.setFromNumber(payParams.getToken());
		ResponsePackage responsePackage = new KubiPayResponseParser();
		KubiPayResponse appsHttpResponse = new KubiPayResponse();
		req.setRequestParams(requestParams);
		try {
			KGHttpClient.request(req, responsePackage);
			responsePackage.getResponseData(appsHttpResponse);
			return appsHttpResponse;
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}

	private class KubiPayResponseParser extends
			BaseResponsePackage<KubiPayResponse> {

		@Override
		protected void parseResponse(KubiPayResponse kubiResponse,
				String jsonStr) {

			try {
				LogUtil.d("response", "KubiPayTask:" + jsonStr);
				JSONArray array = new JSONArray(jsonStr);
				int size = array.length();
				// Unlike the other tasks, nothing limits the entries read, and the last entry's
				// codes win.
				for (int i = 0; i < size; i++) {
					JSONObject obj = array.getJSONObject(i);
					String code = obj.optString("code");
					String message = obj.optString("message");
					String prompt = obj.optString("prompt");
					kubiResponse.setCode(code);
					kubiResponse.setMessage(message);
					kubiResponse.setPrompt(prompt);
					// isSuccess is checked right after setCode, so it reflects this entry's code.
					// The data object is then required, and a missing data or inner code/message
					// throws.
					if (kubiResponse.isSuccess()) {
						JSONObject data = obj.getJSONObject("data");
						kubiResponse.setResultCode(data.getString("code"));
						kubiResponse.setResultMessage(data.getString("message"));
                        // When kbleft is absent or null, leftKubi keeps its default of "".
                        if(!data.isNull("kbleft")) {
                            kubiResponse.setLeftKubi(data.getString("kbleft"));
                        }

					}
				}
				// Ok is set after the loop whatever the codes were, so it only says the body
				// parsed. The payment outcome is in code and resultCode. An exception skips this
				// line.
				kubiResponse.setOk(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class KubiPayResponse extends ApiResponse {

		private static final long serialVersionUID = -1982675518433005547L;
		private String resultCode;
		private String resultMessage;
		/**
		 * Starts as "", so getLeftKubi never returns null when the server omits kbleft.
		 */
		private String leftKubi = "";

		public String getResultCode() {
			return resultCode;
		}

		public void setResultCode(String result_code) {
			this.resultCode = result_code;
		}

		public String getResultMessage() {
			return resultMessage;
		}

		public void setResultMessage(String result_message) {
			this.resultMessage = result_message;
		}

		public String getLeftKubi() {
			return leftKubi;
		}

		public void setLeftKubi(String leftKubi) {
			this.leftKubi = leftKubi;
		}

	}

}

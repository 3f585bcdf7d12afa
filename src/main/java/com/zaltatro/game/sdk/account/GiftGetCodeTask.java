/*
 * Fetches the activation code for a gift after it has been claimed, and returns a
 * GiftReceiveResult holding the server's code, message and prompt and, on success, a status and a
 * GiftInfo. receiveGift-style flow: one command map with gift id and username is sent, the command
 * is recorded in requestedCmds, and the inner parser fills the result. An AppException from the
 * request gives null.
 */
package com.zaltatro.game.sdk.account;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.GiftInfo;
import com.zaltatro.game.sdk.entity.GiftReceiveResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 领取礼包后  来获取激活码的接口
 *
 */
public class GiftGetCodeTask {

	/**
	 * Counts the commands sent through this task instance. The parser stops reading response
	 * entries at this count.
	 */
	private ArrayList<String> requestedCmds;

	public GiftGetCodeTask() {
		requestedCmds = new ArrayList<String>();
	}

	public GiftReceiveResult fetchGift(long giftid,String username) {
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "Gift/TaoHao");
		params.put("giftid", giftid);
		params.put("username", username);
		ApiRequestPackage req = new ApiRequestPackage();
		// The username also goes into the top-level query and the signature, not only into
		// jsonparam.
		req.setToNumber(username);
		ResponsePackage responsePackage = new GiftGetCodeResponseParser();
		GiftReceiveResult appsHttpResponse = new GiftReceiveResult();
		requestParams.add(params);
		req.setRequestParams(requestParams);
		requestedCmds.add("Gift/TaoHao");
		try {
			KGHttpClient.request(req, responsePackage);// 调用网络请求
			responsePackage.getResponseData(appsHttpResponse);// 解析Json数据
			return appsHttpResponse;
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;

	}

	class GiftGetCodeResponseParser extends
			BaseResponsePackage<GiftReceiveResult> {
		@Override
		protected void parseResponse(GiftReceiveResult giftGetCodeResponse,
				String jsonStr) {
			try {
				LogUtil.d("response", "GiftGetCodeHttpTask:" + jsonStr);
				JSONArray array = new JSONArray(jsonStr);
				int size = array.length();
				for (int i = 0; i < size; i++) {
					// For a single call, only the first array entry is parsed.
					if (i >= requestedCmds.size()) {
						break;
					}
					// getJSONObject throws for a non-object entry. The catch below then skips the
					// final setOk, so ok keeps its earlier value.
					JSONObject obj = array.getJSONObject(i);
					String cmd = obj.optString("cmd");
					String code = obj.optString("code");
					String message = obj.optString("message");
					String prompt = obj.optString("prompt");
					giftGetCodeResponse.setCode(code);
					giftGetCodeResponse.setMessage(message);
					giftGetCodeResponse.setPrompt(prompt);
					// Data is read only for code 1 with a non-null data field and a cmd matching
					// "Gift/TaoHao" in any case.
					if (obj.optInt("code") == 1 && !obj.isNull("data")) {
						if ("Gift/TaoHao".equalsIgnoreCase(cmd)) {
								JSONObject data = obj.getJSONObject("data");
								if(data != null){
									GiftInfo giftInfo = new GiftInfo();
									// getInt and getString throw when gift_state, cardnum or
									// status is missing, so no gift is stored in that case.
									giftInfo.setExtstatus(data.getInt("gift_state"));
									giftInfo.setExistsCardNumber(data.getString("cardnum"));
									giftGetCodeResponse.setStatus(data.getInt("status"));
									giftGetCodeResponse.setGift(giftInfo);
								}
						}
					}
				}

				// Ok only when a gift was read, as in GiftReceiveTask: an error code leaves it false.
				giftGetCodeResponse.setOk(giftGetCodeResponse.getGift() != null);
			} catch (Exception e) {
				// On any exception, the result keeps whatever fields were set before the failure.
				e.printStackTrace();
			}
		}
	}
}

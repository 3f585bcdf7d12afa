/*
 * Claims a gift for a user and returns a GiftClaimResult carrying the server's code, message and
 * prompt and, on success, a status and a GiftInfo. receiveGift sends one "Gift/GiftsReceive"
 * command with gift id and username, records it in requestedCmds, and lets the inner parser fill
 * the result. An AppException from the request returns null.
 */
package com.zaltatro.game.sdk.account;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.GiftClaimResult;
import com.zaltatro.game.sdk.entity.GiftInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 领取礼包
 * 
 */
public class GiftReceiveTask {

	/**
	 * Each receiveGift call adds one entry. The parser reads no more response entries than this
	 * list holds.
	 */
	private ArrayList<String> requestedCmds;

	public GiftReceiveTask() {
		requestedCmds = new ArrayList<String>();
	}

	public GiftClaimResult receiveGift(long giftid, String username) {
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "Gift/GiftsReceive");
		params.put("giftid", giftid);
		params.put("username", username);
		ApiRequestPackage req = new ApiRequestPackage();
		// Passing the username here also puts it in the query's username field and in the
		// signature.
		req.setToNumber(username);
		// The result is created before the request, so an empty body still returns it with only
		// its default values.
		GiftClaimResult appsHttpResponse = new GiftClaimResult();
		ResponsePackage responsePackage = new GiftReceiveResponseParser();
		requestParams.add(params);
		req.setRequestParams(requestParams);
		requestedCmds.add("Gift/GiftsReceive");
		try {
			KGHttpClient.request(req, responsePackage);// 调用网络请求
			responsePackage.getResponseData(appsHttpResponse);// 解析Json数据
			return appsHttpResponse;
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;

	}

	class GiftReceiveResponseParser extends
			BaseResponsePackage<GiftClaimResult> {

		@Override
		protected void parseResponse(GiftClaimResult giftClaimResult,
				String jsonStr) {

			try {
				LogUtil.d("response", "GiftReceiveHttpTask:" + jsonStr);
				JSONArray array = new JSONArray(jsonStr);
				int size = array.length();
				for (int i = 0; i < size; i++) {
					// Extra entries in the response beyond the commands sent are skipped.
					if (i >= requestedCmds.size()) {
						break;
					}
					JSONObject obj = array.getJSONObject(i);
					String cmd = obj.optString("cmd"); // 领取礼包返回
					String code = obj.optString("code");
					String message = obj.optString("message");
					String prompt = obj.optString("prompt");
					giftClaimResult.setCode(code);
					giftClaimResult.setMessage(message);
					giftClaimResult.setPrompt(prompt);
					// Both the number 1 and the string "1" pass optInt. A null or absent data
					// field skips the gift details.
					if (obj.optInt("code") == 1 && !obj.isNull("data")) {
						if ("Gift/GiftsReceive".equalsIgnoreCase(cmd)) {
								JSONObject data = obj.getJSONObject("data");
								if(data != null){
									GiftInfo giftInfo = new GiftInfo();
									giftInfo.setExtstatus(data.getInt("gift_state"));
									giftInfo.setExistsCardNumber(data.getString("cardnum"));
									giftClaimResult.setStatus(data.getInt("status"));
									giftClaimResult.setGift(giftInfo);
									// Ok is set only here. Any other code, another cmd or a
									// missing field leaves ok at its initial value.
									giftClaimResult.setOk(true);
								}
						}
					}
				}

			} catch (Exception e) {
				// A parse failure keeps whatever code, message or gift fields were already set.
				e.printStackTrace();
			}
		}
	}
}

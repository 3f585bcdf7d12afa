/*
 * Asks the server how many gift packs a user has in total and how many can still be claimed.
 * checkGiftBag sends one Gift/CheckGameGift command for the username, records it in
 * issuedCommands, and runs the request through KGHttpClient with a CheckGiftBagTask. The task's
 * parseResponse copies code, message and prompt from each handled reply entry and reads the two
 * counts from its data object.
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
import org.json.JSONException;
import org.json.JSONObject;

public class GiftBagApi {

	/**
	 * Commands sent by this instance, one per call; their count caps the reply entries that are
	 * parsed.
	 */
	private ArrayList<String> issuedCommands;

	class CheckGiftBagTask extends BaseResponsePackage<GiftBagResponse> {

		CheckGiftBagTask() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(GiftBagResponse response,
				String responseJsonStr) {
			try {
				LogUtil.d("response", "CheckGiftBagTask:" + responseJsonStr);

				JSONArray responseArray = new JSONArray(responseJsonStr);

				int size = responseArray.length();
				for (int i = 0; i < size && i < issuedCommands.size(); i++) {
					JSONObject jsonResp = responseArray.optJSONObject(i);

					String cmd = jsonResp.optString("cmd");
					String code = jsonResp.optString("code");
					String message = jsonResp.optString("message");
					String prompt = jsonResp.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);

					// Success means a code of 1 and non-null data; optInt gives 0 for a missing or
					// non-numeric code.
					if (jsonResp.optInt("code") == 1
							&& jsonResp.isNull("data") != true) {// 成功
						if ("Gift/CheckGameGift".equalsIgnoreCase(cmd)) {
							JSONObject jsonResult = jsonResp
									.optJSONObject("data");
							if (jsonResult != null) {
								// optInt gives 0 when hasgift or cangetgift is missing or not
								// numeric, so 0 also stands for an absent count.
								response.setGiftBagTotalCount(jsonResult
										.optInt("hasgift"));
								response.setGiftBagAllowedCount(jsonResult
										.optInt("cangetgift"));
							}
						}
						// ok is set for any successful entry, even one whose cmd is not
						// Gift/CheckGameGift.
						response.setOk(true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Both counts default to 0 and change only when a successful entry carried a data object.
	 */
	public static class GiftBagResponse extends ApiResponse {

		private static final long serialVersionUID = -4820735216365527465L;

		private int giftBagTotalCount;// 累计礼包

		private int giftBagAllowedCount;// 还可领取

		public GiftBagResponse() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		public int getGiftBagTotalCount() {
			return giftBagTotalCount;
		}

		public void setGiftBagTotalCount(int giftBagTotalCount) {
			this.giftBagTotalCount = giftBagTotalCount;
		}

		public int getGiftBagAllowedCount() {
			return giftBagAllowedCount;
		}

		public void setGiftBagAllowedCount(int giftBagAllowedCount) {
			this.giftBagAllowedCount = giftBagAllowedCount;
		}
	}

	public GiftBagApi() {
		// hotfix class verification hook
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		issuedCommands = new ArrayList<String>();
	}

	/**
	 * 检测是否领取礼包
	 */
	public GiftBagResponse checkGiftBag(String username) {

		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		ApiRequestPackage req = new ApiRequestPackage();

		// The username is passed both to setToNumber and as the username request parameter.
		req.setToNumber(username);

		GiftBagResponse respObj = new GiftBagResponse();

		ResponsePackage resp = new CheckGiftBagTask();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "Gift/CheckGameGift");
		params.put("username", username);
		requestParams.add(params);

		req.setRequestParams(requestParams);

		// Added before the request so that the parse loop's bound admits the reply entry.
		issuedCommands.add("Gift/CheckGameGift");

		try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(respObj);
			return respObj;
		} catch (Exception e) {
			return null;
		}
	}
}

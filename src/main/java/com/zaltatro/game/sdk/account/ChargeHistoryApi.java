/*
 * Fetches a user's consume records with one Currency/ConsumeRecords request and returns them as a
 * list of PayRecord objects. queryConsumeRecords records the command and sends the request
 * addressed by user name. A ChargeHistoryTask then parses the reply array into a
 * ChargeHistoryResponse. The task collects records in its own list and hands that same list to the
 * response.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.entity.PayRecord;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChargeHistoryApi {
	/**
	 * Gains one name per query and is never emptied; its size caps the reply entries the task
	 * reads.
	 */
	private ArrayList<String> commands;

	public ChargeHistoryApi() {
		// 热修复：避免类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		commands = new ArrayList<String>();
	}

	public ChargeHistoryResponse queryConsumeRecords(String username) {
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();

		ApiRequestPackage req = new ApiRequestPackage();
		req.setToNumber(username);

		ChargeHistoryResponse respObj = new ChargeHistoryResponse();
		ResponsePackage resp = new ChargeHistoryTask();

		// body
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "Currency/ConsumeRecords");
		params.put("username", username);
		requestParams.add(params);
		// ///// body end

		req.setRequestParams(requestParams);
		commands.add("Currency/ConsumeRecords");

		try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(respObj);
			// Returned whatever its code. A parse failure shows as a null code, while an exception
			// from the request or from getResponseData gives null.
			return respObj;
		} catch (Exception e) {
			return null;
		}
	}

	public static class ChargeHistoryResponse extends ApiResponse {
		private ArrayList<PayRecord> records;

		public ChargeHistoryResponse() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
			// Starting with an empty list keeps getRecords non-null even when no data was parsed.
			records = new ArrayList<PayRecord>();
		}

		public void setRecords(ArrayList<PayRecord> records) {
			this.records = records;
		}

		public ArrayList<PayRecord> getRecords() {
			return this.records;
		}
	}

	class ChargeHistoryTask extends
			BaseResponsePackage<ChargeHistoryResponse> {
		/**
		 * Each query builds a new task, so this list starts empty for every query and holds only
		 * that reply's records.
		 */
		private ArrayList<PayRecord> records;

		ChargeHistoryTask() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
			records = new ArrayList<PayRecord>();
		}

		@Override
		protected void parseResponse(ChargeHistoryResponse response,
				String responseJsonStr) {
			JSONArray response_json_array;
			try {
				LogUtil.d("response", "ChargeHistoryTask:"
						+ responseJsonStr);
				response_json_array = new JSONArray(responseJsonStr);
				int size = response_json_array.length();

				for (int i = 0; i < size && i < commands.size(); i++) {
					JSONObject json_obj = response_json_array.getJSONObject(i);

					String cmd = json_obj.optString("cmd");
					// code and message are required here: getString throws when either is absent,
					// and the catch below then clears the code.
					String code = json_obj.getString("code");
					String message = json_obj.getString("message");
					String prompt = json_obj.optString("prompt");

					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);

					if (json_obj.optInt("code") == 1
							&& !json_obj.isNull("data")) {
						if ("Currency/ConsumeRecords"
								.equalsIgnoreCase(cmd)) {
							// getJSONArray throws if data is not an array, which also ends in the
							// catch.
							JSONArray jsonResult = json_obj
									.getJSONArray("data");
							if (jsonResult != null) {
								for (int j = 0; j < jsonResult.length(); j++) {
									JSONObject p = jsonResult.getJSONObject(j);
									// All four fields are required for each record. One missing
									// field stops parsing before setRecords, and the catch clears
									// the code so the caller reports a failure, not an empty list.
									String mPayType = p.getString("PayType");
									String mMoney = p.getString("Money");
									String mPayOption = p
											.getString("PayOption");
									String mPayTime = p.getString("PayTime");
									PayRecord record = new PayRecord();
									record.setPayType(mPayType);
									record.setMoney(mMoney);
									record.setPayOption(mPayOption);
									record.setPayTime(mPayTime);
									this.records.add(record);
								}
							}
							// The response gets the task's list itself, so a success reply with an
							// empty data array yields an empty, non-null list.
							response.setRecords(this.records);
						}
					}
				}
			} catch (Exception e) {
				LogUtil.d("response", "ChargeHistoryTask parse failed:" + e);
				response.setCode(null);
			}
		}
	}
}

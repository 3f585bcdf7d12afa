/*
 * Reads the kbleft value for a user: queryKubi sends one Currency/Querykb command carrying the
 * user name and kgtoken, and QueryKubiTask parses the JSON array reply into a QueryKubiResponse.
 * The token goes both into the command parameters and into the request's from number, with the
 * user name as the to number.
 */
package com.zaltatro.game.sdk.account;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryKubiApi {
	private class QueryKubiTask extends
			BaseResponsePackage<QueryKubiResponse> {

		@Override
		protected void parseResponse(QueryKubiResponse response,
				String jsonStr) {
			try {
				LogUtil.d("response", "QueryKubiNumTask:" + jsonStr);
				JSONArray jsonArray = new JSONArray(jsonStr);
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					String code = obj.optString("code");
					String message = obj.optString("message");
					String prompt = obj.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);

					// On success, data must be an object, or getJSONObject throws and setOk is
					// skipped. optInt gives 0 when kbleft is absent or not numeric, so a real 0
					// cannot be told apart from a missing value.
					if (response.isSuccess()) {
						JSONObject json = obj.getJSONObject("data");
						response.setKbLeft(json.optInt("kbleft"));
					}
				}
				response.setOk(true);
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Non-static inner class, so its instances need an enclosing QueryKubiApi.
	 */
	public class QueryKubiResponse extends ApiResponse {
		private static final long serialVersionUID = 4259071806346641563L;
		private int kbLeft;

		public int getKbLeft() {
			return kbLeft;
		}

		public void setKbLeft(int result_kbleft) {
			this.kbLeft = result_kbleft;
		}

	}

	public QueryKubiResponse queryKubi(String userName, String kgToken) {
		ArrayList<HashMap<String, Object>> arrays = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "Currency/Querykb");
		map.put("username", userName);
		map.put("kgtoken", kgToken);

		ApiRequestPackage req = new ApiRequestPackage();
		req.setToNumber(userName);
		req.setFromNumber(kgToken);

		ResponsePackage responsePackage = new QueryKubiTask();
		QueryKubiResponse appsHttpResponse = new QueryKubiResponse();

		arrays.add(map);
		req.setRequestParams(arrays);

		// Only AppException is caught; it is printed and the method returns null.
		try {
			KGHttpClient.request(req, responsePackage);
			responsePackage.getResponseData(appsHttpResponse);
			return appsHttpResponse;
		} catch (AppException e) {

			e.printStackTrace();
			return null;
		}

	}

}

/*
 * Fetches the FAQ title list and returns it as a FaqListResponse of NoticeInfo items. getFaqList
 * sends one Common/QaList command, adds an entry to issuedCommands, and runs the request through
 * KGHttpClient with a FaqListTask. The task's parseResponse turns each element of the reply's data
 * array into a NoticeInfo carrying an id, a title and, when present, an insert time.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.entity.NoticeInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * faq列表
 *
 */
public class FaqListApi {

	/**
	 * One entry is added per call; the parse loop uses only the size of this list to cap how many
	 * reply entries it reads, not the names it holds.
	 */
	private ArrayList<String> issuedCommands;

	class FaqListTask extends BaseResponsePackage<FaqListResponse> {

		FaqListTask() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(FaqListResponse response,
				String responseJsonStr) {
			try {
				LogUtil.d("response", "FAQListTask:" + responseJsonStr);

				JSONArray responseArray = new JSONArray(responseJsonStr);

				int size = responseArray.length();
				// After one call, only the first reply entry is parsed.
				for (int i = 0; i < size && i < issuedCommands.size(); i++) {
					JSONObject jsonResp = responseArray.getJSONObject(i);

					String cmd = jsonResp.optString("cmd");
					response.setCode(jsonResp.optString("code"));
					response.setMessage(jsonResp.optString("message"));
					response.setPrompt(jsonResp.optString("prompt"));

					if (jsonResp.optInt("code") == 1
							&& jsonResp.isNull("data") != true) {
						if ("Common/QaList".equalsIgnoreCase(cmd)) {

							ArrayList<NoticeInfo> itemList = new ArrayList<NoticeInfo>();

							// getJSONArray throws JSONException when data is not an array; the
							// catch then skips setOk and the list stays empty.
							JSONArray jsonResult = jsonResp
									.getJSONArray("data");

							if (jsonResult != null) {
								for (int index = 0; index < jsonResult.length(); index++) {
									JSONObject itemJson = jsonResult
											.getJSONObject(index);
									NoticeInfo item = new NoticeInfo();
									// id and title are required: a missing or mistyped value
									// throws and abandons the whole list, because setFaqItemList
									// runs only after the loop.
									item.setItemId(itemJson.getInt("id"));
									item.setTitle(itemJson.getString("title"));
									// inserttime is optional; when it is absent or null, the item
									// keeps NoticeInfo's default.
									if(!itemJson.isNull("inserttime")){
										item.setInsertTime(itemJson.getInt("inserttime"));
									}
									itemList.add(item);
								}
								response.setFaqItemList(itemList);
							}
						}
					}
				}
				// Reached only when nothing threw, whatever codes the entries carried.
				response.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public FaqListApi() {
		// hotfix class verification hook
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		issuedCommands = new ArrayList<String>();
	}

	/**
	 * The list starts empty and the getter recreates it if null was set, so getFaqItemList never
	 * returns null.
	 */
	public class FaqListResponse extends ApiResponse {

		private ArrayList<NoticeInfo> faqItemList;

		public FaqListResponse() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
			faqItemList = new ArrayList<NoticeInfo>();
		}

		public ArrayList<NoticeInfo> getFaqItemList() {
			if (faqItemList == null) {
				this.faqItemList = new ArrayList<NoticeInfo>();
			}
			return faqItemList;
		}
		public void setFaqItemList(ArrayList<NoticeInfo> FAQList) {
			this.faqItemList = FAQList;
		}

	}

	public FaqListResponse getFaqList() {

		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();

		ApiRequestPackage req = new ApiRequestPackage();

		ResponsePackage resp = new FaqListTask();

		FaqListResponse response = new FaqListResponse();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "Common/QaList");

		requestParams.add(params);

		req.setRequestParams(requestParams);

		// Adds one to the count that bounds the parse loop.
		issuedCommands.add("Message/MessagesList");

		try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(response);
			return response;
		} catch (AppException e) {
			e.printStackTrace();
		}

		return null;
	}
}

/*
 * Fetches one FAQ entry by id and returns it as a FaqDetailResponse holding a NoticeInfo.
 * getFaqDetail sends a single Common/QaDetail command with the id, records the command in
 * issuedCommands, and runs the request through KGHttpClient with a FaqDetailTask. The task's
 * parseResponse reads the JSON array reply, copies code, message and prompt, and builds the
 * NoticeInfo from the data object when the command succeeded.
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
import org.json.JSONObject;

public class FaqDetailApi {

		/**
		 * Commands sent by this instance, one added per call; the parse loop handles no more reply
		 * entries than this list holds.
		 */
		private ArrayList<String> issuedCommands;
		class FaqDetailTask extends
				BaseResponsePackage<FaqDetailResponse> {

			FaqDetailTask() {
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			protected void parseResponse(FaqDetailResponse response,
					String responseJsonStr) {
				try {
					LogUtil.d("response", "FAQDetailTask:" + responseJsonStr);

					JSONArray responseArray = new JSONArray(responseJsonStr);

					int size = responseArray.length();
					for (int i = 0; i < size && i < issuedCommands.size(); i++) {
						// getJSONObject throws on a non-object entry. The catch then skips
						// the rest, including ok.
						JSONObject jsonResp = responseArray.getJSONObject(i);

						String cmd = jsonResp.optString("cmd");
						// Set for each entry, so the last handled entry's values are the ones that
						// remain.
						response.setCode(jsonResp.optString("code"));
						response.setMessage(jsonResp.optString("message"));
						response.setPrompt(jsonResp.optString("prompt"));
						// optInt gives 0 for a missing or non-numeric code, so such entries fail
						// this test and leave faqItem null.
						if (jsonResp.optInt("code") == 1
								&& jsonResp.isNull("data") != true) {
							if ("Common/QaDetail".equalsIgnoreCase(cmd)) {

								JSONObject jsonResult = jsonResp
										.optJSONObject("data");

								// getString and getInt throw if title, content, inserttime or id
								// is missing or mistyped. faqItem then stays null, and the catch
								// clears the code so the caller reports a failure.
								if (jsonResult != null) {
									NoticeInfo faqItem = new NoticeInfo();
									faqItem.setTitle(jsonResult.getString("title"));
									faqItem.setContent(jsonResult.getString("content"));
									faqItem.setInsertTime(jsonResult.getInt("inserttime"));
									faqItem.setItemId(jsonResult.getInt("id"));
									response.setFaqItem(faqItem);
								}
							}
						}
					}
					// ok is set once the whole array has parsed without throwing, even when no
					// entry had code 1 or the array was empty, so callers must check the code as
					// well.
					response.setOk(true);
				} catch (Exception e) {
					e.printStackTrace();
					response.setCode(null);
				}
			}
		}

		public FaqDetailApi() {
			// hotfix class verification hook
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
			issuedCommands = new ArrayList<String>();
		}

		/**
		 * A non-static inner class, so it can only be created through a FaqDetailApi instance;
		 * faqItem stays null unless a successful reply carried data.
		 */
		public class FaqDetailResponse extends ApiResponse {
			private NoticeInfo faqItem;

			public FaqDetailResponse() {
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			public NoticeInfo getFaqItem() {
				return faqItem;
			}

			public void setFaqItem(NoticeInfo itemDetail) {
				this.faqItem = itemDetail;
			}

		}

		public FaqDetailResponse getFaqDetail(int titleId) {

			ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("cmd", "Common/QaDetail");
			// The id is stored in the parameter map as an Integer object.
			params.put("id", titleId);

			ApiRequestPackage requestPackage = new ApiRequestPackage();

			ResponsePackage responsePackage = new FaqDetailTask();

			FaqDetailResponse appsHttpResponse = new FaqDetailResponse();

			requestParams.add(params);

			requestPackage.setRequestParams(requestParams);

			// This must be added before the request; with an empty list the loop bound is zero and
			// the reply would be skipped.
			issuedCommands.add("Common/QaDetail");

			try {
				KGHttpClient.request(requestPackage, responsePackage);

				responsePackage.getResponseData(appsHttpResponse);

				return appsHttpResponse;
			} catch (AppException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

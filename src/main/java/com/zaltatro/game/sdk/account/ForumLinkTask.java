/*
 * Asks the server for the forum link and returns a ForumLinkResponse filled with the server's
 * code, message and prompt and, on success, the forum URL. fetchForumLink builds one command map,
 * records the command name in requestedCmds, and sends the request. It then has the inner parser
 * fill the result object. An AppException from the request makes it return null instead of a
 * result.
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
import org.json.JSONException;
import org.json.JSONObject;

public class ForumLinkTask {


	/**
	 * Grows by one entry on each fetchForumLink call. The parser reads at most this many entries
	 * from the response array.
	 */
	private ArrayList<String> requestedCmds;

	public ForumLinkTask() {
		requestedCmds = new ArrayList<String>();
	}

	public ForumLinkResponse fetchForumLink() {
		try {
			ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> params = new HashMap<String, Object>();
			ApiRequestPackage req = new ApiRequestPackage();
			ResponsePackage responsePackage = new ForumLinkResponseParser();
			ForumLinkResponse appsHttpResponse = new ForumLinkResponse();
			params.put("cmd", "Game/ForumLink");
			requestParams.add(params);
			req.setRequestParams(requestParams);
			requestedCmds.add("Game/ForumLink");
			KGHttpClient.request(req, responsePackage);
			responsePackage.getResponseData(appsHttpResponse);
			return appsHttpResponse;
		} catch (AppException e) {
			e.printStackTrace();

		}
		return null;

	}

	private class ForumLinkResponseParser extends
			BaseResponsePackage<ForumLinkResponse> {

		@Override
		protected void parseResponse(ForumLinkResponse forumInfoResponse,
				String jsonStr) {
			try {
				LogUtil.d("response", "GameForumTask:" + jsonStr);
				JSONArray array = new JSONArray(jsonStr);
				int size = array.length();
				for (int i = 0; i < size; i++) {
					// Entries beyond the number of commands requested so far are ignored. After
					// the first call, only index 0 is read.
					if (i >= requestedCmds.size()) {
						break;
					}
					JSONObject obj = array.optJSONObject(i);
					String cmd = obj.optString("cmd");
					String code = obj.optString("code");
					String message = obj.optString("message");
					String prompt = obj.optString("prompt");
					// These fields are overwritten for each entry read, so the last entry read
					// wins.
					forumInfoResponse.setCode(code);
					forumInfoResponse.setMessage(message);
					forumInfoResponse.setPrompt(prompt);
					// optInt accepts 1 or "1". Ok becomes true whenever the code is 1 and data is
					// present, even if cmd is not the forum command.
					if (obj.optInt("code") == 1 && !obj.isNull("data")) {
						if ("Game/ForumLink".equalsIgnoreCase(cmd)) {
							JSONObject data = obj.optJSONObject("data");
							if (data != null) {
								// optString gives "" when bbsurlonmobile is missing, so the URL is
								// then empty rather than null.
								String forumUrl = data.optString("bbsurlonmobile");
								forumInfoResponse.setForumUrl(forumUrl);
							}
						}
						forumInfoResponse.setOk(true);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * A non-static inner class, so every instance is tied to an enclosing ForumLinkTask.
	 */
	public class ForumLinkResponse extends ApiResponse {

		private static final long serialVersionUID = -589531768091264866L;
		private String forumUrl;
		public String getForumUrl() {
			return forumUrl;
		}
		public void setForumUrl(String forumUrl) {
			this.forumUrl = forumUrl;
		}

	}

}

/*
 * Sends a Message/MessageAction command for a user, with an action, a message id string and paging
 * values, and reports whether the server accepted it. editMessage builds the single command,
 * records it in issuedCommands, and runs it through KGHttpClient with an EditMessageTask. The task
 * copies only code, message and prompt, and sets ok on success; nothing from the reply's data
 * object reaches MessageActionResponse.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActionApi {

	/**
	 * Commands sent by this instance, one per call; the parse loop reads no more entries than this
	 * count.
	 */
	private ArrayList<String> issuedCommands;

	class EditMessageTask extends BaseResponsePackage<MessageActionResponse> {

		EditMessageTask() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(MessageActionResponse response,
				String responseJsonStr) {
			try {
				LogUtil.d("response", "EditMessageTask:" + responseJsonStr);

				JSONArray responseArray = new JSONArray(responseJsonStr);

				int size = responseArray.length();
				for (int i = 0; i < size && i < issuedCommands.size(); i++) {
					JSONObject jsonResp = responseArray.getJSONObject(i);

					String cmd = jsonResp.optString("cmd");
					String code = jsonResp.optString("code");
					String message = jsonResp.optString("message");
					String prompt = jsonResp.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);

					// optInt gives 0 for a missing or non-numeric code, so such entries never set
					// ok.
					if (jsonResp.optInt("code") == 1
							&& jsonResp.isNull("data") != true) {// 成功

						if ("Message/MessageAction".equalsIgnoreCase(cmd)) {
							// getJSONObject throws if data is not an object, and the empty catch
							// below then ends parsing silently, leaving ok unset for this entry.
							JSONObject jsonResult = jsonResp
									.getJSONObject("data");
						}
						// Set for any successful entry, whatever its cmd.
						response.setOk(true);
					}
				}
			} catch (Exception e) {

			}
		}

	}

	public MessageActionApi() {
		// hotfix class verification hook
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		issuedCommands = new ArrayList<String>();
	}

	/**
	 * Carries only the code, message, prompt and ok from ApiResponse; as a non-static inner class
	 * it needs a MessageActionApi instance.
	 */
	public class MessageActionResponse extends ApiResponse {

		public MessageActionResponse() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

	}

	/**
	 * 编辑已读或删除消息
	 * 
	 * @param action
	 *            操作
	 * @param messageIds
	 *            消息ID列表
	 * @param page
	 *            控制首页或者切页
	 * @param pageSize
	 *            每页显示条数
	 */
	public MessageActionResponse editMessage(String username, String action,
			String messageIds, int page, int pageSize) {
		// The try also covers building the request, but only AppException is caught; other
		// exceptions reach the caller.
		try {

			ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
			ApiRequestPackage req = new ApiRequestPackage();

			req.setToNumber(username);

			ResponsePackage resp = new EditMessageTask();

			MessageActionResponse appsHttpResponse = new MessageActionResponse();

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("cmd", "Message/MessageAction");
			params.put("action", action);
			params.put("messageids", messageIds);
			params.put("username", username);
			// page and pagesize go in as Integer objects, and no range is checked here.
			params.put("page", page);
			params.put("pagesize", pageSize);

			requestParams.add(params);

			req.setRequestParams(requestParams);

			// Must be recorded before the request, or the parse loop would have a bound of zero.
			issuedCommands.add("Message/MessageAction");

			KGHttpClient.request(req, resp);
			resp.getResponseData(appsHttpResponse);
			return appsHttpResponse;
		} catch (AppException e) {
			e.printStackTrace();
		}

		return null;
	}
}

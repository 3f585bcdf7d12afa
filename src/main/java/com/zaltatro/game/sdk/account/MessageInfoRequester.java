/*
 * Fetches one message by id for a user and parses the reply into a MessageInfoResponse holding a
 * MessageRecord. getMessageInfo builds a single Message/MessageInfo command with encrypt set to 1
 * and records the command name in cmds. It then sends the request through KGHttpClient, and the
 * inner MessageInfoTask reads the reply array, decrypting the content when the server flags it as
 * encrypted.
 */
package com.zaltatro.game.sdk.account;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.entity.MessageRecord;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageInfoRequester {
	/**
	 * Command names queued by getMessageInfo(). MessageInfoTask reads at most this many reply
	 * entries.
	 */
	private ArrayList<String> cmds;
	
	class MessageInfoTask extends BaseResponsePackage<MessageInfoResponse> {

		@Override
		protected void parseResponse(MessageInfoResponse response, String responseJsonStr) {
			try {
				LogUtil.d("response", "MessageInfoTask= " + responseJsonStr);
				JSONArray responseArray = new JSONArray(responseJsonStr);
				int size = responseArray.length();
				// The loop reads min(reply length, cmds.size()) entries. With one queued command,
				// only the first reply entry is read.
				for (int i = 0; i<size && i < cmds.size(); i++) {
					JSONObject jsonResp = responseArray.getJSONObject(i);
					String cmd = jsonResp.optString("cmd");
					
					// code, message and prompt are overwritten for each entry read, so the last
					// entry's values are the ones kept.
					response.setCode(jsonResp.optString("code"));
					response.setMessage(jsonResp.optString("message"));
					response.setPrompt(jsonResp.optString("prompt"));
				
					if (jsonResp.optInt("code") == 1 && !jsonResp.isNull("data")) {
						if("Message/MessageInfo".equalsIgnoreCase(cmd)){
							JSONObject jsonResult = jsonResp.optJSONObject("data");
							if(jsonResult != null){
								MessageRecord messageInfo = new MessageRecord();
								// getString and getInt throw if a key is missing, which jumps to
								// the catch and leaves setOk(true) unreached.
								messageInfo.setTitle(jsonResult.getString("title"));
								
								// When is_encrypted is 1, the content is passed through
								// SdkUtils.decryptData; any other value keeps the content as sent.
								int isEncrypted = jsonResult.getInt("is_encrypted");
								if(isEncrypted == 1){
									messageInfo.setContent(SdkUtils.decryptData(jsonResult.getString("content")));
								}else{
									messageInfo.setContent(jsonResult.getString("content"));
								}
								
								messageInfo.setInsertTime(jsonResult.getString("inserttime"));
								messageInfo.setMessageId(jsonResult.getInt("messageid"));
								
								response.setMessageInfo(messageInfo);
							}
						}
					}
				}
				
				// ok is reached whenever parsing throws nothing, even if the code was not 1.
				// Callers should check the code as well as ok.
				response.setOk(true);
				
			} catch (Exception e) {
				// a malformed response leaves the result not ok
			}
		}
	}
	
	
	public class MessageInfoResponse extends ApiResponse {

		private static final long serialVersionUID = -1504061987367688010L;
		
		public MessageRecord getMessageInfo() {
			return messageInfo;
		}
		public void setMessageInfo(MessageRecord messageInfo) {
			this.messageInfo = messageInfo;
		}
		
		private MessageRecord messageInfo;
	}
	
	
	public MessageInfoRequester(){
		cmds = new ArrayList<String>();
	}
	

	/**
	 * Returns null if the request throws AppException. Other exceptions are not caught here and
	 * pass to the caller.
	 */
	public MessageInfoResponse getMessageInfo(final String username,final int messageid) {
		try {
			ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("cmd", "Message/MessageInfo");
			params.put("username", username);
			params.put("messageid", messageid);
			params.put("encrypt", 1);
			
			ApiRequestPackage requestPackage = new ApiRequestPackage();
			requestPackage.setToNumber(username);
			ResponsePackage responsePackage = new MessageInfoTask();
			MessageInfoResponse appsHttpResponse = new MessageInfoResponse();
			
			requestParams.add(params);
			requestPackage.setRequestParams(requestParams);
			cmds.add("Message/MessageInfo");
			
			KGHttpClient.request(requestPackage, responsePackage);
			responsePackage.getResponseData(appsHttpResponse);
			return appsHttpResponse;
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}

}

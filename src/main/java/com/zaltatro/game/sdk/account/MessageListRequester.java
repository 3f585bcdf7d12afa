/*
 * Fetches one page of a user's messages and parses the reply into a MessageListResponse holding
 * MessageRecord items. fetchMessageList stores the page number in a field, queues one
 * Message/MessagesList command with page, page size, newest time and encrypt set to 1, and sends
 * it through KGHttpClient. The inner MessageListTask then reads the reply, decrypting flagged
 * content and tagging every record with the stored page. Because page and cmds are fields of the
 * requester, the request and the parse share them.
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
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListRequester {
	private ArrayList<String> cmds;
	/**
	 * Set by fetchMessageList before the request is sent. MessageListTask reads it to tag each
	 * parsed record with its page.
	 */
	private int page;
	
	/**
	 * 消息列表请求
	 */
	public MessageListRequester(){
		cmds = new ArrayList<String>();
	}
	

	public MessageListResponse fetchMessageList(final String username,final int page,final int pagesize,final String newest) {
		// The page must be stored before the request, because the parser reads this field rather
		// than the method argument.
		this.page = page;
		try {
			ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();			
			ApiRequestPackage req = new ApiRequestPackage();
			req.setToNumber(username);
			ResponsePackage resp = new MessageListTask();
			MessageListResponse appsHttpResponse = new MessageListResponse();
			
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("cmd", "Message/MessagesList");
			params.put("username", username);
			params.put("page", page);
			params.put("pagesize", pagesize);
			params.put("encrypt", 1);
			params.put("newesttime", newest);
			
			requestParams.add(params);
			req.setRequestParams(requestParams);
			// cmds grows by one per call. The parser uses its size to limit how many reply entries
			// it reads.
			cmds.add("Message/MessagesList");
	
			KGHttpClient.request(req, resp);
			resp.getResponseData(appsHttpResponse);
			return appsHttpResponse;
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	class MessageListTask extends BaseResponsePackage<MessageListResponse> {

		@Override
		protected void parseResponse(MessageListResponse response, String responseJsonStr) {
			try {
				LogUtil.d("response", "MessageListTask:" + responseJsonStr);
				JSONArray responseArray = new JSONArray(responseJsonStr);
				int size = responseArray.length();
				// Reads min(reply length, cmds.size()) entries, and code, message and prompt end
				// up holding the last entry's values.
				for(int i = 0; i < size && i < cmds.size(); i++){
					JSONObject jsonResp = responseArray.getJSONObject(i);
					String cmd = jsonResp.optString("cmd");
					response.setCode(jsonResp.optString("code"));
					response.setMessage(jsonResp.optString("message"));
					response.setPrompt(jsonResp.optString("prompt"));
									
					if (jsonResp.optInt("code") == 1 && !jsonResp.isNull("data")) {
						if("Message/MessagesList".equalsIgnoreCase(cmd)){
							ArrayList<MessageRecord> messageList = new ArrayList<MessageRecord>();
							// getJSONArray throws if "data" is not an array. That exception goes
							// to the catch, so ok stays unset and the list stays empty.
							JSONArray jsonResult = jsonResp.getJSONArray("data");
							if(jsonResult != null){
								for(int j = 0; j < jsonResult.length(); j++){
									JSONObject o = jsonResult.getJSONObject(j);
									MessageRecord message = new MessageRecord();
									
									// classid, is_encrypted, content, isread, messageid and title
									// are read with getInt or getString, so one item missing any
									// of them aborts the whole parse.
									message.setClassId(o.getInt("classid"));
									
									int isEncrypted = o.getInt("is_encrypted");
									if(isEncrypted == 1){
										message.setContent(SdkUtils.decryptData(o.getString("content")));
									}else{
										message.setContent(o.getString("content"));
									}
									
									message.setIsRead(o.getInt("isread"));
									message.setMessageId(o.getInt("messageid"));
									message.setTitle(o.getString("title"));
									// inserttime is the only optional field. When it is null or
									// absent, the record's insert time is left unset.
									if(!o.isNull("inserttime")){
										message.setInsertTime(o.getString("inserttime"));
									}
									// Every record in this reply gets the same page index. For
									// example, a call with page 3 tags all of its items with 3.
									message.setPageIndex(page);
									messageList.add(message);
								}
								
								response.setMessageList(messageList);
							}
						}
					}
				}
				
				// ok is set once all entries parse without error, whatever the response code was.
				response.setOk(true);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public class MessageListResponse extends ApiResponse {

		private static final long serialVersionUID = -8098413854753887939L;
		
		public MessageListResponse(){
			messageList = new ArrayList<MessageRecord>();
		}
		
		/**
		 * Returns a new empty list instead of null if setMessageList was given null, so callers
		 * can iterate the result without a null check.
		 */
		public ArrayList<MessageRecord> getMessageList() {
			if(messageList == null){
				messageList = new ArrayList<MessageRecord>();
			}
			return messageList;
		}
		public void setMessageList(ArrayList<MessageRecord> messageList) {
			this.messageList = messageList;
		}
		
		private ArrayList<MessageRecord> messageList;
	}
	
	
}

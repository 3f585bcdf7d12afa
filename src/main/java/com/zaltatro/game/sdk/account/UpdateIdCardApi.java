/*
 * Sends one UserSecurity/UpdateIdCard command and returns an UpdateIdCardResult filled by an
 * UpdateIdCardTask. The command carries the user name and real name, plus the password and ID card
 * number, each URL-encoded and then passed through EncryptUtil.encrypt. The task copies each reply
 * entry's code, message and prompt. It marks the result ok only for an entry that names this
 * command and has code 1 and non-null data. A failed request returns null, and a reply that fails
 * to parse yields a result that is not ok.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.EncryptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateIdCardApi{
	/**
	 * Grows by one name per call and caps how many reply entries the parser reads. After the first
	 * call, at most the first entry is read.
	 */
	private ArrayList<String> cmdHistory;
	
	public UpdateIdCardApi()
	{
		// hotfix hook: references Hack when ClassVerifier asks for it
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
		cmdHistory = new ArrayList<String>();
	}

	public UpdateIdCardResult updateIdCard(String username, String password, String idCard, String truename)
	{
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		ApiRequestPackage req = new ApiRequestPackage();
		req.setToNumber(username);
		UpdateIdCardResult respObj = new UpdateIdCardResult();
		ResponsePackage resp = new UpdateIdCardTask();
		
		params.put("cmd", "UserSecurity/UpdateIdCard");
		params.put("username", username);
		// Encoding runs before encryption, so what is encrypted is the percent-encoded UTF-8 text,
		// and the same holds for id_card.
		params.put("password", EncryptUtil.encrypt(UrlEncodeUtil.encode(password, "utf-8")));
		params.put("id_card", EncryptUtil.encrypt(UrlEncodeUtil.encode(idCard, "utf-8")));
		params.put("truename", truename);
		
		requestParams.add(params);
		req.setRequestParams(requestParams);
		cmdHistory.add("UserSecurity/UpdateIdCard");
		try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(respObj);
			return respObj;
		} catch (Exception e) {
			return null;
		} 
		
	}

	class UpdateIdCardTask extends BaseResponsePackage<UpdateIdCardResult>
	{
		UpdateIdCardTask()
		{
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(UpdateIdCardResult response, String responseJsonStr)
		{
			try
			{
				LogUtil.d("response", "UpdateIDCardTask:"+responseJsonStr);
				JSONArray responseArray = new JSONArray(responseJsonStr);
				int size = responseArray.length();
				for (int i = 0; i < size && i < cmdHistory.size(); i++)
				{
					JSONObject jsonResp = responseArray.getJSONObject(i);
					String cmd = jsonResp.optString("cmd");
					String code = jsonResp.optString("code");
					String message = jsonResp.optString("message");
					String prompt = jsonResp.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);
					// optInt reads a string code "1" as 1. Entries failing this check keep their
					// code, message and prompt on the result but leave ok unset.
					if (jsonResp.optInt("code") != 1 || jsonResp.isNull("data"))
					{
						continue;
					}
					// The command name is compared ignoring case. An entry with code 1 and data
					// but a different cmd does not set ok.
					if ("UserSecurity/UpdateIdCard".equalsIgnoreCase(cmd))
					{
						response.setOk(true);
					}
				}
			}catch (Exception e) {
			}
		}
	}
	
	public static class UpdateIdCardResult extends ApiResponse
	{
		public UpdateIdCardResult()
		{
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}
	}
}

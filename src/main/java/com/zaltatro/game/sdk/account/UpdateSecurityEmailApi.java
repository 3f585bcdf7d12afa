/*
 * Sends one UserSecurity/UpSecurityEmail command with the user name, kgToken, email and check
 * code, and returns an UpdateSecurityEmailResult that an UpdateSecurityEmailTask fills from the
 * JSON reply. The user name also goes in the package's to number, and kgToken in the from number
 * as well as the parameters. The task reads entries up to the smaller of the reply length and
 * cmdHistory's size. It copies each entry's code, message and prompt, and sets ok for any entry
 * with code 1 and non-null data. Any exception from the request returns null.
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

public class UpdateSecurityEmailApi{
	/**
	 * Grows by one name per call. The parser reads no more reply entries than it holds.
	 */
	private ArrayList<String> cmdHistory;
	
	public UpdateSecurityEmailApi()
	{
		// hotfix hook: references Hack when ClassVerifier asks for it
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
		cmdHistory = new ArrayList<String>();
	}

	public UpdateSecurityEmailResult updateSecurityEmail(String username, String kgToken, String email, String checkcode)
	{
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		
		ApiRequestPackage req = new ApiRequestPackage();
		req.setToNumber(username);
		req.setFromNumber(kgToken);
		
		UpdateSecurityEmailResult respObj = new UpdateSecurityEmailResult();
		ResponsePackage resp = new UpdateSecurityEmailTask();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "UserSecurity/UpSecurityEmail");

		params.put("username", username);
		params.put("kgtoken", kgToken);
		params.put("email", email);
		params.put("checkcode", checkcode);
		requestParams.add(params);

		req.setRequestParams(requestParams);
		cmdHistory.add("UserSecurity/UpSecurityEmail");
		
		try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(respObj);
			return respObj;
		} catch (Exception e) {
			return null;
		} 
		
	}

	class UpdateSecurityEmailTask extends BaseResponsePackage<UpdateSecurityEmailResult>
	{
		UpdateSecurityEmailTask()
		{
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(UpdateSecurityEmailResult response, String responseJsonStr)
		{
			try
			{
				LogUtil.d("response", "UpdateSecurityEmailTask:"+responseJsonStr);
				JSONArray responseArray = new JSONArray(responseJsonStr);
				int size = responseArray.length();
				for (int i = 0; i < size && i < cmdHistory.size(); i++)
				{
					JSONObject jsonResp = responseArray.optJSONObject(i);
					String cmd = jsonResp.optString("cmd");
					String code = jsonResp.optString("code");
					String message = jsonResp.optString("message");
					String prompt = jsonResp.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);
					// Example: the reply [{"code":0}] sets code "0" and leaves ok unset. The reply
					// [{"code":"1","data":{}}] sets ok, since optInt reads "1" as 1 and data is
					// present.
					if (jsonResp.optInt("code") != 1 || jsonResp.isNull("data"))
					{
						continue;
					}
					boolean isSecurityEmailCmd = "UserSecurity/UpSecurityEmail".equalsIgnoreCase(cmd);
					// ok depends only on the code and data check, not on which cmd the entry
					// names.
					response.setOk(true);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public static class UpdateSecurityEmailResult extends ApiResponse
	{
		private static final long serialVersionUID = -4820735216365527465L;

		public UpdateSecurityEmailResult()
		{
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}
	}
}

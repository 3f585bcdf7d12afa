/*
 * Sends a User/UpdateBindMobile command with the user name, mobile number, SMS check code,
 * unixtime and flow token, and returns a BindMobileResult filled by a BindMobileTask from the JSON
 * reply. Each call appends the command name to cmdHistory. The task reads reply entries only up to
 * the smaller of the array length and that history's size. Any exception from the request or from
 * reading the reply returns null.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindMobileApi{
	/**
	 * Names of the commands this instance has sent, in order. The parser uses its size as an upper
	 * bound on how many reply entries it reads.
	 */
	private ArrayList<String> cmdHistory;
	
	public BindMobileApi()
	{
		// hotfix hook: references Hack when ClassVerifier asks for it
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
		cmdHistory = new ArrayList<String>();
	}

	public BindMobileResult updateBindMobile(String userName, String mobilePhone, String smsCheckCode, String unixtime, String token)
	{
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		
		ApiRequestPackage req = new ApiRequestPackage();
		req.setToNumber(userName);
		BindMobileResult respObj = new BindMobileResult();
		ResponsePackage resp = new BindMobileTask();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "User/UpdateBindMobile");

		// Only the user name is URL-encoded as UTF-8. The mobile number, check code, unixtime and
		// token go as given.
		params.put("username", UrlEncodeUtil.encode(userName, "utf-8"));
		params.put("mobile", mobilePhone);
		params.put("checkcode", smsCheckCode);
		params.put("unixtime", unixtime);
		params.put("flowtoken", token);
		requestParams.add(params);

		req.setRequestParams(requestParams);
		cmdHistory.add("User/UpdateBindMobile");
		
		try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(respObj);
			return respObj;
		} catch (Exception e) {
			return null;
		} 
	}
	
	class BindMobileTask extends BaseResponsePackage<BindMobileResult>
	{
		BindMobileTask()
		{
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(BindMobileResult response, String responseJsonStr)
		{
			try
			{
				LogUtil.d("response", "UpdateBindPhoneTask:"+responseJsonStr);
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
					// optInt turns a numeric string such as "1" into 1, so a string code still
					// counts. An entry with another code, or with null data, leaves its code,
					// message and prompt on the result but never sets ok.
					if (jsonResp.optInt("code") != 1 || jsonResp.isNull("data"))
					{
						continue;
					}
					if ("User/UpdateBindMobile".equalsIgnoreCase(cmd))
					{
						// nickname is copied only for an entry naming this command, compared
						// ignoring case.
						JSONObject jsonResult = jsonResp.optJSONObject("data");
						if (jsonResult != null)
						{
							response.setNickname(jsonResult.optString("nickname"));
						}	
					}
					// Set for any entry that passes the code and data check, even when its cmd
					// names another command.
					response.setOk(true);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	public static class BindMobileResult extends ApiResponse
	{
		private String nickname;

		public BindMobileResult()
		{
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		public String getNickname()
		{
			return nickname;
		}

		public void setNickname(String nickname)
		{
			this.nickname = nickname;
		}
	}

}

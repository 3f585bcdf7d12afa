/*
 * Sends one UserSecurity/UpdatePayPwd command with the user name, kgToken, and the old and new pay
 * passwords, each password URL-encoded as UTF-8 and then passed through EncryptUtil.encrypt. An
 * UpdatePayPsdTask copies code, message and prompt from each entry of the JSON array reply into an
 * UpdatePayPsdResult, with the last entry's values winning. No ok flag is set anywhere here, so
 * the result carries only code, message and prompt.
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

public class UpdatePayPsdApi {

	public UpdatePayPsdApi(){
		// hotfix hook: references Hack when ClassVerifier asks for it
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Sends UserSecurity/UpdatePayPwd. kgToken goes both in the package's from number and as the
	 * kgtoken parameter. Returns null if the request throws or no code was read.
	 */
	public UpdatePayPsdResult updatePayPsd(String username,String kgToken,String oldPayPassword,String newPayPassword){
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		
		ApiRequestPackage req = new ApiRequestPackage();
		req.setToNumber(username);
    	req.setFromNumber(kgToken);
		UpdatePayPsdResult respObj = new UpdatePayPsdResult(); 
		ResponsePackage resp = new UpdatePayPsdTask();
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "UserSecurity/UpdatePayPwd");
		params.put("username", username);
		params.put("kgtoken", kgToken);
		// Encoding runs before encryption for both passwords, so the encrypted value is the
		// percent-encoded text.
		params.put("paypwd", EncryptUtil.encrypt(UrlEncodeUtil.encode(oldPayPassword,"utf-8")));
		params.put("newpaypwd",EncryptUtil.encrypt(UrlEncodeUtil.encode(newPayPassword,"utf-8")));
		requestParams.add(params);

		req.setRequestParams(requestParams);
		try {
			KGHttpClient.request(req, resp);
			resp.getResponseData(respObj);
		} catch (Exception e) {
			return null;
		} 
		return respObj.getCode() == null ? null : respObj;
	}
	
	/**
	 * Static because it reads no state of the enclosing instance; there is no command history here
	 * to bound the loop.
	 */
	static class UpdatePayPsdTask extends BaseResponsePackage<UpdatePayPsdResult>
	{
		UpdatePayPsdTask()
		{
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(UpdatePayPsdResult response, String jsonStr)
		{
			try
			{
				LogUtil.d("response", "UpdatePayPsdTask = "+jsonStr);
				JSONArray responseArray = new JSONArray(jsonStr);
				int size = responseArray.length();
				// Example: with two entries where the second has code but lacks message, getString
				// throws on message before the setters run. The result keeps the first entry's
				// code and message.
				for (int i = 0; i < size; i++)
				{
					JSONObject jsonResp = responseArray.getJSONObject(i);
					// getString throws when code or message is missing. Parsing stops there, and
					// with no code read, updatePayPsd returns null.
					String code = jsonResp.getString("code");
					String message = jsonResp.getString("message");
					// prompt alone may be missing without ending the parse.
					String prompt = jsonResp.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);
				}
			}
			catch (Exception e)
			{
			}
		}
	}
	
	public static class UpdatePayPsdResult extends ApiResponse
	{
		private static final long serialVersionUID = -4820735216365527465L;

		public UpdatePayPsdResult()
		{
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

	}
}

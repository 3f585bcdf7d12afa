/*
 * Builds a single-command request, sends it through KGHttpClient with a private parser, then has
 * that parser fill an AdResponse from the JSON array reply. The parser is an inner class because
 * it bounds its loop by the task's entries list, which requestAd grows by one on each call.
 */
package com.zaltatro.game.sdk.protocol;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.game.sdk.account.ApiRequestPackage;
import com.zaltatro.game.sdk.entity.AdInfo;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one Game/SingleAd request and returns the reply with its ad (data.content), or null when
 * the request raises AppException.
 */
public class AdTask {
	
	/**
	 * Never cleared, so after n calls on one AdTask it holds n copies, and the parser reads up to
	 * n reply elements.
	 */
	private ArrayList<String> entries;
	
	public AdTask(){
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
		entries = new ArrayList<String>();
	}

	public AdResponse requestAd() {
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "Game/SingleAd");
		requestParams.add(params);
		entries.add("Game/SingleAd");
		ApiRequestPackage req = new ApiRequestPackage();
		req.setRequestParams(requestParams);
		AdResponseParser parser = new AdResponseParser();
		AdResponse response = new AdResponse();
		try {
			// The parser runs only if request returns normally. A reply that fails to parse still
			// yields the response, holding only the fields set before the failure.
			KGHttpClient.request(req, parser);
			parser.getResponseData(response);
			return response;
		} catch (AppException e) {
			e.printStackTrace();
			return null;
		}
	}

	private class AdResponseParser extends AbstractResponsePackage<AdResponse> {

		@Override
		public void getResponseData(AdResponse response) {
			String text = getResponseText();
			if (text == null) {
				return;
			}
			try {
				JSONArray array = new JSONArray(text);
				// One entry per command sent, in the order of entries.
				for (int i = 0; i < array.length() && i < entries.size(); i++) {
					JSONObject obj = array.getJSONObject(i);
					// Each element read overwrites code, message and prompt, so the last one wins.
					// With entries of size 1 and a three-element reply, only element 0 is read.
					response.setCode(obj.optString("code"));
					response.setMessage(obj.optString("message"));
					response.setPrompt(obj.optString("prompt"));
					JSONObject data = obj.optJSONObject("data");
					if (response.isSuccess() && data != null) {
						AdInfo adInfo = new AdInfo();
						// getString throws on a missing content key. The catch below then leaves
						// adInfo unset, while code and message stay filled.
						adInfo.setContent(data.getString("content"));
						response.setAdInfo(adInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static class AdResponse extends ApiResponse{
		private static final long serialVersionUID = 1L;

		private AdInfo adInfo;

		public AdResponse() {
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}

		public AdInfo getAdInfo() {
			return adInfo;
		}

		public void setAdInfo(AdInfo adInfo) {
			this.adInfo = adInfo;
		}
	}

}

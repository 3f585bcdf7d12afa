/*
 * Packs the player's name, role, score and coordinates into one Game/RankList command, sends it
 * with KGHttpClient, and stores the reply text unparsed in a RankListResponse.
 */
package com.zaltatro.game.sdk.protocol;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.game.sdk.account.ApiRequestPackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sends one Game/RankList request (score, role and location of the player) and keeps the reply
 * text whole; null when the request raises AppException.
 */
public class RequestGameRankListTask {
	
	private ArrayList<String> items;
	
	public RequestGameRankListTask(){
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
		items = new ArrayList<String>();
	}

	public RankListResponse requestRankList(double latitude, double longitude, int score, String account,
			String role) {
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "Game/RankList");
		// account and role go under username and rolename; score and the coordinates go in as
		// boxed numbers, and their wire form is left to ApiRequestPackage.
		params.put("username", account);
		params.put("rolename", role);
		params.put("score", score);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		requestParams.add(params);
		// items grows by one on each call and is never cleared.
		items.add("Game/RankList");
		ApiRequestPackage req = new ApiRequestPackage();
		req.setRequestParams(requestParams);
		RankListResponseParser parser = new RankListResponseParser();
		RankListResponse response = new RankListResponse();
		try {
			KGHttpClient.request(req, parser);
			// Runs only when request returns without AppException; an empty or missing reply body
			// sets result to null.
			parser.getResponseData(response);
			return response;
		} catch (AppException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Static, unlike the ad parser, since it needs nothing from the task instance.
	 */
	private static class RankListResponseParser extends AbstractResponsePackage<RankListResponse> {

		@Override
		public void getResponseData(RankListResponse response) {
			// No JSON parsing happens here, so this parser does not set code, message or prompt.
			response.setResult(getResponseText());
		}
	}
	
	public static class RankListResponse extends ApiResponse{
		private static final long serialVersionUID = 1L;

		private String result;

		public RankListResponse() {
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}
	}

}

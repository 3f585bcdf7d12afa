/*
 * Queries VIP data in one batched request: either a single User/Vip command, or User/VipAd and
 * User/GsQQGroup together. A VipTask parses the JSON reply array entry by entry. It writes what
 * each command returns into the VipInfo obtained from VipManager.getInstance(), so the data lands
 * in that shared object rather than a fresh one. The same VipInfo is then attached to the returned
 * VipResult. Sent commands are recorded in cmdHistory, which bounds how many reply entries are
 * read. An AppException from the request or from getResponseData returns null.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.core.VipManager;
import com.zaltatro.game.sdk.core.VipManager.UserProfile;
import com.zaltatro.game.sdk.core.VipManager.VipInfo;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipApi{
	/**
	 * Names of all commands this instance has sent, in order. Its size caps the number of reply
	 * entries parsed.
	 */
	private ArrayList<String> cmdHistory;
	
	public VipApi()
	{
		// hotfix hook: references Hack when ClassVerifier asks for it
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
		cmdHistory = new ArrayList<String>();
	}

	/**
	 * true sends one command. false sends two, VipAd then GsQQGroup, and adds both names to
	 * cmdHistory in that same order.
	 */
	public VipResult queryVip(boolean onlyRequestVipInfo, String userName){
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		
		if (onlyRequestVipInfo) {
			HashMap<String, Object> vipParams = new HashMap<String, Object>();
			vipParams.put("cmd", "User/Vip");
			requestParams.add(vipParams);
			cmdHistory.add("User/Vip");
		} else {
			HashMap<String, Object> vipADParams = new HashMap<String, Object>();
			vipADParams.put("cmd", "User/VipAd");
			requestParams.add(vipADParams);
			HashMap<String, Object> vipGSParams = new HashMap<String, Object>();
			vipGSParams.put("cmd", "User/GsQQGroup");
			requestParams.add(vipGSParams);
			cmdHistory.add("User/VipAd");
			cmdHistory.add("User/GsQQGroup");
		}
		ApiRequestPackage requestPackage = new ApiRequestPackage(); 
		ResponsePackage responsePackage = new VipTask();
		VipResult appsHttpResponse = new VipResult();
		requestPackage.setRequestParams(requestParams);
		requestPackage.setToNumber(userName);
		try {
			KGHttpClient.request(requestPackage, responsePackage);
			responsePackage.getResponseData(appsHttpResponse);
			return appsHttpResponse;
		} catch (AppException e) {
			e.printStackTrace();
			return null;
		}
	}

	private class VipTask extends BaseResponsePackage<VipResult>
	{
		private VipTask()
		{
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(VipResult response, String jsonStr)
		{
			try
			{
				LogUtil.d("response", "VipTask:"+jsonStr);
				JSONArray jsonArray = new JSONArray(jsonStr);
				int length = jsonArray.length();
				// The object from VipManager is edited in place, so fields not touched by this
				// reply keep the values from earlier queries.
				VipInfo vipInfo = VipManager.getInstance().getVipInfo();
				for (int i = 0; i < length && i < cmdHistory.size(); i++)
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String cmd = jsonObject.optString("cmd");
					String code = jsonObject.optString("code");
					String message = jsonObject.optString("message");
					String prompt = jsonObject.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);
					if (jsonObject.optInt("code") != 1 || jsonObject.isNull("data"))
					{
						continue;
					}
					// Each branch also needs response.isSuccess(), which is asked after this
					// entry's code was set.
					if ("User/Vip".equalsIgnoreCase(cmd) && response.isSuccess())
					{
						JSONObject jsonResult = jsonObject.optJSONObject("data");
						// isvip counts as VIP only when it reads as 1. The user list is cleared
						// next, so a User/Vip reply replaces the whole list rather than adding to
						// it.
						vipInfo.setVip(jsonResult.optInt("isvip") == 1);
						
						JSONArray gsinfos = jsonResult.optJSONArray("gsinfo");
						vipInfo.getUserList().clear();
						// If gsinfo is absent, optJSONArray gives null and the list is left empty.
						for (int j = 0; gsinfos != null && j < gsinfos.length(); j++) {
							JSONObject infoObject = gsinfos.optJSONObject(j);
							UserProfile info = new UserProfile();
							info.setName(infoObject.optString("gsname"));
							info.setQq(infoObject.optString("gsqq"));
							info.setImgUrl(infoObject.optString("gsimage"));
							vipInfo.getUserList().add(info);
						}
					} else if ("User/VipAd".equalsIgnoreCase(cmd) && response.isSuccess()) {
						JSONObject jsonResult = jsonObject.optJSONObject("data");
						vipInfo.setVipAdImgUrl(jsonResult.optString("vipad"));
						vipInfo.setVipTopicUrl(jsonResult.optString("topicurl"));
						vipInfo.setVipTopicTitle(jsonResult.optString("topictitle"));
					} else if ("User/GsQQGroup".equalsIgnoreCase(cmd) && response.isSuccess()) {
						JSONObject jsonResult = jsonObject.optJSONObject("data");
						vipInfo.setGsImageUrlPortait(jsonResult.optString("gsimage"));
						vipInfo.setGsImageUrlLandscape(jsonResult.optString("gsimage2"));
						vipInfo.setGsQQ(jsonResult.optString("gsqq"));
					}
					// ok is set only while handling the array's last entry, and only if that entry
					// passes the code and data check. Example: two entries, the first with code 1
					// and the second with code 0. At i=1 the loop hits continue, so ok stays
					// unset. If cmdHistory holds fewer names than there are entries, the last
					// index is never reached either.
					if (i == jsonArray.length() - 1) {
						response.setOk(true);
					}
				}
				// Runs after the loop even when ok stays unset, so the result still carries the
				// shared VipInfo. An exception inside the loop skips this step, leaving vipInfo
				// null.
				response.setVipInfo(vipInfo);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	public class VipResult extends ApiResponse
	{
		private static final long serialVersionUID = -5905989827340308810L;
		
		/**
		 * Assigned only by the parser. It holds the object VipManager's getVipInfo returned.
		 */
		VipInfo vipInfo;

		public VipResult()
		{
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		public VipInfo getVipInfo() {
			return vipInfo;
		}

		public void setVipInfo(VipInfo vipInfo) {
			this.vipInfo = vipInfo;
		}
	}
}

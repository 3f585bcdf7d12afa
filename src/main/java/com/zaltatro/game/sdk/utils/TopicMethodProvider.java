package com.zaltatro.game.sdk.utils;

import android.webkit.JavascriptInterface;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.activity.RechargeActivity;
import com.zaltatro.game.sdk.ui.activity.TopicActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicMethodProvider
{
	private TopicActivity activity;

	public TopicMethodProvider(TopicActivity activity)
	{
		if(ClassVerifier.enabled){
			System.out.println(Hack.class);
		}
		this.activity = activity;
	}

	@JavascriptInterface
	public String getKugouSdkInfo()
	{
		LogUtil.d("TopicMethodProvider", "getKugouSdkInfo");
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("status", 1);
			jsonObject.put("sdkVersionCode", SDKCore.getSdkVersionCode());
			jsonObject.put("sdkVersionName", SDKCore.getSdkVersionName());
			jsonObject.put("appid", SDKCore.getAppId());
			jsonObject.put("mid", SdkUtils.getDeviceIdentifier(activity));
			jsonObject.put("imei", SdkUtils.getDeviceImei(activity));
			return jsonObject.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return errorResult();
		}
	}
	
	@JavascriptInterface
	public String getKugouSdkUserInfo()
	{
		LogUtil.d("TopicMethodProvider", "getKugouSDkUserInfo");

		try
		{
			JSONObject jsonObject = new JSONObject();
			User user = UserManager.getInstance().getCurrentUser();
			if(user == null)
			{
				return errorResult();
			}else
			{
				jsonObject.put("username", user.getAccountName());//账户名
				jsonObject.put("nickname", user.getNickName());//昵称
				jsonObject.put("openid", user.getOpenId());//openid
				jsonObject.put("kgtoken", user.getKugouToken());//token
				jsonObject.put("kugouid", user.getKugouid());
				jsonObject.put("appid", SDKCore.getAppId());
				jsonObject.put("userType", user.isRegistered() ? 1 : 2);//注册用户为1，游客为2
				return jsonObject.toString();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return errorResult();
		}
	}
	
	@JavascriptInterface
	public String openKugouSdkRecharge()
	{
		LogUtil.d("TopicMethodProvider", "openKugouSdkRecharge");
		RechargeActivity.startYoubiRecharge(activity);
		return successResult();
	}
	
	@JavascriptInterface
	public String closeKugouSdkPage()
	{
		LogUtil.d("TopicMethodProvider", "closeKugouSdkPage");
		activity.finish();
		return successResult();
	}
	
	private String errorResult() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("status", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private String successResult()
	{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("status", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}

/*
 * Abstract base for SDK HTTP request packages. Callers hand it a parameter map through setParams,
 * getGetRequestParams turns that map into a query-string fragment, and getRequestHeaders builds a
 * fresh table of device, game and SDK headers from SDKCore and SdkUtils on each call. getSettings
 * returns null.
 */
package com.zaltatro.game.sdk.account;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.http.RequestPackage;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

public abstract class BaseRequest implements RequestPackage {

	/**
	 * Null until setParams is called; the map is kept by reference, so later changes made by the
	 * caller show up in the next built string.
	 */
	protected HashMap<String, Object> params;

	public BaseRequest() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	public String getGetRequestParams() {
		StringBuilder str = new StringBuilder();
		// Builds "&k1=v1&k2=v2", with each pair followed by '&' and the last '&' removed
		// afterwards; an empty map appends "&" then deletes it, giving "". Values go in unencoded,
		// in HashMap iteration order.
		if (params != null && params.size() >= 0) {
			str.append("&");
			Set<String> keySet = params.keySet();
			for (String key : keySet) {
				str.append(key).append("=").append(params.get(key))
						.append("&");
			}
			str.deleteCharAt(str.length() - 1);
			return str.toString();
		}
		return "";
	}

	@Override
	public Hashtable<String, Object> getSettings() {
		return null;
	}

	public void setParams(HashMap<String, Object> params) {
		this.params = params;
	}

	/**
	 * 加入请求头
	 */
	@Override
	public Hashtable<String, String> getRequestHeaders() {
		// Every value is read again on each call, so headers such as nettype reflect the device
		// state at send time rather than at construction.
		Context context = SDKCore.getAppContext();
		Hashtable<String, String> heads = new Hashtable<String, String>();
		heads.put("KYSDK-imei", SdkUtils.getEncryptedDeviceId(context));
		heads.put("KYSDK-mid", SdkUtils.getDeviceIdentifier(context));
		heads.put("KYSDK-uuid", SdkUtils.getOrCreateUuid(context));
		heads.put("KYSDK-gameId", SDKCore.getGameId() + "");
		heads.put("KYSDK-gameVerCode", SdkUtils.getVersionCode(context) + "");
		heads.put("KYSDK-gameVerName", SdkUtils.getVersionName(context));
		heads.put("KYSDK-channelId", SDKCore.getChannelId() + "");
		int type = SDKCore.getGameType();
		heads.put("KYSDK-gametype", type + "");
		heads.put("KYSDK-sdkVersion", SDKCore.getSdkVersionCode() + "");
		heads.put("KYSDK-plat", "1");
		heads.put("KYSDK-model", SdkUtils.getPhoneModel());
		heads.put("KYSDK-nettype", SdkUtils.getNetworkTypeCode(context) + "");
		return heads;
	}

}

/*
 * Game-center initialisation request, sent with type 1 to its own URL rather than the statistics
 * one. fillParams builds the full parameter set, including device values of its own, and copies it
 * into extraParams. The overridden getGetRequestParams then reads extraParams, so the base common
 * parameters are left out of this query.
 */
package com.zaltatro.game.sdk.stat;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * @ClassName: GameCenterInitRequest
 * @Description: 游戏中心初始化接口请求
 *
 */
public class GameCenterInitRequest extends BaseStatRequest {

	/**
	 * Empty until execute runs fillParams; after that it holds a copy of every key put in
	 * requestParams.
	 */
	private HashMap<String, String> extraParams;

	public GameCenterInitRequest(Context context) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		extraParams = new HashMap<String, String>();
	}
	
	@Override
	public String getUrl() {
		// The URL ends with "i=11", and getGetRequestParams returns a string that starts with "&",
		// so the two join as "...&i=11&gcurl=...".
		String http = "https://center.example/index.php?r=GameCenterV2/index&";
		http = http + "i=" + "11";
		return http;
	}
	
	@Override
	public int getRequestType() {
		return 1;
	}
	
	/**
	 * Replaces the base version, so the common parameters are not joined into this query;
	 * extraParams holds what fillParams put in.
	 */
	@Override
	public String getGetRequestParams() {
		// Example: {platform=1, itemid=30} gives "&platform=1&itemid=30", in map order. An empty
		// map leaves only "&", which deleteCharAt removes, so the result is "".
		if (extraParams != null && extraParams.size() >= 0) {
			StringBuilder sb = new StringBuilder().append("&"); 
			Set<String> keys = extraParams.keySet(); 
			String key = ""; 
			for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
				key = (String) iterator.next();
				sb.append(key).append("=").append(extraParams.get(key)).append("&");
			}
			sb.deleteCharAt(sb.length()-1);
			return sb.toString(); 
		}
		return "";
	}
	
	@Override
	public void fillParams(HashMap<String, String> requestParams) {		
		// Only gcurl and model are URL-encoded here. The other values go in as SdkUtils returns
		// them and are appended to the query unchanged.
		requestParams.put("gcurl", UrlEncodeUtil.encode("http://center.example/m/"));
		requestParams.put("platform", "1");
		requestParams.put("spid", SdkUtils.getMncCode(context));
		requestParams.put("clienttype", "5");
		requestParams.put("clientversion", SDKCore.getSdkVersionCode() + "");
		requestParams.put("sysversion", SdkUtils.getSystemVersion());
		requestParams.put("resolution", SdkUtils.getScreenSizeString(context));
		requestParams.put("nettype", SdkUtils.getNetworkTypeCode(context)+"");
		requestParams.put("model", UrlEncodeUtil.encode(SdkUtils.getPhoneModel()));
		requestParams.put("imei", SdkUtils.getEncryptedDeviceId(context));
		requestParams.put("mid", SdkUtils.getDeviceIdentifier(context));
		requestParams.put("uuid", SdkUtils.getOrCreateUuid(context));
		requestParams.put("itemid", "30");
		// Runs after all the puts, so extraParams gets the whole set; moving it earlier would drop
		// later keys from the query.
		extraParams.putAll(requestParams);
	}
}

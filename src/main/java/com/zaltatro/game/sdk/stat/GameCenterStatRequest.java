/*
 * Reports one game-center event to the game-center URL with request type 1. The constructor stores
 * the event and account fields. fillParams combines them with device values, and the result is
 * copied into paramMap. The overridden getGetRequestParams builds the query only from paramMap, so
 * the base common parameters are not sent.
 */
package com.zaltatro.game.sdk.stat;

import android.content.Context;

import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * @ClassName: GameCenterStatRequest
 * @Description: 游戏中心接口统计
 *
 */
public class GameCenterStatRequest extends BaseStatRequest{

	/**
	 * Filled only by fillParams; the query stays "" until execute has run.
	 */
	private HashMap<String,String> paramMap;
	/**
	 * Holds the same context as the base field, and all device lookups in fillParams use it.
	 */
	private Context appContext;
	// 请求需要的参数
	private String positionId;
	private String gameId;
	private int itemId;
	private String statParams;
	private String statValue;
	private int errorCode;
	private String errorLog;
	private String mid; 
	private String uuid;
	private String kugouId;
	private String kugouToken;
	private long clientAppId;

	/**
	 * Stores its arguments without checks; a null string later becomes "null" where it is joined
	 * with +"", or stays null where it is put directly.
	 */
	public GameCenterStatRequest(Context context,String gameid,String positionid,int itemid,String statvalue,int errorcode,String errorlog,String mid,String uuid,String kugouid,String kugoutoken,long clientAppid,String statParams) {
		super(context);
		paramMap = new HashMap<String, String>();
		appContext = context;
		this.gameId = gameid;
		this.positionId = positionid;
		this.itemId = itemid;
		this.statValue = statvalue;
		this.errorCode = errorcode;
		this.errorLog = errorlog;
		this.mid = mid;
		this.uuid = uuid;
		this.kugouId = kugouid;
		this.kugouToken = kugoutoken;
		this.clientAppId = clientAppid;
		this.statParams = statParams;
	}
	@Override
	public String getGetRequestParams() {
		// Overrides the base version, so the common parameters are not joined here; paramMap
		// holds what fillParams put in.
		if (paramMap != null && paramMap.size()>=0) {
			// Same scheme as the base builder, but without the common prefix: {itemid=2,
			// platform=5} gives "&itemid=2&platform=5", and an empty map gives "".
			StringBuilder sb = new StringBuilder().append("&"); 
			Set<String> keys = paramMap.keySet(); 
			String key; 
			for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
				key = (String) iterator.next();
				sb.append(key).append("=").append(paramMap.get(key)).append("&");
			}
			sb.deleteCharAt(sb.length()-1);
			return sb.toString(); 
		}
		return "";
	}
	@Override
	public String getUrl() {
		// The URL ends in "i=3", and the "&"-led query can follow it directly.
		String http = "https://center.example/index.php?r=GameCenter/index&";
		http = http + "i=" + "3";
		return http;
	}
	@Override
	public int getRequestType() {
		return 1;
	}
	@Override
	public void fillParams(HashMap<String, String> requestParams) {
		
		// Sends seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
		requestParams.put("ctime", (System.currentTimeMillis()/1000)+"");
		requestParams.put("platform", "5");
		requestParams.put("spid", SdkUtils.getMncCode(appContext));
		requestParams.put("clientversion", SDKCore.getSdkVersionCode()+"");
		requestParams.put("sysversion", SdkUtils.getSystemVersion());
		requestParams.put("resolution", SdkUtils.getScreenSizeString(appContext));
		requestParams.put("nettype", SdkUtils.getNetworkTypeCode(appContext)+"");
		requestParams.put("model", UrlEncodeUtil.encode(SdkUtils.getPhoneModel()));
		requestParams.put("imei", SdkUtils.getEncryptedDeviceId(appContext));
		// mid and uuid come from the caller here, not from SdkUtils as in GameCenterInitRequest.
		requestParams.put("mid", mid);
		requestParams.put("uuid", uuid);
		// 调用的游戏ID
		requestParams.put("appid", gameId+"");
		// String concatenation turns a null position id into the text "null".
		requestParams.put("positionid", positionId+"");
		requestParams.put("itemid", itemId+"");
		// Always sent, with an empty value.
		requestParams.put("stattype", "");
		requestParams.put("statvalue", UrlEncodeUtil.encode(statValue));
		requestParams.put("errorcode", errorCode+"");
		requestParams.put("errorlog", UrlEncodeUtil.encode(errorLog));
		requestParams.put("kugouid", kugouId);
		requestParams.put("token", kugouToken);
		// The long app id is written in decimal, for example 10023 becomes "10023".
		requestParams.put("clientAppid", clientAppId+"");
		// statParams, statvalue and errorlog are encoded so each travels as a single value. The
		// other strings are put in as given.
		requestParams.put("statparams", UrlEncodeUtil.encode(statParams));
		// Copying after the last put is what makes every key visible to getGetRequestParams.
		paramMap.putAll(requestParams);
		
		
	}

}

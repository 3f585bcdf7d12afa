/*
 * Builds the GET query string that every task in this package sends to one fixed SDK endpoint,
 * with fixed timeouts, no extra headers and no POST body. A task creates one instance, calls
 * setRequestParams and optionally setToNumber and setFromNumber, then hands it to the HTTP client.
 * getGetRequestParams reads global SDK settings, device details and the current user, and appends
 * them as URL-encoded fields. It then serializes the command list into one JSON array field and
 * adds a signature. Both fields go in only when a list was set.
 */
package com.zaltatro.game.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.RequestPackage;
import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRequestPackage implements RequestPackage {

	/**
	 * Each map becomes one JSON object in the jsonparam array, in list order. While this is null,
	 * neither jsonparam nor sign is appended.
	 */
	protected ArrayList<HashMap<String, Object>> requestParams;

	/**
	 * Both start empty so the encode calls below never receive null. userName is set only through
	 * setToNumber.
	 */
	private String userName = "";
	private String kgToken = "";

	public ApiRequestPackage() {
	}

	public String getUrl() {
		return "https://sdk.game.example/index.php";
	}

	public Hashtable<String, String> getRequestHeaders() {
		return null;
	}

	public Hashtable<String, Object> getSettings() {
		Hashtable<String, Object> settings = new Hashtable<String, Object>();
		// 180 * 1000 = 180000, used for both the connect and the socket timeout entries.
		settings.put("conn-timeout", 180 * 1000);
		settings.put("socket-timeout", 180 * 1000);
		return settings;
	}

	public HttpEntity getPostRequestEntity() {
		// Null body: all request data travels in the string returned by getGetRequestParams.
		return null;
	}

	public int getRequestType() {
		return 1;
	}

	/**
	 * Field order matters only for readability. Each free-text value is URL-encoded as UTF-8, and
	 * numeric ids are appended as they are.
	 */
	public String getGetRequestParams() {

		Context context = SDKCore.getAppContext();
		StringBuilder params = new StringBuilder();
		try {
			// The leading "?" means the result is meant to be appended directly to getUrl().
			params.append("?r=main");
			params.append("&merchantid=" + SDKCore.getMerchantId()); // 商户ID

			String appId = String.valueOf(SDKCore.getAppId());
			params.append("&appid=" + appId);// appid
			String gameId = String.valueOf(SDKCore.getGameId());
			params.append("&gameid=" + gameId);// 游戏
			String serverId = String.valueOf(SDKCore.getServerId());
			params.append("&serverid=" + serverId); // 区服ID
			// imei is kept unencoded here because the signature below is computed over the raw
			// value, while the query carries the encoded form.
			String imei = SdkUtils.getEncryptedDeviceId(context);
			params.append("&imei=" + UrlEncodeUtil.encode(imei, "UTF-8")); // 设备ID
            String channelid = String.valueOf(SDKCore.getChannelId());
			params.append("&channelid=" + channelid); // 渠道ID
			params.append("&platform=1"); // 平台，android 是1
			String model = SdkUtils.getPhoneModel();
			params.append("&model=" + UrlEncodeUtil.encode(model, "UTF-8")); // 机型
			int netType = SdkUtils.getNetworkTypeCode(context);
			params.append("&nettype=" + netType);// 网络类型
			String uuid = SdkUtils.getOrCreateUuid(context);
			params.append("&uuid=" + UrlEncodeUtil.encode(uuid, "UTF-8"));// uuid
			String mid = SdkUtils.getDeviceIdentifier(context);
			params.append("&mid=" + UrlEncodeUtil.encode(mid, "UTF-8"));// 设备id
			String sdkVersionName = SDKCore.getSdkVersionName();
			params.append("&clientversionname="
					+ UrlEncodeUtil.encode(sdkVersionName, "UTF-8"));// sdk版本名
			int sdkVersionCode = SDKCore.getSdkVersionCode();
			params.append("&clientversioncode=" + sdkVersionCode);// sdk版本号
			String appVersionName = SdkUtils.getVersionName(context);
			params.append("&appversion="
					+ UrlEncodeUtil.encode(appVersionName, "UTF-8"));// app版本名
			int appVersionCode = SdkUtils.getVersionCode(context);
			params.append("&appversioncode=" + appVersionCode);// app版本号
			params.append("&clienttype=0");// 客户端类型,默认0
			params.append("&sdktype=" + SDKCore.getGameType()); //游戏类型
			String systemVersion = UrlEncodeUtil.encode(
					SdkUtils.getSystemVersion(), "UTF-8");
			params.append("&sysversion=" + systemVersion);// 系统版本
			// With no logged-in user, verifytoken is sent as an empty value.
			User user = UserManager.getInstance().getCurrentUser();
			String verifytoken = UrlEncodeUtil.encode(user == null?"":user.getToken(),
			        "UTF-8");
			params.append("&verifytoken=" + verifytoken);

			// A kgToken given through setFromNumber wins. Otherwise the current user's token is
			// copied into the field, so a second call on the same instance reuses it even if the
			// user has changed.
			if (TextUtils.isEmpty(kgToken)) {
				kgToken = user == null? "" :user.getKugouToken();
			}
			params.append("&kgtoken="
					+ UrlEncodeUtil.encode(kgToken, "UTF-8"));
			params.append("&sourcetype=" + 1);

			params.append("&username=" + UrlEncodeUtil.encode(this.userName, "UTF-8"));

			// The size check is always true once the list is non-null, so an empty list still
			// sends jsonparam=[] together with a sign.
			if (requestParams != null && requestParams.size() >= 0) {
				int size = requestParams.size();
				JSONArray array = new JSONArray();
				for (int i = 0; i < size; i++) {
					HashMap<String, Object> jsonParam = requestParams.get(i);

					JSONObject obj = new JSONObject();
					Set<String> keys = jsonParam.keySet();
					for (String key : keys) {
						// JSONObject.put keeps value types, so a long giftid becomes a JSON number
						// and a String becomes a JSON string.
						obj.put(key, jsonParam.get(key));
					}
					array.put(obj);
				}
				String jsonparam = array.toString();
				params.append("&jsonparam="
						+ UrlEncodeUtil.encode(jsonparam, "UTF-8"));

				// 计算签名
				String sign = SdkUtils.buildSignature(
						SDKCore.getMerchantId(), SDKCore.getAppId(),
						SDKCore.getAppKey(), userName, kgToken, imei, sdkVersionCode);
				// The signature covers merchant id, app id, app key, userName, kgToken, raw imei
				// and SDK version code, but not jsonparam. An empty userName or kgToken therefore
				// changes the sign.
				params.append("&sign=" + sign);
			}
		} catch (Exception e) {
			// Any exception stops further appending, and the partly built string is still
			// returned.
			e.printStackTrace();
		}
		String rs = params.toString();
		// the query string carries the user's tokens, so only the endpoint is logged
		LogUtil.d("request", "https://sdk.game.example/index.php");
		return rs;
	}

	/**
	 * Stores the value sent as username and fed into the signature.
	 */
	protected void setToNumber(String userName) {
		this.userName = userName;
	}

	/**
	 * Stores the value sent as kgtoken. When it is non-empty, it overrides the current user's
	 * token.
	 */
	protected void setFromNumber(String kgToken) {
		this.kgToken = kgToken;
	}

	public void setRequestParams(ArrayList<HashMap<String, Object>> requestParams) {
		// The list reference is kept as given and is read only when getGetRequestParams runs.
		this.requestParams = requestParams;
	}

}

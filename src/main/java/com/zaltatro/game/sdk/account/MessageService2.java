/*
 * Fetches push messages in one round trip. fetchMessages builds a single "Message/PushMessageList"
 * command map and wraps it in a MessageRequest, which serializes it as JSON into the jsonparam
 * query argument together with device, app and user fields and a signature. It then runs the
 * request through KGHttpClient with a MessageResponseHandler, which fills the MessageResponse
 * passed to getResponseData. The commands list is state shared by both: fetchMessages appends to
 * it, and the handler reads only as many response entries as there are recorded commands.
 */
package com.zaltatro.game.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.MessageInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageService2 {
	/**
	 * Command names sent by this instance; it grows by one on each fetchMessages call and is never
	 * cleared, and it caps how many response entries get parsed.
	 */
	private ArrayList<String> commands;

	class MessageResponseHandler extends
			BaseResponsePackage<com.zaltatro.game.sdk.entity.MessageResponse> {

		MessageResponseHandler() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void parseResponse(
				com.zaltatro.game.sdk.entity.MessageResponse response,
				String responseJsonStr) {
			try {
				LogUtil.d("response","MessageTask:" + responseJsonStr );
				// A null or empty body returns before setOk(true), so the response is never marked
				// ok.
				if (TextUtils.isEmpty(responseJsonStr))
					return;
				JSONArray responseArray = new JSONArray(responseJsonStr.trim());
				// 返回的响应对象个数
				int size = responseArray.length();
				// The loop stops at the smaller of the two counts; for example, 3 response entries
				// with 1 recorded command parses only the first entry.
				for (int i = 0; i < size && i < commands.size(); i++) {
					JSONObject jsonResp = responseArray.getJSONObject(i);
					String cmd = jsonResp.optString("cmd");
					
					String code = jsonResp.optString("code");
					String message = jsonResp.optString("message");
					String prompt = jsonResp.optString("prompt");
					
					// Each entry overwrites code, message and prompt, so after the loop the
					// response holds the values of the last entry parsed.
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);
					
					// Only an entry whose code reads as int 1 and whose data is non-null sets ok;
					// an entry for another cmd that meets both conditions also sets ok without its
					// data being read.
					if (jsonResp.optInt("code") == 1 && !jsonResp.isNull("data")) {
						// 1、获得pushMessageList响应
						if ("Message/PushMessageList".equalsIgnoreCase(cmd)) {
							JSONObject jsonResult = jsonResp.getJSONObject("data");
							if (jsonResult != null) {
								// getString throws if mesversionid is missing; the catch below
								// swallows it, leaving the response partly filled and not ok.
								response.setMesVersionId(jsonResult.getString("mesversionid"));
								// A null list returns from the whole method before setOk(true), so
								// a reply with a version id but no list is not marked ok, although
								// mesVersionId has already been set.
								if(jsonResult.isNull("list"))
									return;
								JSONArray listArray = jsonResult.getJSONArray("list");
								List<String> msgJsonStr = new ArrayList<String>();
								List<MessageInfo> messageInfoList = new ArrayList<MessageInfo>();
								for (int j = 0; j < listArray.length(); j++) {
									JSONObject itemObj = listArray.getJSONObject(j);
									// The raw item JSON goes into messageIdList at the same index
									// as its parsed MessageInfo.
									msgJsonStr.add(itemObj.toString());
									MessageInfo info = new MessageInfo();
									// All seven fields use getString, so one missing key aborts
									// the rest of the parse through the catch.
									info.setContent(itemObj.getString("content"));
									info.setDownloadUrl(itemObj.getString("downloadurl"));
									info.setImageUrl(itemObj.getString("imageurl"));
									info.setMessageId(itemObj.getString("messageid"));
									info.setPackagename(itemObj.getString("packagename"));
									info.setTitle(itemObj.getString("title"));
									info.setType(itemObj.getString("type"));
									messageInfoList.add(info);
								}
								
								response.setMessageIdList(msgJsonStr);
								response.setMessageInfoList(messageInfoList);
							}
						}
						response.setOk(true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public MessageService2() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		commands = new ArrayList<String>();
	}

	/**
	 * Sends the identity arguments as query fields and signature inputs, and mesVersionId as
	 * mesversionid in the command map. Returns the filled response, or null when the request
	 * throws AppException.
	 */
	public com.zaltatro.game.sdk.entity.MessageResponse fetchMessages(Context context, long appid,
			String appkey, int gameid, int merchantId, int sdkversioncode,
			String sdkversionname, int gametype, String mesVersionId) {

		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Seconds, not milliseconds; for example, 12345678 ms becomes 12345.
		long time = System.currentTimeMillis() / 1000;
		params.put("cmd", "Message/PushMessageList");
		params.put("mesversionid", mesVersionId);
		params.put("unixtime", time);

		ApiRequestPackage requestPackage = new MessageRequest(context, appid,
				appkey, gameid, merchantId, sdkversioncode, sdkversionname,
				gametype);
		ResponsePackage responsePackage = new MessageResponseHandler();
		com.zaltatro.game.sdk.entity.MessageResponse appsHttpResponse = new com.zaltatro.game.sdk.entity.MessageResponse();

		requestParams.add(params);
		requestPackage.setRequestParams(requestParams);
		// Recorded before the request, so the count includes this command when the handler parses
		// the reply.
		commands.add("Message/PushMessageList");
		try {
			KGHttpClient.request(requestPackage, responsePackage);
			// The response is returned whether or not the handler reached setOk(true), so a
			// non-null result alone does not show that parsing succeeded.
			responsePackage.getResponseData(appsHttpResponse);
			return appsHttpResponse;
		} catch (AppException e) {
		}
		return null;
	}

	/**
	 * Captures app and game identity at construction and builds the whole GET query string on
	 * demand, including the serialized requestParams and a signature.
	 */
	class MessageRequest extends ApiRequestPackage {
		Context appContext;
		long appId;
		String appKey;
		int merchantId;
		int gameId;
		int sdkVersionCode;
		String sdkVersionName;
		int gameType;

		MessageRequest(Context context, long appid, String appkey, int gameid,
				int merchantId, int sdkversioncode, String sdkversionname,
				int gametype) {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
			// Keeps the application context rather than the passed one, so holding the request
			// does not retain an Activity context.
			appContext = context.getApplicationContext();

			appId = appid;
			appKey = appkey;
			this.merchantId = merchantId;
			gameId = gameid;
			sdkVersionCode = sdkversioncode;
			sdkVersionName = sdkversionname;
			gameType = gametype;
		}

		@Override
		public String getGetRequestParams() {
			StringBuilder getParams = new StringBuilder();
			try {
				// serverid, channelid, platform, clienttype and sourcetype are constants; text
				// fields are URL-encoded as UTF-8, while numbers are appended raw.
				getParams.append("?r=main");
				// 必须参数
				getParams.append("&merchantid=" + merchantId);
				getParams.append("&appid=" + appId);
				getParams.append("&gameid=" + gameId);
				getParams.append("&serverid=1");
				// The raw, unencoded value is kept in imeiStr because it is also an input to
				// buildSignature below.
				String imeiStr = SdkUtils.getEncryptedDeviceId(appContext);
				getParams.append("&imei="
						+ UrlEncodeUtil.encode(imeiStr, "UTF-8"));
				getParams.append("&channelid=" + "1"); // 渠道号
				getParams.append("&platform=" + "1"); // 手机类型
				getParams.append("&model="
						+ UrlEncodeUtil.encode(SdkUtils.getPhoneModel(),
								"UTF-8")); // 机型
				getParams.append("&nettype="
						+ SdkUtils.getNetworkTypeCode(appContext)); // 网络类型
				getParams.append("&uuid="
						+ UrlEncodeUtil.encode(
								SdkUtils.getOrCreateUuid(appContext), "UTF-8"));
				getParams.append("&mid="
						+ UrlEncodeUtil.encode(
								SdkUtils.getDeviceIdentifier(appContext),
								"UTF-8")); // 设备号
				getParams.append("&clientversionname="
						+ UrlEncodeUtil.encode(sdkVersionName, "UTF-8")); // sdk版本名
				getParams.append("&clientversioncode=" + sdkVersionCode); // sdk版本号
				getParams.append("&appversion="
						+ UrlEncodeUtil.encode(
								SdkUtils.getVersionName(appContext), "UTF-8")); // app版本名字
				getParams.append("&appversioncode="
						+ SdkUtils.getVersionCode(appContext)); // app版本号
				getParams.append("&clienttype=" + "0"); // 客户端类型
				getParams.append("&sdktype=" + gameType); // 模块类型
				getParams.append("&sysversion="
						+ UrlEncodeUtil.encode(SdkUtils.getSystemVersion(),
								"UTF-8")); // 系统版本

				// 登录用户的Token、酷狗Token与帐号名
				User user = UserManager.getInstance().getCurrentUser();
				// With no current user, verifytoken, kgtoken and username are sent as empty
				// strings, and the empty username and kgtoken also go into the signature.
				String token = user == null ? "" : user.getToken();
				getParams
						.append("&verifytoken=" + UrlEncodeUtil.encode(token, "UTF-8"));
				String kugouToken = user == null ? "" : user.getKugouToken();
				getParams
					.append("&kgtoken=" + UrlEncodeUtil.encode(kugouToken, "UTF-8"));
				
				getParams.append("&sourcetype=1");
				String username = user == null ? "" : user.getAccountName();
				getParams.append("&username=" + UrlEncodeUtil.encode(username, "UTF-8"));

				// 业务和签名参数
				if (requestParams != null && requestParams.size() >= 0) {
					int size = requestParams.size();
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i < size; i++) {
						HashMap<String, Object> cmdParams = requestParams.get(i);
						JSONObject jsonObj = new JSONObject();
						Set<String> keys = cmdParams.keySet();
						for (String key : keys) {
							Object value = cmdParams.get(key);
							jsonObj.put(key, value);
						}
						jsonArray.put(jsonObj);
					}
					String jsonStr = jsonArray.toString();
					getParams.append("&jsonparam="
							+ UrlEncodeUtil.encode(jsonStr, "UTF-8"));
					// The signature inputs are merchantId, appId, appKey, username, kgtoken, the
					// raw imei and sdkVersionCode; jsonparam is not one of them.
					getParams.append("&sign="
							+ SdkUtils.buildSignature(merchantId,
									appId, appKey, username, kugouToken, imeiStr, sdkVersionCode));
				}

				
			} catch (Exception e) {
				// Any exception stops further appending, and the string built up to that point is
				// still returned.
				e.printStackTrace();
			}
			return getParams.toString();
		}
	}

}

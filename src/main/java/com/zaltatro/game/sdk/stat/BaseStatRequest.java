/*
 * Base class for statistics requests: a subclass supplies its own fields through fillParams, and
 * the base class adds device, app and user parameters. execute runs the checks, fills the shared
 * requestParams map, then passes this object to KGHttpClient.request as both the request and the
 * response handler. The GET query is the common parameters followed by the subclass parameters.
 * The POST entity holds only the subclass parameters. A response comes back through setContext,
 * which routes the bytes to handleResult or logs an error.
 */
package com.zaltatro.game.sdk.stat;

import android.content.Context;
import android.text.TextUtils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.RequestPackage;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.NetworkUtils;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: BaseStatRequest
 * @Description: 统计接口请求基类
 *
 */
public abstract class BaseStatRequest implements RequestPackage, ResponsePackage {

	/**
	 * May be null; getCommonParams then falls back to SDKCore.getAppContext(), but execute passes
	 * this field as it is.
	 */
	protected Context context;
	/**
	 * Created once in the constructor and never replaced, so the base methods always find a map;
	 * fillParams writes into it and both request builders read it.
	 */
	private HashMap<String,String> requestParams;

	/**
	 * Every pair starts with "&", so the result begins "&merchantid=" and can be appended straight
	 * after a URL or a query. Free-text values are URL-encoded as UTF-8; numbers are appended raw.
	 * If a step throws, the catch stops appending and the string built so far is returned.
	 */
	public String getCommonParams(){
		Context appContext = context != null ? context : SDKCore.getAppContext();
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("&merchantid=" + SDKCore.getMerchantId());
			sb.append("&appid=" + SDKCore.getAppId());//游戏在平台的Id
			sb.append("&gameid=" + SDKCore.getGameId());//游戏Id
			sb.append("&serverid=" + SDKCore.getServerId());
			sb.append("&imei=" + UrlEncodeUtil.encode(SdkUtils.getEncryptedDeviceId(appContext), "UTF-8"));//设备imei

			sb.append("&channelid=" + SDKCore.getChannelId());//渠道号
			sb.append("&platform=" + 1);//平台类型
			sb.append("&model=" + UrlEncodeUtil.encode(SdkUtils.getPhoneModel(), "UTF-8"));//型号

			sb.append("&nettype=" + SdkUtils.getNetworkTypeCode(appContext));//网络类型
			sb.append("&uuid=" + UrlEncodeUtil.encode(SdkUtils.getOrCreateUuid(appContext), "UTF-8"));//设备uuid
			sb.append("&mid=" + UrlEncodeUtil.encode(SdkUtils.getDeviceIdentifier(appContext), "UTF-8"));
			sb.append("&clientversionname=" + UrlEncodeUtil.encode(SDKCore.getSdkVersionName(), "UTF-8"));
			sb.append("&clientversioncode=" + SDKCore.getSdkVersionCode()); //客户端版本号
			sb.append("&appversion=" + UrlEncodeUtil.encode(SdkUtils.getVersionName(appContext),"UTF-8"));	//字符串方式的应用版本号
			sb.append("&appversioncode=" + SdkUtils.getVersionCode(appContext));//app的版本号
			sb.append("&clienttype=" + 0);//终端类型
			sb.append("&sdktype=" + SDKCore.getGameType());
			sb.append("&spid=" + SdkUtils.getMncCode(appContext));

			sb.append("&resolution=" + SdkUtils.getScreenSizeString(appContext));//手机分辨率
			sb.append("&opsystemversion=" + UrlEncodeUtil.encode(SdkUtils.getSystemVersion(), "UTF-8"));//手机系统版本号
			// With no current user, username, kgid and openid are still sent, with empty values.
			User user = UserManager.getInstance().getCurrentUser();
			sb.append("&username=" + UrlEncodeUtil.encode(user == null ? "" : user.getAccountName(), "UTF-8"));
			sb.append("&kgid=" + UrlEncodeUtil.encode(user == null ? "" : user.getKugouid(),"UTF-8"));
			sb.append("&openid=" + UrlEncodeUtil.encode(user == null ? "" : user.getOpenId(),"UTF-8"));
        }catch(Exception e){
			e.printStackTrace();
		}
		
		return sb.toString();
	}

	
	/**
	 * Subclasses put their values in as strings; the GET builder appends them without encoding, so
	 * any value that needs it must be encoded here.
	 */
	public abstract void fillParams(HashMap<String,String> requestParams);
	
	public BaseStatRequest(Context context) {
		// 按热修复开关引用Hack类
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		requestParams = new HashMap<String, String>();
		this.context = context;
	}

	/**
	 * Appends "&", then "key=value&" for each map entry, then drops the final "&". Example: common
	 * "&a=1" with map {statid=5} gives "&a=1&statid=5". HashMap iteration order is not fixed. An
	 * empty map gives the common parameters alone.
	 */
	public String getGetRequestParams() {
		StringBuilder sBuilder = new StringBuilder(getCommonParams());
		if (requestParams!=null&&requestParams.size()>0) {
			sBuilder.append("&");
			Set<String> keySet = requestParams.keySet();
			for (String key:keySet) {
				sBuilder.append(key).append("=").append(requestParams.get(key)).append("&");
			}
			sBuilder.deleteCharAt(sBuilder.length()-1);
		}
		String result = sBuilder.toString();
		// The logged address is the literal base URL, whatever getUrl returns in a subclass.
		LogUtil.d("Statistics",getClass().getSimpleName()+"-->"+"https://stats.example/index.php?r=stat/sdk"+result);
		return result;
	}

	/**
	 * Builds the body only from requestParams; the common parameters are not included here.
	 * Returns null when the map is empty or the encoding is unsupported.
	 */
	@Override
	public HttpEntity getPostRequestEntity() {
		if(requestParams != null && requestParams.size() > 0 ){
			Set<String> keySet = requestParams.keySet();
			ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
			for(String key : keySet){
				paramsList.add(new BasicNameValuePair(key,requestParams.get(key)));
			}
			try {
				LogUtil.d("Statistics",getClass().getSimpleName()+"-->"+"https://stats.example/index.php?r=stat/sdk"+"--getPostRequestEntity");
				return new UrlEncodedFormEntity(paramsList);
			} catch (UnsupportedEncodingException e) {
				return null;
			}
		}else{
			return null;
		}
	}

	@Override
	public String getUrl() {
		return "https://stats.example/index.php?r=stat/sdk";
	}

	@Override
	public Hashtable<String, Object> getSettings() {
		return null;
	}

	@Override
	public void getResponseData(Object t) {
		
	}

	@Override
	public int getRequestType() {
		return 1;
	}

	@Override
	public Hashtable<String, String> getRequestHeaders() {
		return null;
	}

	/**
	 * Order: network check, isSendable, fillParams, URL check, send. Any exception thrown while
	 * sending is caught and logged as "server error". Calling execute again reruns fillParams,
	 * which overwrites the same keys in requestParams.
	 */
	public void execute(){
		if(!NetworkUtils.isNetworkAvailable(context)){
			logError("network error");
			return;
		}
		if(!isSendable()){
			logError("can't send");
			return;
		}
		// Must run before the request, so that both the query and the POST entity see the subclass
		// values.
		fillParams(requestParams);
		try{
			String url = getUrl();
			if (TextUtils.isEmpty(url)) {
				logError("url illegal");
				return;
			}
			KGHttpClient.request(this, this);		
		}catch(Exception e){
			logError("server error");
		}
	}
	/**
	 * Hook for subclasses; returning false makes execute stop before fillParams and before any
	 * request is sent.
	 */
	public boolean isSendable(){
		return true;
	}
	@Override
	public void setContext(byte[] result) {
		if(result != null){
			handleResult(result);
		}else{
			logError("server error");
		}
	}
	
	public void handleResult(byte[] result){
		// Decodes with the platform default charset and only logs the text; subclasses can
		// override it to act on the reply.
		String response = new String(result);
		LogUtil.d("Statistics",getClass().getSimpleName() + " result:" + response);
	}
	public void logError(String msg){
		LogUtil.e("Statistics",msg);
	}
	
}

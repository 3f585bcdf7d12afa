/*
 * Exposes methods to the page loaded in the game center's WebView: each @JavascriptInterface
 * method is called from page script and returns a value (JSON strings or ints) or acts on the
 * owning GameCenterActivity. The page passes a game list to getAppState or initAppState. Those
 * methods build one state object per game through buildAppState, which merges installed-package
 * data, the download service cache and the download table. initAppState then pushes the result
 * back by calling initAppStateCallBack in the page. Most methods call isActivityDestroyed first
 * and return a fixed fallback when the activity is gone, so calls arriving during shutdown do
 * nothing.
 */
package com.zaltatro.game.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.download.DownloadFile;
import com.zaltatro.download.manager.ParamsWrapper;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.download.DownloadServiceClient;
import com.zaltatro.game.sdk.download.DownloadTableOperator;
import com.zaltatro.game.sdk.entity.DownloadInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.activity.GameCenterActivity;
import com.zaltatro.game.sdk.ui.activity.LoginActivity;
import com.zaltatro.game.sdk.ui.activity.RegisterByPhoneActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidMethodProvider 
{
	
	/**
	 * Owning activity, used as the Context for device, package and clipboard lookups and as the
	 * target of finish, startActivity and the download actions; a null value counts as destroyed
	 * in isActivityDestroyed.
	 */
	private GameCenterActivity activity;
	/**
	 * Receives initAppStateCallBack; it is only used inside a runnable posted to the UI thread,
	 * and a null value just skips the callback.
	 */
	private WebView webView;
	
	/**
	 * When ClassVerifier.enabled is set, prints the Hack class reference, which forces that class
	 * to load before the fields are assigned.
	 */
	public AndroidMethodProvider(GameCenterActivity activity, WebView mWebView)
	{
		if(ClassVerifier.enabled){
			System.out.println(Hack.class);
		}
		this.activity = activity;
		this.webView = mWebView;
	}
	
	/**
	 * True when there is no activity, it is finishing, or it reports hasBeenDestroyed; the guarded
	 * methods test this first and return their fallback (null, 0, 2 or nothing) instead of
	 * touching the activity.
	 */
	private boolean isActivityDestroyed() 
	{
		boolean isDestroyed = (activity == null ||activity.isFinishing() || activity.hasBeenDestroyed());
		return isDestroyed;
	}
	
	/**
	 * 获取设备信息
	 */
	@JavascriptInterface
	public String getDeviceInfo()
	{
		LogUtil.d("AndroidMethodProvider", "getDeviceInfo()");
		// Unlike most methods here this one does not check isActivityDestroyed; any exception
		// while collecting the values yields an empty string rather than partial JSON.
		try{

			JSONObject obj= new JSONObject();
			//imei:设备的ID
			obj.put("imei", SdkUtils.getEncryptedDeviceId(activity));
			//clientVer：sdk版本号
			obj.put("clientVer", SDKCore.getSdkVersionName());
			//from:客户端标识
			obj.put("from", 5);
			//model:设备型号
			obj.put("model", SdkUtils.getPhoneModel());
			//systemVer：系统版本号
			obj.put("systemVer", SdkUtils.getSystemVersion());
			//resolution:设备分辨率
			obj.put("resolution", SdkUtils.getScreenSizeString(activity));
			obj.put("spid", SdkUtils.getMncCode(activity));
			obj.put("mid", SdkUtils.getDeviceIdentifier(activity));
			//uuid:生成的uuid
			obj.put("uuid", SdkUtils.getOrCreateUuid(activity));
			// Removes every backslash from the serialized JSON, so the escaped slashes that
			// org.json writes as \/ reach the page as plain /.
			return obj.toString().replace("\\", "");
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
	}
	
	@JavascriptInterface
	public int getNetType() 
	{
		LogUtil.d("AndroidMethodProvider", "getNetType()");
		// Passes the activity straight to SdkUtils.getNetworkTypeCode, without a destroyed check,
		// and returns its code unchanged.
		return SdkUtils.getNetworkTypeCode(activity);
	}
	
	/**
	 * 页面初始化，刷新页面中各应用的状态
	 * @param jsonAppList
	 */
	@JavascriptInterface
	public void initAppState(String jsonAppList) 
	{
		if(isActivityDestroyed()){
			LogUtil.d("AndroidMethodProvider", "initAppState()---activity has destroy.");
			return;
		}
		
		LogUtil.d("AndroidMethodProvider", "initAppState()---传入：>" + jsonAppList);
		// The state is built on the calling bridge thread. getAppState repeats the destroyed check
		// and returns an empty string for empty or malformed input, which the runnable below
		// treats as nothing to send.
		final String appStateData = getAppState(jsonAppList);
		LogUtil.d("AndroidMethodProvider", "initAppState()---返回：>" + appStateData);
		// WebView methods must run on the UI thread, while bridge methods are invoked on a WebView
		// background thread, so the callback is posted here.
		activity.runOnUiThread(new Runnable() {
			{
				// Instance initializer of the runnable; it prints the Hack class only when
				// ClassVerifier.enabled is set.
				if(ClassVerifier.enabled){
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void run() {
				// The JSON is placed between single quotes inside a javascript: URL; backslashes
				// were already stripped by getAppState.
				if(webView != null && !TextUtils.isEmpty(appStateData)){
					//回调通知web页面各应用的状态已获取
					webView.loadUrl("javascript:initAppStateCallBack('" + appStateData + "')");
				}
			}
		});
	}
	
	/**
	 * 获取一批应用的状态
	 * @param jsonAppList
	 * @return
	 */
	@JavascriptInterface
	public String getAppState(String jsonAppList)
	{
		// Returns null here, not the empty string used for bad input, so callers see two different
		// kinds of no-result.
		if(isActivityDestroyed()){
			LogUtil.d("AndroidMethodProvider", "getAppState()---activity has destroy.");
			return null;
		}
		
		LogUtil.d("AndroidMethodProvider", "getAppState()---传入：>" + jsonAppList);
		String appStateData = "";

		try 
		{
			// A null or empty string, an empty array, or any parse failure leaves appStateData
			// empty; failures include one entry that lacks gameid, packagename or filehash. The
			// whole batch is dropped rather than partly returned.
			if(!TextUtils.isEmpty(jsonAppList)){
				// Example: [{"gameid":7,"packagename":"a.b","filehash":"h1"}] gives a one-element
				// array whose object carries gameid 7 and filehash h1, built with versioncode -1.
				JSONArray array = new JSONArray(jsonAppList);
				int size = array.length();
				if(size > 0){
					JSONArray data = new JSONArray();
					for(int i = 0; i < size; i++){
						JSONObject temp = array.getJSONObject(i);
						//游戏id
						int gameid = temp.getInt("gameid");
						//游戏包名
						String packageName = temp.getString("packagename");
						//文件hash
						String fileHash = temp.getString("filehash");
						//版本
						int versioncode = -1;
						// versioncode is optional: if it is missing or not an int it stays -1, and
						// buildAppState then skips the upgrade comparison.
						try {
							versioncode = temp.getInt("versioncode");
						} catch (Exception e) {}
						JSONObject obj = buildAppState(packageName, fileHash, gameid, versioncode);
						data.put(obj);
					}
					appStateData = data.toString().replace("\\", "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.d("AndroidMethodProvider", "getAppState()---返回：>" + appStateData);
		return appStateData;
	}
	
	/**
	 * Combines three sources for one game: whether the package is installed, the cached
	 * DownloadFile for the hash, and the download service's running and waiting queues. Fields
	 * start at state 0, versionCode -1, empty progress and speed, "0" for both times and 0 for
	 * both sizes. An exception partway still returns the object with whatever was put so far.
	 */
	@SuppressLint("NewApi")
	private JSONObject buildAppState(String packageName, String fileHash, int gameid, int versioncode) 
	{
		JSONObject obj = new JSONObject();
		try 
		{
			int state = 0;
			int versionCode = -1;
			String progress = "";
			String speed = "";
			String installTime = "0";
			String downloadedTime = "0";
			long readsize = 0;
			long filesize = 0;
			
			boolean installed = SdkUtils.isPackageInstalled(activity, packageName);
			DownloadFile file = DownloadServiceClient.getDownloadFileFromCache(fileHash);
			
			// Installed package: with no cached download the state is 2. A finished download (file
			// state 5) gives 1 only if the page's versioncode is above the installed one. An
			// unfinished download with bytes read reports 5 with progress instead of install data.
			// Example: installed versionCode 10 with page versioncode 12 and a finished download
			// gives 1; page versioncode -1 gives 2.
			if (installed) 
			{
				try {
					PackageInfo info = activity.getPackageManager().getPackageInfo(packageName, 0);
					if(null != file)
					{
						if (file.getState() == 5) 
						{
							if (versioncode != -1 && versioncode > info.versionCode) 
							{
								//可升级
								state = 1;
							} 
							else 
							{
								state = 2;
							}
							
							versionCode = info.versionCode;
							// firstInstallTime is in milliseconds and is sent as whole seconds,
							// e.g. 12345678 ms becomes "12345".
							installTime = (info.firstInstallTime / 1000) + "";
						}
						else
						{
							if(file.getHaveRead() > 0){
								state = 5;
								progress = DownloadHelper.getProgressPercent(file) + "";
								readsize = file.getHaveRead();
								filesize = file.getFileSize();
							}else{
								state = 2;
								versionCode = info.versionCode;
								installTime = (info.firstInstallTime / 1000) + "";
							}
						}
					}
					else
					{
						state = 2;
						
						versionCode = info.versionCode;
						installTime = (info.firstInstallTime / 1000) + "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				// Not installed with no cached download leaves state 0. Otherwise the first match
				// wins, in this order: active download (3), waiting queue (4), install in progress
				// (6), finished download (1 if the file is still valid, else 0), anything else
				// (5).
				if(null != file)
				{
					if (DownloadServiceClient.isDownloading(fileHash)) 
					{
						//正在下载
						state = 3;
						
						progress = DownloadHelper.getProgressPercent(file)+"";
						speed = file.getStatis().getCurrentSpeed() + "";
					} 
					else if(DownloadServiceClient.isInWaitingQueue(fileHash))
					{
						//在下载队列中等待
						state = 4;
						
						progress = DownloadHelper.getProgressPercent(file) + "";
					}
					else
					{
						if (InstallHelper.getInstance().isInstalling(packageName)) {
							state = 6;
						} else {
							if (file.getState() == 5) {
								if (FileUtils.isFileValid(file.getFilePath())) {
									state = 1;
									//获取下载时间
									DownloadFile temp = DownloadTableOperator.getInstance().queryByKey(fileHash);
									if(null != temp && !TextUtils.isEmpty(temp.getExt8())){
										downloadedTime = temp.getExt8();
									}
								} else {
									state = 0;
								}
							} else {
								// (暂停)
								state = 5;
								progress = DownloadHelper.getProgressPercent(file) + "";
							}
						}
					}
					
					// Sizes are reported for every not-installed game that has a cached download,
					// whatever state was chosen.
					readsize = file.getHaveRead();
					filesize = file.getFileSize();
				}
			}
		
			obj.put("gameid", gameid);
			obj.put("state", state);
			obj.put("versionCode", versionCode);
			obj.put("progress", progress);
			obj.put("speed", speed);
			obj.put("firstInstallTime", installTime);
			obj.put("downloadTime", downloadedTime);
			obj.put("readsize", readsize);
			obj.put("filesize", filesize);
			obj.put("filehash", fileHash);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * 打开游戏
	 * @param packageName
	 */
	@JavascriptInterface
	public void openApp(String packageName)
	{
		if(isActivityDestroyed()){
			LogUtil.d("AndroidMethodProvider", "openApp()---activity has destroy.");
			return;
		}
		
		LogUtil.d("AndroidMethodProvider", "openApp()--->" + packageName);
		SdkUtils.launchApp(activity, packageName);
	}
	
	/**
	 * 打开浏览器
	 * @param url
	 */
	@JavascriptInterface
	public void openBrowser(String url)
	{
		if(isActivityDestroyed()){
			LogUtil.d("AndroidMethodProvider", "openBrowser()---activity has destroy.");
			return;
		}
		
		LogUtil.d("AndroidMethodProvider", "openBrowser()--->" + url);
		SdkUtils.openUrl(url, activity);
	}
	
	/**
	 * 安装游戏
	 */
	@JavascriptInterface
	public int installApp(String filehash)
	{
		// Returns 2 when the activity is gone or the file does not parse as an APK. Returns 1 when
		// the recorded file is invalid, after removing its table row and cache entry. Returns 0
		// otherwise, including when no record exists for the hash; 0 only means the path was
		// handed to InstallHelper.
		if(isActivityDestroyed()){
			LogUtil.d("AndroidMethodProvider", "installApp()---activity has destroy.");
			return 2;
		}
		
		LogUtil.d("AndroidMethodProvider", "installApp()--->" + filehash);
		
		DownloadFile file = DownloadTableOperator.getInstance().queryByKey(filehash);
		LogUtil.d("AndroidMethodProvider", "installApp()--->file=null--" + (null==file));
		
		if(null != file){
			String filePath = file.getFilePath();
			if (!FileUtils.isFileValid(filePath)) {
				//无效文件，删除下载记录
				DownloadTableOperator.getInstance().deleteByKey(filehash);
				DownloadServiceClient.removeDownloadFileFromCache(filehash);
				return 1;
			}
			
			// 对于temp文件，需要先重命名
			if (filePath.endsWith(".temp")) {
				// replace removes every ".temp" occurrence in the path, e.g. "game.apk.temp"
				// becomes "game.apk", and the new path is used from here on.
				String newFilePath = filePath.replace(".temp", "");
				FileUtils.renameFile(filePath, newFilePath);
				filePath = newFilePath;
			}
			
			LogUtil.d("AndroidMethodProvider", "installApp()--->filePath-" + filePath);
			
			// 安装前校验,如果不是apk文件,则apkInfo为null
			PackageInfo apkInfo = activity.getPackageManager().getPackageArchiveInfo(filePath, 0);
			if (apkInfo == null) {
				return 2;
			}
			
			InstallHelper.getInstance().installFile(filePath);
		}
		return 0;
	}
	
	/**
	 * 开始下载
	 * @param jsonAppInfo
	 * @return
	 */
	@JavascriptInterface
	public int startDownload(String jsonAppInfo)
	{
		LogUtil.d("AndroidMethodProvider", "startDownload()--->" + jsonAppInfo);
		// Every key read below is required: a missing or mistyped one throws JSONException and the
		// method returns 0 with nothing started. It returns 1 once the request is passed to
		// DownloadHelper. There is no destroyed check, and exceptions other than JSONException are
		// not caught here.
		try {
            JSONObject obj = new JSONObject(jsonAppInfo);
            DownloadInfo info = new DownloadInfo();
            //游戏id
            info.setGameId(obj.getInt("gameid"));
            info.setAppName(obj.getString("gamename"));
            String fileHash = obj.getString("filehash");
            info.setFileHash(fileHash);
            info.setPackageName(obj.getString("packagename"));
            info.setFileSize(obj.getLong("fileSize"));
            info.setDownloadUrl(obj.getString("downloadUrl"));
            info.setVersionCode(obj.getInt("versioncode"));
            info.setVersionName(obj.getString("versionName"));
            info.setPositionId(obj.getInt("positionid"));
            // The download source id is fixed at 1 for every download started through this method.
            info.setDownloadSourceId(1);

            ParamsWrapper params = DownloadHelper.buildParams(info);
            //设置为自动下载
            DownloadTableOperator.getInstance().updateAutoDownloadFlag(fileHash, 1);
            DownloadHelper.startDownload(params, null);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
	}
	
	/**
	 * 暂停下载
	 */
	@JavascriptInterface
	public void stopDownload(String filehash)
	{
		if(isActivityDestroyed()){
			LogUtil.d("AndroidMethodProvider", "stopDownload()---activity has destroy.");
			return;
		}
		
		// Null or empty hashes are ignored; otherwise the activity carries out the stop.
		if(TextUtils.isEmpty(filehash)){
			return;
		}
		activity.stopDownload(filehash);
	}
	
	/**
	 * 删除下载（任务和文件）
	 */
	@JavascriptInterface
	public void deleteDownload(String filehash)
	{
		// No destroyed check. Only the download table is searched, so a hash with no table record
		// leaves everything untouched.
		LogUtil.d("AndroidMethodProvider", "deleteDownload()--->" + filehash);
		
		if(TextUtils.isEmpty(filehash)){
			return;
		}
		
		DownloadFile file = DownloadTableOperator.getInstance().queryByKey(filehash);
		if(null != file){
			SdkUtils.deleteDownloadFile(file, true);
		}
	}
	
	/**
	 * 复制内容
	 * @param str
	 */
	@JavascriptInterface
	public int copyText(String str)
	{
		if(isActivityDestroyed()){
			LogUtil.d("AndroidMethodProvider", "copyText()---activity has destroy.");
			return 0;
		}
		
		LogUtil.d("AndroidMethodProvider", "copyText()--->" + str);
		try {
			
			// Uses the android.text.ClipboardManager type, whose setText stores plain text; the
			// result is 1 on success and 0 when the activity is gone or the call throws.
			ClipboardManager cManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
			cManager.setText(str);
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 返回
	 */
	@JavascriptInterface
	public void goBack()
	{
		if(isActivityDestroyed()){
			LogUtil.d("AndroidMethodProvider", "goBack()---activity has destroy.");
			return;
		}

		LogUtil.d("AndroidMethodProvider", "goBack()");
		// Closes the whole activity rather than stepping back in the WebView's history.
		activity.finish();
	}
	
	/**
	 * 跳转到指定链接
	 */
	@JavascriptInterface
	public void openUrl(String url) 
	{
		if(isActivityDestroyed()){
			LogUtil.d("AndroidMethodProvider", "openUrl()---activity has destroy.");
			return;
		}
		
		LogUtil.d("AndroidMethodProvider", "openUrl()-->" + url);
		
		// Starts GameCenterActivity with the url as an extra and no intent flags; this activity is
		// not finished.
		Intent intent = new Intent(activity, GameCenterActivity.class);
		//传入地址
		intent.putExtra("url", url);
		//启动游戏中心
		activity.startActivity(intent);
	}
	
	/**
	 * 关闭游戏中心
	 */
	@JavascriptInterface
	public void closeGameCenter() 
	{
		if(isActivityDestroyed()){
			LogUtil.d("AndroidMethodProvider", "closeGameCenter()---activity has destroy.");
			return;
		}
		
		LogUtil.d("AndroidMethodProvider", "closeGameCenter()");
		
		// Closes by broadcasting an action instead of finishing this activity, so any component
		// registered for that action can react.
		Intent intent = new Intent("com.zaltatro.game.sdk.action_close_game_center");
		activity.sendBroadcast(intent);
	}
	
	@JavascriptInterface
	public void showPage() 
	{
		if(isActivityDestroyed()){
			LogUtil.d("AndroidMethodProvider", "showPage()---activity has destroy.");
			return;
		}
		
		LogUtil.d("AndroidMethodProvider", "showPage()");
		// Delegates to the activity, which decides when its loading state changes.
		activity.updateLoadingStateDelayed();
	}
	
	/**
	 * 拨号
	 * @param phoneNum
	 */
	@JavascriptInterface
	public void callPhone(String phoneNum) 
	{
		if(isActivityDestroyed()){
			LogUtil.d("AndroidMethodProvider", "callPhone()---activity has destroy.");
			return;
		}
		
		LogUtil.d("AndroidMethodProvider", "callPhone()-->" + phoneNum);
		try 
		{
			// ACTION_DIAL only opens the dialer with the number filled in and places no call; a
			// failure to start it, such as no app handling the intent, is caught and logged.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri uri = Uri.parse("tel:" + phoneNum);
			intent.setData(uri);
			activity.startActivity(intent);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	

	//---------------------------------以下用于提供给游戏中心的用户信息-----------------------------------
	/**
	 * 获取用户信息
	 */
	@JavascriptInterface
	public String getUserInfo()
	{
		if(isActivityDestroyed()){
			LogUtil.d("AndroidMethodProvider", "getUserInfo()---activity has destroy.");
			return null;
		}
		
		LogUtil.d("AndroidMethodProvider", "getUserInfo()");
		
		// Returns null when the activity is gone, an empty string when no user is logged in or
		// building the JSON throws, and otherwise the user JSON with backslashes stripped.
		String userInfo = "";
		User user = UserManager.getInstance().getCurrentUser();
		if(null != user){
			try {
				JSONObject obj= new JSONObject();
				
				//用户id
				obj.put("userid", user.getKugouid());
				//账户名
				obj.put("username", user.getAccountName());
				//用户头像url
				obj.put("headurl", "");
				//token
				obj.put("token", user.getKugouToken());
				//注册用户、游客
				obj.put("userType", user.isRegistered() ? 1 : 2);//注册用户为1，游客为2
				//应用id
				obj.put("clientAppid", SDKCore.getAppId());
				
				userInfo = obj.toString().replace("\\", "");
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return userInfo;
	}
	
	/**
	 * 调用登陆面板
	 */
	@JavascriptInterface
	public void invokeLogin(String source)
	{
		if(isActivityDestroyed()){
			LogUtil.d("AndroidMethodProvider", "invokeLogin()---activity has destroy.");
			return;
		}
		
		LogUtil.d("AndroidMethodProvider", "invokeLogin()");
		
		// The source is stored on the activity before the login panel is started, so it is already
		// set when that panel opens.
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("from_key", 10);
		
		activity.setSource(source);
		activity.startActivity(intent);
	}
	
	/**
	 * 调用注册面板
	 */
	@JavascriptInterface
	public void invokeRegister(String source)
	{
		if(isActivityDestroyed()){
			LogUtil.d("AndroidMethodProvider", "invokeRegister()---activity has destroy.");
			return;
		}
		
		LogUtil.d("AndroidMethodProvider", "invokeRegister()");
		
		// Same flow as invokeLogin, with the same from_key value, but it opens
		// RegisterByPhoneActivity.
		Intent intent = new Intent(activity, RegisterByPhoneActivity.class);
		intent.putExtra("from_key", 10);
		
		activity.setSource(source);
		activity.startActivity(intent);
	}
	
}

/*
 * Shows a web game center page in a WebView and keeps that page informed of native events by
 * calling JavaScript functions on it. Download progress and errors arrive through a listener, are
 * posted to a main-thread Handler, and are turned into JSON or key arguments for page callbacks.
 * Broadcasts for install, removal, deletion, login, registration and connectivity are routed
 * through handleBroadcast to matching page callbacks. Load success or failure is tracked in shared
 * flags by the WebView and Chrome clients, and updateLoadingState or showErrorPage read those
 * flags. When opened without a "url" extra, the activity can also resume downloads once Wi-Fi is
 * available.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zaltatro.download.DownloadFile;
import com.zaltatro.download.IProgressListener;
import com.zaltatro.download.manager.ParamsWrapper;
import com.zaltatro.framework.base.LogUtil;
import android.support.v4.view.ViewCompat;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.download.DownloadServiceClient;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.ui.widget.TipsLayout;
import com.zaltatro.game.sdk.utils.AndroidMethodProvider;
import com.zaltatro.game.sdk.utils.DownloadHelper;
import com.zaltatro.game.sdk.utils.NetworkUtils;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Requires SDKCore to be initialised before the activity starts, because initWindow throws
 * otherwise and the static URL below reads SDK values.
 */
@SuppressLint({"HandlerLeak", "SetJavaScriptEnabled"})
public class GameCenterActivity extends BaseCommonTitleFragmentActivity {

	// Built once, when the class is first loaded, from the SDK application context. The device
	// values and channel id in it are therefore fixed for the rest of the process. It is the page
	// used when the launching intent has no "url" extra.
	public static final String gameCenterUrl = "https://center.game.zaltatro.com/m/" 
	+ "?plat=5" + "&imei=" + SdkUtils.getEncryptedDeviceId(SDKCore.getAppContext())
	+ "&mid=" + SdkUtils.getDeviceIdentifier(SDKCore.getAppContext()) 
	+ "&uuid=" + SdkUtils.getOrCreateUuid(SDKCore.getAppContext()) 
	+ "&channelid=" + SDKCore.getChannelId();

	// Cleared in onDestroy before the WebView is destroyed.
	private FrameLayout contentContainer;
	private View backButton;

	private TipsLayout tipsLayout;
	private View loadingView;

	private WebView webView;
	private WebSettings webSettings;
	private AndroidMethodProvider methodProvider;
	private String url = "", source = "";
	// loadFailed is set by a WebView error or an error-like page title and read by
	// updateLoadingState and onBackPressed. errorViewShown keeps the error view from being added
	// twice per load. retryOnWifi is true only for the default page. destroyed is set in onDestroy
	// and exposed by hasBeenDestroyed.
	private boolean loadFailed = false, errorViewShown = false, retryOnWifi = false, destroyed;

	// Registered in initWindow and removed in onDestroy. Each callback only posts a message, so
	// the WebView is touched only from the handler's thread: what 1 means progress and what 2
	// means error, with the state or error type in arg1.
	private IProgressListener progressListener = new IProgressListener() {
		@Override
		public void onProgressChanged(DownloadFile downloadFile, int state) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = downloadFile;
			msg.arg1 = state;
			handler.sendMessage(msg);
		}

		@Override
		public void onError(DownloadFile downloadFile, int state) {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.obj = downloadFile;
			msg.arg1 = state;
			handler.sendMessage(msg);
		}
	};

	// Created with the no-argument constructor, so it is bound to the looper of the thread that
	// constructs the activity. It is read lazily inside the listener, so declaring it after the
	// listener is not a problem.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages without a DownloadFile payload are dropped before the switch.
			if (msg.obj == null || !(msg.obj instanceof DownloadFile)) {
				return;
			}
			DownloadFile file = (DownloadFile) msg.obj;
			switch (msg.what) {
			case 1:
				int state = msg.arg1;
				reportDownloadProgress(file, state);
				break;
			case 2:
				int errorType = msg.arg1;
				reportDownloadError(file, errorType);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since requestWindowFeature fails once content has been
		// set. It also throws if the SDK is not initialised.
		initWindow();
		url = getIntent().getStringExtra("url");
		// A missing or empty extra selects the default game center page, turns on Wi-Fi download
		// resumption and reports device info.
		if (TextUtils.isEmpty(url)) {
			retryOnWifi = true;
			url = gameCenterUrl;
			StatReporter.reportDeviceInfo(this);
		}
		this.setContentView(AppResources.LayoutRes.activityGameCenter);
		initWebView();
		// initWebView must come first: loadPage uses loadingView, tipsLayout and webView, which
		// are assigned there.
		loadPage();
	}

	/**
	 * 初始化窗口属性
	 */
	private void initWindow() {
		if (SDKCore.isInitialized()) {
			if (SDKCore.isFullScreen()) {
				getWindow().setFlags( 
						WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setTheme(AppResources.StyleRes.gameCenterTheme);
			DownloadServiceClient.addListener(progressListener);
		} else {
			throw new RuntimeException("AppCenter还没有初始化.");
		}
	}

	/**
	 * 初始化webview
	 */
	@SuppressLint("NewApi")
	private void initWebView() {
		contentContainer = (FrameLayout) findViewById(AppResources.IdRes.webViewContainer);
		webView = (WebView) findViewById(AppResources.IdRes.webView);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setBackgroundColor(0);
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			webView.setVerticalScrollBarEnabled(false);
		}

		loadingView = findViewById(AppResources.IdRes.loadingLayout);
		backButton = findViewById(AppResources.IdRes.backButton);
		// Closes the activity outright instead of stepping back through the WebView history,
		// unlike the system back key.
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!GameCenterActivity.this.isFinishing()) {
					GameCenterActivity.this.finish();
				}
			}
		});

		tipsLayout = (TipsLayout) findViewById(AppResources.IdRes.tipsLayout);
		tipsLayout.setLoadingText("");
		tipsLayout.setLoadingViewBackground(AppResources.DrawableRes.loadingBackground);

		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		// Each storage setting has its own try block, so a failure in one only prints a trace and
		// does not skip the other.
		try {
			webSettings.setAppCacheEnabled(true);
			String cacheDirPath = getApplication().getDir("cache", Context.MODE_PRIVATE).getAbsolutePath();
			webSettings.setAppCachePath(cacheDirPath);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			webSettings.setDatabaseEnabled(true);
			String databaseDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getAbsolutePath();
			webSettings.setDatabasePath(databaseDirPath);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// 低版本先不自动加载图片，页面加载完后再打开
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		// Chosen once at setup: when offline, the WebView serves a cached copy if it has one. It
		// is not re-evaluated on later connectivity changes.
		if (NetworkUtils.isNetworkAvailable(this)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		// 定制UA
		String myUA = webSettings.getUserAgentString();
		String version = SDKCore.getSdkVersionName();
		// Appends a token to the stock agent. For example, SDK version 3.1 yields "<stock UA>
		// KGMobileSDK/3.1".
		webSettings.setUserAgentString(myUA + " " + "KGMobileSDK/" + version);
		methodProvider = new AndroidMethodProvider(this, webView);
		// Page scripts reach methodProvider under the name "android".
		webView.addJavascriptInterface(methodProvider, "android");
		webView.setWebViewClient(new GameWebViewClient());
		webView.setWebChromeClient(new GameChromeClient());
		webView.setLayerType(View.LAYER_TYPE_NONE, null);
	}

	// Each call resets both failure flags and shows tips state 1, so a retry from the error view
	// starts from a clean state.
	private void loadPage() {
		loadFailed = false;
		errorViewShown = false;
		loadingView.setVisibility(View.VISIBLE);
		tipsLayout.show(1);
		LogUtil.d("AndroidMethodProvider", "url-->" + url);
		webView.loadUrl(url);
	}

	// Only what 1 is handled here: it resumes flagged downloads. It is posted from onPageFinished
	// and, with a delay, from connectivity broadcasts.
	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case 1:
			resumeAbnormalDownloads();
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case 2:
			updateLoadingState();
			break;
		}
	}

	// Hides the loading overlay on success. Otherwise it swaps in the error view, so it should run
	// after loadFailed has had a chance to be set.
	private void updateLoadingState() {
		if (!loadFailed) {
			loadingView.setVisibility(View.GONE);
		} else {
			showErrorPage();
		}
	}

	// Posts UI message 2 so that updateLoadingState runs about 200 ms later.
	public void updateLoadingStateDelayed() {
		sendEmptyUiMessageDelayed(2, 200);
	}

	/**
	 * 加载错误页面
	 */
	@SuppressLint("NewApi")
	private void showErrorPage() {
		// errorViewShown limits this to one inflation per load. loadPage clears it, so the next
		// failure can show the view again.
		if (!errorViewShown) {
			View errorView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.loadErrorView, null);
			errorView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadPage();
				}
			});
			// Replaces the failed page with an empty document, so the WebView no longer shows the
			// broken content under the overlay.
			webView.loadData("<html><p></p></html>", "text/html", "utf-8");
			loadingView.setVisibility(View.VISIBLE);
			tipsLayout.setCustomView(errorView);
			tipsLayout.show(4);
			errorViewShown = true;
		}
	}

	/**
	 * WebViewClient
	 */
	class GameWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.d("AndroidMethodProvider", "shouldOverrideUrlLoading()--->" + url);
			// Only pages of the start page's host load beside the android bridge; others open in the browser.
			if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(GameCenterActivity.this.url).getHost())) {
				view.loadUrl(url);
			} else {
				SdkUtils.openUrl(url, GameCenterActivity.this);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			LogUtil.d("AndroidMethodProvider", "onReceivedError()---->" + errorCode);
			// Only records the failure. The overlay changes later, when onPageFinished calls
			// updateLoadingState.
			loadFailed = true;
		}

		@SuppressLint("NewApi")
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Restores image loading that was disabled below API 19.
			if (!webSettings.getLoadsImagesAutomatically()) { // 页面加载完后打开自动加载图片开关
				webSettings.setLoadsImagesAutomatically(true);
			}
			updateLoadingState();
			// Downloads are resumed only for the default page, and only while the active network
			// reports type "wifi".
			if (retryOnWifi) {
				if (NetworkUtils.isNetworkAvailable(GameCenterActivity.this) && NetworkUtils.getNetworkType(GameCenterActivity.this).equals("wifi")) {
					sendEmptyBackgroundMessage(1);
				}
			}
			super.onPageFinished(view, url);
		}
	}

	/**
	 * WebChromeClient
	 */
	class GameChromeClient extends WebChromeClient {

		/**
		 * Upper-case markers. A title counts as an error page if it contains any of them anywhere,
		 * digits included.
		 */
		String[] errorKeywords;

		GameChromeClient() {
			errorKeywords = new String[] { "404", "NOT FOUND", "ERROR PAGE", "400", "403", "408", "500", "501", "502", "503" };
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@SuppressLint("DefaultLocale")
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			if (TextUtils.isEmpty(title)) {
				return;
			}
			// Upper-casing makes the match case-insensitive. For example, "Page not found" becomes
			// "PAGE NOT FOUND", which contains "NOT FOUND".
			title = title.toUpperCase();
			LogUtil.d("AndroidMethodProvider", "onReceivedTitle()--->" + title);
			for (String key : errorKeywords) {
				if (title.contains(key)) {
					loadFailed = true;
					showErrorPage();
					return;
				}
			}
		}
	}

	/**
	 *	下载进度
	 */
	private void reportDownloadProgress(DownloadFile file, int state) {
		try {
			LogUtil.d("AndroidMethodProvider", "onProgressChanged()--->" + state);
			if (file != null) {
				// Maps the service state to the page's codes. State 3 maps to 3 and takes
				// priority. Otherwise a file in the waiting queue maps to 4, then state 4 maps to
				// 5 and state 5 maps to 7. Every other state maps to 0.
				int downloadState = 0;
				if (state == 3) {
					downloadState = 3;
				} else if (DownloadServiceClient.isInWaitingQueue(file.getKey())) {
					downloadState = 4;
				} else if (state == 4) {
					downloadState = 5;
				} else if (state == 5) {
					downloadState = 7;
				}
				JSONObject obj = new JSONObject();
				obj.put("filehash", file.getKey());
				obj.put("filesize", file.getFileSize());
				obj.put("readsize", file.getHaveRead());
				obj.put("lefttime", computeRemainingTime(file)); // 剩余时间
				obj.put("progress", DownloadHelper.getProgressPercent(file));
				obj.put("speed", file.getStatis().getCurrentSpeed()); // kb/s
				obj.put("state", downloadState);
				// Removes every backslash, including the ones JSONObject puts before "/". The
				// result can then be embedded in a single-quoted JavaScript string literal.
				String data = obj.toString().replace("\\", "");
				webView.loadUrl("javascript:progressChangeCallBack('" + data + "')");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Remaining size is in KB and the speed is treated as KB/s. For example, a 10485760-byte file
	// with 5242880 bytes read leaves 5120 KB, and at speed 256 that is 20 s, passed on as 20000
	// ms. Integer division truncates. A speed of 0 returns "" instead of dividing.
	private String computeRemainingTime(DownloadFile file) {
		int downloadSpeed = file.getStatis().getCurrentSpeed();
		long restSize = (file.getFileSize() - file.getHaveRead()) / 1024;
		if (downloadSpeed == 0) {
			return "";
		}
		long downloadTime = restSize / downloadSpeed; // 秒
		return SdkUtils.formatDuration(downloadTime * 1000);
	}

	/**
	 *	下载错误
	 */
	private void reportDownloadError(DownloadFile file, int errorType) {
		LogUtil.d("AndroidMethodProvider", "onError()--->" + errorType);
		if (file != null) {
			String filehash = file.getKey();
			webView.loadUrl("javascript: downloadErrorCallBack ('" + filehash + "')");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the listener stops the service from posting further updates for this activity.
		// After this, webView is null and any later JavaScript call would reach a null reference.
		// Any exception during teardown is printed.
		destroyed = true;
		try {
			DownloadServiceClient.removeListener(progressListener);
			contentContainer.removeAllViews();
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Steps back through page history only when the last load did not fail; otherwise it uses
		// the default back behaviour.
		if (webView.canGoBack() && !loadFailed) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void setupActions(ArrayList<String> actionsList) {
		actionsList.add("com.zaltatro.game.sdk.action_app_install");
		actionsList.add("com.zaltatro.game.sdk.action_app_remove");
		actionsList.add("com.zaltatro.game.sdk.action_download_state_changed");
		actionsList.add("com.zaltatro.game.sdk.action_install_state_changed");
		actionsList.add("com.zaltatro.game.sdk.action_delete_downloadfile");
		actionsList.add("com.zaltatro.game.sdk.action_close_game_center");
		actionsList.add("android.net.conn.CONNECTIVITY_CHANGE");
		actionsList.add("com.zaltatro.game.sdk.action_login_success");
		actionsList.add("com.zaltatro.game.sdk.action_register_success");
	}

	@Override
	public void handleBroadcast(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.zaltatro.game.sdk.action_app_install".equals(action)) {
			String pakageName = intent.getStringExtra("packageName");
			LogUtil.d("AndroidMethodProvider", "onReceive()---安装游戏回调->" + pakageName);
			// Each install, removal or deletion event forwards its string extra unchanged as the
			// single-quoted argument of the matching page callback.
			webView.loadUrl("javascript:installAppCallBack('" + pakageName + "')");
		} else if ("com.zaltatro.game.sdk.action_app_remove".equals(action)) {
			String pakageName = intent.getStringExtra("packageName");
			LogUtil.d("AndroidMethodProvider", "onReceive()---卸载游戏回调->" + pakageName);
			webView.loadUrl("javascript:uninstallAppCallBack('" + pakageName + "')");
		} else if ("com.zaltatro.game.sdk.action_delete_downloadfile".equals(action)) {
			String key = intent.getStringExtra("downloadfile_key");
			LogUtil.d("AndroidMethodProvider", "onReceive()---删除下载回调->" + key);
			webView.loadUrl("javascript:deleteDownloadCallBack('" + key + "')");
		} else if ("com.zaltatro.game.sdk.action_close_game_center".equals(action)) {
			finish();
		} else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				if (NetworkUtils.getNetworkType(this).equals("wifi")) {
					LogUtil.d("AndroidMethodProvider", "onReceive()---网络切换/WIFI可用->");
					// Removing pending message 1 before re-posting it with a 2000 ms delay
					// collapses bursts of connectivity broadcasts into a single resume pass.
					if (retryOnWifi) {
						removeBackgroundMessages(1);
						sendEmptyBackgroundMessageDelayed(1, 2000);
					}
				}
			}
		} else if ("com.zaltatro.game.sdk.action_login_success".equals(action)) {
			if (methodProvider != null) {
				// Sends the source last given to setSource, which is "" if it was never set,
				// together with the bridge's current user info.
				webView.loadUrl("javascript:invokeLoginCallBack('" + getInvokeSource() + "','" + methodProvider.getUserInfo() + "')");
				LogUtil.d("AndroidMethodProvider", "onReceive()---登录成功:source-->" + getInvokeSource() + 
						"--userinfo-->" + methodProvider.getUserInfo());
			}
		} else if ("com.zaltatro.game.sdk.action_register_success".equals(action)) {
			if (methodProvider != null) {
				webView.loadUrl("javascript:invokeRegisterCallBack('" + getInvokeSource() + "','" + methodProvider.getUserInfo() + "')");
				LogUtil.d("AndroidMethodProvider", "onReceive()---注册成功:source-->" + getInvokeSource() + 
						"--userinfo-->" + methodProvider.getUserInfo());
			}
		}
	}

	
	/**
	 * 恢复异常暂停的下载
	 */
	private synchronized void resumeAbnormalDownloads() {
		ArrayList<DownloadFile> downloadFiles = DownloadServiceClient.getDownloadFilesFromCache();
		if (downloadFiles == null) {
			return;
		}
		for (DownloadFile downloadFile : downloadFiles) {
			if (downloadFile == null) {
				continue;
			}
			if (downloadFile.getState() == 5) {
				continue;
			}
			String extra = downloadFile.getExt9();
			if (TextUtils.isEmpty(extra)) {
				continue;
			}
			if (extra.equals("1")) {
				 //开启继续下载
				LogUtil.d("111", "--------------continueAbnormalPauseDownload()---开启继续下载->" + downloadFile.getFileName());
				ParamsWrapper params = DownloadHelper.buildParamsFromFile(downloadFile);
				DownloadHelper.startDownload(params, null);
			}
		}
	}

	/**
	 * 暂停下载
	 */
	public synchronized void stopDownload(String filehash) {
		DownloadFile downloadFile = DownloadServiceClient.getDownloadFileFromCache(filehash);
		if (downloadFile != null) {
			LogUtil.d("111", "stopDownload()--->" + downloadFile.getFileName());
		}
		// The auto-download value is written as 0 before the pause toggle.
		DownloadHelper.updateAutoDownload(filehash, 0);
		DownloadHelper.togglePause(filehash);
	}

	public boolean hasBeenDestroyed() {
		return destroyed;
	}

	public String getInvokeSource() {
		return source;
	}

	// The value set here is what the login and register callbacks report as their source.
	public void setSource(String source) {
		this.source = source;
	}
}

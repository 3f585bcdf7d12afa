/*
 * Shows a web page whose address and title come from VipManager's VIP info, in a WebView with
 * JavaScript, DOM storage and a script bridge named androidsdk. loadPage clears the failure flags,
 * shows the loading tips and hides the WebView. TopicWebViewClient and TopicChromeClient then set
 * loadFailed on a load error or an error-like page title. onPageFinished either reveals the page
 * or calls showError. The refresh button on the tips layout runs loadPage again.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import android.support.v4.view.ViewCompat;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.core.VipManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.widget.TipsLayout;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.TopicMethodProvider;

public class TopicActivity extends BaseCommonTitleFragmentActivity {
	private String url;

	private TopicMethodProvider methodProvider;

	private TipsLayout tipsLayout;

	private WebView webView;

	private WebSettings webSettings;

	/**
	 * Set by onReceivedError or by an error-like title during a load, and read by onPageFinished
	 * to choose between the page and the error state; loadPage resets it.
	 */
	private boolean loadFailed = false;

	/**
	 * Makes showError switch the views only once per load, however many failure signals arrive.
	 */
	private boolean errorShown = false;

	public TopicActivity() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.topicActivity);
		url = VipManager.getInstance().getVipInfo().getUrl();
		initViews();
		loadPage();

	}

	@Override
	protected void onResume() {

		// Loads url again directly rather than through loadPage, so the loading tips and failure
		// flags are not reset here; on first start this repeats the load onCreate already began.
		webView.loadUrl(url);
		super.onResume();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		setTitleText(VipManager.getInstance().getVipInfo().getTitle());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		tipsLayout = (TipsLayout) findViewById(AppResources.IdRes.topicTipsLayout);
		tipsLayout.setOnRefreshButtonClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				loadPage();
			}
		});

		webView = (WebView) findViewById(AppResources.IdRes.topicWebView);
		webView.setHorizontalScrollBarEnabled(false);// 水平不显示
		webView.setBackgroundColor(0); // 背景
		// The vertical scrollbar is hidden only on API level 10 and below.
		if (Build.VERSION.SDK_INT <= 10) {
			webView.setVerticalScrollBarEnabled(false); // 垂直不显示
		}
		webSettings = webView.getSettings(); // Settings
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		// The app cache and database settings each sit in their own try block, so an exception
		// from one is printed and the rest of setup continues.
		try {
			webSettings.setAppCacheEnabled(true);
			String appCachePath = getApplication().getDir("cache", Context.MODE_PRIVATE).getAbsolutePath();
			webSettings.setAppCachePath(appCachePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			webSettings.setDatabaseEnabled(true);
			String appDatabasePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getAbsolutePath();
			webSettings.setDatabasePath(appDatabasePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Below KitKat, images start disabled and onPageFinished turns them on once a page has
		// finished.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		// LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		methodProvider = new TopicMethodProvider(this);
		// Page scripts reach TopicMethodProvider under the name androidsdk.
		webView.addJavascriptInterface(methodProvider, "androidsdk");
		webView.setWebViewClient(new TopicWebViewClient());
		webView.setWebChromeClient(new TopicChromeClient());
		// Layer type 0 is LAYER_TYPE_NONE, so the WebView draws without a separate layer.
		webView.setLayerType(0, null);
	}

	private void loadPage() {
		loadFailed = false;
		errorShown = false;

		LogUtil.d("TopicActivity", "url-->" + url);
		// An empty url goes straight to the error state; the flags were cleared just above, so
		// showError is not suppressed.
		if (TextUtils.isEmpty(url)) {
			showError();
			return;
		}
		// The tips layout, in mode 1 with loading text, covers the hidden WebView until
		// onPageFinished decides what to show.
		tipsLayout.show(1);
		tipsLayout.setLoadingText("正在加载中...");
		tipsLayout.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		webView.loadUrl(url);
	}

	@SuppressLint("NewApi")
	private void showError() {
		if (!errorShown) {
			tipsLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			tipsLayout.show(2);
			errorShown = true;
		}
	}

	class TopicWebViewClient extends WebViewClient {
		TopicWebViewClient() {
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.d("TopicActivity", "shouldOverrideUrlLoading()--->" + url);
			// 点击网页中的超链接跳到新的页面
			view.loadUrl(url);
			// Every link opens inside this same WebView, and returning true keeps the system from
			// handling it as well.
			return true;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			LogUtil.d("TopicActivity", "onReceivedError()---->" + errorCode);
			// Only records the failure; the views change in onPageFinished.
			loadFailed = true;
		}

		@SuppressLint("NewApi")
		@Override
		public void onPageStarted(WebView view, String url, Bitmap fav) {
			super.onPageStarted(view, url, fav);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Turns image loading on after the first finished page when it started disabled.
			if (!webSettings.getLoadsImagesAutomatically()) {
				webSettings.setLoadsImagesAutomatically(true);
			}
			// A failure recorded by either client keeps the error state even though the page
			// finished.
			if (!loadFailed) {
				tipsLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			} else {
				showError();
			}
			super.onPageFinished(view, url);
		}
	}

	class TopicChromeClient extends WebChromeClient {
		// page titles that mark an error page
		String[] errorTitles = new String[] { "404", "NOT FOUND", "ERROR PAGE", "400", "403", "408", "500", "501",
				"502", "503" };

		TopicChromeClient() {
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			LogUtil.d("TopicActivity", "onProgressChanged()--->" + newProgress);
		}

		@SuppressLint("DefaultLocale")
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Titles are upper-cased before the substring match against errorTitles. For example,
			// "Page Not Found" becomes "PAGE NOT FOUND" and matches NOT FOUND.
			if (!TextUtils.isEmpty(title)) {
				title = title.toUpperCase();
				LogUtil.d("TopicActivity", "onReceivedTitle()--->" + title);
				for (String error : errorTitles) {
					if (title.contains(error)) {
						// Setting loadFailed here as well means a later onPageFinished keeps the
						// error state instead of revealing the page.
						loadFailed = true;
						showError();
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After the superclass teardown, the WebView is stopped, emptied and destroyed, and the
		// field is cleared.
		webView.stopLoading();
		webView.removeAllViews();
		webView.destroy();
		webView = null;
	}
}

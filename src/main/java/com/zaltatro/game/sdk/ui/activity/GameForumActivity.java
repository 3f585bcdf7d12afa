/*
 * Shows a forum page in a WebView once the server returns its address. onCreate posts a load
 * message to the background handler, which switches to the loading view and requests the address;
 * urlCallback turns the reply into a UI message. That message either loads the address with the
 * current user's login fields appended or shows the error view. The WebView client keeps links on
 * the forum's host in the view and hands other links to SdkUtils.openUrl. Page script can read the
 * same login fields through the KgSdkOperator bridge, and Back walks the page history before
 * closing.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.StringCallback;
import com.zaltatro.game.sdk.core.ServerRequests;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.widget.TipsLayout;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.HashMap;

public class GameForumActivity extends BaseCommonTitleFragmentActivity{
	private TipsLayout tipsLayout;
	private WebView webView;
	/**
	 * What-codes for this activity's handlers: msgLoad goes to handleBackgroundMessage and the
	 * other three to handleUiMessage. msgLoadUrl and msgLoadFailed carry the callback's string in
	 * obj.
	 */
	private final int msgLoad = 1;
	private final int msgShowLoading = 2;
	private final int msgLoadUrl = 3;
	private final int msgLoadFailed = 4;
	/**
	 * Set by loadForumUrl and read by AppWebViewClient to decide which links stay in the view; it
	 * is null until the first address arrives.
	 */
	private String forumHost;
	/**
	 * Neither outcome is acted on here. Both become UI messages, so view changes happen in
	 * handleUiMessage whichever thread delivers the callback.
	 */
	StringCallback urlCallback = new StringCallback() {
		{
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onSuccess(String arg0) {
			Message msg = new Message();
			msg.what = msgLoadUrl;
			msg.obj = arg0;
			sendUiMessage(msg);
		}

		@Override
		public void onFailed(String arg0) {
			Message msg = new Message();
			msg.what = msgLoadFailed;
			msg.obj = arg0;
			sendUiMessage(msg);
		}
	};

	public GameForumActivity() {
		// Hotfix class-verifier hook
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = AppResources.LayoutRes.game_forum_activity;
		if (layoutId != 0) {
			setContentView(layoutId);
			setTitleTextRes(AppResources.StringRes.game_forum_title);
			initViews();
		} else {
			showToast(AppResources.StringRes.layout_missing_tip);
		}
		// Posted whether or not the layout was found.
		sendEmptyBackgroundMessage(msgLoad);
	}
	
	private void initViews() {
		webView = (WebView) findViewById(AppResources.IdRes.forum_web_view);
		webView.setVerticalScrollBarEnabled(false);
		WebSettings set = webView.getSettings();
		set.setJavaScriptEnabled(true);
		set.setDefaultTextEncodingName("utf-8");
		// No-cache mode together with clearCache(true) below makes each visit fetch the forum
		// pages again instead of reusing stored copies.
		set.setCacheMode(WebSettings.LOAD_NO_CACHE);
		set.setUseWideViewPort(true);
		set.setLoadWithOverviewMode(false);
		webView.clearCache(true);
		webView.setWebViewClient(new AppWebViewClient());
		webView.setWebChromeClient(new AppWebChromeClient());
		// Page script reaches AndroidMethodProvider as the global KgSdkOperator; only its
		// @JavascriptInterface methods are callable.
		webView.addJavascriptInterface(new AndroidMethodProvider(), "KgSdkOperator");
		
		tipsLayout = (TipsLayout) findViewById(AppResources.IdRes.tips_layout);
		tipsLayout.setLoadingText("");
		tipsLayout.setLoadingViewBackground(AppResources.DrawableRes.tips_loading_background);
		// Retry repeats the whole sequence: the loading view, then a fresh address request.
		tipsLayout.setOnRefreshButtonClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View arg0) {
				sendEmptyBackgroundMessage(msgLoad);
			}
		});
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case msgLoad:
			// The loading view is posted to the UI handler instead of being set here, because this
			// method runs in the background handler.
			sendEmptyUiMessage(msgShowLoading);
			requestForumUrl();
			break;
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case msgShowLoading:
			showLoading();
			break;
		case msgLoadUrl:
			// A success with a null string changes nothing, so the loading view stays on screen.
			if(msg.obj != null){
				String url = msg.obj.toString();
				loadForumUrl(url);
			}
			break;
		case msgLoadFailed:
			if(msg.obj != null && msg.obj instanceof String){
				String error = (String) msg.obj;
				if(TextUtils.isEmpty(error)){
					
				}
			}
			showError();
			break;
		}
	}

	private void loadForumUrl(String url){
		// The host is taken from the URL before the user fields are appended.
		forumHost = Uri.parse(url).getHost();
		webView.loadUrl(appendUserParams(url));
	}
	class AppWebViewClient extends WebViewClient{

		AppWebViewClient() {
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only pages of the forum's own host load beside the KgSdkOperator bridge; others open in the browser.
			if (TextUtils.equals(Uri.parse(url).getHost(), forumHost)) {
				view.loadUrl(url);
			} else {
				SdkUtils.openUrl(url, GameForumActivity.this);
			}
			// Returning true in both branches stops the WebView's default handling, and same-host
			// pages are loaded explicitly into this view.
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs for every finished page, including later in-forum navigation.
			showWebView();
		}
	}
	class AppWebChromeClient extends WebChromeClient{

		AppWebChromeClient() {
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setTitle("提示");
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				{
					if (ClassVerifier.enabled) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					result.cancel();
				}
			});
			// Back closes the alert too; the page's script goes on either way.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				{
					if (ClassVerifier.enabled) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onCancel(DialogInterface arg0) {
					result.cancel();
				}
			});
			builder.show();
			return true;
		}
	}
	private void requestForumUrl(){
		ServerRequests.requestGameInfo(urlCallback);
	}
	
	private void showLoading(){
		tipsLayout.setVisibility(View.VISIBLE);
		tipsLayout.show(1);
		webView.setVisibility(View.GONE);
	}
	
	private void showWebView(){
		tipsLayout.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}
	
	private void showError(){
		webView.setVisibility(View.GONE);
		tipsLayout.setVisibility(View.VISIBLE);
		tipsLayout.show(2);
	}
	/**
	 * Returns the URL unchanged when no user is signed in. The password is encrypted only if it is
	 * non-empty, and the sign is computed from the account name and that ciphertext before it is
	 * URL-encoded.
	 */
	private String appendUserParams(String url){
		User user = UserManager.getInstance().getCurrentUser();
		if (user == null) {
			return url;
		}
		String userName = user.getAccountName();
		String password = user.getPassword();
		String psw = "";
		if (!TextUtils.isEmpty(password)) {
			psw = SdkUtils.encryptWithPublicKey(password);
		}
		String sign = SdkUtils.computeLoginSign(userName, psw);

		if (!TextUtils.isEmpty(psw)) {
			psw = UrlEncodeUtil.encode(psw, "utf-8");
		}

		StringBuilder sb = new StringBuilder();
		// Null fields become empty values, giving
		// url&sdk_username=…&sdk_password=…&sdk_sign=…&sdk_plat=1.
		sb.append(url).append("&").append("sdk_username=")
				.append(userName == null ? "" : userName).append("&")
				.append("sdk_password=").append(psw == null ? "" : psw)
				.append("&").append("sdk_sign=")
				.append(sign == null ? "" : sign)
				.append("&sdk_plat=1");
		return sb.toString();
	}
	class AndroidMethodProvider{

		AndroidMethodProvider() {
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}

		@JavascriptInterface
		public String getCurrentUser(){
			User user = UserManager.getInstance().getCurrentUser();
			if (user == null) {
				return "";
			}
			String userName = user.getAccountName();
			String password = user.getPassword();
			String psw = "";
			if (!TextUtils.isEmpty(password)) {
				psw = SdkUtils.encryptWithPublicKey(password);
			}
			String sign = SdkUtils.computeLoginSign(userName, psw);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("username", userName == null ? "" : userName);
			map.put("password", psw == null ? "" : psw);
			map.put("sign", sign == null ? "" : sign);
			map.put("plat", 1);
			return SdkUtils.mapToJson(map).replace("\\", "");
		}
	}
	
	@Override
	protected void onBackClicked() {
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			// Calls super directly, because onBackPressed is overridden to call this method and
			// calling it here would loop forever.
			super.onBackPressed();
		}	
	}
	
	@Override
	public void onBackPressed() {
		onBackClicked();
	}
}

/*
 * Drives the forum and game-centre web screens under Robolectric against the StandInServer that
 * TestGame runs. The tests check the URLs each WebView loads, the objects exposed to page script,
 * where links go, how a failed load is retried, and the download flow. Each test builds a
 * TestGame, logs in, then builds the activity, and tearDown stops the game. Helpers read query
 * parameters, recompute the forum's MD5 signature and count the statistics hits the server
 * recorded. Waits go through TestGame.await polling, because loads, downloads and page callbacks
 * finish on other threads.
 */
package com.zaltatro.game.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.download.DownloadService;
import com.zaltatro.game.sdk.download.DownloadServiceClient;
import com.zaltatro.game.sdk.receiver.AppReceiver;
import com.zaltatro.game.sdk.utils.AndroidMethodProvider;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.EncodeUtils;
import com.zaltatro.game.sdk.utils.SecurityUtil;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	/**
	 * Assigned at the start of every test so that tearDown has a game to stop.
	 */
	private TestGame game;

	@After
	public void tearDown() {
		// Runs after every test, pass or fail.
		game.stop();
	}

	/**
	 * Returns the decoded value of the first parameter whose name matches, or null if none does.
	 * It splits the raw encoded query so that escapes in a value, such as the encrypted password,
	 * are decoded exactly once by URLDecoder. For example, with "gameid=1&sdk_plat=1" and name
	 * "sdk_plat", the second pair matches and "1" is returned.
	 */
	private static String query(String url, String name) throws Exception {
		for (String pair : Uri.parse(url).getEncodedQuery().split("&")) {
			// Matching on name plus "=" keeps a name from also matching a longer parameter that
			// merely starts with it.
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return null;
	}

	/** What the forum checks: md5 of account, encrypted password and the md5 secret of the keys. */
	private static String sign(String account, String password) throws Exception {
		// The key text is the EncodeUtils decoding of SecurityUtil.getF(), turned into a String
		// with the platform default charset.
		String key = new String(EncodeUtils.decode(SecurityUtil.getF()));
		byte[] md5 = MessageDigest.getInstance("MD5").digest((account + password + key).getBytes("UTF-8"));
		// "%032x" pads the unsigned value to 32 hex digits, so a digest that starts with zero
		// bytes keeps its leading zeros.
		return String.format("%032x", new BigInteger(1, md5));
	}

	@Test
	public void forumLoadsTheServersLinkSignedForThePlayer() throws Exception {
		game = new TestGame();
		game.login("player1");
		// setup() takes the activity through create, start, resume and visible, so it begins
		// fetching the forum link at once.
		GameForumActivity forum = Robolectric.buildActivity(GameForumActivity.class).setup().get();
		final WebView web = forum.findViewById(AppResources.IdRes.forum_web_view);
		// The link comes back from the server asynchronously, so the test waits up to 5 seconds
		// for the first load.
		assertTrue(TestGame.await(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
		String url = shadowOf(web).getLastLoadedUrl();
		// Fixes the order of the first parameters: gameid, then sdk_username, then sdk_password.
		// The message argument prints the actual URL if the check fails.
		assertTrue(url, url.startsWith(game.server.url() + "/files/forum.html?gameid=1&sdk_username=player1&sdk_password="));
		String password = query(url, "sdk_password");
		// The password is sent encrypted, and StandInServer.secret reads the "p" field back to the
		// account's plain password.
		assertEquals("pass1234", StandInServer.secret(new JSONObject().put("p", password), "p"));
		// The signature covers the encrypted password as it appears in the URL, not the plain one.
		assertEquals(sign("player1", password), query(url, "sdk_sign"));
		assertEquals("1", query(url, "sdk_plat"));

		// the page's bridge hands the same signed user
		JSONObject user = new JSONObject(((GameForumActivity.AndroidMethodProvider) shadowOf(web).getJavascriptInterface("KgSdkOperator")).getCurrentUser());
		assertEquals("player1", user.getString("username"));
		assertEquals("pass1234", StandInServer.secret(user, "password"));
		// The bridge signs by the same rule, over the encrypted password held in its JSON.
		assertEquals(sign("player1", user.getString("password")), user.getString("sign"));
		// Here plat is a JSON number, while the URL carries it as the text "1".
		assertEquals(1, user.getInt("plat"));

		// a link of the forum's host loads beside the bridge; an outside one opens in the browser
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A link on the forum's own host is loaded in this WebView, so it becomes the last loaded
		// URL.
		client.shouldOverrideUrlLoading(web, game.server.url() + "/files/forum.html?page=2");
		assertEquals(game.server.url() + "/files/forum.html?page=2", shadowOf(web).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(web, "https://outside.example/page");
		// The outside link leaves the last loaded URL unchanged.
		assertEquals(game.server.url() + "/files/forum.html?page=2", shadowOf(web).getLastLoadedUrl());
		// Instead, the activity starts an intent for the outside link.
		Intent browser = shadowOf(forum).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://outside.example/page", browser.getDataString());

		// an alert closed with back has a cancel handler that runs (Robolectric's JsResult records no answer)
		shadowOf(web).getWebChromeClient().onJsAlert(web, url, "hi", new JsResult(null));
		// The page's alert appears as an AlertDialog that carries the page's message.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("hi", shadowOf(alert).getMessage());
		// Calling the cancel listener directly checks only that it runs without throwing.
		shadowOf(alert).getOnCancelListener().onCancel(alert);
	}

	@Test
	public void forumLinkThatFailsShowsTheErrorAndRetries() throws Exception {
		game = new TestGame();
		game.login("player1");
		// Stopping the server before the activity is built makes the link request fail.
		game.server.stop();
		GameForumActivity forum = Robolectric.buildActivity(GameForumActivity.class).setup().get();
		final ViewGroup tips = forum.findViewById(AppResources.IdRes.tips_layout);
		// Child 1 of the tips layout is the error view, and the wait ends once the failure makes
		// it visible.
		assertTrue(TestGame.await(() -> tips.getChildAt(1).getVisibility() == View.VISIBLE, 5000));
		// Port 0 takes any free port. The check below expects the retried link to point at this
		// new server.
		StandInServer again = StandInServer.start(0);
		try {
			((ViewGroup) tips.getChildAt(1)).getChildAt(1).performClick();
			final WebView web = forum.findViewById(AppResources.IdRes.forum_web_view);
			assertTrue(TestGame.await(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
			assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(again.url() + "/files/forum.html"));
		} finally {
			// Stopped in finally so that a failed assertion still frees the second server.
			again.stop();
		}
	}

	/** The game with the download service bound, as the SDK binds it at init. */
	private void startGameWithDownloads() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Makes bindService for DownloadService hand back the binder of a DownloadService that
		// Robolectric built and created.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				Robolectric.buildService(DownloadService.class).create().get().onBind(null));
		// The game is created after the binding is registered, so the bind made at init resolves
		// to that binder.
		game = new TestGame();
		// the binding connects (an earlier test's service stays in the client's static field until then)
		shadowOf(Looper.getMainLooper()).idle();
		// Login comes only after the looper has delivered the connection.
		game.login("player1");
	}

	/**
	 * Counts the hits whose "r" and "i" parameters both equal the given values. It locks statHits
	 * while iterating because the server adds hits from its own threads. For example, hits(server,
	 * "GameCenter/index", "3") returns 1 once one such hit has been recorded.
	 */
	private static int hits(StandInServer server, String r, String i) {
		int n = 0;
		synchronized (server.statHits) {
			for (Map<String, String> hit : server.statHits) {
				// A hit without "r" or "i" counts as 0, since equals(null) is false.
				n += r.equals(hit.get("r")) && i.equals(hit.get("i")) ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void gameCentreRegistersTheDeviceAndItsPageDownloadsInstallsAndOpensGames() throws Exception {
		startGameWithDownloads();
		GameCenterActivity centre = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
		final WebView web = centre.findViewById(AppResources.IdRes.webView);
		// The centre loads its page during setup, with no await, using plat=5 and the device's
		// IMEI.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://center.game.zaltatro.com/m/?plat=5&imei="));
		// an outside link opens in the browser, not beside the bridge
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://outside.example/page");
		// The outside link does not replace the centre's page.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://center.game.zaltatro.com/m/"));
		assertEquals("https://outside.example/page", shadowOf(centre).getNextStartedActivity().getDataString());
		// the device registration
		assertTrue(TestGame.await(() -> hits(game.server, "GameCenterV2/index", "11") == 1, 5000));

		// The object that page script reaches under the name "android".
		final AndroidMethodProvider page = (AndroidMethodProvider) shadowOf(web).getJavascriptInterface("android");
		// The device info reports from=5, the same value as plat in the page URL.
		assertEquals(5, new JSONObject(page.getDeviceInfo()).getInt("from"));
		JSONObject user = new JSONObject(page.getUserInfo());
		assertEquals("player1", user.getString("username"));
		assertEquals(1, user.getInt("userType"));

		// a download the page starts runs to its end, tells the page, and is counted
		// a package of another game (manifest only, made with aapt)
		byte[] apk = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(getClass().getResource("/other.apk").toURI()));
		// the device's free space
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// Makes the server serve apk at /files/com.example.other-3.apk, the path passed as
		// downloadUrl below.
		game.server.offerUpdate("com.example.other", 3, apk);
		// getAppState takes a JSON array of games and answers with one entry per game, each
		// carrying a state.
		final String app = "[{\"gameid\":7,\"packagename\":\"com.example.other\",\"filehash\":\"h7\",\"versioncode\":3}]";
		// getString(0) yields the entry's JSON text, so this read and the getJSONObject read below
		// see the same entry. The state is 0 before any download.
		assertEquals(0, new JSONObject(new org.json.JSONArray(page.getAppState(app)).getString(0)).getInt("state"));
		// The test expects startDownload to return 1 for an accepted start.
		assertEquals(1, page.startDownload(new JSONObject().put("gameid", 7).put("gamename", "星际").put("filehash", "h7")
				.put("packagename", "com.example.other").put("fileSize", apk.length).put("downloadUrl", game.server.url() + "/files/com.example.other-3.apk")
				.put("versioncode", 3).put("versionName", "1.2").put("positionid", 4).toString()));
		// Up to 10 seconds are allowed for the transfer to reach state 1.
		assertTrue(TestGame.await(() -> new org.json.JSONArray(page.getAppState(app)).getJSONObject(0).getInt("state") == 1, 10000));
		// The finished download adds exactly one hit with r=GameCenter/index and i=3.
		assertTrue(TestGame.await(() -> hits(game.server, "GameCenter/index", "3") == 1, 5000));
		// Progress reaches the page as a loaded javascript: URL that calls progressChangeCallBack.
		assertTrue(TestGame.await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:progressChangeCallBack("), 2000));

		// the page installs it: the system installer opens on the file
		assertEquals(0, page.installApp("h7"));
		assertTrue(TestGame.await(() -> {
			// The loop peeks rather than takes, so the wait leaves the intent in place for the
			// next line to read.
			Intent install = shadowOf(centre.getApplication()).peekNextStartedActivity();
			return install != null && Intent.ACTION_VIEW.equals(install.getAction());
		}, 5000));
		// The downloaded file is named after its package.
		assertTrue(shadowOf(centre.getApplication()).getNextStartedActivity().getDataString().endsWith("com.example.other.apk"));

		// the page deletes it
		page.deleteDownload("h7");
		assertTrue(TestGame.await(() -> "javascript:deleteDownloadCallBack('h7')".equals(shadowOf(web).getLastLoadedUrl()), 2000));
		// Deleting also removes the file from DownloadServiceClient's cache.
		assertEquals(null, DownloadServiceClient.getDownloadFileFromCache("h7"));

		// the system says a package was added; the page hears of it
		new AppReceiver().onReceive(centre, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		// AppReceiver passes the package-added event to the open page as an installAppCallBack
		// call.
		assertTrue(TestGame.await(() -> "javascript:installAppCallBack('com.example.other')".equals(shadowOf(web).getLastLoadedUrl()), 2000));
		// A package-removed event reaches the page the same way, as uninstallAppCallBack.
		new AppReceiver().onReceive(centre, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other")));
		assertTrue(TestGame.await(() -> "javascript:uninstallAppCallBack('com.example.other')".equals(shadowOf(web).getLastLoadedUrl()), 2000));

		// an installed game opens from the page
		ComponentName main = new ComponentName("com.example.installed", "com.example.installed.MainActivity");
		// openApp looks up the package's launcher activity, so both the activity and a
		// MAIN/LAUNCHER filter are registered for it.
		shadowOf(centre.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(centre.getPackageManager()).addIntentFilterForActivity(main, launcher);
		page.openApp("com.example.installed");
		// The started intent names the registered launcher activity.
		assertEquals(main, shadowOf(centre).getNextStartedActivity().getComponent());

		// login and register from the page
		page.invokeLogin("gift");
		Intent login = shadowOf(centre).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is started with the extra from_key set to 10.
		assertEquals(10, login.getIntExtra("from_key", 0));
		// The success broadcast makes the centre answer the page's pending login, passing back the
		// tag "gift" followed by a JSON object.
		centre.sendBroadcast(new Intent("com.zaltatro.game.sdk.action_login_success"));
		assertTrue(TestGame.await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:invokeLoginCallBack('gift','{"), 2000));
		page.invokeRegister("top");
		// invokeRegister opens RegisterByPhoneActivity.
		assertEquals(RegisterByPhoneActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gameCentreRetriesAFailedPageAndReportsAFailedDownload() throws Exception {
		startGameWithDownloads();
		GameCenterActivity centre = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
		final WebView web = centre.findViewById(AppResources.IdRes.webView);
		// The URL loaded during setup, reused to report the error and to check the retry.
		String url = shadowOf(web).getLastLoadedUrl();
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The error is reported before onPageFinished, in the order a WebView reports a failed
		// load.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "unknown host", url);
		client.onPageFinished(web, url);
		ViewGroup tips = centre.findViewById(AppResources.IdRes.tipsLayout);
		// Child 3 of the tips layout is the error page. Child 0 is checked below, once the retry
		// starts.
		View errorPage = tips.getChildAt(3);
		assertEquals(View.VISIBLE, errorPage.getVisibility());
		errorPage.performClick();
		// Tapping the error page reloads the same URL.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, tips.getChildAt(0).getVisibility());
		// this time the page loads and says it is ready
		client.onPageFinished(web, url);
		final AndroidMethodProvider page = (AndroidMethodProvider) shadowOf(web).getJavascriptInterface("android");
		// showPage is called from script, and loadingLayout is hidden afterwards, hence the wait.
		page.showPage();
		final View loading = centre.findViewById(AppResources.IdRes.loadingLayout);
		assertTrue(TestGame.await(() -> loading.getVisibility() == View.GONE, 2000));

		// a download whose file the server lacks tells the page and is counted as an error
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// The server was never offered missing.apk, so this transfer fails.
		page.startDownload(new JSONObject().put("gameid", 8).put("gamename", "缺失").put("filehash", "h8")
				.put("packagename", "com.example.missing").put("fileSize", 1000).put("downloadUrl", game.server.url() + "/files/missing.apk")
				.put("versioncode", 1).put("versionName", "1.0").put("positionid", 4).toString());
		// The callback text is compared exactly, spaces included.
		assertTrue(TestGame.await(() -> "javascript: downloadErrorCallBack ('h8')".equals(shadowOf(web).getLastLoadedUrl()), 10000));
		// The failed download adds one hit with r=GameCenter/index and i=3.
		assertTrue(TestGame.await(() -> hits(game.server, "GameCenter/index", "3") == 1, 5000));

		// a download the page stops at once stays paused with what it read
		game.server.offerUpdate("com.example.big", 2, new byte[8 << 20]);
		// Unlike the earlier query, this one carries no versioncode.
		final String big = "[{\"gameid\":9,\"packagename\":\"com.example.big\",\"filehash\":\"h9\"}]";
		page.startDownload(new JSONObject().put("gameid", 9).put("gamename", "大型").put("filehash", "h9")
				.put("packagename", "com.example.big").put("fileSize", 8 << 20).put("downloadUrl", game.server.url() + "/files/com.example.big-2.apk")
				.put("versioncode", 2).put("versionName", "2.0").put("positionid", 4).toString());
		// The download is stopped straight after it starts.
		page.stopDownload("h9");
		// State 5 is the state a stopped download reports. The page receives it too, in a payload
		// that contains "state":5.
		assertTrue(TestGame.await(() -> new org.json.JSONArray(page.getAppState(big)).getJSONObject(0).getInt("state") == 5, 5000));
		assertTrue(TestGame.await(() -> shadowOf(web).getLastLoadedUrl().contains("\"state\":5"), 2000));
	}
}

package com.zaltatro.game.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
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

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	private TestGame game;

	@After
	public void tearDown() {
		game.stop();
	}

	private static String query(String url, String name) throws Exception {
		for (String pair : Uri.parse(url).getEncodedQuery().split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return null;
	}

	/** What the forum checks: md5 of account, encrypted password and the md5 secret of the keys. */
	private static String sign(String account, String password) throws Exception {
		String key = new String(EncodeUtils.decode(SecurityUtil.getF()));
		byte[] md5 = MessageDigest.getInstance("MD5").digest((account + password + key).getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, md5));
	}

	@Test
	public void forumLoadsTheServersLinkSignedForThePlayer() throws Exception {
		game = new TestGame();
		game.login("player1");
		GameForumActivity forum = Robolectric.buildActivity(GameForumActivity.class).setup().get();
		final WebView web = forum.findViewById(AppResources.IdRes.forum_web_view);
		assertTrue(TestGame.await(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(game.server.url() + "/files/forum.html?gameid=1&sdk_username=player1&sdk_password="));
		String password = query(url, "sdk_password");
		assertEquals("pass1234", StandInServer.secret(new JSONObject().put("p", password), "p"));
		assertEquals(sign("player1", password), query(url, "sdk_sign"));
		assertEquals("1", query(url, "sdk_plat"));

		// the page's bridge hands the same signed user
		JSONObject user = new JSONObject(((GameForumActivity.AndroidMethodProvider) shadowOf(web).getJavascriptInterface("KgSdkOperator")).getCurrentUser());
		assertEquals("player1", user.getString("username"));
		assertEquals("pass1234", StandInServer.secret(user, "password"));
		assertEquals(sign("player1", user.getString("password")), user.getString("sign"));
		assertEquals(1, user.getInt("plat"));
	}

	@Test
	public void forumLinkThatFailsShowsTheErrorAndRetries() throws Exception {
		game = new TestGame();
		game.login("player1");
		game.server.stop();
		GameForumActivity forum = Robolectric.buildActivity(GameForumActivity.class).setup().get();
		final ViewGroup tips = forum.findViewById(AppResources.IdRes.tips_layout);
		assertTrue(TestGame.await(() -> tips.getChildAt(1).getVisibility() == View.VISIBLE, 5000));
		StandInServer again = StandInServer.start(0);
		try {
			((ViewGroup) tips.getChildAt(1)).getChildAt(1).performClick();
			final WebView web = forum.findViewById(AppResources.IdRes.forum_web_view);
			assertTrue(TestGame.await(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
			assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(again.url() + "/files/forum.html"));
		} finally {
			again.stop();
		}
	}
}

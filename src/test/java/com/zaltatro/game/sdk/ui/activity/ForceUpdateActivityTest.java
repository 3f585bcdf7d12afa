/*
 * Drives the forced update from login to install. DownloadService's binder is registered for
 * binding, the test server offers a higher version with APK bytes, a registered user is set and
 * the config allows forced updates. enterGame must then start ForceUpdateActivity. The screen
 * shows the server's update message and ignores back. Its button downloads the package and starts
 * the installer view intent, and the banner sends stats 503 and 502. A reopened screen offers to
 * install the package it already downloaded.
 */
package com.zaltatro.game.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.api.online.KGPlatform;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.download.DownloadService;
import com.zaltatro.game.sdk.utils.AppResources;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateActivityTest {

	/** Runs the main looper until an activity of this class or action is started from the context. */
	private static Intent awaitStarted(Context context, String classOrAction) throws InterruptedException {
		// Each round advances the main looper's clock 100 ms and pops one started activity;
		// non-matching intents are discarded, and after 10 s it returns null.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf((android.content.ContextWrapper) context).getNextStartedActivity();
			// An intent matches either by action or by the class name of its component; an intent
			// without a component can match only by action.
			if (next != null && (classOrAction.equals(next.getAction())
					|| next.getComponent() != null && classOrAction.equals(next.getComponent().getClassName()))) {
				return next;
			}
		}
		return null;
	}

	/**
	 * The server thread appends hits concurrently, so the scan holds the list's lock.
	 */
	private static boolean stat(TestGame game, String statid) {
		synchronized (game.server.statHits) {
			for (Map<String, String> hit : game.server.statHits) {
				if (statid.equals(hit.get("statid"))) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void loginOpensTheForcedUpdateWhichDownloadsAndInstallsThePackage() throws Exception {
		// A DownloadService is created and its binder registered for binding, so the screen's bind
		// to the service receives a real binder; this is done before the game is created.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
				Robolectric.buildService(DownloadService.class).create().get().onBind(null));
		TestGame game = new TestGame();
		try {
			// an APK made by aapt (this project's own resources) is the new package
			byte[] apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
			// Version code 999 is above the game's own 553, so an update is offered for this
			// package.
			game.server.offerUpdate(game.app.getPackageName(), 999, apk);
			StandInServer.Account account = game.server.addAccount("player1", "abc123");
			// The user is set directly as a registered user instead of going through login.
			UserManager.getInstance().updateCurrentUser(new User(account.openId, "player1", "abc123", User.REGISTED_USER));
			// Forced updates are offered only while the SDK config allows them.
			SDKCore.getSdkConfig().setSupportForceUpdate(true);

			KGPlatform.enterGame(game.activity);
			Intent started = awaitStarted(game.app, ForceUpdateActivity.class.getName());
			assertNotNull("ForceUpdateActivity started", started);

			Activity screen = Robolectric.buildActivity(ForceUpdateActivity.class, started).setup().get();
			TextView action = (TextView) screen.findViewById(AppResources.IdRes.updateActionButton);
			assertEquals("修复已知问题，提升稳定性。", ((TextView) screen.findViewById(AppResources.IdRes.updateMessageText)).getText().toString());
			screen.onBackPressed();
			// Back does not close the screen while an update is forced.
			assertFalse(screen.isFinishing());

			// The stats give external storage room for the download, which the button's download
			// step needs.
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
			action.performClick();
			Intent install = awaitStarted(game.app, Intent.ACTION_VIEW);
			assertNotNull("installer started", install);
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The downloaded file's name ends with a dash, the package name and .apk.
			assertTrue(install.getData().getPath().endsWith("-" + game.app.getPackageName() + ".apk"));
			assertEquals("安装游戏", action.getText().toString());

			// the banner (shown, Stat 503) links to the update page (Stat 502)
			screen.findViewById(AppResources.IdRes.updateBanner).performClick();
			// The banner opens the server's update page with the package name and a uuid in the
			// query.
			assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith(game.server.url() + "/files/update.html?pkg=" + game.app.getPackageName() + "&uuid="));
			for (long end = System.currentTimeMillis() + 5000; !(stat(game, "503") && stat(game, "502")) && System.currentTimeMillis() < end; Thread.sleep(20)) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			assertTrue(stat(game, "503") && stat(game, "502"));

			// opened again, the screen installs the package already downloaded
			Activity again = Robolectric.buildActivity(ForceUpdateActivity.class, started).setup().get();
			TextView installButton = (TextView) again.findViewById(AppResources.IdRes.updateActionButton);
			assertEquals("安装游戏", installButton.getText().toString());
			installButton.performClick();
			assertNotNull(awaitStarted(game.app, Intent.ACTION_VIEW));
		} finally {
			game.stop();
		}
	}
}

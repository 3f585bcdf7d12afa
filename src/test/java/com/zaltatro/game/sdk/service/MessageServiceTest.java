/*
 * Follows one pushed message from the server to the player's tap. The test server queues the
 * message, the game asks to start MessageService, and the test builds that service from the
 * recorded intent and runs one start command. It then waits for the notification, checks its
 * ticker and the stored push version, registers a browser so the notification's view intent
 * resolves, and fires the intent. Finally it checks that the download URL was opened and polls the
 * server for stats 601 and 600 carrying the message id.
 */
package com.zaltatro.game.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.storage.SettingPrefs;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

	/**
	 * Polls for up to 10 s. Each round moves the main looper's clock 100 ms and sleeps 20 ms of
	 * real time so background threads can progress. It returns whatever is shown even on timeout,
	 * so the caller's size assert reports the failure.
	 */
	static List<Notification> awaitNotifications(Context context, int count) throws InterruptedException {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		for (long end = System.currentTimeMillis() + 10000; shadowOf(manager).size() < count && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return shadowOf(manager).getAllNotifications();
	}

	/**
	 * The server thread appends to statHits while the test reads it, so the scan holds the list's
	 * lock; a hit matches only when both statid and id agree.
	 */
	static boolean hasStat(TestGame game, String statid, String id) {
		synchronized (game.server.statHits) {
			for (Map<String, String> hit : game.server.statHits) {
				if (statid.equals(hit.get("statid")) && id.equals(hit.get("id"))) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void pushedMessageIsPolledForwardedShownAndItsTapOpensTheDownload() throws Exception {
		TestGame game = new TestGame();
		try {
			game.server.addPushMessage(1, "新游戏上线", "快来试玩", "com.example.newgame");
			Intent start;
			// Other services started during game setup are skipped until the message service's
			// start action comes up.
			do {
				start = shadowOf(game.app).getNextStartedService();
			} while (!"com.zaltatro.game.sdk.service.action_startMessageService".equals(start.getAction()));
			// The service is not run by the framework here, so it is created from the recorded
			// intent and given one onStartCommand with flags 0 and startId 1.
			Robolectric.buildService(MessageService.class, start).create().startCommand(0, 1);

			List<Notification> shown = awaitNotifications(game.app, 1);
			assertEquals(1, shown.size());
			assertEquals("新游戏上线", shown.get(0).tickerText.toString());
			// The message id is stored as the push message version; the stats checked at the end
			// must carry this same id.
			String id = SettingPrefs.getPushMessageVersion(game.app);
			assertTrue(Integer.parseInt(id) > 0);

			// a browser to open the download link, then the player taps the notification
			String download = game.server.url() + "/files/com.example.newgame.apk";
			ResolveInfo browser = new ResolveInfo();
			browser.activityInfo = new ActivityInfo();
			browser.activityInfo.packageName = "com.example.browser";
			browser.activityInfo.name = "Browser";
			// The activity is registered for exactly the view intent of the download URL, so the
			// package manager can resolve the intent the tap sends.
			shadowOf(game.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(download)), browser);
			shown.get(0).contentIntent.send();
			// Idling lets the work posted to the main looper by the pending intent run before the
			// started activity is read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent opened = shadowOf(game.app).getNextStartedActivity();
			assertNotNull(opened);
			assertEquals(download, opened.getDataString());
			// The two stats are sent asynchronously after the tap, so the test polls for up to 5 s
			// before asserting both.
			for (long end = System.currentTimeMillis() + 5000; !(hasStat(game, "601", id) && hasStat(game, "600", id)) && System.currentTimeMillis() < end; ) {
				Thread.sleep(20);
			}
			assertTrue(hasStat(game, "601", id) && hasStat(game, "600", id));
		} finally {
			game.stop();
		}
	}
}

/*
 * Checks KGPlatform.init through TestGame. Init must start the message service with the game's app
 * key in its data and send a stat with statid 1 that marks the first start. Then a null listener,
 * or a config with game id 0, is refused and leaves the SDK uninitialised.
 */
package com.zaltatro.game.sdk.api.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.api.common.BaseSDKConfig;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Init in a process of its own: the first-start stat goes out once per process. */
@RunWith(RobolectricTestRunner.class)
public class KGPlatformInitTest {

	@Test
	public void initReportsTheFirstStartStartsTheMessageServiceAndABadConfigThrows() throws Exception {
		TestGame game = new TestGame();
		try {
			Intent service = null;
			for (Intent each : shadowOf(game.app).getAllStartedServices()) {
				// Keeps the last started service with that action, so a repeated start does not
				// fail the check.
				service = "com.zaltatro.game.sdk.service.action_startMessageService".equals(each.getAction()) ? each : service;
			}
			assertTrue(service.getStringExtra("message_sdk_data").contains("test-app-key"));
			Map<String, String> hit = null;
			// Moves the main looper 100 ms per round for up to 10 s of real time, since the SDK
			// posts delayed tasks before the stat goes out.
			for (long end = System.currentTimeMillis() + 10000; hit == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				synchronized (game.server.statHits) {
					for (Map<String, String> each : game.server.statHits) {
						hit = "1".equals(each.get("statid")) ? each : hit;
					}
				}
			}
			assertEquals("1", hit.get("isfirststart"));
			// the channel read from res/raw/channel
			assertEquals("0", hit.get("channelid"));

			BaseSDKConfig bad = KGPlatform.getSDKConfig();
			// Game id 0 makes the config invalid for the second init below.
			bad.setGameId(0);
			try {
				// The listener check runs before the config is looked at: a bad config with a null
				// listener still gives the listener message.
				KGPlatform.init(game.app, bad, null);
				fail("a null listener is refused");
			} catch (RuntimeException expected) {
				assertEquals("eventListener can't be null.", expected.getMessage());
			}
			try {
				KGPlatform.init(game.app, bad, (code, data) -> { });
				fail("a config without a game id is refused");
			} catch (RuntimeException expected) {
				assertEquals("sdk初始化失败.", expected.getMessage());
			}
			try {
				// After the refused init, getVersionName throws the not-initialised error.
				KGPlatform.getVersionName();
				fail("the SDK is not initialised after a bad config");
			} catch (RuntimeException expected) {
				assertEquals("sdk还没有初始化.", expected.getMessage());
			}
		} finally {
			game.stop();
		}
	}
}

/*
 * Checks that stat reports reach the test server with their fields. The startup stat (statid 1) is
 * sent while TestGame is created. Stat 4 comes from KGPlatform.sendEnterGameStatics, and a second
 * reportStartup must mark isfirststart 0. The game centre's reports are matched on the key i
 * instead of statid. The hits helper polls the server's shared hit list until enough matching hits
 * arrive.
 */
package com.zaltatro.game.sdk.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.api.online.KGPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {

	/** The stats hits whose key has this value that reached the server, waiting for the count-th one. */
	static List<Map<String, String>> hits(TestGame game, String key, String statid, int count) throws InterruptedException {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		// Polls for up to 10 s, sleeping 20 ms between rounds; on timeout it returns the short
		// list, so the caller's get then throws instead of asserting.
		for (long end = System.currentTimeMillis() + 10000; found.size() < count && System.currentTimeMillis() < end; Thread.sleep(20)) {
			// The list is rebuilt from scratch each round, so hits already seen are not counted
			// twice.
			found.clear();
			// The server thread adds hits concurrently, so the scan holds the list's lock.
			synchronized (game.server.statHits) {
				for (Map<String, String> hit : game.server.statHits) {
					if (statid.equals(hit.get(key))) {
						found.add(hit);
					}
				}
			}
		}
		return found;
	}

	@Test
	public void startupAndRoleStatsReachTheServerWithTheirFields() throws Exception {
		TestGame game = new TestGame();
		try {
			// No call precedes this: the startup stat is already sent while the TestGame is being
			// set up.
			Map<String, String> startup = hits(game, "statid", "1", 1).get(0);
			assertEquals("1", startup.get("isfirststart"));
			// Joining six fields with slashes checks them in one assert; a mismatch shows every
			// value at once.
			assertEquals("1/1001/1/553/5.5.3/0", startup.get("merchantid") + "/" + startup.get("appid") + "/" + startup.get("gameid")
					+ "/" + startup.get("clientversioncode") + "/" + startup.get("clientversionname") + "/" + startup.get("sdktype"));
			assertNotNull(startup.get("uuid"));

			KGPlatform.sendEnterGameStatics("剑客", 12, 3);
			Map<String, String> enter = hits(game, "statid", "4", 1).get(0);
			assertEquals("剑客/12/3", enter.get("rolename") + "/" + enter.get("rolelevel") + "/" + enter.get("serverid"));

			// only the very first start counts as first
			StatReporter.reportStartup();
			// Waiting for two hits and reading index 1 takes the later startup, as hits keeps the
			// server's arrival order.
			assertEquals("0", hits(game, "statid", "1", 2).get(1).get("isfirststart"));
		} finally {
			game.stop();
		}
	}

	@Test
	public void gameCentreStatsCarryTheirFields() throws Exception {
		TestGame game = new TestGame();
		try {
			// a download error as SDKCore reports it, and the game centre's device registration
			StatReporter.reportEvent(game.app, "7", "2", 18, "0", 6, "", "mid-1", "uuid-1", "0", "", 1001, null);
			StatReporter.reportDeviceInfo(game.app);
			// Game centre reports name their type under the key i, so they are looked up on that
			// key.
			Map<String, String> error = hits(game, "i", "3", 1).get(0);
			assertEquals("GameCenter/index 18 6 7 2 mid-1 uuid-1 1001", error.get("r") + " " + error.get("itemid") + " " + error.get("errorcode")
					+ " " + error.get("appid") + " " + error.get("positionid") + " " + error.get("mid") + " " + error.get("uuid") + " " + error.get("clientAppid"));
			Map<String, String> device = hits(game, "i", "11", 1).get(0);
			assertEquals("GameCenterV2/index 30 5 553", device.get("r") + " " + device.get("itemid") + " " + device.get("clienttype") + " " + device.get("clientversion"));
		} finally {
			game.stop();
		}
	}
}

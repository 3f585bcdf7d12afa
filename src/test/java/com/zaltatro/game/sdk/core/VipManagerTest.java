/*
 * Logs a player in through TestGame, asks VipManager for VIP info, and checks that each field of
 * the stored VipInfo comes from the test server's reply, with URLs rooted at the server's own
 * address.
 */
package com.zaltatro.game.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.callback.FinishCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipManagerTest {

	@Test
	public void requestVipInfoFillsAdTopicAndQqGroupFromTheServersReply() throws Exception {
		TestGame game = new TestGame();
		try {
			game.login("player1");
			final boolean[] finished = new boolean[1];
			VipManager.getInstance().requestVipInfo(false, new FinishCallback() {
				@Override
				public void onFinish() {
					finished[0] = true;
				}
			});

			// finished is checked right after the call with no waiting, so the callback must
			// already have run when requestVipInfo returns.
			assertTrue(finished[0]);
			VipManager.VipInfo info = VipManager.getInstance().getVipInfo();
			assertEquals(game.server.url() + "/files/placeholder.png", info.getImageUrl());
			assertEquals(game.server.url() + "/files/topic.html", info.getUrl());
			assertEquals("VIP专享", info.getTitle());
			assertEquals("100200300", info.getQqGroup());
		} finally {
			game.stop();
		}
	}
}

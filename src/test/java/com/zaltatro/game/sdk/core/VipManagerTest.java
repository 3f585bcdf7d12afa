package com.zaltatro.game.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltatro.game.sdk.ReplyServer;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.FinishCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipManagerTest {

	@Test
	public void requestVipInfoFillsAdTopicAndQqGroupFromTheReply() throws Exception {
		ReplyServer server = new ReplyServer("["
				+ "{\"cmd\":\"User/VipAd\",\"code\":\"1\",\"message\":\"\",\"prompt\":\"\",\"data\":"
				+ "{\"vipad\":\"http://127.0.0.1/ad.png\",\"topicurl\":\"http://127.0.0.1/topic\",\"topictitle\":\"VIP专题\"}},"
				+ "{\"cmd\":\"User/GsQQGroup\",\"code\":\"1\",\"message\":\"\",\"prompt\":\"\",\"data\":"
				+ "{\"gsimage\":\"http://127.0.0.1/p.png\",\"gsimage2\":\"http://127.0.0.1/l.png\",\"gsqq\":\"123456\"}}]");
		try {
			UserManager.getInstance().updateCurrentUser(new User("open1", "player1", "pwd", User.REGISTED_USER));
			final boolean[] finished = new boolean[1];
			VipManager.getInstance().requestVipInfo(false, new FinishCallback() {
				@Override
				public void onFinish() {
					finished[0] = true;
				}
			});

			assertTrue(finished[0]);
			String sent = server.lastJsonParam();
			assertTrue(sent, sent.contains("User/VipAd") && sent.contains("User/GsQQGroup"));
			VipManager.VipInfo info = VipManager.getInstance().getVipInfo();
			assertEquals("http://127.0.0.1/ad.png", info.getImageUrl());
			assertEquals("http://127.0.0.1/topic", info.getUrl());
			assertEquals("VIP专题", info.getTitle());
			assertEquals("123456", info.getQqGroup());
			// no config: orientation 0 is landscape, which shows the second image
			assertEquals("http://127.0.0.1/l.png", VipManager.getInstance().getGsImageUrl());
		} finally {
			server.stop();
		}
	}
}

package com.zaltatro.game.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.game.sdk.ReplyServer;
import com.zaltatro.game.sdk.api.common.BaseSDKConfig;
import com.zaltatro.game.sdk.api.common.OnPlatformEventListener;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.FinishCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
			Context context = RuntimeEnvironment.getApplication();
			// the host game's version, which every request carries
			shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.0";
			BaseSDKConfig config = new BaseSDKConfig() {
			};
			config.setMerchantId(1);
			config.setAppId(1001);
			config.setAppKey("test-app-key");
			config.setCode("test-code");
			config.setGameId(1);
			SDKCore.init(context, config, 553, "5.5.3", new OnPlatformEventListener() {
				@Override
				public void onEventOccur(int eventCode, Bundle data) {
				}
			});
			UserManager.getInstance().updateCurrentUser(new User("open1", "player1", "pwd", User.REGISTED_USER));
			final boolean[] finished = new boolean[1];
			VipManager.getInstance().requestVipInfo(false, new FinishCallback() {
				@Override
				public void onFinish() {
					finished[0] = true;
				}
			});

			assertTrue(finished[0]);
			String sent = server.jsonParams().replace("\\/", "/");
			assertTrue(sent, sent.contains("{\"cmd\":\"User/VipAd\"},{\"cmd\":\"User/GsQQGroup\"}"));
			VipManager.VipInfo info = VipManager.getInstance().getVipInfo();
			assertEquals("http://127.0.0.1/ad.png", info.getImageUrl());
			assertEquals("http://127.0.0.1/topic", info.getUrl());
			assertEquals("VIP专题", info.getTitle());
			assertEquals("123456", info.getQqGroup());
			// orientation 0 (the default) is landscape, which shows the second image
			assertEquals("http://127.0.0.1/l.png", VipManager.getInstance().getGsImageUrl());
		} finally {
			server.stop();
		}
	}
}

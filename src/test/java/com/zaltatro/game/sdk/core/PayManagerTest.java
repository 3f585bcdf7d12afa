package com.zaltatro.game.sdk.core;

import static org.junit.Assert.assertEquals;

import com.zaltatro.game.sdk.ReplyServer;
import com.zaltatro.game.sdk.callback.StateCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

	private static String check(String status) throws Exception {
		ReplyServer server = new ReplyServer("[{\"cmd\":\"Currency/RechargeStatus\",\"code\":\"1\",\"message\":\"查询成功\","
				+ "\"prompt\":\"\",\"data\":{\"code\":\"" + status + "\",\"prompt\":\"\"}}]");
		final StringBuilder result = new StringBuilder();
		try {
			PayManager.checkPayResult("player1", "order1", 28, new StateCallback() {
				@Override
				public void onStart() {
					result.append("paid");
				}

				@Override
				public void onStop() {
					result.append("pending");
				}

				@Override
				public void onFailed(String msg) {
					result.append("failed:").append(msg);
				}
			});
		} finally {
			server.stop();
		}
		return result.toString();
	}

	/** PayCheckApi's parser (once an onResponse that nothing called) fills the order status. */
	@Test
	public void checkPayResultReportsTheStatusParsedFromTheReply() throws Exception {
		assertEquals("paid", check("1"));
		assertEquals("pending", check("0"));
		assertEquals("failed:查询成功", check("2"));
	}
}

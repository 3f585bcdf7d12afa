package com.zaltatro.game.sdk.core;

import static org.junit.Assert.assertEquals;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.callback.StateCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

	private static String check(String orderId) {
		final StringBuilder result = new StringBuilder();
		PayManager.checkPayResult("player1", orderId, 28, new StateCallback() {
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
		return result.toString();
	}

	/** PayCheckApi's parser (once an onResponse that nothing called) fills the order status. */
	@Test
	public void checkPayResultReportsTheStatusOfTheOrderOnTheServer() throws Exception {
		TestGame game = new TestGame();
		try {
			game.login("player1");
			StandInServer.Order order = new StandInServer.Order();
			order.orderId = "order1";
			order.outOrderId = "G1";
			order.account = "player1";
			order.directCharge = 1;
			game.server.orders.put(order.orderId, order);
			assertEquals("pending", check("order1"));
			game.server.payOrder("order1");
			assertEquals("paid", check("order1"));
			assertEquals("failed:订单不存在", check("order2"));
		} finally {
			game.stop();
		}
	}
}

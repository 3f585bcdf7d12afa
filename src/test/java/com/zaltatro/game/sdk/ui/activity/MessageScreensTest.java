/*
 * Checks the message list, message detail and charge history screens against game.server,
 * including their failure tips and retry. Each test builds a fresh TestGame and opens a screen
 * with Robolectric. The lists fill from asynchronous requests, so every check polls with
 * TestGame.await. serverMessages reads the server's messages back through
 * UserManager.loadMessageList to confirm what a screen changed there. A failed load comes from
 * making the current user an account the server does not know, and the retry succeeds once that
 * account has been added.
 */
package com.zaltatro.game.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.RoleListCallback;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.MessageRecord;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

	private TestGame game;

	@Before
	public void setUp() throws Exception {
		game = new TestGame();
	}

	@After
	public void tearDown() {
		game.stop();
	}

	/** The messages the server now holds for player1, as the SDK's own request reads them. */
	private static List<MessageRecord> serverMessages() {
		// out is filled by the callback, so it holds the messages only if the answer comes back
		// before this method returns; most callers use it inside TestGame.await conditions, which
		// call it again until the expected state shows.
		final List<MessageRecord> out = new ArrayList<MessageRecord>();
		UserManager.getInstance().loadMessageList("player1", 1, 20, "0", new RoleListCallback() {
			@Override
			public void onSuccess(ArrayList<MessageRecord> messages) {
				out.addAll(messages);
			}

			@Override
			public void onFailed(String prompt) {
			}
		});
		return out;
	}

	@Test
	public void messageListLoadsReadsAndDeletes() throws Exception {
		// One message is added, yet the list is expected to reach 2 rows; row 0 is the added
		// message and row 1 is the one deleted later.
		game.login("player1");
		game.server.addMessage("player1", "活动通知", "<p>周末双倍经验</p>");
		final MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		final ListView view = list.findViewById(AppResources.IdRes.messageListView);
		assertTrue(TestGame.await(() -> view.getAdapter().getCount() == 2, 5000));
		View row = view.getAdapter().getView(0, null, view);
		assertEquals("活动通知", ((TextView) row.findViewById(AppResources.IdRes.messageTitleText)).getText().toString().trim());

		// the row opens the detail screen, which shows the message and marks it read
		row.findViewById(AppResources.IdRes.messageClickArea).performClick();
		// The row's click starts MessageDetailActivity; building that screen from the intent shows
		// the content and makes the server mark message 0 read, which serverMessages then sees.
		Intent next = shadowOf(list).getNextStartedActivity();
		final MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
		assertTrue(TestGame.await(() -> serverMessages().get(0).getIsRead() == 1, 5000));
		assertEquals("周末双倍经验", ((TextView) detail.findViewById(AppResources.IdRes.messageContent)).getText().toString().trim());
		assertEquals(View.VISIBLE, detail.findViewById(AppResources.IdRes.messageContentLayout).getVisibility());

		// delete mode, then the row's delete button
		list.findViewById(AppResources.IdRes.rightImage).performClick();
		// Deleting row 1 leaves the added message as the only one on the server, and stat "300" is
		// expected to be sent.
		view.getAdapter().getView(1, null, view).findViewById(AppResources.IdRes.messageDeleteButton).performClick();
		assertTrue(TestGame.await(() -> view.getAdapter().getCount() == 1, 5000));
		assertEquals("活动通知", serverMessages().get(0).getTitle());
		assertEquals(1, serverMessages().size());
		assertTrue(TestGame.await(() -> game.statSent("300"), 5000));
	}

	@Test
	public void messageListFailsThenRetriesAndLoadsTheNextPage() throws Exception {
		// the current user is unknown to the server: the load fails and the error tips show
		UserManager.getInstance().updateCurrentUser(new User("o9", "player9", "pass1234", User.REGISTED_USER));
		// player9 is not on the server, so the load fails and child 1 of tipsLayout, the error
		// tip, becomes visible.
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		final ListView view = list.findViewById(AppResources.IdRes.messageListView);
		final ViewGroup tips = list.findViewById(AppResources.IdRes.tipsLayout);
		assertTrue(TestGame.await(() -> tips.getChildAt(1).getVisibility() == View.VISIBLE, 5000));

		// retry once the account exists: a full page of 20 and a footer that loads the rest
		game.server.addAccount("player9", "pass1234");
		// 21 messages overflow the first page: the adapter then has 20 message rows plus a footer
		// row at index 20. Clicking footerText loads the rest and brings the count to 22. The
		// footer is an adapter row, not a ListView footer view, which is why getFooterViewsCount
		// is 0.
		for (int i = 0; i < 21; i++) {
			game.server.addMessage("player9", "通知" + i, "内容" + i);
		}
		((ViewGroup) tips.getChildAt(1)).getChildAt(1).performClick();
		assertTrue(TestGame.await(() -> view.getAdapter().getCount() == 21, 5000));
		// A successful load hides the whole tips layout.
		assertEquals(View.GONE, tips.getVisibility());
		view.getAdapter().getView(20, null, view).findViewById(AppResources.IdRes.footerText).performClick();
		assertTrue(TestGame.await(() -> view.getAdapter().getCount() == 22, 5000));
		assertEquals(0, view.getFooterViewsCount());
	}

	@Test
	public void chargeHistoryListsThePaidOrders() throws Exception {
		game.login("player1");
		// The order is put straight into the server's map and then paid. Money 600 shows as "6元",
		// so the row divides by 100, and charge type 29 shows as paid through Alipay.
		StandInServer.Order order = new StandInServer.Order();
		order.orderId = "o1";
		order.account = "player1";
		order.money = 600;
		order.chargeType = 29;
		game.server.orders.put(order.orderId, order);
		game.server.payOrder("o1");
		ChargeHistoryActivity history = Robolectric.buildActivity(ChargeHistoryActivity.class).setup().get();
		final ListView view = history.findViewById(AppResources.IdRes.chargeHistoryList);
		// the list has a spacing header
		assertTrue(TestGame.await(() -> view.getAdapter().getCount() == 2, 5000));
		// Row 1, since row 0 is the spacing header.
		View row = view.getAdapter().getView(1, null, view);
		assertEquals("6元", ((TextView) row.findViewById(AppResources.IdRes.payRecordTitle)).getText().toString());
		assertEquals("游币充值", ((TextView) row.findViewById(AppResources.IdRes.payRecordContent)).getText().toString());
		assertEquals("通过支付宝", ((TextView) row.findViewById(AppResources.IdRes.payRecordType)).getText().toString());
		// Opening the history is expected to send stat "301".
		assertTrue(TestGame.await(() -> game.statSent("301"), 5000));
	}

	@Test
	public void chargeHistoryFailsThenRetriesToAnEmptyList() throws Exception {
		UserManager.getInstance().updateCurrentUser(new User("o9", "player9", "pass1234", User.REGISTED_USER));
		ChargeHistoryActivity history = Robolectric.buildActivity(ChargeHistoryActivity.class).setup().get();
		final ViewGroup tips = history.findViewById(AppResources.IdRes.tipsLayout);
		// The first load fails as in the message test; after the retry the account exists but has
		// no orders.
		assertTrue(TestGame.await(() -> tips.getChildAt(1).getVisibility() == View.VISIBLE, 5000));
		game.server.addAccount("player9", "pass1234");
		((ViewGroup) tips.getChildAt(1)).getChildAt(1).performClick();
		// Child 2 of the tips, the empty tip, shows and the history content is gone.
		assertTrue(TestGame.await(() -> tips.getChildAt(2).getVisibility() == View.VISIBLE, 5000));
		assertEquals(View.GONE, history.findViewById(AppResources.IdRes.chargeHistoryContent).getVisibility());
	}
}

/*
 * Robolectric tests of how RechargeActivity handles a guest (TEMP_USER) before payment. One test
 * creates a guest and expects the same openId to come back registered, with the server holding a
 * non-guest account whose password equals the client's. The other plants a guest the server has no
 * account for and expects the activity to finish, forward to RegisterByPhoneActivity and show a
 * toast.
 */
package com.zaltatro.game.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.LoginCallback;
import com.zaltatro.game.sdk.core.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A guest is registered automatically before paying. */
@RunWith(RobolectricTestRunner.class)
public class RechargeAutoRegisterTest {

	private TestGame game;

	@Before
	public void setUp() throws Exception {
		game = new TestGame();
	}

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void registersAGuestBeforePaying() throws Exception {
		// A one-element array lets the anonymous callback pass the created guest out, since a
		// captured local must be effectively final.
		final User[] guest = new User[1];
		UserManager.getInstance().createTempUser(new LoginCallback() {
			@Override
			public void onSuccess(User user) {
				guest[0] = user;
			}

			@Override
			public void onFailed(String errorMsg) {
			}
		});
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, new Intent(game.app, RechargeActivity.class)).setup().get();
		// Waits up to 10 s for one event before checking the user; that first event must be 5.
		game.awaitEvents(1, 10000);
		assertEquals(Integer.valueOf(5), game.events.get(0));
		User user = UserManager.getInstance().getCurrentUser();
		assertTrue(user.isRegistered());
		// An equal openId shows the guest was upgraded in place, not replaced by a new user.
		assertEquals(guest[0].getOpenId(), user.getOpenId());
		StandInServer.Account account = game.server.account(user.getAccountName());
		assertTrue(!account.guest && account.password.equals(user.getPassword()));
		assertTrue(!recharge.isFinishing());
	}

	@Test
	public void sendsAGuestTheServerDoesNotKnowToPhoneRegistration() throws Exception {
		// A TEMP_USER named gone1 that was never added to the server.
		UserManager.getInstance().updateCurrentUser(new User("gone1", "gone1", "", User.TEMP_USER));
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, new Intent(game.app, RechargeActivity.class)).setup().get();
		long end = System.currentTimeMillis() + 10000;
		// Loops until the activity finishes or 10 s pass; nothing fails inside the loop, so a
		// timeout is reported by the assertions after it.
		while (!recharge.isFinishing() && System.currentTimeMillis() < end) {
			game.awaitEvents(Integer.MAX_VALUE, 100);
		}
		Intent next = shadowOf(recharge).getNextStartedActivity();
		assertEquals(RegisterByPhoneActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("from_key", 0));
		assertEquals("为了您充值安全，请先注册成正式账号", ShadowToast.getTextOfLatestToast());
	}
}

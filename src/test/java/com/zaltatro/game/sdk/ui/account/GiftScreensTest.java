/*
 * Tests the gift centre, GiftBagActivity, against gifts held by the test server. The tests claim a
 * gift, copy its code, pick a used code for an out-of-stock gift and see the claimed one under my
 * gifts. They also check the stats the screens send, the redirect of a guest to registration, and
 * a claim that fails because another player took the last gift first. The helpers reach the
 * pager's fragments to read each tab's list and build fresh row views to press their action
 * buttons.
 */
package com.zaltatro.game.sdk.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.LoginCallback;
import com.zaltatro.game.sdk.core.ServerRequests;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.ui.activity.GiftBagActivity;
import com.zaltatro.game.sdk.ui.dialog.CopyCodeDialog;
import com.zaltatro.game.sdk.ui.activity.RegisterByPhoneActivity;
import com.zaltatro.game.sdk.utils.AppResources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftScreensTest {

	/**
	 * Created per test in setUp and stopped in tearDown.
	 */
	private TestGame game;
	/**
	 * Set by openGiftCentre; list, action and clipboard all need it, so they work only after a
	 * centre has been opened.
	 */
	private GiftBagActivity screen;

	@Before
	public void setUp() throws Exception {
		game = new TestGame();
	}

	@After
	public void tearDown() {
		game.stop();
	}

	/** The list of the tab (0 all gifts, 1 my gifts). */
	private ListView list(int tab) {
		ViewPager pager = screen.findViewById(AppResources.IdRes.gift_bag_view_pager);
		// getItem returns the pager's fragment for the tab; its view must already exist, which
		// setup of the activity ensures for the pages read here.
		Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
		return f.getView().findViewById(AppResources.IdRes.kg_common_list);
	}

	/** The action button of the gift list's row, as it shows now. */
	private Button action(ListView list, int row) {
		// A new row view is built with no view to reuse, so it reflects the adapter's current
		// data, and clicks go to the listener bound in getView.
		return list.getAdapter().getView(row, null, list).findViewById(AppResources.IdRes.giftActionButton);
	}

	private ListView openGiftCentre(int gifts) throws Exception {
		// setup drives the activity through create, start and resume, so the tabs' fragments have
		// views.
		screen = Robolectric.buildActivity(GiftBagActivity.class).setup().get();
		final ListView all = list(0);
		// one footer
		assertTrue(TestGame.await(() -> all.getAdapter().getCount() == gifts + 1, 5000));
		return all;
	}

	private String clipboard() {
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads the first item of the primary clip, so a code must already have been copied.
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void giftCentreClaimsCopiesPicksAUsedCodeAndListsMyGifts() throws Exception {
		game.login("player1");
		// The server holds two gifts before anything is added, the first claimable and the second
		// out of stock.
		final ListView all = openGiftCentre(2);
		assertEquals("领取", action(all, 0).getText().toString());
		action(all, 0).performClick();
		// After a successful claim the same button turns into the copy action.
		assertTrue(TestGame.await(() -> "复制".equals(action(all, 0).getText().toString()), 5000));
		assertTrue(TestGame.await(() -> "礼包领取成功！".equals(ShadowToast.getTextOfLatestToast()), 2000));
		action(all, 0).performClick();
		String code = clipboard();
		// Each code the server hands out has ten characters.
		assertEquals(10, code.length());
		assertTrue(TestGame.await(() -> "兑换码复制成功".equals(ShadowToast.getTextOfLatestToast()), 2000));

		// the second gift is out of stock: pick a used code ("淘号")
		assertEquals("淘号", action(all, 1).getText().toString());
		action(all, 1).performClick();
		// The dialog fills in its code only after the server replies, so the test waits for a
		// 10-character code.
		assertTrue(TestGame.await(() -> ShadowDialog.getLatestDialog() instanceof CopyCodeDialog
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.codeText)).getText().length() == 10, 5000));

		// a code picked for a gift the server doesn't hold fails
		assertFalse(ServerRequests.fetchGiftRecord(99, "player1").isOk());

		// The claim, the copy and the used-code pick each send a stat, checked here as 200, 201
		// and 202.
		assertTrue(TestGame.await(() -> game.statSent("200") && game.statSent("201") && game.statSent("202"), 5000));

		// my gifts holds the claimed one, and a tap copies its code
		screen.findViewById(AppResources.IdRes.right_tab_button).performClick();
		final ListView mine = list(1);
		// one row, which doesn't fill the screen, so the footer is gone
		assertTrue(TestGame.await(() -> mine.getFooterViewsCount() == 0 && mine.getAdapter().getCount() == 1, 5000));
		assertEquals("新手礼包", ((TextView) mine.getAdapter().getView(0, null, mine).findViewById(AppResources.IdRes.giftNameText)).getText().toString());
		action(mine, 0).performClick();
		// Tapping the claimed gift copies the same code that was claimed earlier.
		assertEquals(code, clipboard());
	}

	@Test
	public void guestIsSentToRegisterAndALastGiftTakenMeanwhileFails() throws Exception {
		// The added gift has one unit left and becomes the third row, index 2.
		game.server.addGift("最后一份", "金币x1", 1);
		// A temporary user acts as a guest; the callbacks are left empty because only the current
		// user matters here.
		UserManager.getInstance().createTempUser(new LoginCallback() {
			@Override
			public void onSuccess(User user) {
			}

			@Override
			public void onFailed(String prompt) {
			}
		});
		ListView all = openGiftCentre(3);
		action(all, 2).performClick();
		// A guest's claim starts no request and opens phone registration instead; from_key is 9
		// for this caller.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(RegisterByPhoneActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(9, next.getIntExtra("from_key", 0));

		// a player opens the list, another takes the last one, then the claim fails
		game.login("player1");
		// player1's list shows the last gift as claimable while player2 then takes it through a
		// direct server request.
		all = openGiftCentre(3);
		game.login("player2");
		assertTrue(ServerRequests.fetchGiftResult(3, "player2").isOk());
		game.login("player1");
		// The row still shows the old state, so the claim goes to the server and fails there with
		// a toast.
		action(all, 2).performClick();
		assertTrue(TestGame.await(() -> "礼包领取不成功，请重试".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}
}

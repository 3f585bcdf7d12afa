/*
 * Exercises the calls a game makes on KGPlatform after init, each test with a fresh TestGame whose
 * local server holds accounts, stats and updates. The SDK keeps the current user, the pay info and
 * saved account files across tests in one process, so startGame clears them first. Login, the
 * refresh after it and stats finish on other threads and post to the main looper. Tests therefore
 * drive the looper through await or TestGame.awaitEvents. Results are read from the game
 * listener's events, the server's stat hits, Robolectric's recorded dialogs and toasts, and the
 * started activities.
 */
package com.zaltatro.game.sdk.api.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.api.common.KGPayInfo;
import com.zaltatro.game.sdk.api.common.OnExitListener;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.StoragePaths;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.core.VipManager;
import com.zaltatro.game.sdk.storage.SettingPrefs;
import com.zaltatro.game.sdk.ui.activity.ForceUpdateActivity;
import com.zaltatro.game.sdk.ui.activity.GameCenterActivity;
import com.zaltatro.game.sdk.ui.activity.GameForumActivity;
import com.zaltatro.game.sdk.ui.activity.GiftBagActivity;
import com.zaltatro.game.sdk.ui.activity.LoginActivity;
import com.zaltatro.game.sdk.ui.activity.RechargeActivity;
import com.zaltatro.game.sdk.ui.activity.RegisterByPhoneActivity;
import com.zaltatro.game.sdk.ui.activity.UserCenterActivity;
import com.zaltatro.game.sdk.ui.account.SetLoginPasswordFragment;
import com.zaltatro.game.sdk.ui.widget.FloatView;
import com.zaltatro.game.sdk.utils.AppResources;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The jobs a game calls on KGPlatform after init: enter game, the refresh after login, the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class KGPlatformTest {

	private TestGame game;

	@Before
	public void startGame() throws Exception {
		game = new TestGame();
		// the SDK keeps the logged-in user and the game's order in statics: each test starts with none
		UserManager.getInstance().updateCurrentUser(null);
		SDKCore.setPayInfo(null);
		// and the accounts saved on the SD card, whose folder the SDK fixes once per process
		File[] saved = new File(StoragePaths.userDataDir).listFiles();
		for (int i = 0; saved != null && i < saved.length; i++) {
			saved[i].delete();
		}
	}

	@After
	public void stopGame() {
		game.stop();
	}

	/** Runs the main looper and waits, at most 15 s, until done holds. */
	private void await(Callable<Boolean> done) throws Exception {
		// Each round moves the main looper's clock 100 ms and sleeps 20 ms of real time so worker
		// threads can progress. On timeout it returns silently, so callers assert afterwards.
		for (long end = System.currentTimeMillis() + 15000; !done.call() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** KGPlatform.enterGame, repeated until a loading dialog shows: a call is ignored until an earlier login's thread has let go. */
	private void enterGame() throws Exception {
		// Counts the dialogs shown so far, so only a newly shown loading dialog ends the wait.
		final int shown = ShadowDialog.getShownDialogs().size();
		await(() -> {
			// Called inside the condition, so enterGame is retried every round until one call is
			// taken.
			KGPlatform.enterGame(game.activity);
			return ShadowDialog.getShownDialogs().size() > shown;
		});
	}

	private Intent nextStarted() {
		// Takes the most recently started activity and removes it, so repeated calls walk back
		// from the latest.
		return shadowOf(game.activity).getNextStartedActivity();
	}

	private boolean statSent(String statId) {
		synchronized (game.server.statHits) {
			// Synchronised on the hit list because the server's threads append to it.
			return game.server.statHits.stream().anyMatch(hit -> statId.equals(hit.get("statid")));
		}
	}

	/** A registered account on the server, saved on the device as the last user. */
	private void saveRegisteredUser(String name, String password) {
		game.server.addAccount(name, password);
		// The saved user keeps the password, so enterGame can log in with it.
		UserManager.getInstance().updateCurrentUser(new User("open-" + name, name, password, User.REGISTED_USER));
	}

	@Test
	public void enterGameWithoutNetworkOnlyToasts() throws Exception {
		// With no active network the SDK reports no connection before doing anything else.
		shadowOf((ConnectivityManager) game.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		KGPlatform.enterGame(game.activity);
		// Only the no-network toast appears, and no loading dialog is shown.
		assertEquals("请检查您的网络连接", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void enterGameWithNoSavedUserEntersAsANewGuestAndTheGuestComesBack() throws Exception {
		enterGame();
		assertEquals("登录中…", ((TextView) ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.kg_loading_message)).getText().toString());
		game.awaitEvents(1, 15000);
		// Event 1 is what a successful login reports. The wrong-password case below gets 2.
		assertEquals(Integer.valueOf(1), game.events.get(0));
		User guest = (User) game.eventData.get(0).getSerializable("extra_user");
		assertFalse(guest.isRegistered());
		// The guest login created a matching account on the server.
		assertNotNull(game.server.account(guest.getAccountName()));

		// the saved guest: SSO is refused, so the guest logs in again
		enterGame();
		game.awaitEvents(2, 15000);
		assertEquals(Integer.valueOf(1), game.events.get(1));
		assertEquals(guest.getAccountName(), ((User) game.eventData.get(1).getSerializable("extra_user")).getAccountName());
	}

	@Test
	public void enterGameLogsTheSavedUserInAndAWrongPasswordOpensLogin() throws Exception {
		saveRegisteredUser("player1", "secret1");
		enterGame();
		TextView shown = (TextView) ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.kg_loading_message);
		// With a saved registered user the loading dialog shows the account name instead of the
		// generic logging-in text.
		assertEquals("player1", shown.getText().toString());
		game.awaitEvents(1, 15000);
		assertEquals(Integer.valueOf(1), game.events.get(0));
		assertEquals("player1", ((User) game.eventData.get(0).getSerializable("extra_user")).getAccountName());
		assertEquals("player1", KGPlatform.getCurrentUser().getAccountName());

		// Changing the password on the server makes the saved one wrong for the next login.
		game.server.account("player1").password = "changed";
		enterGame();
		game.awaitEvents(2, 15000);
		assertEquals(Integer.valueOf(2), game.events.get(1));
		assertEquals("账号或密码错误", game.eventData.get(1).getString("extra_error_message"));
		// LoginActivity opens right after the event, on the login's thread
		final Intent[] login = new Intent[1];
		await(() -> (login[0] = nextStarted()) != null);
		assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
		// from_key marks who opened the screen: 4 for enterGame. The other tests show 3 for
		// changeAccount, 6 and 7 for enterRegister, and 8 for the tool bar.
		assertEquals(4, login[0].getIntExtra("from_key", 0));
	}

	@Test
	public void changeAccountOnTheLoadingDialogOpensLoginAndDropsTheAutomaticLogin() throws Exception {
		saveRegisteredUser("player1", "secret1");
		enterGame();
		Dialog loading = ShadowDialog.getLatestDialog();
		TextView change = (TextView) loading.findViewById(AppResources.IdRes.kg_account_change_text);
		assertEquals("切换账号", change.getText().toString());
		// The click closes the dialog and opens login at once. The 3 s wait then shows the
		// automatic login sends no event.
		change.performClick();
		assertFalse(loading.isShowing());
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(4, login.getIntExtra("from_key", 0));
		game.awaitEvents(1, 3000);
		assertTrue(game.events.isEmpty());
	}

	@Test
	public void theRefreshAfterLoginFillsWhatTheScreensRead() throws Exception {
		// Force update is enabled in the config so that the offered version 99 opens
		// ForceUpdateActivity after login.
		KGPlatform.getSDKConfig().setSupportForceUpdate(true);
		game.server.offerUpdate(game.app.getPackageName(), 99, new byte[] {1, 2, 3});
		saveRegisteredUser("player1", "secret1");
		game.server.account("player1").securityEmail = "p1@example.com";
		WindowManager wm = (WindowManager) game.activity.getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl windows = Shadow.extract(wm);
		// Counts the game's own windows; the tool bar's first window lands at this index and holds
		// the grid.
		int gameWindows = windows.getViews().size();
		// Shown before login to check the tool bar updates in place once the refresh arrives.
		KGPlatform.showToolBar(game.activity);
		GridView toolBar = (GridView) windows.getViews().get(gameWindows).findViewById(AppResources.IdRes.float_view_content_grid);
		// earlier tests' logins may have filled the VIP info
		VipManager.getInstance().getVipInfo().setGsQQ(null);
		enterGame();
		game.awaitEvents(1, 15000);
		final User user = UserManager.getInstance().getCurrentUser();
		final List<Intent> started = new ArrayList<Intent>();
		// Collects every started activity while waiting, since the refresh parts finish on several
		// threads.
		await(() -> {
			for (Intent each; (each = shadowOf(game.app).getNextStartedActivity()) != null; started.add(each)) {
			}
			// Each condition is one result of the refresh; the wait lasts until all of them hold
			// or 15 s pass.
			return !started.isEmpty() && user.getSecurityScore() > 0 && user.isGameCenterNeedRedPointRemind()
					&& shadowOf(game.app).getBroadcastIntents().stream().anyMatch(i -> i.getAction().endsWith("action_youbi_ratio_change"))
					&& toolBar.getAdapter().getCount() == 4 && VipManager.getInstance().getVipInfo().getQqGroup() != null
					// the red point comes with a broadcast posted to the main thread after the flag is set
					&& toolBar.getAdapter().getView(1, null, toolBar).findViewById(AppResources.IdRes.float_view_item_red_point).getVisibility() == View.VISIBLE;
		});
		// the forced update
		assertEquals(ForceUpdateActivity.class.getName(), started.get(0).getComponent().getClassName());
		// the security info, the exchange ratios, the game-centre red point
		assertEquals(20, user.getSecurityScore());
		// The charge ratio reflects the exchange data the refresh fetched from the server.
		assertEquals(0.6, PayManager.getChargeRatio(44, 10), 0.001);
		// The game-centre data arrives as pending red-point data; opening the game centre stores
		// it, as the tool-bar test shows.
		assertTrue(SettingPrefs.getGameCenterRedPointTemp(game.app).contains("unreadmails"));
		// the gift status, the VIP info
		assertTrue(user.isHasGift() && user.isCanGetGift());
		assertEquals("100200300", VipManager.getInstance().getVipInfo().getQqGroup());
		// the tool bar shown before the login now offers the gift and marks the game centre
		View gift = toolBar.getAdapter().getView(3, null, toolBar);
		assertEquals("礼包", ((TextView) gift.findViewById(AppResources.IdRes.float_view_item_title)).getText().toString());
		View gameCentre = toolBar.getAdapter().getView(1, null, toolBar);
		assertEquals(View.VISIBLE, gameCentre.findViewById(AppResources.IdRes.float_view_item_red_point).getVisibility());
		// Recycled so the tool bar's windows do not outlive the test.
		KGPlatform.recycleToolBar(game.activity);
	}

	@Test
	public void exitGameAsksAboutTheGiftOnlyWhileOneCanBeHad() throws Exception {
		saveRegisteredUser("player1", "secret1");
		final List<Integer> exits = new ArrayList<Integer>();
		final int[] dismissed = new int[1];
		OnExitListener listener = new OnExitListener() {
			@Override
			public void exitGame(int code) {
				exits.add(code);
			}

			@Override
			public void onDialogDismiss() {
				dismissed[0]++;
			}
		};
		// With no gift to take, exitGame reports code 0 at once and sends stat 5.
		KGPlatform.exitGame(game.activity, "hero", 3, listener);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[0]", exits.toString());
		await(() -> statSent("5"));
		assertTrue(statSent("5"));

		User user = UserManager.getInstance().getCurrentUser();
		// Both flags must be set for the gift prompt to show.
		user.setHasGift(true);
		user.setCanGetGift(true);
		KGPlatform.exitGame(game.activity, "hero", 3, listener);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("不玩了？还有礼包哦，领取礼包再继续吧~", ((TextView) prompt.findViewById(AppResources.IdRes.messageText)).getText().toString());
		// Cancel on the prompt reports code 1.
		prompt.findViewById(AppResources.IdRes.dialogBtnCancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[0, 1]", exits.toString());

		KGPlatform.exitGame(game.activity, "hero", 3, listener);
		shadowOf(Looper.getMainLooper()).idle();
		prompt = ShadowDialog.getLatestDialog();
		// Dismissing without a button only calls onDialogDismiss and adds no exit code.
		prompt.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, dismissed[0]);

		KGPlatform.exitGame(game.activity, "hero", 3, listener);
		shadowOf(Looper.getMainLooper()).idle();
		// OK opens GiftBagActivity and reports no exit code; the final 0 in the list comes from
		// the call after it.
		ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.dialogBtnOk).performClick();
		assertEquals(GiftBagActivity.class.getName(), nextStarted().getComponent().getClassName());
		// once the gift centre was opened, the prompt is not shown again
		KGPlatform.exitGame(game.activity, "hero", 3, listener);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[0, 1, 0]", exits.toString());
	}

	@Test
	public void welcomeToastGreetsARegisteredUserByName() throws Exception {
		// With no current user the toast greets generically. After player1 is saved it names the
		// account.
		KGPlatform.showWelcomeDialog(game.activity);
		View shown = ShadowToast.getLatestToast().getView();
		assertEquals("星云乐园-欢迎您到来！", ((TextView) shown.findViewById(AppResources.IdRes.welcomeText)).getText().toString());
		saveRegisteredUser("player1", "secret1");
		KGPlatform.showWelcomeDialog(game.activity);
		shown = ShadowToast.getLatestToast().getView();
		assertEquals("欢迎player1来到星云乐园！", ((TextView) shown.findViewById(AppResources.IdRes.welcomeText)).getText().toString());
	}

	@Test
	public void theCentresOpenTheirScreens() throws Exception {
		KGPlatform.changeAccount(game.activity);
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// changeAccount opens login with from_key 3.
		assertEquals(3, login.getIntExtra("from_key", 0));
		KGPlatform.enterRegister(game.activity);
		// enterRegister without a current user uses from_key 6. With a registered user, further
		// down, it opens RegisterByPhoneActivity with 7.
		assertEquals(6, nextStarted().getIntExtra("from_key", 0));
		KGPlatform.enterGiftBagCenter(game.activity);
		assertEquals(GiftBagActivity.class.getName(), nextStarted().getComponent().getClassName());
		KGPlatform.enterUserCenter(game.activity);
		assertEquals(UserCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
		KGPlatform.enterGameForum(game.activity);
		assertEquals(GameForumActivity.class.getName(), nextStarted().getComponent().getClassName());
		KGPlatform.enterGameCenter(game.activity);
		assertEquals(GameCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
		KGPayInfo order = new KGPayInfo();
		order.setOrderId("game-order-1");
		order.setServerId(7);
		// Stores the order's server id 7 in SDKCore and passes the fixed amount 30 to the recharge
		// screen.
		KGPlatform.enterRechargeCenter(game.activity, order, 30);
		Intent recharge = nextStarted();
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals(30, recharge.getIntExtra("fixed_money_num", 0));
		assertEquals(7, SDKCore.getServerId());
		saveRegisteredUser("player1", "secret1");
		KGPlatform.enterRegister(game.activity);
		Intent register = nextStarted();
		assertEquals(RegisterByPhoneActivity.class.getName(), register.getComponent().getClassName());
		assertEquals(7, register.getIntExtra("from_key", 0));
	}

	@Test
	public void theToolBarShowsItsItemsOpensTheirScreensAndGoes() throws Exception {
		saveRegisteredUser("player1", "secret1");
		// A registered user with a password set should get only three items, with no gift or
		// password entry.
		UserManager.getInstance().getCurrentUser().setSetKugouPsd(true);
		WindowManager wm = (WindowManager) game.activity.getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl windows = Shadow.extract(wm);
		int gameWindows = windows.getViews().size();
		KGPlatform.showToolBar(game.activity, FloatView.RIGHT_TOP);
		// The tool bar adds two windows, and the first of them holds the item grid.
		assertEquals(gameWindows + 2, windows.getViews().size());
		GridView grid = (GridView) windows.getViews().get(gameWindows).findViewById(AppResources.IdRes.float_view_content_grid);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			titles.add(((TextView) item.findViewById(AppResources.IdRes.float_view_item_title)).getText().toString());
			// Each click starts its screen and sends a stat. The three stats 9, 6 and 8 are
			// awaited below.
			item.findViewById(AppResources.IdRes.float_view_item_layout).performClick();
		}
		assertEquals("[用户中心, 游戏中心, 公告板]", titles.toString());
		// the latest screen first
		assertEquals(GameForumActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(GameCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(UserCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
		await(() -> statSent("9") && statSent("6") && statSent("8"));
		assertTrue(statSent("9") && statSent("6") && statSent("8"));

		// Hiding removes both windows and showing adds them again. Recycling removes them as well.
		KGPlatform.hideToolBar(game.activity);
		assertEquals(gameWindows, windows.getViews().size());
		KGPlatform.showToolBar(game.activity);
		assertEquals(gameWindows + 2, windows.getViews().size());
		KGPlatform.recycleToolBar(game.activity);
		assertEquals(gameWindows, windows.getViews().size());
	}

	@Test
	public void enterGameRunsOnceAtATimeAndReportsAGuestThatCouldNotBeMade() throws Exception {
		// nothing listens there
		System.setProperty("sdk.server", "http://127.0.0.1:1");
		try {
			// The first call shows the loading dialog. The immediate second call is ignored while
			// the first runs, leaving one dialog.
			enterGame();
			KGPlatform.enterGame(game.activity);
			assertEquals(1, ShadowDialog.getShownDialogs().size());
			game.awaitEvents(1, 15000);
			// With no server reachable the guest cannot be created, and event 2 carries the
			// failure message.
			assertEquals(Integer.valueOf(2), game.events.get(0));
			assertEquals("分配临时账号失败", game.eventData.get(0).getString("extra_error_message"));
		} finally {
			// Points requests back at game.server for the teardown and whatever follows in this
			// process.
			System.setProperty("sdk.server", game.server.url());
		}
	}

	@Test
	public void enterGameLogsASavedUserWithoutPasswordInByToken() throws Exception {
		game.server.addAccount("player2", "secret2");
		// An empty password plus a token with app id 1001, the config's own, makes enterGame log
		// in by token.
		User saved = new User("open-player2", "player2", "", User.REGISTED_USER);
		saved.setKugouToken(game.server.account("player2").kgToken);
		saved.setKugouTokenAppId(1001);
		UserManager.getInstance().updateCurrentUser(saved);
		enterGame();
		game.awaitEvents(1, 15000);
		assertEquals(Integer.valueOf(1), game.events.get(0));
		assertEquals("player2", KGPlatform.getCurrentUser().getAccountName());
	}

	@Test
	public void theToolBarItemsFollowTheUser() throws Exception {
		// A guest with a gift, no password and the game-centre flag set should get all five items,
		// with the game centre marked.
		User guest = new User("open-guest", "guest1", "", User.TEMP_USER);
		guest.setHasGift(true);
		guest.setSetKugouPsd(false);
		guest.setGameCenterNeedRedPointRemind(true);
		UserManager.getInstance().updateCurrentUser(guest);
		// Pending red-point data; opening the game centre stores it as the current value, as
		// checked below.
		SettingPrefs.saveGameCenterRedPointTemp(game.app, "{\"newgames\":1}");
		WindowManager wm = (WindowManager) game.activity.getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl windows = Shadow.extract(wm);
		int gameWindows = windows.getViews().size();
		KGPlatform.showToolBar(game.activity);
		GridView grid = (GridView) windows.getViews().get(gameWindows).findViewById(AppResources.IdRes.float_view_content_grid);
		List<String> titles = new ArrayList<String>();
		List<View> items = new ArrayList<View>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			items.add(grid.getAdapter().getView(i, null, grid));
			titles.add(((TextView) items.get(i).findViewById(AppResources.IdRes.float_view_item_title)).getText().toString());
		}
		assertEquals("[用户中心, 游戏中心, 公告板, 礼包, 补填密码]", titles.toString());
		// the game centre's red point until it is opened
		assertEquals(View.VISIBLE, items.get(1).findViewById(AppResources.IdRes.float_view_item_red_point).getVisibility());
		items.get(1).findViewById(AppResources.IdRes.float_view_item_layout).performClick();
		assertEquals(GameCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Opening the game centre clears the user's red-point flag.
		assertFalse(guest.isGameCenterNeedRedPointRemind());
		assertEquals("{\"newgames\":1}", SettingPrefs.getGameCenterRedPoint(game.app));
		// without a login password the forum asks for one first
		items.get(2).findViewById(AppResources.IdRes.float_view_item_layout).performClick();
		assertEquals(SetLoginPasswordFragment.class.getName(), nextStarted().getStringExtra("fragmentName"));
		items.get(3).findViewById(AppResources.IdRes.float_view_item_layout).performClick();
		assertEquals(GiftBagActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The last item, for the missing password, opens the same password screen.
		items.get(4).findViewById(AppResources.IdRes.float_view_item_layout).performClick();
		assertEquals(SetLoginPasswordFragment.class.getName(), nextStarted().getStringExtra("fragmentName"));
		await(() -> statSent("7"));
		assertTrue(statSent("7"));
		KGPlatform.recycleToolBar(game.activity);

		// a guest with a password registers a phone before the forum
		guest.setSetKugouPsd(true);
		KGPlatform.showToolBar(game.activity);
		grid = (GridView) windows.getViews().get(gameWindows).findViewById(AppResources.IdRes.float_view_content_grid);
		// Position 2 is the forum item. from_key 8 marks a phone registration started from the
		// tool bar.
		grid.getAdapter().getView(2, null, grid).findViewById(AppResources.IdRes.float_view_item_layout).performClick();
		Intent register = nextStarted();
		assertEquals(RegisterByPhoneActivity.class.getName(), register.getComponent().getClassName());
		assertEquals(8, register.getIntExtra("from_key", 0));
		KGPlatform.recycleToolBar(game.activity);
	}

	@Test
	public void theLocalUtilitiesAnswerAndReportRoles() throws Exception {
		// Nothing is saved yet, so there is no current user.
		assertNull(KGPlatform.getCurrentUser());
		saveRegisteredUser("player1", "secret1");
		User copy = KGPlatform.getCurrentUser();
		assertEquals("player1", copy.getAccountName());
		// The returned user's password reads empty, though the user was saved with one.
		assertEquals("", copy.getPassword());
		assertEquals("5.5.3", KGPlatform.getVersionName());
		assertEquals(1001, KGPlatform.getSDKConfig().getAppId());
		KGPlatform.setDebugMode(false);
		assertFalse(SDKCore.isDebugMode());
		assertTrue(KGPlatform.isOfficial());
		// These two calls send stats 4 and 700, and the server id 9 passed to the first is kept by
		// SDKCore.
		KGPlatform.sendEnterGameStatics("hero", 3, 9);
		KGPlatform.notifyGameInfoChanged("hero", 4);
		await(() -> statSent("4") && statSent("700"));
		assertTrue(statSent("4") && statSent("700"));
		assertEquals(9, SDKCore.getServerId());
		// release(false) leaves the SDK initialised.
		KGPlatform.release(false);
		assertTrue(SDKCore.isInitialized());
	}
}

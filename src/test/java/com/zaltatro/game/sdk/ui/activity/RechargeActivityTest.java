/*
 * Drives the recharge centre end to end under Robolectric. The game opens it for order G1 through
 * KGPlatform.enterRechargeCenter, and a pay mode is picked from the grid. Each test then checks
 * the order game.server recorded, the event and data the game got, and the fragment shown in
 * recharge_fragment_container. setUp logs player1 in with 500 youbi and resets the remembered pay
 * mode and the paid flags of PayTask, SDKAPI and PayecoPluginLoadingActivity; those flags decide
 * whether each payment library reports success or cancel. Work spans the main looper and worker
 * threads, so steps are followed by idle or await. Started activities are built by hand from the
 * recorded intents, and their results are passed back with receiveResult.
 */
package com.zaltatro.game.sdk.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.vsofo.vsofopay.SDKAPI;
import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.api.common.KGPayInfo;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.api.online.KGPlatform;
import com.zaltatro.game.sdk.callback.UserCallback;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.ui.account.RechargeFragment;
import com.zaltatro.game.sdk.ui.dialog.PayPasswordDialog;
import com.zaltatro.game.sdk.ui.account.RechargeResultFragment;
import com.zaltatro.game.sdk.ui.account.RechargeSuccessFragment;
import com.zaltatro.game.sdk.ui.fragment.PayModeFragment;
import com.zaltatro.game.sdk.utils.AppResources.IdRes;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The recharge centre: RechargeActivity, its pay-mode tabs and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

	private TestGame game;
	private StandInServer.Account account;
	/**
	 * The RechargeActivity opened last; open replaces it, and shown, pickMode and the tests act on
	 * it.
	 */
	private RechargeActivity recharge;

	@Before
	public void setUp() throws Exception {
		game = new TestGame();
		// The server Account is kept so tests can change youbi, payPassword and
		// payPasswordFailures under the SDK and read what it changed.
		account = game.server.addAccount("player1", "secret1");
		account.youbi = 500;
		// -1 leaves no remembered mode, so the centre opens on the mode list; tests set other
		// values to start on a tab.
		PayManager.savePayMode(-1);
		PayTask.paid = false;
		SDKAPI.paid = false;
		PayecoPluginLoadingActivity.paid = false;
		// A failed login becomes an AssertionError from the callback; the success callback does
		// nothing because tests read the user from UserManager.
		UserManager.getInstance().login("player1", "secret1", 1001, 0, 0, new UserCallback() {
			public void onSuccess(User user) {
			}

			public void onFailed(String status) {
				throw new AssertionError(status);
			}
		});
	}

	@After
	public void tearDown() {
		game.stop();
	}

	/** The game opens the recharge centre for its order G1, with a fixed amount when money > 0. */
	private RechargeActivity openForOrder(int money) {
		KGPayInfo info = new KGPayInfo();
		info.setOrderId("G1");
		info.setRoleName("hero");
		// A positive money fixes the amount; Robolectric only records the started intent, so open
		// builds RechargeActivity from it.
		if (money > 0) {
			KGPlatform.enterRechargeCenter(game.activity, info, money);
		} else {
			KGPlatform.enterRechargeCenter(game.activity, info);
		}
		return open(shadowOf(game.activity).getNextStartedActivity());
	}

	private RechargeActivity open(Intent intent) {
		// After setup, the idle lets posted work such as fragment changes run, so shown() sees the
		// first fragment.
		recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
		idle();
		return recharge;
	}

	private Fragment shown() {
		return recharge.getSupportFragmentManager().findFragmentById(IdRes.recharge_fragment_container);
	}

	private void pickMode(int position) {
		AdapterView<?> grid = (AdapterView<?>) recharge.findViewById(IdRes.kg_mode_grid);
		// The click goes to the grid's item listener with no view, and the position doubles as the
		// id.
		grid.performItemClick(null, position, position);
		idle();
	}

	private static void idle() {
		// Advances the main looper clock by 100 ms and runs what falls due; work on other threads
		// is not waited for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Runs the main looper and the SDK's worker threads until the condition holds (at most 10 s). */
	static void await(Callable<Boolean> condition) throws Exception {
		// Each round checks the condition first, fails once 10 s of wall time have passed, then
		// advances the looper by 100 ms and sleeps 20 ms so worker threads can post their results.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** The next activity that {@code from} started of the given class (earlier ones are passed over). */
	static IntentForResult awaitStarted(android.app.Activity from, Class<?> type) throws Exception {
		final IntentForResult[] next = new IntentForResult[1];
		// Each check takes the next recorded start, so starts of other classes are used up and
		// dropped until one of type arrives; null means none yet and the loop goes on. The
		// one-element array carries the match out of the lambda.
		await(() -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null
				&& next[0].intent.getComponent().getClassName().equals(type.getName()));
		return next[0];
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// null when there is no dialog or the latest one is closed, so waiting for a non-null
		// value waits for a message dialog to show.
		return d == null || !d.isShowing() ? null : String.valueOf(((TextView) d.findViewById(IdRes.dialogMessage)).getText());
	}

	private StandInServer.Order onlyOrder() {
		// Fails unless the server holds exactly one order, then returns it.
		assertEquals(1, game.server.orders.size());
		return game.server.orders.values().iterator().next();
	}

	@Test
	public void modeListThenTheRememberedMode() throws Exception {
		openForOrder(0);
		assertTrue(shown() instanceof PayModeFragment);
		// each tile is labelled with the payment it opens: modes 0-5 = charge types 29, 48, 28, 0, 43, 44
		// (the youbi balance entry above the grid stands in for mode 3)
		AdapterView<?> grid = (AdapterView<?>) recharge.findViewById(IdRes.kg_mode_grid);
		// Labels come from each adapter row; five tiles are expected.
		String[] labels = new String[grid.getAdapter().getCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(IdRes.modeLabel)).getText().toString();
		}
		assertArrayEquals(new String[] {"支付宝", "银联", "充值卡", "游戏点卡", "话费支付"}, labels);
		pickMode(0);
		assertTrue(shown() instanceof RechargeFragment);
		// With mode 2 remembered and no fixed amount, the centre opens straight on the card tab,
		// checked by simple class name.
		PayManager.savePayMode(2);
		openForOrder(0);
		assertEquals("CardRechargeFragment", shown().getClass().getSimpleName());
		// a fixed amount with a remembered phone-card tab goes back to the list
		openForOrder(10);
		assertTrue(shown() instanceof PayModeFragment);
	}

	@Test
	public void alipayCancelledThenPaid() throws Exception {
		openForOrder(10);
		pickMode(0);
		// PayTask.paid is false, so the Alipay call reports a cancel and a dialog shows its
		// message; the order is created on the server all the same.
		recharge.findViewById(IdRes.btn_pay).performClick();
		await(() -> dialogText() != null);
		assertEquals("用户中途取消", dialogText());
		StandInServer.Order order = onlyOrder();
		// The fixed amount 10 is stored on the order as 1000, with charge type 29, directCharge 1
		// and the game's G1 as outOrderId.
		assertEquals(1000, order.money);
		assertEquals(29, order.chargeType);
		assertEquals(1, order.directCharge);
		assertEquals("G1", order.outOrderId);
		assertTrue(game.events.isEmpty());

		// With paid set, the second click succeeds: event 6 reports paytype 29, orderid G1 and
		// paymoney 10, the amount the game asked for rather than the order's 1000.
		PayTask.paid = true;
		recharge.findViewById(IdRes.btn_pay).performClick();
		game.awaitEvents(1, 10000);
		assertEquals(6, (int) game.events.get(0));
		assertEquals(29, game.eventData.get(0).getInt("paytype"));
		assertEquals("G1", game.eventData.get(0).getString("orderid"));
		assertEquals(10, game.eventData.get(0).getInt("paymoney"));
		idle();
		assertTrue(shown() instanceof RechargeSuccessFragment);
		// the next opening goes straight to the mode just paid with
		openForOrder(0);
		assertTrue(shown() instanceof RechargeFragment);
	}

	/** The bridge asks the server for a payeco token, the plug-in answers through a broadcast, and the tab reads the bridge's result. */
	private void payThroughBridge() throws Exception {
		// The recharge screen starts the bridge for a result, and the bridge is built from that
		// intent; it then starts the plug-in, whose upPay.Req request must begin with tnSO.
		IntentForResult started = awaitStarted(recharge, UPPayBridgeActivity.class);
		UPPayBridgeActivity bridge = Robolectric.buildActivity(UPPayBridgeActivity.class, started.intent).setup().get();
		Intent plugin = awaitStarted(bridge, PayecoPluginLoadingActivity.class).intent;
		assertTrue(plugin.getStringExtra("upPay.Req").startsWith("tnSO"));
		// Building the plug-in activity makes it answer according to
		// PayecoPluginLoadingActivity.paid, and the bridge finishes with that answer.
		Robolectric.buildActivity(PayecoPluginLoadingActivity.class, plugin).setup();
		idle();
		assertTrue(bridge.isFinishing());
		// Robolectric does not pass results between activities, so the bridge's code and data are
		// handed to recharge by hand.
		shadowOf(recharge).receiveResult(started.intent, shadowOf(bridge).getResultCode(), shadowOf(bridge).getResultIntent());
		idle();
	}

	@Test
	public void bankCardThroughPayeco() throws Exception {
		openForOrder(10);
		pickMode(1);
		recharge.findViewById(IdRes.kg_pay_now).performClick();
		payThroughBridge();
		// With paid false the tab shows the cancel message, and the order carries charge type 48.
		assertEquals("支付操作已取消", dialogText());
		assertEquals(48, onlyOrder().chargeType);

		PayecoPluginLoadingActivity.paid = true;
		recharge.findViewById(IdRes.kg_pay_now).performClick();
		payThroughBridge();
		assertEquals(6, (int) game.events.get(0));
		assertEquals(48, game.eventData.get(0).getInt("paytype"));
		assertTrue(shown() instanceof RechargeSuccessFragment);
	}

	private static void type(android.app.Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Confirms the card dialog; the order is sent and the result polling starts. */
	private StandInServer.Order confirmCard() throws Exception {
		// Ok in the confirm dialog sends the card order, and the tab switches to
		// RechargeResultFragment, which the await waits for.
		ShadowDialog.getLatestDialog().findViewById(IdRes.kg_common_dialog_btn_ok).performClick();
		await(() -> shown() instanceof RechargeResultFragment);
		return onlyOrder();
	}

	/** The polling asks every 10 s; once the server has the order paid, the game gets Event 6 and the success screen shows. */
	private void pollUntilPaid(StandInServer.Order order, int payType) throws Exception {
		// Moving the clock 11 s passes one 10 s poll; the sleep and idle let that query's reply
		// land. The order is still unpaid, so the result screen stays and no event is sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		Thread.sleep(300);
		idle();
		assertTrue(shown() instanceof RechargeResultFragment);
		assertTrue(game.events.isEmpty());
		// Once the order is paid on the server, the next poll finds it; the 15 s limit leaves room
		// for the poll interval.
		game.server.payOrder(order.orderId);
		game.awaitEvents(1, 15000);
		assertEquals(6, (int) game.events.get(0));
		assertEquals(payType, game.eventData.get(0).getInt("paytype"));
		idle();
		assertTrue(shown() instanceof RechargeSuccessFragment);
	}

	@Test
	public void phoneRechargeCardThenPolling() throws Exception {
		openForOrder(0);
		pickMode(2);
		type(recharge, IdRes.et_card_number, "1234567890");
		type(recharge, IdRes.et_card_password, "87654321");
		recharge.findViewById(IdRes.btn_card_recharge_confirm).performClick();
		StandInServer.Order order = confirmCard();
		// With no fixed amount the card order still carries 1000.
		assertEquals(28, order.chargeType);
		assertEquals(1000, order.money);
		pollUntilPaid(order, 28);
	}

	@Test
	public void gameCardThenPolling() throws Exception {
		openForOrder(0);
		pickMode(3);
		// Sixteen-digit number and password; a nine-digit number is refused in the empty-card test
		// below.
		type(recharge, IdRes.cardNumberInput, "1234567890123456");
		type(recharge, IdRes.cardPasswordInput, "1234567890123456");
		recharge.findViewById(IdRes.submitButton).performClick();
		StandInServer.Order order = confirmCard();
		assertEquals(43, order.chargeType);
		pollUntilPaid(order, 43);
	}

	@Test
	public void smsThroughVsofo() throws Exception {
		openForOrder(0);
		pickMode(4);
		// With SDKAPI.paid false the SMS payment reports the exit message, and the order has
		// charge type 44.
		recharge.findViewById(IdRes.btn_phone_bill_submit).performClick();
		await(() -> dialogText() != null);
		assertEquals("用户退出支付", dialogText());
		assertEquals(44, onlyOrder().chargeType);

		SDKAPI.paid = true;
		recharge.findViewById(IdRes.btn_phone_bill_submit).performClick();
		game.awaitEvents(1, 10000);
		assertEquals(44, game.eventData.get(0).getInt("paytype"));
		// This mode reports a paymoney of 2 to the game.
		assertEquals(2, game.eventData.get(0).getInt("paymoney"));
		idle();
		assertTrue(shown() instanceof RechargeSuccessFragment);
	}

	private android.app.Dialog typePayPassword(String password) throws Exception {
		// Waits until the latest dialog is a showing PayPasswordDialog. Callers click nothing
		// after the text is set, so the payment follows from the typed password alone. The dialog
		// is returned so callers can read its error text.
		await(() -> ShadowDialog.getLatestDialog() instanceof PayPasswordDialog && ShadowDialog.getLatestDialog().isShowing());
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(IdRes.kg_pay_password_input)).setText(password);
		return dialog;
	}

	@Test
	public void payTheOrderWithYoubiAndThePayPassword() throws Exception {
		account.payPassword = "135790";
		// A fixed amount of 1 is paid from the 500 youbi through the recommend item; the balance
		// falls by exactly the paymoney the game is told.
		openForOrder(1);
		recharge.findViewById(IdRes.kg_recharge_recommend_item_layout).performClick();
		idle();
		recharge.findViewById(IdRes.submitButton).performClick();
		typePayPassword("135790");
		game.awaitEvents(1, 10000);
		assertEquals(0, game.eventData.get(0).getInt("paytype"));
		int price = game.eventData.get(0).getInt("paymoney");
		assertEquals(500 - price, account.youbi);
		idle();
		assertTrue(shown() instanceof RechargeSuccessFragment);
	}

	@Test
	public void youbiTopUpOpensTheTopUpSuccessScreen() throws Exception {
		// Opens the centre for a top-up with no game order; a paid Alipay top-up finishes it and
		// starts KubiRechargeSuccessActivity.
		RechargeActivity.startYoubiRecharge(game.activity);
		open(shadowOf(game.activity).getNextStartedActivity());
		pickMode(0);
		PayTask.paid = true;
		recharge.findViewById(IdRes.btn_pay).performClick();
		Intent success = awaitStarted(recharge, KubiRechargeSuccessActivity.class).intent;
		assertTrue(recharge.isFinishing());
		StandInServer.Order order = onlyOrder();
		// A top-up has directCharge 0, a 36-character outOrderId made by the SDK instead of G1,
		// and the event carries optype 1.
		assertEquals(0, order.directCharge);
		assertEquals(36, order.outOrderId.length());
		assertEquals(6, (int) game.events.get(0));
		assertEquals(1, game.eventData.get(0).getInt("optype"));
		assertTrue(success.getFloatExtra("rechargeValue", 0) > 0);
	}

	@Test
	public void topUpSuccessScreenSetsThePayPassword() throws Exception {
		// Loaded before the screen opens; any failure becomes an AssertionError.
		UserManager.getInstance().loadAccountSecurityInfo(new com.zaltatro.game.sdk.callback.OrderCallback() {
			public void onSuccess(com.zaltatro.game.sdk.entity.SecurityInfo info) {
			}

			public void onFailed(String msg) {
				throw new AssertionError(msg);
			}
		});
		// The balance is changed on the server only after that load, so reaching 700 shows the
		// screen refreshing the current user.
		account.youbi = 700;
		KubiRechargeSuccessActivity screen = Robolectric.buildActivity(KubiRechargeSuccessActivity.class,
				KubiRechargeSuccessActivity.createIntent(game.app, 200f)).setup().get();
		await(() -> UserManager.getInstance().getCurrentUser().getKubiNum() == 700);
		idle();
		assertEquals(android.view.View.VISIBLE, screen.findViewById(IdRes.password_layout).getVisibility());
		type(screen, IdRes.pay_password_edit, "246810");
		screen.findViewById(IdRes.confirm_button).performClick();
		// An empty login password is refused with a toast. A wrong one makes a second toast and
		// leaves payPassword unset. Only secret1, the login password from setUp, sets it to
		// 246810.
		await(() -> "登录密码不能为空".equals(ShadowToast.getTextOfLatestToast()));
		type(screen, IdRes.login_password_edit, "wrong");
		screen.findViewById(IdRes.confirm_button).performClick();
		await(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(null, account.payPassword);
		type(screen, IdRes.login_password_edit, "secret1");
		screen.findViewById(IdRes.confirm_button).performClick();
		await(() -> "246810".equals(account.payPassword));
	}

	/** A zero balance: the youbi tab (list position 2 with a fixed amount, 3 without) offers the direct recharge. */
	private <T extends android.app.Activity> T openDirectRecharge(int money, Class<T> type) throws Exception {
		account.youbi = 0;
		// Both the server and the cached user get 0, so the youbi tab offers the direct recharge.
		UserManager.getInstance().getCurrentUser().setKubiNum(0);
		openForOrder(money);
		pickMode(money > 0 ? 2 : 3);
		recharge.findViewById(IdRes.rechargeNoKubiButton).performClick();
		// The button starts the given screen for a result; it is built from that intent so the
		// test can drive it.
		return Robolectric.buildActivity(type, awaitStarted(recharge, type).intent).setup().get();
	}

	/** The screen's result (1002 when paid) goes back to the youbi tab, which reports the payment to RechargeActivity. */
	private void returnResult(android.app.Activity from) {
		idle();
		assertTrue(from.isFinishing());
		// The finished screen's code and data are copied into recharge, which Robolectric does not
		// do on its own.
		shadowOf(recharge).receiveResult(new Intent(recharge, from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	@Test
	public void directRechargeWithNoYoubi() throws Exception {
		NoKubiRechargeActivity screen = openDirectRecharge(0, NoKubiRechargeActivity.class);
		// 6 typed becomes an order with money 600 and directCharge 1.
		type(screen, IdRes.amount_input, "6");
		screen.findViewById(IdRes.submit_button).performClick();
		await(() -> dialogText() != null);
		assertEquals("用户中途取消", dialogText());
		StandInServer.Order order = onlyOrder();
		assertEquals(600, order.money);
		assertEquals(1, order.directCharge);

		PayTask.paid = true;
		screen.findViewById(IdRes.submit_button).performClick();
		await(() -> screen.isFinishing());
		assertEquals(1002, shadowOf(screen).getResultCode());
		returnResult(screen);
		assertTrue(shown() instanceof RechargeSuccessFragment);
	}

	@Test
	public void directBankCardPayLeftWithBackHidesTheLoadingView() throws Exception {
		NoKubiRechargeActivity screen = openDirectRecharge(0, NoKubiRechargeActivity.class);
		// Item 1 of the pay type list is the bank card, so submit starts UPPayBridgeActivity
		// instead of Alipay.
		screen.findViewById(IdRes.pay_type_text).performClick();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(IdRes.kg_all_user_list)).performItemClick(1);
		type(screen, IdRes.amount_input, "6");
		screen.findViewById(IdRes.submit_button).performClick();
		IntentForResult bridge = awaitStarted(screen, UPPayBridgeActivity.class);
		assertEquals(View.VISIBLE, screen.findViewById(IdRes.loading_view).getVisibility());
		// A cancelled result with no data, as from leaving the bridge with back, must hide the
		// loading view.
		shadowOf(screen).receiveResult(bridge.intent, android.app.Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(View.GONE, screen.findViewById(IdRes.loading_view).getVisibility());
	}

	@Test
	public void topUpTheShortfallThenPayWithYoubi() throws Exception {
		// With a fixed 10 and no youbi, the shortfall screen creates a top-up order of 1000 with
		// directCharge 0.
		NotEnoughKubiRechargeActivity screen = openDirectRecharge(10, NotEnoughKubiRechargeActivity.class);
		screen.findViewById(IdRes.submit_button).performClick();
		await(() -> dialogText() != null);
		assertEquals("用户中途取消", dialogText());
		StandInServer.Order order = onlyOrder();
		assertEquals(1000, order.money);
		assertEquals(0, order.directCharge);

		PayTask.paid = true;
		// what the paid top-up credits to the account on the server
		account.youbi = 10 * PayManager.getExchangeRate();
		screen.findViewById(IdRes.submit_button).performClick();
		game.awaitEvents(1, 10000);
		assertEquals(10, game.eventData.get(0).getInt("paymoney"));
		assertEquals(0, account.youbi);
		returnResult(screen);
		assertTrue(shown() instanceof RechargeSuccessFragment);
	}

	@Test
	public void successScreenChangesTheGeneratedPassword() throws Exception {
		UserManager.getInstance().createTempUser(new com.zaltatro.game.sdk.callback.LoginCallback() {
			public void onSuccess(User user) {
			}

			public void onFailed(String status) {
				throw new AssertionError(status);
			}
		});
		openForOrder(10);
		// a guest is registered before paying (Event 5)
		game.awaitEvents(1, 10000);
		assertEquals(5, (int) game.events.get(0));
		idle();
		// Read after the registration, so its account name finds the server account, which is no
		// longer a guest.
		User user = UserManager.getInstance().getCurrentUser();
		StandInServer.Account registered = game.server.account(user.getAccountName());
		assertFalse(registered.guest);
		pickMode(0);
		PayTask.paid = true;
		recharge.findViewById(IdRes.btn_pay).performClick();
		game.awaitEvents(2, 10000);
		idle();
		assertTrue(shown() instanceof RechargeSuccessFragment);
		assertEquals("密        码：" + registered.password, ((TextView) recharge.findViewById(IdRes.passwordText)).getText().toString());
		// The first click with an empty input only shows emptyPasswordTip; after typing, the
		// second click changes the server password.
		recharge.findViewById(IdRes.changePasswordButton).performClick();
		assertEquals(android.view.View.VISIBLE, recharge.findViewById(IdRes.emptyPasswordTip).getVisibility());
		type(recharge, IdRes.newPasswordInput, "newpass9");
		recharge.findViewById(IdRes.changePasswordButton).performClick();
		await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("newpass9", registered.password);
	}

	@Test
	public void amountsOutOfRangeAreRefused() throws Exception {
		openForOrder(0);
		pickMode(0);
		// The custom amount is chosen but left empty, so pay is refused with a toast.
		recharge.findViewById(IdRes.text_custom_amount).performClick();
		recharge.findViewById(IdRes.btn_pay).performClick();
		assertEquals("请输入有效的金额", ShadowToast.getTextOfLatestToast());

		openForOrder(0);
		recharge.findViewById(IdRes.kg_recharge_recommend_item_layout).performClick();
		idle();
		recharge.findViewById(IdRes.otherAmountTip).performClick();
		// 600 is more than the 500 youbi, and 150 is not a multiple of 100; neither creates an
		// order.
		type(recharge, IdRes.amountEdit, "600");
		recharge.findViewById(IdRes.submitButton).performClick();
		assertEquals("请输入小于游币余额的有效金额", ShadowToast.getTextOfLatestToast());
		type(recharge, IdRes.amountEdit, "150");
		recharge.findViewById(IdRes.submitButton).performClick();
		assertEquals("请输入100的整倍数金额", ShadowToast.getTextOfLatestToast());
		idle();
		assertTrue(game.server.orders.isEmpty());

		// a number too long for an int is refused, not a crash
		openForOrder(0);
		pickMode(1);
		recharge.findViewById(IdRes.kg_custom_toggle).performClick();
		// Eleven digits cannot be parsed as an int, so the same invalid-amount toast shows.
		type(recharge, IdRes.kg_custom_input, "99999999999");
		recharge.findViewById(IdRes.kg_pay_now).performClick();
		assertEquals("请输入有效的金额", ShadowToast.getTextOfLatestToast());

		// a zero direct recharge is refused before any order
		NoKubiRechargeActivity screen = openDirectRecharge(0, NoKubiRechargeActivity.class);
		// 0 is refused with its own toast.
		type(screen, IdRes.amount_input, "0");
		screen.findViewById(IdRes.submit_button).performClick();
		idle();
		assertEquals("请输入正确金额", ShadowToast.getTextOfLatestToast());
		assertTrue(game.server.orders.isEmpty());
	}

	@Test
	public void emptyCardNumbersAreRefusedBeforeAnyOrder() throws Exception {
		openForOrder(0);
		pickMode(2);
		// Only the password is typed, so the empty card number is refused in both the toast and
		// the tips line.
		type(recharge, IdRes.et_card_password, "87654321");
		recharge.findViewById(IdRes.btn_card_recharge_confirm).performClick();
		idle();
		assertEquals("充值卡号格式不正确", ShadowToast.getTextOfLatestToast());
		assertEquals("提示：充值卡号格式不正确", ((TextView) recharge.findViewById(IdRes.tv_card_tips)).getText().toString());

		openForOrder(0);
		pickMode(3);
		type(recharge, IdRes.cardPasswordInput, "1234567890123456");
		recharge.findViewById(IdRes.submitButton).performClick();
		idle();
		assertEquals("请输入正确的卡号", ShadowToast.getTextOfLatestToast());
		// Reset so the next assertion sees a new toast rather than the one just shown.
		ShadowToast.reset();
		// the right form but not the card type's length
		type(recharge, IdRes.cardNumberInput, "123456789");
		recharge.findViewById(IdRes.submitButton).performClick();
		idle();
		assertEquals("请输入正确的卡号", ShadowToast.getTextOfLatestToast());
		// No confirm dialog is showing and no order exists.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(game.server.orders.isEmpty());
	}

	@Test
	public void payPasswordWrongFrozenOrNotSet() throws Exception {
		account.payPassword = "135790";
		openForOrder(1);
		recharge.findViewById(IdRes.kg_recharge_recommend_item_layout).performClick();
		idle();
		recharge.findViewById(IdRes.submitButton).performClick();
		// A wrong password counts one failure on the server; the dialog shows the error and the
		// balance stays at 500.
		android.app.Dialog dialog = typePayPassword("111111");
		await(() -> account.payPasswordFailures == 1);
		idle();
		assertEquals("支付密码错误", ((TextView) dialog.findViewById(IdRes.kg_pay_error_text)).getText().toString());
		assertEquals(500, account.youbi);

		// With 5 failures the next submit shows a message dialog instead of the password dialog.
		account.payPasswordFailures = 5;
		dialog.dismiss();
		recharge.findViewById(IdRes.submitButton).performClick();
		await(() -> dialogText() != null);
		assertFalse(ShadowDialog.getLatestDialog() instanceof PayPasswordDialog);

		// no pay password: an exchange confirmation, then the payment with none
		account.payPassword = null;
		account.payPasswordFailures = 0;
		ShadowDialog.getLatestDialog().dismiss();
		recharge.findViewById(IdRes.submitButton).performClick();
		await(() -> dialogText() != null && dialogText().startsWith("兑换类型：星云游币兑换"));
		ShadowDialog.getLatestDialog().findViewById(IdRes.dialogBtnOk).performClick();
		game.awaitEvents(1, 10000);
		assertEquals(0, game.eventData.get(0).getInt("paytype"));
		assertTrue(account.youbi < 500);
	}

	@Test
	public void pollingTimesOutAndBackIsBlockedMeanwhile() throws Exception {
		openForOrder(0);
		// Starts card polling as in the polling test, then presses back while it runs.
		pickMode(2);
		type(recharge, IdRes.et_card_number, "1234567890");
		type(recharge, IdRes.et_card_password, "87654321");
		recharge.findViewById(IdRes.btn_card_recharge_confirm).performClick();
		confirmCard();
		idle();
		recharge.onBackPressed();
		idle();
		// Back is refused with a toast and the result fragment stays.
		assertEquals("正在查询充值结果...", ShadowToast.getTextOfLatestToast());
		assertTrue(shown() instanceof RechargeResultFragment);
		// 185 one-second steps, each with a short sleep so poll replies from worker threads can
		// land. After that span the polling gives up with the delay toast, the query button reads
		// 重新查询 and back is enabled again.
		for (int second = 0; second < 185; second++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(5);
		}
		assertEquals("由于网络延时，未能及时查询到结果", ShadowToast.getTextOfLatestToast());
		assertEquals("重新查询", ((TextView) recharge.findViewById(IdRes.queryButton)).getText().toString());
		assertTrue(recharge.findViewById(IdRes.backButton).isEnabled());
		assertTrue(game.events.isEmpty());
	}

	@Test
	public void withNoUserThePlayerIsSentToRegister() throws Exception {
		// With no current user, opening with a fixed amount shows a toast, starts
		// RegisterByPhoneActivity with from_key 2 and finishes the centre.
		UserManager.getInstance().updateCurrentUser(null);
		openForOrder(10);
		assertEquals("为了您充值安全，请先注册成正式账号", ShadowToast.getTextOfLatestToast());
		IntentForResult next = awaitStarted(recharge, RegisterByPhoneActivity.class);
		assertEquals(2, next.intent.getIntExtra("from_key", 0));
		assertTrue(recharge.isFinishing());
	}
}

/*
 * Starts the bind-phone, register, reset-password, get-password pager, youbi recharge and
 * recharge-result screens by intent, and drives them against the TestGame's server, whose
 * accounts, SMS codes and orders the tests read and change. setUp creates an account player1 with
 * password pass1234, and tests that need a session call login() first. The view helpers look up
 * views by resource name on the current screen field. The await helpers pump the main looper while
 * the SDK's worker threads finish, failing after 8 seconds. Some recharge tests step the looper
 * clock through long stretches to reach the result screen's polling and time limits.
 */
package com.zaltatro.game.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.PairCallback;
import com.zaltatro.game.sdk.callback.SmsCallback;
import com.zaltatro.game.sdk.callback.UserCallback;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.PayParams;
import com.zaltatro.game.sdk.entity.RechargeParams;
import com.zaltatro.game.sdk.ui.account.PasswordResetFragment;
import com.zaltatro.game.sdk.ui.account.PhoneVerifyFragment;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.dialog.OptionListDialog;
import com.zaltatro.game.sdk.ui.dialog.RechargeConfirmDialog;
import com.zaltatro.game.sdk.utils.AppResources;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer.Order;

/** The older version's screens that nothing in the SDK opens, started by intent. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {

	private TestGame game;
	/**
	 * The activity that view, type, click and text act on; tests replace it whenever they start
	 * another screen.
	 */
	private Activity screen;

	@Before
	public void setUp() throws Exception {
		game = new TestGame();
		game.server.addAccount("player1", "pass1234");
	}

	@After
	public void tearDown() {
		game.stop();
	}

	private void login() {
		// Fixed numeric arguments go with the credentials created in setUp; a failed login throws
		// AssertionError from the callback.
		UserManager.getInstance().login("player1", "pass1234", 1001, 0, 1001, new UserCallback() {
			@Override
			public void onSuccess(User user) {
			}

			@Override
			public void onFailed(String msg) {
				throw new AssertionError(msg);
			}
		});
	}

	/** Runs the main looper until the condition holds (the SDK's workers are real threads). */
	private static void await(Callable<Boolean> condition) throws Exception {
		// Deadline of 8 seconds of wall-clock time, checked once per loop.
		long end = System.currentTimeMillis() + 8000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			// Advancing the paused main looper by 100 ms runs the tasks posted or delayed by the
			// SDK, and the short sleep gives the worker threads time to post more.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// The condition is checked once more so that a timeout fails instead of returning quietly.
		assertTrue(condition.call());
	}

	private <T extends View> T view(String name) {
		// The id is resolved by name against the current screen on every call, so it keeps working
		// after the screen field changes.
		return screen.findViewById(AppResources.getId(screen, name));
	}

	private void type(String name, String text) {
		this.<EditText>view(name).setText(text);
	}

	private void click(String name) {
		view(name).performClick();
	}

	private String text(String name) {
		return this.<TextView>view(name).getText().toString();
	}

	private void awaitToast(final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private void awaitShown(final String name) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return view(name).getVisibility() == View.VISIBLE;
			}
		});
	}

	private void awaitSms(final String mobile) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// A code counts as sent once the server's smsCodes map holds the mobile as a key.
				return game.server.smsCodes.containsKey(mobile);
			}
		});
	}

	// ---------------------------------------------------------------- bind / unbind a phone

	@Test
	public void bindPhoneBindsThenUnbindsWithTheSmsCode() throws Exception {
		// Binding acts on the current user, so a session has to exist before the screen opens.
		login();
		screen = Robolectric.buildActivity(BindPhoneActivity.class, new Intent()).setup().get();
		type("kg_et_phone_number", "13812345678");
		click("kg_tv_get_auth_code");
		awaitSms("13812345678");
		// The code typed is the one the server stored for this number.
		type("kg_et_auth_code", game.server.smsCodes.get("13812345678"));
		click("kg_btn_confirm");
		awaitShown("kg_layout_bind_result");
		assertEquals("恭喜你成功绑定手机号码！", text("kg_tv_result"));
		assertEquals("13812345678", game.server.account("player1").phone);
		// Clearing the codes makes the next awaitSms wait for a fresh code instead of passing on
		// the old one.
		game.server.smsCodes.clear();

		// Continue returns to the form, which is now in unbind mode, as the confirm button's text
		// shows.
		click("kg_btn_continue");
		assertEquals("取消手机绑定", text("kg_btn_confirm"));
		click("kg_tv_get_auth_code");
		awaitSms("13812345678");
		type("kg_et_auth_code", game.server.smsCodes.get("13812345678"));
		click("kg_btn_confirm");
		awaitShown("kg_layout_bind_result");
		assertEquals("您已成功解除手机号码绑定！", text("kg_tv_result"));
		assertEquals("", game.server.account("player1").phone);
		assertFalse(UserManager.getInstance().hasBindPhone());
	}

	@Test
	public void bindPhoneRefusesABadNumberAnEmptyCodeAndAWrongCode() throws Exception {
		login();
		screen = Robolectric.buildActivity(BindPhoneActivity.class, new Intent()).setup().get();
		// A seven-digit number is refused locally with a toast, so no waiting is needed.
		type("kg_et_phone_number", "1381234");
		click("kg_tv_get_auth_code");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type("kg_et_phone_number", "13812345678");
		// Confirming with no code typed is also refused locally.
		click("kg_btn_confirm");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		click("kg_tv_get_auth_code");
		awaitSms("13812345678");
		// The "x" prefix turns the real code into a wrong one, which the server rejects; the
		// result layout shows the error and offers continue.
		type("kg_et_auth_code", "x" + game.server.smsCodes.get("13812345678"));
		click("kg_btn_confirm");
		awaitShown("kg_layout_bind_result");
		assertEquals("验证码错误", text("kg_tv_result"));
		assertEquals(View.VISIBLE, view("kg_btn_continue").getVisibility());
		assertEquals("", game.server.account("player1").phone);

		// The phone is marked bound both on the server and in the current user, which puts the
		// screen into unbind mode; confirming there is refused and leaves the binding in place.
		game.server.account("player1").phone = "13812345678";
		UserManager.getInstance().getCurrentUser().setBindPhoneNum("13812345678");
		click("kg_btn_continue");
		click("kg_btn_confirm");
		awaitShown("kg_layout_bind_result");
		assertEquals("验证码错误", text("kg_tv_result"));
		assertEquals("13812345678", game.server.account("player1").phone);
	}

	// ---------------------------------------------------------------- register: phone + SMS code + password

	private void sendRegisterSms(String mobile) throws Exception {
		// Asks UserManager for a code for the mobile, so the server holds one before the register
		// screen opens; a failure throws AssertionError.
		UserManager.getInstance().requestValidateCode("", 1, mobile, new PairCallback() {
			@Override
			public void onSuccess(String unixTime, String token) {
			}

			@Override
			public void onFailed(String msg, String code) {
				throw new AssertionError(msg);
			}
		});
	}

	private void startRegister(String mobile) {
		// The phone arrives as the "phone" extra, and the licence box is ticked so that callers
		// start past that check.
		screen = Robolectric.buildActivity(RegisterSetPasswordActivity.class, new Intent().putExtra("phone", mobile)).setup().get();
		this.<android.widget.CheckBox>view("kg_agree_kugou_license").setChecked(true);
	}

	@Test
	public void registerSetPasswordRegistersThePhoneWithTheTypedPassword() throws Exception {
		sendRegisterSms("13900001111");
		startRegister("13900001111");
		type("kg_et_input_validate_code", game.server.smsCodes.get("13900001111"));
		type("kg_et_input_psd", "newpass1");
		click("kg_btn_register");
		awaitToast("注册成功");
		assertTrue(game.events.contains(5));
		// The account is created on the server with the phone number as its user name and the
		// typed password.
		assertEquals("newpass1", game.server.account("13900001111").password);
	}

	@Test
	public void registerSetPasswordRefusesMissingLicenceCodeOrPasswordAndAWrongCode() throws Exception {
		sendRegisterSms("13900002222");
		startRegister("13900002222");
		// The licence check comes first: with the box unticked, nothing else is validated.
		this.<android.widget.CheckBox>view("kg_agree_kugou_license").setChecked(false);
		click("kg_btn_register");
		assertEquals("请勾选“示例游戏服务条款”", ShadowToast.getTextOfLatestToast());
		this.<android.widget.CheckBox>view("kg_agree_kugou_license").setChecked(true);
		click("kg_btn_register");
		assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
		// A wrong code together with the too-short password "abc" gets the password-format toast
		// at once, so the password is checked locally before the code goes to the server.
		type("kg_et_input_validate_code", "x" + game.server.smsCodes.get("13900002222"));
		type("kg_et_input_psd", "abc");
		click("kg_btn_register");
		assertEquals("请输入格式正确的密码！", ShadowToast.getTextOfLatestToast());
		type("kg_et_input_psd", "newpass1");
		click("kg_btn_register");
		// Once the password is valid, the wrong code is rejected by the server; the form stays
		// visible and no account is created.
		awaitToast("验证码错误");
		assertEquals(View.VISIBLE, view("kg_layout_scrollview").getVisibility());
		assertEquals(null, game.server.account("13900002222"));
	}

	// ---------------------------------------------------------------- reset a password with a token

	private void startReset(String token) {
		// The server's flow token is always "token42", so passing "stale" makes the token
		// mismatch.
		game.server.account("player1").flowToken = "token42";
		Intent intent = new Intent().putExtra("user_nickname_key", "player1").putExtra("unixtime", "1700000000").putExtra("token", token);
		screen = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
	}

	@Test
	public void resetPasswordSetsTheNewPasswordWithTheTokenThenGoesToLogin() throws Exception {
		startReset("token42");
		// The account name shown on the screen comes from the user_nickname_key extra.
		assertEquals("player1", text("kg_get_forgot_password_accout"));
		// The new password goes in the field named kg_login_phone_number.
		type("kg_login_phone_number", "newpass9");
		click("kg_summit_get_password_back_button");
		awaitShown("kg_layout_login_success");
		assertEquals("newpass9", game.server.account("player1").password);
		// After success, this button starts LoginActivity.
		click("kg_summit_get_password_button");
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resetPasswordRefusesAnEmptyOrMalformedPasswordAndAWrongToken() throws Exception {
		startReset("stale");
		click("kg_summit_get_password_back_button");
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		// "ab" is refused locally with the 6-16 character rule, before any server call.
		type("kg_login_phone_number", "ab");
		click("kg_summit_get_password_back_button");
		assertEquals("请输入6-16位字母/数字", ShadowToast.getTextOfLatestToast());
		type("kg_login_phone_number", "newpass9");
		click("kg_summit_get_password_back_button");
		// The server refuses the mismatched token; the form stays visible and the password is left
		// at pass1234.
		awaitToast("验证已失效，请重新回答密保问题");
		assertEquals(View.VISIBLE, view("kg_layout_userlogin").getVisibility());
		assertEquals("pass1234", game.server.account("player1").password);
	}

	// ---------------------------------------------------------------- the get-password pager

	@Test
	public void getPasswordPagerSwitchesBetweenItsPagesWhichRecoverThePassword() throws Exception {
		// The account gets a phone, question 1 and an answer, which the pages below must pick up
		// from the server.
		game.server.account("player1").phone = "13800138000";
		game.server.account("player1").questionId = 1;
		game.server.account("player1").answer = "蓝色";
		screen = Robolectric.buildActivity(GetPasswordActivity.class, new Intent().putExtra("user_nickname_key", "player1")).setup().get();
		ViewPager pager = view("kg_appcenter_viewpager");
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof PhoneVerifyFragment);
		assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof PasswordResetFragment);
		// Checking the right radio moves the pager to page 1, and moving the pager to page 0
		// checks the left radio, so the tabs and pages stay in step both ways.
		this.<RadioButton>view("kg_rb_right").setChecked(true);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertTrue(this.<RadioButton>view("kg_rb_left").isChecked());

		// the pages learn the account's phone and question: the code goes to that phone
		final View verify = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
		final View reset = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
		// The question text loads asynchronously, and with questionId 1 it has to contain this
		// question.
		await(() -> ((TextView) reset.findViewById(AppResources.IdRes.text_question)).getText().toString().contains("你的宠物叫什么名字？"));
		verify.findViewById(AppResources.IdRes.send_code_button).performClick();
		// The code is sent to the phone stored on the account.
		awaitSms("13800138000");
		// and the answer is checked against the account's question
		((EditText) reset.findViewById(AppResources.IdRes.edit_answer)).setText("红色");
		reset.findViewById(AppResources.IdRes.btn_next_step).performClick();
		// A wrong answer is rejected with a toast; the right one reveals the new-password layout,
		// and committing changes the server's password.
		awaitToast("密保答案错误");
		((EditText) reset.findViewById(AppResources.IdRes.edit_answer)).setText("蓝色");
		reset.findViewById(AppResources.IdRes.btn_next_step).performClick();
		await(() -> reset.findViewById(AppResources.IdRes.layout_new_password).getVisibility() == View.VISIBLE);
		((EditText) reset.findViewById(AppResources.IdRes.edit_new_password)).setText("newpass2");
		reset.findViewById(AppResources.IdRes.btn_commit).performClick();
		await(() -> "newpass2".equals(game.server.account("player1").password));
	}

	// ---------------------------------------------------------------- youbi recharge and its result polling

	private Dialog awaitDialog(final Class<? extends Dialog> type) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Waits until the latest dialog is of the given class and showing, then returns
				// it.
				return type.isInstance(d) && d.isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	private Order order(int chargeType) {
		// Returns the first order with that charge type in the map's iteration order, or null if
		// there is none.
		for (Order o : game.server.orders.values()) {
			if (o.chargeType == chargeType) {
				return o;
			}
		}
		return null;
	}

	private void choosePayType(int index) throws Exception {
		click("kg_kubi_recharge_type");
		// The pay type is chosen from an option list dialog; idling afterwards runs the work the
		// selection posts.
		Dialog options = awaitDialog(OptionListDialog.class);
		ListView list = options.findViewById(AppResources.IdRes.kg_all_user_list);
		list.performItemClick(null, index, index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void kubiRechargeByAlipayOrdersOnTheServerAndTheUnpaidStandInCancels() throws Exception {
		login();
		screen = Robolectric.buildActivity(KubiRechargeActivity.class, new Intent()).setup().get();
		// The amount typed is "10", and the order is stored with money 1000, that is, the amount
		// is scaled by 100.
		type("kg_et_custom_num", "10");
		click("kg_btn_summit");
		Dialog failed = awaitDialog(CommonDialog.class);
		// The payment ends in a failure dialog, and the order stays on the server unpaid while the
		// success layout stays hidden.
		assertEquals("用户中途取消", ((TextView) failed.findViewById(AppResources.IdRes.dialogMessage)).getText().toString());
		Order o = order(29);
		assertEquals(1000, o.money);
		assertFalse(o.paid);
		assertEquals(View.GONE, view("kg_layout_recharge_success").getVisibility());
	}

	@Test
	public void kubiRechargeByCardOpensTheResultPollingAndBankCardOpensUnionPay() throws Exception {
		login();
		screen = Robolectric.buildActivity(KubiRechargeActivity.class, new Intent()).setup().get();
		// Option 2 shows the card input layout.
		choosePayType(2);
		assertEquals(View.VISIBLE, view("kg_layout_recharge_card").getVisibility());
		click("kg_btn_summit");
		// An empty card number is refused with tip text on the screen instead of a dialog.
		assertEquals("充值卡号格式不正确", text("kg_tv_kubi_recharge_tip2"));
		// An 11-digit card number passes; the password "1234" is refused and "87654321" is
		// accepted.
		type("kg_et_recharge_mobile_sn_code", "12345678901");
		type("kg_et_recharge_mobile_passwd", "1234");
		click("kg_btn_summit");
		assertEquals("密码格式不正确", text("kg_tv_kubi_recharge_tip2"));
		type("kg_et_recharge_mobile_passwd", "87654321");
		click("kg_btn_summit");
		// Pressing OK in the confirm dialog submits the card order, which shows up on the server
		// as charge type 28.
		awaitDialog(RechargeConfirmDialog.class).findViewById(AppResources.IdRes.kg_common_dialog_btn_ok).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return order(28) != null;
			}
		});
		// The result screen receives the server's order id in "order_id".
		Intent query = awaitStarted(QueryKubiRechargeResultActivity.class);
		assertEquals(order(28).orderId, query.getStringExtra("order_id"));
		assertEquals(1000, order(28).money);

		choosePayType(1);
		click("kg_btn_summit");
		// With option 1 and no amount typed, the screen shows a toast; typing "20" then passes
		// money 2000 and charge type 34 in the "request_params" extra.
		assertEquals("请输入正确金额", ShadowToast.getTextOfLatestToast());
		type("kg_et_custom_num", "20");
		click("kg_btn_summit");
		PayParams unionPay = (PayParams) awaitStarted(UPPayBridgeActivity.class).getSerializableExtra("request_params");
		assertEquals(34, unionPay.getChargeType());
		assertEquals(2000, unionPay.getMoney());
	}

	private Intent awaitStarted(final Class<?> type) throws Exception {
		// A one-element array carries the match out of the anonymous Callable.
		final Intent[] started = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll removes one started intent, and intents for other classes are dropped.
				Intent next = shadowOf(screen).getNextStartedActivity();
				if (next != null && next.getComponent().getClassName().equals(type.getName())) {
					started[0] = next;
				}
				return started[0] != null;
			}
		});
		return started[0];
	}

	private String cardOrder() throws Exception {
		// The id is read as soon as payByCard returns, so the callback must have run by then,
		// otherwise null is returned.
		final String[] id = new String[1];
		RechargeParams params = new RechargeParams();
		params.setUserName("player1");
		params.setChargeType(28);
		params.setAmount(3000);
		params.setOrderId("G1");
		params.setPhoneCardId("12345678901");
		params.setPhoneCardPwd("87654321");
		params.setPhoneCardType("1");
		PayManager.payByCard(params, new SmsCallback() {
			@Override
			public void onSuccess(String orderId) {
				id[0] = orderId;
			}

			@Override
			public void onFailed(String msg) {
				throw new AssertionError(msg);
			}
		});
		return id[0];
	}

	@Test
	public void queryKubiRechargeResultPollsUntilTheOrderIsPaid() throws Exception {
		login();
		final String orderId = cardOrder();
		screen = Robolectric.buildActivity(QueryKubiRechargeResultActivity.class, new Intent().putExtra("order_id", orderId)).setup().get();
		// Twelve seconds of looper time let several polling rounds run while the order is unpaid;
		// the sleep and the final idle let the worker replies land.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.isFinishing());
		// The quit button stays disabled while polling goes on.
		assertFalse(view("kg_btn_quit_kugou").isEnabled());
		// Once the server marks the order paid, the screen finishes with result code 10002 and the
		// game's events contain 6.
		game.server.payOrder(orderId);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		assertEquals(10002, shadowOf(screen).getResultCode());
		assertTrue(game.events.contains(6));
	}

	@Test
	public void queryKubiRechargeResultStopsOnAnUnknownOrderAndAfter180Seconds() throws Exception {
		login();
		// For an order the server does not know, polling stops at once: quit becomes enabled and
		// the check button's text changes.
		screen = Robolectric.buildActivity(QueryKubiRechargeResultActivity.class, new Intent().putExtra("order_id", "SO-unknown")).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return view("kg_btn_quit_kugou").isEnabled() && text("kg_btn_check_result").equals("查看本次游戏充值结果");
			}
		});
		String orderId = cardOrder();
		screen = Robolectric.buildActivity(QueryKubiRechargeResultActivity.class, new Intent().putExtra("order_id", orderId)).setup().get();
		// 190 seconds of looper time go past the 180-second limit, after which the screen shows a
		// timeout toast, offers a re-query and enables quit.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(190));
		assertEquals("由于网络延时，未能及时查询到结果", ShadowToast.getTextOfLatestToast());
		assertEquals("重新查询", text("kg_btn_check_result"));
		assertTrue(view("kg_btn_quit_kugou").isEnabled());
		click("kg_btn_quit_kugou");
		// Quitting after the timeout sets result code 10003, and event 6 is never recorded.
		assertEquals(10003, shadowOf(screen).getResultCode());
		assertFalse(game.events.contains(6));
	}
}

/*
 * Exercises the account security screens as a player would. Each test seeds fields of the server's
 * account player1/pass123, logs in through Player, and opens a screen. Most screens are a fragment
 * hosted by CommonSdkActivity and named in its intent; BindSecurityEmailActivity is opened
 * directly. The test then types and taps, waits with Player.until for a toast or view state, and
 * asserts that the server's Account fields changed. setUp creates a fresh TestGame per test and
 * tearDown stops it, so no state carries between tests.
 */
package com.zaltatro.game.sdk.ui.account;

import static com.zaltatro.game.sdk.ui.account.Player.tap;
import static com.zaltatro.game.sdk.ui.account.Player.text;
import static com.zaltatro.game.sdk.ui.account.Player.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.zaltatro.game.sdk.ui.activity.BindSecurityEmailActivity;
import com.zaltatro.game.sdk.ui.activity.CommonSdkActivity;
import com.zaltatro.game.sdk.ui.activity.ModifyPasswordActivity;
import com.zaltatro.game.sdk.ui.dialog.SecurityScoreDialog;
import com.zaltatro.game.sdk.utils.AppResources.IdRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer.Account;

/** Account security: each screen opened as AccountSecurityFragment and its callers open it. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityJobsTest {

	/**
	 * Created anew in setUp; its TestGame holds the app and the server every test works against.
	 */
	private Player player;
	/**
	 * The server-side record; tests set its fields before login and read them after to see what
	 * the screens changed.
	 */
	private Account account;

	@Before
	public void setUp() throws Exception {
		player = new Player();
		// Every test starts from this login name and password; tests that need a phone, email or
		// pay password set those fields before logging in.
		account = player.game.server.addAccount("player1", "pass123");
	}

	@After
	public void tearDown() {
		player.game.stop();
	}

	/**
	 * Opens CommonSdkActivity hosting the fragment whose class name is passed; the third argument
	 * is 0 for every screen here.
	 */
	private Activity screen(Class<?> fragment) {
		return player.open(CommonSdkActivity.class, CommonSdkActivity.createIntent(player.game.app, fragment.getName(), 0));
	}

	/**
	 * Pops the next activity started from the screen and opens it as CommonSdkActivity, returning
	 * null if none was started; only intents aimed at CommonSdkActivity suit this.
	 */
	private Activity started(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : player.open(CommonSdkActivity.class, next);
	}

	/**
	 * Waits until the latest toast shows exactly this text; Player.until fails after 10 s and
	 * reports the last toast seen.
	 */
	private void toast(final String text) throws Exception {
		player.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Every setting row contains its own infoBtn, so the button is looked up inside the row view
	 * to hit the right one; the click must have a listener.
	 */
	private static void tapButtonOf(Activity a, int userInfoView) {
		assertTrue(a.findViewById(userInfoView).findViewById(IdRes.infoBtn).performClick());
	}

	@Test
	public void overviewLoadsScoreAndOpensEachSetting() throws Exception {
		// With phone and question set the overview shows 40; with nothing set it shows 0 (see the
		// pay-password test), and 20 after only a pay password.
		account.phone = "13800138000";
		account.answer = "蓝色";
		account.questionId = 2;
		player.login("player1", "pass123");
		Activity a = screen(AccountSecurityFragment.class);
		// The score is fetched from the server after the screen opens, so the test waits for it
		// before tapping.
		player.until(() -> "40".equals(text(a, IdRes.securityScoreText)));
		tapButtonOf(a, IdRes.bindPhoneView);
		// The phone is already bound, so the phone row opens PhoneBindFragment, named in the
		// fragmentName extra.
		assertEquals(PhoneBindFragment.class.getName(), shadowOf(a).getNextStartedActivity().getStringExtra("fragmentName"));
		tapButtonOf(a, IdRes.payPasswordView);
		assertEquals(PayPasswordSetFragment.class.getName(), shadowOf(a).getNextStartedActivity().getStringExtra("fragmentName"));
		tapButtonOf(a, IdRes.passwordView);
		assertEquals(ModifyPasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		tapButtonOf(a, IdRes.securityEmailView);
		assertEquals(BindSecurityEmailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		tapButtonOf(a, IdRes.securityQuestionView);
		// The question is already set, so its row starts no activity and only shows a toast.
		assertNull(shadowOf(a).getNextStartedActivity());
		toast("安全问题已设置，暂时不提供修改");
	}

	@Test
	public void setFirstLoginPassword() throws Exception {
		// An empty password models an account without a login password; verifyType 1 then logs in
		// with the account's token.
		account.password = "";
		player.login("player1", account.kgToken, 1);
		Activity a = screen(SetLoginPasswordFragment.class);
		type(a, IdRes.set_login_psd_input, "abc123");
		// The confirmation differs by one character, so the confirm error must show; the
		// password's own rule text is checked alongside it.
		type(a, IdRes.set_login_psd_confirm_input, "abc124");
		tap(a, IdRes.set_login_psd_ok);
		assertEquals(View.VISIBLE, a.findViewById(IdRes.set_login_psd_confirm_error).getVisibility());
		assertEquals("两次输入的密码不一致", text(a, IdRes.set_login_psd_confirm_error));
		assertEquals("密码须为6-16位字母或数字", text(a, IdRes.set_login_psd_error));
		type(a, IdRes.set_login_psd_confirm_input, "abc123");
		tap(a, IdRes.set_login_psd_ok);
		player.until(() -> a.findViewById(IdRes.set_login_psd_success).isShown());
		// The server's account now holds the new password, so the request went through.
		assertEquals("abc123", account.password);
	}

	@Test
	public void setPayPasswordThenScoreDialogUntilDismissedForGood() throws Exception {
		player.login("player1", "pass123");
		Activity security = screen(AccountSecurityFragment.class);
		// With nothing set the score is 0; waiting for it also means the screen has loaded before
		// its rows are tapped.
		player.until(() -> "0".equals(text(security, IdRes.securityScoreText)));
		tapButtonOf(security, IdRes.payPasswordView);
		// The pay-password row starts a CommonSdkActivity hosting PayPasswordSetFragment, which
		// started opens.
		Activity a = started(security);
		type(a, IdRes.firstInput, "123456");
		// The second field takes the login password, which the server checks before storing the
		// pay password.
		type(a, IdRes.secondInput, "pass123");
		tap(a, IdRes.submitButton);
		// The screen finishes itself on success, so waiting for isFinishing means the request
		// completed.
		player.until(a::isFinishing);
		assertEquals("123456", account.payPassword);
		// the broadcast brings the score dialog up on the security screen
		player.until(() -> ShadowDialog.getLatestDialog() instanceof SecurityScoreDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's score moves from 0 to 20 once the pay password is set.
		assertTrue(text(dialog.getWindow().getDecorView(), IdRes.securityScoreText).contains("20"));
		// The pay-password row on the security screen now reads "修改", so the screen refreshed
		// after the broadcast.
		assertEquals("修改", text(security.findViewById(IdRes.payPasswordView), IdRes.infoBtn));
		((CheckBox) dialog.findViewById(IdRes.securityTipCheckBox)).setChecked(true);
		tap(dialog.getWindow().getDecorView(), IdRes.kg_common_dialog_btn_cancel);
		assertFalse(dialog.isShowing());
		// The same success broadcast is sent again; the dialog must stay hidden.
		security.sendBroadcast(new Intent("com.zaltatro.game.sdk.action_set_pay_psd_success"));
		player.until(() -> true);
		// The latest dialog is still the dismissed one, not a new one shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void payPasswordSetRefusesShortPasswordAndWrongLoginPassword() throws Exception {
		player.login("player1", "pass123");
		Activity a = screen(PayPasswordSetFragment.class);
		// Four digits are refused by the six-digit rule before any request is made.
		type(a, IdRes.firstInput, "1234");
		type(a, IdRes.secondInput, "pass123");
		tap(a, IdRes.submitButton);
		toast("请输入6位支付密码");
		type(a, IdRes.firstInput, "123456");
		// A valid six-digit password with the wrong login password is refused by the server's
		// check.
		type(a, IdRes.secondInput, "wrong99");
		tap(a, IdRes.submitButton);
		toast("登录密码错误");
		// Neither attempt stored a pay password on the server.
		assertNull(account.payPassword);
	}

	@Test
	public void bindPhone() throws Exception {
		player.login("player1", "pass123");
		Activity a = screen(PhoneBindFragment2.class);
		type(a, IdRes.phoneInput, "13900139000");
		tap(a, IdRes.sendCodeButton);
		toast("发送成功，请等待短信通知");
		// Picks a code sure to differ from the one the server sent: if the server's code is 000000
		// the test types 111111, otherwise 000000.
		type(a, IdRes.codeInput, "000000".equals(player.game.server.smsCodes.get("13900139000")) ? "111111" : "000000");
		type(a, IdRes.passwordInput, "pass123");
		tap(a, IdRes.bindPhoneButton);
		toast("验证码错误");
		// The code the server actually sent to this number.
		type(a, IdRes.codeInput, player.game.server.smsCodes.get("13900139000"));
		tap(a, IdRes.bindPhoneButton);
		player.until(() -> a.findViewById(IdRes.successLayout).isShown());
		assertEquals("13900139000", account.phone);
	}

	@Test
	public void changeBoundPhoneInTwoSteps() throws Exception {
		// Changing a bound phone takes two steps: verify the old number by SMS, which gives the
		// account a flowToken, then verify and bind the new one.
		account.phone = "13800138000";
		player.login("player1", "pass123");
		Activity a = screen(PhoneBindFragment.class);
		tap(a, IdRes.send_code_button);
		toast("发送成功，请等待短信通知");
		type(a, IdRes.code_input, player.game.server.smsCodes.get("13800138000"));
		tap(a, IdRes.next_button);
		// Step one is done once the server has issued a flowToken and the screen shows the input
		// for the new number.
		player.until(() -> account.flowToken != null && a.findViewById(IdRes.phone_input).isShown());
		type(a, IdRes.phone_input, "13700137000");
		tap(a, IdRes.send_code_button);
		// The resend hint appears once the code for the new number is sent.
		player.until(() -> a.findViewById(IdRes.resend_hint_text).isShown());
		type(a, IdRes.code_input, player.game.server.smsCodes.get("13700137000"));
		// Swapping in another token makes the server reject the step, so the screen asks to verify
		// the old phone again; restoring the token lets the same tap succeed.
		String token = account.flowToken;
		account.flowToken = "expired";
		tap(a, IdRes.next_button);
		toast("验证已失效，请重新验证原手机");
		account.flowToken = token;
		tap(a, IdRes.next_button);
		player.until(() -> a.findViewById(IdRes.success_layout).isShown());
		assertEquals("13700137000", account.phone);
	}

	@Test
	public void bindSecurityEmail() throws Exception {
		player.login("player1", "pass123");
		// This screen is an activity of its own, not a fragment hosted by CommonSdkActivity.
		Activity a = player.open(BindSecurityEmailActivity.class, new Intent(player.game.app, BindSecurityEmailActivity.class));
		type(a, IdRes.emailInput, "p1@example.com");
		tap(a, IdRes.sendCodeButton);
		toast("验证码成功发送到邮箱，请注意查收");
		type(a, IdRes.codeInput, player.game.server.emailCodes.get("p1@example.com"));
		type(a, IdRes.loginPasswordInput, "pass123");
		tap(a, IdRes.bindEmailButton);
		player.until(() -> "p1@example.com".equals(account.securityEmail));
	}

	@Test
	public void changeSecurityEmail() throws Exception {
		account.securityEmail = "old@example.com";
		player.login("player1", "pass123");
		Activity a = player.open(BindSecurityEmailActivity.class, new Intent(player.game.app, BindSecurityEmailActivity.class));
		// With a security email already set the screen shows the change form: the code goes to the
		// old address, the second field takes it and the third takes the new address.
		tap(a, IdRes.getCodeButton);
		toast("验证码成功发送到邮箱，请注意查收");
		type(a, IdRes.secondInput, player.game.server.emailCodes.get("old@example.com"));
		type(a, IdRes.thirdInput, "new@example.com");
		tap(a, IdRes.submitButton);
		player.until(() -> "new@example.com".equals(account.securityEmail));
	}

	@Test
	public void resendMailWhenLoginEmailIsTheSecurityEmail() throws Exception {
		// The login email is also the security email, so the security email row sends a mail at
		// once and opens the result view.
		account.securityEmail = account.loginEmail = "me@example.com";
		player.login("player1", "pass123");
		Activity security = screen(AccountSecurityFragment.class);
		player.until(() -> security.findViewById(IdRes.contentLayout).isShown());
		tapButtonOf(security, IdRes.securityEmailView);
		// The email row starts its activity only after the server replies, so the test waits for
		// an intent to be queued.
		player.until(() -> shadowOf(security).peekNextStartedActivity() != null);
		Intent next = shadowOf(security).getNextStartedActivity();
		// The extra makes BindSecurityEmailActivity open on the result view with its resend hint.
		assertTrue(next.getBooleanExtra("showBindEmailResult", false));
		assertTrue(player.game.server.emailCodes.containsKey("me@example.com"));
		// Clearing the sent codes lets the final assert prove that the hint tap sent a new mail.
		player.game.server.emailCodes.clear();
		Activity a = player.open(BindSecurityEmailActivity.class, next);
		tap(a, IdRes.hintText);
		toast("已重新发送邮件，请查收。");
		assertTrue(player.game.server.emailCodes.containsKey("me@example.com"));
	}

	@Test
	public void setSecurityQuestion() throws Exception {
		player.login("player1", "pass123");
		Activity a = screen(SecurityQuestionFragment.class);
		type(a, IdRes.security_question_password, "pass123");
		tap(a, IdRes.security_question_submit);
		// Submitting with only the password filled in is refused because no question is chosen.
		toast("请选择密保问题");
		tap(a, IdRes.security_question_arrow);
		// The arrow opens a picker dialog, and its list is found by searching the dialog's views.
		Dialog picker = ShadowDialog.getLatestDialog();
		android.widget.ListView list = firstList(picker.getWindow().getDecorView());
		// Clicking position 3 sets question id 3, which the server receives below.
		shadowOf(list).performItemClick(3);
		type(a, IdRes.security_question_answer, "湖人");
		tap(a, IdRes.security_question_submit);
		player.until(() -> account.answer != null);
		assertEquals(3, account.questionId);
		assertEquals("湖人", account.answer);
	}

	/**
	 * Searches depth-first in child order and returns the first ListView, or null if the tree
	 * holds none.
	 */
	private static android.widget.ListView firstList(View v) {
		if (v instanceof android.widget.ListView) {
			return (android.widget.ListView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.widget.ListView found = firstList(((android.view.ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void changePayPassword() throws Exception {
		account.payPassword = "111111";
		player.login("player1", "pass123");
		Activity a = screen(ChangePayPasswordFragment.class);
		type(a, IdRes.firstInput, "111111");
		type(a, IdRes.secondInput, "222222");
		// The new password and its confirmation differ, so the screen refuses it before any
		// request.
		type(a, IdRes.thirdInput, "222223");
		tap(a, IdRes.submitButton);
		toast("您两次输入的新支付密码不相同");
		type(a, IdRes.thirdInput, "222222");
		tap(a, IdRes.submitButton);
		player.until(() -> "222222".equals(account.payPassword));
	}

	@Test
	public void resetPayPasswordBySmsFromTheChangeScreen() throws Exception {
		account.payPassword = "111111";
		account.phone = "13800138000";
		player.login("player1", "pass123");
		Activity change = screen(ChangePayPasswordFragment.class);
		// The forgot link starts a CommonSdkActivity hosting the reset screen, which started
		// opens.
		tap(change, IdRes.forgotPayPasswordText);
		Activity a = started(change);
		tap(a, IdRes.sendCode);
		toast("验证码发送成功请注意查收");
		// Prefixing x makes the code wrong, so the server must reject it; the correct code is
		// typed next.
		type(a, IdRes.firstInput, "x" + player.game.server.smsCodes.get("13800138000"));
		type(a, IdRes.secondInput, "333333");
		type(a, IdRes.thirdInput, "333333");
		tap(a, IdRes.submitButton);
		toast("验证码错误");
		type(a, IdRes.firstInput, player.game.server.smsCodes.get("13800138000"));
		tap(a, IdRes.submitButton);
		player.until(() -> "333333".equals(account.payPassword));
	}
}

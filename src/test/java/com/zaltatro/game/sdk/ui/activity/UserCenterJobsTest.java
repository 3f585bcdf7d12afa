/*
 * Robolectric tests of the user centre, personal info, password recovery and password change
 * screens, driven through the Player helper. setUp adds player1 to the server and keeps its
 * Account. Tests both set server data and read results straight from that object's fields. toast()
 * waits until the latest toast has a given text, and next() names the screen an activity just
 * started, looking through CommonSdkActivity to the fragment it was asked to show. Each flow pairs
 * locally refused input with server refusals and a final success checked on the account.
 */
package com.zaltatro.game.sdk.ui.activity;

import static com.zaltatro.game.sdk.ui.account.Player.tap;
import static com.zaltatro.game.sdk.ui.account.Player.text;
import static com.zaltatro.game.sdk.ui.account.Player.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.LoginCallback;
import com.zaltatro.game.sdk.core.StoragePaths;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.ui.account.AccountSecurityFragment;
import com.zaltatro.game.sdk.ui.account.PhoneBindFragment2;
import com.zaltatro.game.sdk.ui.account.Player;
import com.zaltatro.game.sdk.ui.account.SetLoginPasswordFragment;
import com.zaltatro.game.sdk.utils.AppResources.IdRes;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer.Account;

/** The user centre, personal info, password recovery and change. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {

	private Player player;
	/**
	 * Tests write this object's fields to set up server data and read them back to see what the
	 * server stored.
	 */
	private Account account;

	@Before
	public void setUp() throws Exception {
		player = new Player();
		account = player.game.server.addAccount("player1", "pass123");
	}

	@After
	public void tearDown() {
		player.game.stop();
	}

	private void toast(final String text) throws Exception {
		// Matches only the latest toast, so expecting a repeat of an earlier text needs
		// ShadowToast.reset() first.
		player.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private String next(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		// For CommonSdkActivity the fragmentName extra names the fragment it shows, so the helper
		// returns that name instead of the host's class.
		return next.getComponent().getClassName().equals(CommonSdkActivity.class.getName()) ? next.getStringExtra("fragmentName")
				: next.getComponent().getClassName();
	}

	@Test
	public void userCentreShowsTheAccountAndOpensItsRows() throws Exception {
		account.youbi = 500;
		player.login("player1", "pass123");
		Activity a = player.open(UserCenterActivity.class, new Intent(player.game.app, UserCenterActivity.class));
		assertEquals("player1", text(a, IdRes.accountNameText));
		// The balance may read 500 or 500.0, followed by the currency text.
		assertTrue(text(a, IdRes.kubiNumText).matches("500(\\.0)?游币"));
		assertEquals("1", text(a, IdRes.unreadCountText));
		tap(a, IdRes.messageLayout);
		// Rows are tapped one by one, and each started screen is taken off the queue before the
		// next tap.
		assertEquals(AccountSecurityFragment.class.getName(), next(a));
		tap(a, IdRes.userInfoLayout);
		assertEquals(UserInfoActivity.class.getName(), next(a));
		tap(a, IdRes.mailLayout);
		assertEquals(MessageListActivity.class.getName(), next(a));
	}

	@Test
	public void userCentreSendsAPlayerWithoutPasswordToSetOne() throws Exception {
		account.password = "";
		// With an empty password the login uses account.kgToken and 1, and each of the four rows
		// then leads to SetLoginPasswordFragment instead of its own screen.
		player.login("player1", account.kgToken, 1);
		Activity a = player.open(UserCenterActivity.class, new Intent(player.game.app, UserCenterActivity.class));
		for (int row : new int[] {IdRes.messageLayout, IdRes.userInfoLayout, IdRes.mailLayout, IdRes.chargeHistoryLayout}) {
			tap(a, row);
			assertEquals(SetLoginPasswordFragment.class.getName(), next(a));
		}
	}

	@Test
	public void userCentreOffersAGuestToActivate() throws Exception {
		UserManager.getInstance().createTempUser(new LoginCallback() {
			@Override
			public void onSuccess(User user) {
			}

			@Override
			public void onFailed(String status) {
				// A failed guest creation throws with the status it was given.
				throw new AssertionError(status);
			}
		});
		Activity a = player.open(UserCenterActivity.class, new Intent(player.game.app, UserCenterActivity.class));
		assertTrue(a.findViewById(IdRes.guestLayout).isShown());
		assertFalse(a.findViewById(IdRes.loggedInLayout).isShown());
		// Opening the centre as a guest shows a dialog; its OK button opens phone registration
		// with from_key 1.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), IdRes.dialogBtnOk);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RegisterByPhoneActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("from_key", 0));
	}

	@Test
	public void uploadAvatarPickedFromTheAlbumAndCropped() throws Exception {
		player.login("player1", "pass123");
		UserInfoActivity a = player.open(UserInfoActivity.class, new Intent(player.game.app, UserInfoActivity.class));
		tap(a, IdRes.headIcon);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), IdRes.kg_album_text);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers the album pick with an image URI, after which the activity asks for a crop.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop's output is written to the icon file before the crop result arrives; the end of
		// the test compares the file byte for byte.
		byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
		Files.write(new File(StoragePaths.userIconFile).toPath(), png);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
		toast("头像上传成功");
		// The server records an avatar name ending in .png.
		assertTrue(account.pic.endsWith(".png"));
		assertArrayEquals(png, Files.readAllBytes(new File(StoragePaths.userIconFile).toPath()));
	}

	@Test
	public void verifyRealNameWithIdCard() throws Exception {
		player.login("player1", "pass123");
		UserInfoActivity a = player.open(UserInfoActivity.class, new Intent(player.game.app, UserInfoActivity.class));
		tap(a, IdRes.phoneLayout);
		assertEquals(PhoneBindFragment2.class.getName(), next(a));
		tap(a, IdRes.emailLayout);
		assertEquals(BindSecurityEmailActivity.class.getName(), next(a));
		tap(a, IdRes.realNameLayout);
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d.getWindow().getDecorView();
		Player.type(v, IdRes.kg_verify_name_input, "张三");
		Player.type(v, IdRes.kg_verify_id_input, "12345");
		Player.type(v, IdRes.kg_verify_password_input, "pass123");
		tap(v, IdRes.kg_common_dialog_btn_ok);
		// A five-character ID is refused in the dialog itself.
		assertEquals(View.VISIBLE, v.findViewById(IdRes.kg_verify_id_error).getVisibility());
		// an ID whose check character is X reaches the server
		Player.type(v, IdRes.kg_verify_id_input, "11010119900101123X");
		// With a wrong password, the server's refusal is the expected toast.
		Player.type(v, IdRes.kg_verify_password_input, "wrong99");
		tap(v, IdRes.kg_common_dialog_btn_ok);
		toast("登录密码错误");
		// Clears the toast so the next identical refusal must be a new one, not the one already
		// shown.
		ShadowToast.reset();
		Player.type(v, IdRes.kg_verify_id_input, "110101199001011234");
		Player.type(v, IdRes.kg_verify_password_input, "wrong99");
		tap(v, IdRes.kg_common_dialog_btn_ok);
		toast("登录密码错误");
		// Only the right password, with the all-digit ID still in the field, completes
		// verification.
		Player.type(v, IdRes.kg_verify_password_input, "pass123");
		tap(v, IdRes.kg_common_dialog_btn_ok);
		toast("设置成功");
		assertEquals("张三", account.trueName);
		assertEquals("已绑定", text(a, IdRes.realNameStatus));

		// a one-letter e-mail name is shown as it is, not a crash
		account.securityEmail = "a@example.com";
		// Logs in again and opens a fresh info screen so the changed e-mail is read.
		player.login("player1", "pass123");
		UserInfoActivity b = player.open(UserInfoActivity.class, new Intent(player.game.app, UserInfoActivity.class));
		assertEquals("a@example.com", text(b, IdRes.emailText));
	}

	private GetBackPasswordActivity lookUp(String name) throws Exception {
		// Each lookup opens a new recovery screen; the reply comes later, so callers wait on the
		// layout they need.
		GetBackPasswordActivity a = player.open(GetBackPasswordActivity.class, new Intent(player.game.app, GetBackPasswordActivity.class));
		type(a, IdRes.account_input, name);
		tap(a, IdRes.next_step_button);
		return a;
	}

	@Test
	public void recoveryOffersTheAccountsMethods() throws Exception {
		account.phone = "13800138000";
		account.answer = "蓝色";
		account.questionId = 1;
		GetBackPasswordActivity a = lookUp("player1");
		player.until(() -> a.stepLayout.isShown());
		// Phone and question layouts show because the account has a phone and an answer; with no
		// security e-mail set, that layout stays gone.
		assertEquals(View.VISIBLE, a.mobileLayout.getVisibility());
		assertEquals(View.GONE, a.emailLayout.getVisibility());
		assertEquals(View.VISIBLE, a.questionLayout.getVisibility());
		GetBackPasswordActivity b = lookUp("nobody");
		toast("账号不存在");
		b.accountInput.setText("");
		tap(b, IdRes.next_step_button);
		// An empty name gets its own toast.
		toast("请输入用户名");
	}

	@Test
	public void resetPasswordBySmsCode() throws Exception {
		account.phone = "13800138000";
		GetBackPasswordActivity a = lookUp("player1");
		player.until(() -> a.mobileLayout.isShown());
		tap(a, IdRes.mobile_layout);
		View f = a.mobileFragment.getView();
		tap(f, IdRes.send_code_button);
		// Once a code has been sent, the send button's label ends in s; the test waits for that
		// before submitting.
		player.until(() -> text(f, IdRes.send_code_button).endsWith("s"));
		Player.type(f, IdRes.password_input, "newpass1");
		tap(f, IdRes.submit_button);
		// Refusals come in order: empty code, wrong code, then the server's real code succeeds.
		toast("验证码不能为空");
		Player.type(f, IdRes.code_input, "x");
		tap(f, IdRes.submit_button);
		toast("验证码错误");
		Player.type(f, IdRes.code_input, player.game.server.smsCodes.get("13800138000"));
		tap(f, IdRes.submit_button);
		player.until(() -> "newpass1".equals(account.password));
	}

	@Test
	public void resetPasswordByEmail() throws Exception {
		account.securityEmail = "p1@example.com";
		GetBackPasswordActivity a = lookUp("player1");
		player.until(() -> a.emailLayout.isShown());
		tap(a, IdRes.email_layout);
		tap(a.emailFragment.getView(), IdRes.send_code_button);
		// Sending the e-mail code closes the screen, and the server holds a code for the address.
		player.until(a::isFinishing);
		assertTrue(player.game.server.emailCodes.containsKey("p1@example.com"));
	}

	@Test
	public void resetPasswordBySecurityQuestion() throws Exception {
		account.answer = "蓝色";
		account.questionId = 1;
		GetBackPasswordActivity a = lookUp("player1");
		player.until(() -> a.questionLayout.isShown());
		tap(a, IdRes.question_layout);
		View f = a.questionFragment.getView();
		// questionId 1 is shown as this question; the message argument prints the actual text on
		// failure.
		assertTrue(text(f, IdRes.text_question), text(f, IdRes.text_question).contains("你的宠物叫什么名字？"));
		Player.type(f, IdRes.edit_answer, "红色");
		tap(f, IdRes.btn_next_step);
		toast("密保答案错误");
		Player.type(f, IdRes.edit_answer, "蓝色");
		tap(f, IdRes.btn_next_step);
		player.until(() -> f.findViewById(IdRes.layout_new_password).isShown());
		Player.type(f, IdRes.edit_new_password, "abc");
		tap(f, IdRes.btn_commit);
		// abc is refused as too short.
		toast("请输入6-16位字母/数字密码");
		// The token from the answer step is swapped out so the commit is refused as expired, then
		// restored so the same commit succeeds.
		String token = account.flowToken;
		account.flowToken = "expired";
		Player.type(f, IdRes.edit_new_password, "newpass2");
		tap(f, IdRes.btn_commit);
		toast("验证已失效，请重新回答密保问题");
		account.flowToken = token;
		tap(f, IdRes.btn_commit);
		player.until(() -> "newpass2".equals(account.password));
	}

	@Test
	public void changeLoginPassword() throws Exception {
		player.login("player1", "pass123");
		ModifyPasswordActivity a = player.open(ModifyPasswordActivity.class, new Intent(player.game.app, ModifyPasswordActivity.class));
		type(a, IdRes.oldPasswordInput, "pass123");
		type(a, IdRes.newPasswordInput, "abc");
		tap(a, IdRes.submitButton);
		// A three-character new password is refused on the screen with the 6-16 rule.
		assertEquals(View.VISIBLE, a.findViewById(IdRes.passwordErrorText).getVisibility());
		assertEquals("密码须为6-16位字母或数字", text(a, IdRes.passwordErrorText));
		type(a, IdRes.oldPasswordInput, "wrong99");
		type(a, IdRes.newPasswordInput, "newpass3");
		tap(a, IdRes.submitButton);
		// A wrong old password passes the local check and is refused by the server.
		toast("原密码错误");
		type(a, IdRes.oldPasswordInput, "pass123");
		tap(a, IdRes.submitButton);
		player.until(() -> a.findViewById(IdRes.passwordResultLayout).isShown());
		assertEquals("newpass3", account.password);
		tap(a, IdRes.forgotPasswordText);
		// The forgot-password link still leads to recovery after the change.
		assertEquals(GetBackPasswordActivity.class.getName(), next(a));
	}
}

/*
 * Robolectric tests of RegisterByPhoneActivity and the RegisterSuccessActivity it opens. A
 * ContentProvider under the sms authority acts as the phone's inbox. register() requests a code,
 * waits for the server to issue it and writes it into the inbox message. It then notifies the
 * inbox URI so the activity fills the code field itself, registers, and returns the success
 * screen's intent. SdkPreferences times holds the remaining code requests and is reset to 6 before
 * each test.
 */
package com.zaltatro.game.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Register by phone (SMS code, day limit, auto-fill), then change the generated password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByPhoneActivityTest {

	/** The phone's SMS inbox: the one message the server "sent" last. */
	public static class SmsInbox extends ContentProvider {
		/**
		 * Static so the test can set what a provider instance built by Robolectric returns; null
		 * means an empty inbox, and setUp clears it because it outlives each test.
		 */
		static String body;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever its URI or selection, answers with the same three columns and
			// at most one row dated now.
			MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "body", "date"});
			if (body != null) {
				cursor.addRow(new Object[] {1, body, System.currentTimeMillis()});
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private TestGame game;

	@Before
	public void setUp() throws Exception {
		game = new TestGame();
		Robolectric.buildContentProvider(SmsInbox.class).create("sms");
		SmsInbox.body = null;
		// Six requests left; one successful code request brings it to 5, as the first test checks.
		SdkPreferences.getInstance().setTimes(6);
	}

	@After
	public void tearDown() {
		game.stop();
	}

	private RegisterByPhoneActivity open() {
		Intent intent = new Intent(game.app, RegisterByPhoneActivity.class).putExtra("from_key", 6);
		return Robolectric.buildActivity(RegisterByPhoneActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs the loopers until the condition holds, at most 10 s. */
	private void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			game.awaitEvents(Integer.MAX_VALUE, 100);
		}
	}

	/** Gets the code for the phone (read from the inbox), registers, and gives the success screen's intent. */
	private Intent register(final RegisterByPhoneActivity screen, String phone) throws Exception {
		((EditText) screen.findViewById(AppResources.IdRes.phone_edit)).setText(phone);
		screen.findViewById(AppResources.IdRes.get_code_button).performClick();
		// Both must hold: the server has a code for this phone, and the activity has set smsReader
		// before the inbox change below is announced.
		await(() -> game.server.smsCodes.containsKey(phone) && screen.smsReader != null);
		// The code sits inside surrounding message text, so the code_edit check below shows the
		// activity picked out just the code.
		SmsInbox.body = "【星云】您的注册验证码为" + game.server.smsCodes.get(phone) + "，请勿泄露。";
		screen.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		// One short pump lets the reader handle the change before the field is read.
		game.awaitEvents(Integer.MAX_VALUE, 100);
		assertEquals(game.server.smsCodes.get(phone), text(screen, AppResources.IdRes.code_edit));
		((CheckBox) screen.findViewById(AppResources.IdRes.agree_license_checkbox)).setChecked(true);
		screen.findViewById(AppResources.IdRes.register_button).performClick();
		// A successful registration finishes the screen; the activity it started is what the
		// helper returns.
		await(() -> screen.isFinishing());
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void registersByPhoneWithTheSmsCodeReadFromTheInbox() throws Exception {
		Intent next = register(open(), "13800138000");
		assertEquals(5, SdkPreferences.getInstance().getTimes());
		assertEquals(RegisterSuccessActivity.class.getName(), next.getComponent().getClassName());
		StandInServer.Account account = game.server.account("13800138000");
		assertEquals("13800138000", account.phone);
		// The success screen receives the password the server stored for the phone account.
		assertEquals(account.password, next.getStringExtra("password"));
		// The phone number also becomes the current user's account name.
		assertEquals("13800138000", UserManager.getInstance().getCurrentUser().getAccountName());
	}

	@Test
	public void changesTheGeneratedPasswordAfterPhoneRegistration() throws Exception {
		Intent intent = register(open(), "13900139000");
		// Built from register()'s intent, so the success screen starts with the password extra.
		RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class, intent).setup().get();
		((EditText) success.findViewById(AppResources.IdRes.registerNewPasswordInput)).setText("newpass1");
		success.findViewById(AppResources.IdRes.registerConfirmButton).performClick();
		// Waits for both the stored password and the result text, since either may arrive after
		// the other.
		await(() -> "newpass1".equals(game.server.account("13900139000").password)
				&& "密码修改成功！".equals(text(success, AppResources.IdRes.registerResultText)));
		assertEquals("newpass1", game.server.account("13900139000").password);
		assertEquals("密码修改成功！", text(success, AppResources.IdRes.registerResultText));
		success.findViewById(AppResources.IdRes.registerBackButton).performClick();
		game.awaitEvents(1, 5000);
		// Going back from the success screen records event 1.
		assertEquals(Integer.valueOf(1), game.events.get(0));
	}

	@Test
	public void refusesABadPhoneTheDayLimitARegisteredPhoneAndAWrongCode() throws Exception {
		final RegisterByPhoneActivity screen = open();
		EditText phone = (EditText) screen.findViewById(AppResources.IdRes.phone_edit);
		phone.setText("12345");
		screen.findViewById(AppResources.IdRes.get_code_button).performClick();
		// A five-digit number is refused at once with an error under the field.
		assertEquals("请输入正确的手机号码！", text(screen, AppResources.IdRes.phone_error_text));

		phone.setText("13700137000");
		// With 0 requests left, the click is refused with a toast and the server issues no code.
		SdkPreferences.getInstance().setTimes(0);
		screen.findViewById(AppResources.IdRes.get_code_button).performClick();
		await(() -> "您今天的验证次数已用完".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("您今天的验证次数已用完", ShadowToast.getTextOfLatestToast());
		assertTrue(game.server.smsCodes.isEmpty());

		// a phone that is already registered (code 44) is sent to the account registration
		SdkPreferences.getInstance().setTimes(6);
		// Giving owner1 this phone makes the next request hit a registered number; the dialog that
		// follows is confirmed with its OK button.
		game.server.addAccount("owner1", "abc123").phone = "13700137000";
		screen.findViewById(AppResources.IdRes.get_code_button).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.dialogBtnOk).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// A second screen skips the code request, so 000000 matches no code the server issued for
		// this phone.
		final RegisterByPhoneActivity again = open();
		((EditText) again.findViewById(AppResources.IdRes.phone_edit)).setText("13600136000");
		((EditText) again.findViewById(AppResources.IdRes.code_edit)).setText("000000");
		((CheckBox) again.findViewById(AppResources.IdRes.agree_license_checkbox)).setChecked(true);
		again.findViewById(AppResources.IdRes.register_button).performClick();
		await(() -> again.findViewById(AppResources.IdRes.code_error_text).getVisibility() == View.VISIBLE);
		assertEquals("验证码错误", text(again, AppResources.IdRes.code_error_text));
		// The refused code leaves no account for the phone.
		assertEquals(null, game.server.account("13600136000"));
	}
}

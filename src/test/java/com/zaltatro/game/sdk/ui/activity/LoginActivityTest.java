/*
 * Drives the SDK's login screen and user centre under Robolectric against game.server, and checks
 * three things after each click: the event the game receives, the current user UserManager holds,
 * and the screen the click starts. setUp builds a fresh TestGame and empties
 * StoragePaths.userDataDir, so accounts saved by earlier tests do not reach the saved-account
 * list; tearDown stops the game. Screens are opened through open, which runs the full activity
 * lifecycle, and the form is filled through login, so a screen must be open before anything is
 * typed or clicked. Server replies arrive asynchronously and are waited for with game.awaitEvents
 * or a bounded poll of the error text.
 */
package com.zaltatro.game.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.StoragePaths;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.utils.AppResources;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Log in, the saved-account list, switch account / activate a guest from the user centre. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Created anew before each test and stopped after it; its server, app, events and awaitEvents
	 * are what every test reads.
	 */
	private TestGame game;

	@Before
	public void setUp() throws Exception {
		game = new TestGame();
		// the accounts saved on the SD card by earlier tests
		File[] saved = new File(StoragePaths.userDataDir).listFiles();
		// listFiles returns null when the directory is missing or cannot be listed, so the null
		// check in the loop condition lets a first run pass without throwing; only entries
		// directly inside the directory are deleted.
		for (int i = 0; saved != null && i < saved.length; i++) {
			saved[i].delete();
		}
	}

	@After
	public void tearDown() {
		game.stop();
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, so findViewById works
	 * as soon as this returns.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * from goes into the "from_key" extra; the user-centre test shows LoginActivity also being
	 * started by UserCenterActivity with 3 there.
	 */
	private LoginActivity openLogin(int from) {
		return open(LoginActivity.class, new Intent(game.app, LoginActivity.class).putExtra("from_key", from));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Both fields are set before the click so the button acts on the whole form; any server reply
	 * comes later, so callers wait for an event or for the error text.
	 */
	private static void login(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(AppResources.IdRes.accountInput)).setText(name);
		((EditText) login.findViewById(AppResources.IdRes.passwordInput)).setText(password);
		login.findViewById(AppResources.IdRes.loginButton).performClick();
	}

	@Test
	public void logsInWithAccountAndPassword() throws Exception {
		game.server.addAccount("player1", "abc123");
		LoginActivity login = openLogin(1);
		login(login, "player1", "abc123");
		// Waits up to 10000 ms for one event; a login started with from 1 is expected to send
		// event 1, set player1 as current user and finish the screen.
		game.awaitEvents(1, 10000);
		assertEquals(Integer.valueOf(1), game.events.get(0));
		assertEquals("player1", UserManager.getInstance().getCurrentUser().getAccountName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void logsInWithTheSavedTokenOfTheLastUser() throws Exception {
		// The server account holds the same token as the saved user, so sending that token in the
		// password field is accepted.
		game.server.addAccount("player1", "abc123").kgToken = "0123456789abcdef0123456789abcdef";
		User saved = new User("open1", "player1", "", User.REGISTED_USER);
		saved.setKugouToken("0123456789abcdef0123456789abcdef");
		// The user is made current before the screen opens, which is why the password field
		// already holds the token and the button can be clicked without typing.
		UserManager.getInstance().updateCurrentUser(saved);
		LoginActivity login = openLogin(1);
		assertEquals("0123456789abcdef0123456789abcdef", text(login, AppResources.IdRes.passwordInput));
		login.findViewById(AppResources.IdRes.loginButton).performClick();
		game.awaitEvents(1, 10000);
		assertEquals(Integer.valueOf(1), game.events.get(0));
	}

	@Test
	public void refusesAnEmptyAccountAndAWrongPasswordAndLinksToForgotPassword() throws Exception {
		game.server.addAccount("player1", "abc123");
		LoginActivity login = openLogin(1);
		// The empty account name is refused without a server round trip, so the error text is
		// already set when the assertion runs.
		login(login, "", "abc123");
		assertEquals("用户名不能为空", text(login, AppResources.IdRes.errorText));

		login(login, "player1", "wrong1");
		// A wrong password needs a server reply, so the error text is polled for up to 10 s, with
		// awaitEvents(1, 100) as the wait between checks; a timeout fails at the assertion after
		// the loop.
		long end = System.currentTimeMillis() + 10000;
		while (!"账号或密码错误".equals(text(login, AppResources.IdRes.errorText)) && System.currentTimeMillis() < end) {
			game.awaitEvents(1, 100);
		}
		assertEquals("账号或密码错误", text(login, AppResources.IdRes.errorText));
		assertEquals(View.VISIBLE, login.findViewById(AppResources.IdRes.loginForm).getVisibility());
		// A failed login sends no event to the game and keeps the form visible for another try.
		assertTrue(game.events.isEmpty());

		login.findViewById(AppResources.IdRes.forgotPassword).performClick();
		// The forgot-password intent carries player1 from the second attempt as user_nickname_key,
		// not the empty name from the first.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(GetBackPasswordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("player1", next.getStringExtra("user_nickname_key"));
	}

	@Test
	public void choosesAndDeletesASavedAccount() throws Exception {
		// Two saved accounts; their order in the dialog is not assumed.
		UserManager.getInstance().saveUser(new User("open1", "player1", "abc123", User.REGISTED_USER));
		UserManager.getInstance().saveUser(new User("open2", "player2", "def456", User.REGISTED_USER));
		LoginActivity login = openLogin(1);
		login.findViewById(AppResources.IdRes.accountSelect).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(AppResources.IdRes.allUserList);
		assertEquals(2, list.getAdapter().getCount());
		// If item 0 is player2 the index is 0, otherwise 1; both the pick and the later delete use
		// this index, so both act on player2.
		int second = ((User) list.getAdapter().getItem(0)).getAccountName().equals("player2") ? 0 : 1;
		shadowOf(list).performItemClick(second);
		assertEquals("player2", text(login, AppResources.IdRes.accountInput));
		assertEquals("def456", text(login, AppResources.IdRes.passwordInput));

		login.findViewById(AppResources.IdRes.accountSelect).performClick();
		dialog = ShadowDialog.getLatestDialog();
		list = (ListView) dialog.findViewById(AppResources.IdRes.allUserList);
		// userListEdit turns on delete mode first; getView builds the row at the same index, so
		// the delete button clicked belongs to player2.
		dialog.findViewById(AppResources.IdRes.userListEdit).performClick();
		list.getAdapter().getView(second, null, list).findViewById(AppResources.IdRes.userItemDelete).performClick();
		// Deleting player2 while it is filled in makes the form fall back to the remaining
		// account, player1, and its password.
		assertEquals(1, UserManager.getInstance().loadRegisteredUsers().size());
		assertEquals("player1", text(login, AppResources.IdRes.accountInput));
		assertEquals("abc123", text(login, AppResources.IdRes.passwordInput));
	}

	@Test
	public void switchesAccountOrActivatesAGuestFromTheUserCentre() throws Exception {
		game.server.addAccount("player2", "def456");
		// The test turns the restart on account change off, and then expects the switch to reach
		// the game as event 3.
		SDKCore.getSdkConfig().setNeedRestartWhenAccountChanged(false);
		UserManager.getInstance().updateCurrentUser(new User("open1", "player1", "abc123", User.REGISTED_USER));
		// The current user is registered, so the login row opens LoginActivity straight away with
		// no dialog.
		UserCenterActivity centre = open(UserCenterActivity.class, new Intent(game.app, UserCenterActivity.class));
		centre.findViewById(AppResources.IdRes.loginLayout).performClick();
		Intent next = shadowOf(centre).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = open(LoginActivity.class, next);
		login(login, "player2", "def456");
		game.awaitEvents(1, 10000);
		// The switch started from the user centre sends event 3, unlike the 1 of a plain login,
		// and makes player2 current.
		assertEquals(Integer.valueOf(3), game.events.get(0));
		assertEquals("player2", UserManager.getInstance().getCurrentUser().getAccountName());

		// a guest is asked first: 切换账号 (cancel) opens the login, 激活账号 (ok) the phone registration
		UserManager.getInstance().updateCurrentUser(new User("guest1", "guest1", "", User.TEMP_USER));
		// Opening the centre with a guest shows a dialog at once; it is dismissed so that each
		// later getLatestDialog is the dialog the click opened.
		centre = open(UserCenterActivity.class, new Intent(game.app, UserCenterActivity.class));
		ShadowDialog.getLatestDialog().dismiss();
		centre.findViewById(AppResources.IdRes.loginLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.dialogBtnOk).performClick();
		next = shadowOf(centre).getNextStartedActivity();
		assertEquals(RegisterByPhoneActivity.class.getName(), next.getComponent().getClassName());
		// The ok button leads to RegisterByPhoneActivity with from_key 1; each click on the row
		// opens a new dialog, and its cancel leads to LoginActivity with from_key 3.
		assertEquals(1, next.getIntExtra("from_key", 0));
		centre.findViewById(AppResources.IdRes.loginLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.dialogBtnCancel).performClick();
		next = shadowOf(centre).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("from_key", 0));
	}
}

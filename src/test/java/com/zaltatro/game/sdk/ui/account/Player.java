package com.zaltatro.game.sdk.ui.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.UserCallback;
import com.zaltatro.game.sdk.core.UserManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A player of the test game: logs in on the stand-in server, opens screens, types, taps and waits. */
public class Player {

	public final TestGame game;

	public Player() throws Exception {
		game = new TestGame();
	}

	/** Logs in as the player would on the login screen (UserManager.login, as LoginActivity calls it). */
	public User login(String name, String password) {
		return login(name, password, 0);
	}

	/** verifyType 1 logs in with the account's token instead of its password. */
	public User login(String name, String password, int verifyType) {
		final User[] user = new User[1];
		UserManager.getInstance().login(name, password, 0, verifyType, 0, new UserCallback() {
			@Override
			public void onSuccess(User u) {
				user[0] = u;
			}

			@Override
			public void onFailed(String errorMsg) {
				throw new AssertionError(errorMsg);
			}
		});
		return user[0];
	}

	public <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper (its clock 100 ms a round) until the condition holds, at most 10 s. */
	public void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	public static void type(Activity a, int id, String text) {
		type(a.getWindow().getDecorView(), id, text);
	}

	public static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	public static void tap(Activity a, int id) {
		tap(a.getWindow().getDecorView(), id);
	}

	public static void tap(View root, int id) {
		assertTrue(root.findViewById(id).performClick());
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}

/*
 * Robolectric tests of RegisterActivity, which registers an account by name. fill() types a name
 * and password, sets the licence checkbox and clicks register, so each call is one submit. await()
 * pumps TestGame between checks of a condition until it holds or 10 s pass. The tests cover a
 * successful registration with its finish button, then local refusals, the recommended-name popup
 * for a taken name, and skipping.
 */
package com.zaltatro.game.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.utils.AppResources;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register by account name. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	private TestGame game;

	@Before
	public void setUp() throws Exception {
		game = new TestGame();
	}

	@After
	public void tearDown() {
		game.stop();
	}

	private RegisterActivity open() {
		Intent intent = new Intent(game.app, RegisterActivity.class).putExtra("from_key", 1);
		return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
	}

	/**
	 * Each call overwrites all three inputs before clicking, so an attempt never inherits the
	 * previous attempt's text or checkbox state.
	 */
	private static void fill(RegisterActivity screen, String name, String password, boolean agreed) {
		((EditText) screen.findViewById(AppResources.IdRes.username_edit)).setText(name);
		((EditText) screen.findViewById(AppResources.IdRes.password_edit)).setText(password);
		((CheckBox) screen.findViewById(AppResources.IdRes.agree_license_checkbox)).setChecked(agreed);
		screen.findViewById(AppResources.IdRes.register_button).performClick();
	}

	/** Runs the loopers until the condition holds, at most 10 s. */
	private void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before each pump, so one that already holds costs no wait; a
		// timeout fails nothing here and is left to the caller's assertions.
		while (!condition.call() && System.currentTimeMillis() < end) {
			game.awaitEvents(Integer.MAX_VALUE, 100);
		}
	}

	@Test
	public void registersWithAccountNameAndPassword() throws Exception {
		final RegisterActivity screen = open();
		fill(screen, "newplayer", "abc123", true);
		await(() -> screen.findViewById(AppResources.IdRes.register_success_layout).getVisibility() == View.VISIBLE);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The password is read back from the server's account, showing the typed value was sent
		// unchanged.
		assertEquals("abc123", game.server.account("newplayer").password);
		screen.findViewById(AppResources.IdRes.finish_button).performClick();
		// Tapping finish must record event 5 within 5 s and close the screen.
		game.awaitEvents(1, 5000);
		assertEquals(Integer.valueOf(5), game.events.get(0));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void refusesEmptyOrUnagreedInputOffersNamesForATakenOneAndSkips() throws Exception {
		game.server.addAccount("player1", "abc123");
		final RegisterActivity screen = open();
		// An unchecked licence is refused at once with a toast, with no wait needed.
		fill(screen, "newplayer", "abc123", false);
		assertEquals("请勾选《星游游戏通行证用户协议》", ShadowToast.getTextOfLatestToast());
		fill(screen, "", "abc123", true);
		// An empty name shows the name error while the loading view stays hidden.
		assertEquals(View.VISIBLE, screen.findViewById(AppResources.IdRes.username_error_tips).getVisibility());
		assertEquals(View.GONE, screen.findViewById(AppResources.IdRes.loading_view).getVisibility());

		// a taken name: the popup lists the server's recommended names, a tap puts one in the field
		fill(screen, "player1", "abc123", true);
		// recommendPopWindow is private, so it is read by reflection; it stays null until the
		// reply for the taken name has built the popup, which the await waits for.
		Field field = RegisterActivity.class.getDeclaredField("recommendPopWindow");
		field.setAccessible(true);
		await(() -> field.get(screen) != null);
		PopupWindow popup = (PopupWindow) field.get(screen);
		assertTrue(popup.isShowing());
		ListView names = (ListView) popup.getContentView().findViewById(AppResources.IdRes.recommend_username_list);
		// The server offers three names; the second must start with the taken name and belong to
		// no account.
		assertEquals(3, names.getAdapter().getCount());
		String name = (String) names.getAdapter().getItem(1);
		assertTrue(name.startsWith("player1") && game.server.account(name) == null);
		// getView builds the row for item 1 so its button can be clicked, which fills the name
		// field and dismisses the popup.
		names.getAdapter().getView(1, null, names).findViewById(AppResources.IdRes.recommend_username_button).performClick();
		assertEquals(name, ((TextView) screen.findViewById(AppResources.IdRes.username_edit)).getText().toString());
		assertTrue(!popup.isShowing());

		screen.findViewById(AppResources.IdRes.skip_button).performClick();
		assertTrue(screen.isFinishing());
		// Skipping closes the screen without recording any event, unlike the finish button above.
		assertTrue(game.events.isEmpty());
	}
}

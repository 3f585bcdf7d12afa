package com.zaltatro.game.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.UserCallback;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.utils.AppResources;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older version's screens that nothing in the SDK opens, started by intent (gaps/jobs.md J70-J75). */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {

	private TestGame game;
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
		long end = System.currentTimeMillis() + 8000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	private <T extends View> T view(String name) {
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
				return game.server.smsCodes.containsKey(mobile);
			}
		});
	}

	// ---------------------------------------------------------------- J72 bind / unbind a phone

	@Test
	public void bindPhoneBindsThenUnbindsWithTheSmsCode() throws Exception {
		login();
		screen = Robolectric.buildActivity(BindPhoneActivity.class, new Intent()).setup().get();
		type("kg_et_phone_number", "13812345678");
		click("kg_tv_get_auth_code");
		awaitSms("13812345678");
		type("kg_et_auth_code", game.server.smsCodes.get("13812345678"));
		click("kg_btn_confirm");
		awaitShown("kg_layout_bind_result");
		assertEquals("恭喜你成功绑定手机号码！", text("kg_tv_result"));
		assertEquals("13812345678", game.server.account("player1").phone);
		game.server.smsCodes.clear();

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
}

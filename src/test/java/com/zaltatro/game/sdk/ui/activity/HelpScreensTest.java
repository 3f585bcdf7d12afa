package com.zaltatro.game.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.utils.AppResources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

	private TestGame game;

	@Before
	public void setUp() throws Exception {
		game = new TestGame();
		game.login("player1");
	}

	@After
	public void tearDown() {
		game.stop();
	}

	/** Opens the title bar's help menu of the screen and taps its item. */
	private static void tapHelpItem(Activity screen, int item) {
		screen.findViewById(AppResources.IdRes.helpImage).performClick();
		PopupWindow menu = shadowOf(screen.getApplication()).getLatestPopupWindow();
		ListView items = menu.getContentView().findViewById(AppResources.IdRes.help_menu_list);
		items.performItemClick(null, item, item);
	}

	@Test
	public void helpMenuDialsTheServicePhoneCopiesTheQqAndOpensTheFaq() throws Exception {
		Activity screen = Robolectric.buildActivity(ChargeHistoryActivity.class).setup().get();
		tapHelpItem(screen, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(AppResources.IdRes.dialogBtnOk).performClick();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + screen.getString(AppResources.StringRes.servicePhone), dial.getDataString());

		tapHelpItem(screen, 1);
		ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.dialogBtnOk).performClick();
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(screen.getString(AppResources.StringRes.qqNumber), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(TestGame.await(() -> "QQ号已复制".equals(ShadowToast.getTextOfLatestToast()), 2000));

		// J54: the FAQ list, then an article
		tapHelpItem(screen, 2);
		Activity faq = Robolectric.buildActivity(CommonSdkActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		final ListView list = faq.findViewById(AppResources.IdRes.faq_list);
		assertTrue(TestGame.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 5000));
		list.performItemClick(null, 1, 1);
		Activity article = Robolectric.buildActivity(CommonSdkActivity.class, shadowOf(faq).getNextStartedActivity()).setup().get();
		View content = article.findViewById(AppResources.IdRes.contentLayout);
		final TextView title = content.findViewById(AppResources.IdRes.titleText);
		assertTrue(TestGame.await(() -> "充值没有到账怎么办？".equals(title.getText().toString()), 5000));
		assertTrue(((TextView) content.findViewById(AppResources.IdRes.contentText)).getText().toString().contains("联系客服"));
	}
}

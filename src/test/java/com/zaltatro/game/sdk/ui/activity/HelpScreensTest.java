/*
 * Drives the title bar's help menu, the recharge screen's help tip and the VIP popup's topic page
 * through Robolectric, and checks the intents, dialogs, clipboard contents and toasts they
 * produce. Each test gets a fresh TestGame logged in as player1 in setUp, and that game is stopped
 * in tearDown. tapHelpItem opens the help popup and taps one row by position.
 * openTopicFromVipPopup walks from a title screen's VIP icon to a built TopicActivity, which the
 * two topic tests then inspect. Results that arrive from background work are polled with
 * TestGame.await and a millisecond timeout.
 */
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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.core.VipManager;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.TopicMethodProvider;

import org.json.JSONObject;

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
		// Logging in gives every screen a current user; the topic bridge test later reads
		// "player1" back from it.
		game.login("player1");
	}

	@After
	public void tearDown() {
		// Paired with setUp so that every test runs against its own TestGame.
		game.stop();
	}

	/** Opens the title bar's help menu of the screen and taps its item. */
	private static void tapHelpItem(Activity screen, int item) {
		screen.findViewById(AppResources.IdRes.helpImage).performClick();
		// The menu is taken as the application's latest popup window, so this has to follow
		// directly on the click that shows it.
		PopupWindow menu = shadowOf(screen.getApplication()).getLatestPopupWindow();
		ListView items = menu.getContentView().findViewById(AppResources.IdRes.help_menu_list);
		// The row position is also passed as the row id, so callers pick an item by index alone.
		items.performItemClick(null, item, item);
	}

	@Test
	public void helpMenuDialsTheServicePhoneCopiesTheQqAndOpensTheFaq() throws Exception {
		// ChargeHistoryActivity serves as a screen that carries the title bar; setup() drives it
		// through create, start and resume before any click.
		Activity screen = Robolectric.buildActivity(ChargeHistoryActivity.class).setup().get();
		// Item 0 shows a confirm dialog, and its OK button starts a dial intent (not a call) for
		// the servicePhone string with a "tel:" prefix.
		tapHelpItem(screen, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(AppResources.IdRes.dialogBtnOk).performClick();
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// read only once.
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + screen.getString(AppResources.StringRes.servicePhone), dial.getDataString());

		// Item 1 goes through the same confirm dialog and puts the qqNumber string on the
		// clipboard as the first item of the primary clip.
		tapHelpItem(screen, 1);
		ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.dialogBtnOk).performClick();
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(screen.getString(AppResources.StringRes.qqNumber), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// The toast is polled for up to 2000 ms instead of read at once.
		assertTrue(TestGame.await(() -> "QQ号已复制".equals(ShadowToast.getTextOfLatestToast()), 2000));

		// the FAQ list, then an article
		tapHelpItem(screen, 2);
		// Robolectric does not launch started activities itself, so the FAQ screen is built from
		// the captured intent.
		Activity faq = Robolectric.buildActivity(CommonSdkActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		final ListView list = faq.findViewById(AppResources.IdRes.faq_list);
		// The FAQ rows load asynchronously; the test expects exactly three within 5000 ms.
		assertTrue(TestGame.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 5000));
		// Row 1 is the second entry, and it opens its article in another CommonSdkActivity started
		// from the FAQ screen.
		list.performItemClick(null, 1, 1);
		Activity article = Robolectric.buildActivity(CommonSdkActivity.class, shadowOf(faq).getNextStartedActivity()).setup().get();
		// Title and body are looked up inside contentLayout, so the title bar's own titleText is
		// not picked up instead.
		View content = article.findViewById(AppResources.IdRes.contentLayout);
		final TextView title = content.findViewById(AppResources.IdRes.titleText);
		assertTrue(TestGame.await(() -> "充值没有到账怎么办？".equals(title.getText().toString()), 5000));
		assertTrue(((TextView) content.findViewById(AppResources.IdRes.contentText)).getText().toString().contains("联系客服"));
	}

	@Test
	public void rechargeTipsFollowTheChosenPayTab() throws Exception {
		// The is_recharge_youbi extra is the same flag the topic page's bridge is later checked to
		// set.
		Activity recharge = Robolectric.buildActivity(RechargeActivity.class,
				new Intent().putExtra("is_recharge_youbi", true)).setup().get();
		final GridView modes = recharge.findViewById(AppResources.IdRes.kg_mode_grid);
		// The pay-mode grid gets its adapter asynchronously, so the test waits for it before
		// choosing mode 0.
		assertTrue(TestGame.await(() -> modes != null && modes.getAdapter() != null, 2000));
		modes.performItemClick(null, 0, 0);
		// With mode 0 chosen, help item 3 on this screen shows a dialog whose message must equal
		// the recharge_help_money string.
		tapHelpItem(recharge, 3);
		assertEquals(recharge.getString(AppResources.StringRes.recharge_help_money),
				((TextView) ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.dialogMessage)).getText().toString());
	}

	/** The VIP popup of a title screen opens the topic page, whose page asks the SDK through its bridge. */
	private TopicActivity openTopicFromVipPopup() {
		// VIP info is requested before the screen is built, and the popup then has to show the
		// action text asserted below.
		VipManager.getInstance().requestVipInfo(false, null);
		Activity screen = Robolectric.buildActivity(ChargeHistoryActivity.class).setup().get();
		// The title bar's vipImage opens a popup, and a view with the same id inside that popup's
		// content starts the topic page.
		screen.findViewById(AppResources.IdRes.vipImage).performClick();
		PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
		assertEquals("我要成为VIP", ((TextView) popup.getContentView().findViewById(AppResources.IdRes.vipActionText)).getText().toString());
		popup.getContentView().findViewById(AppResources.IdRes.vipImage).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(TopicActivity.class.getName(), next.getComponent().getClassName());
		// The test checks that the started intent targets TopicActivity before building that
		// activity from it.
		return Robolectric.buildActivity(TopicActivity.class, next).setup().get();
	}

	@Test
	public void vipPopupOpensTheTopicPageAndItsBridge() throws Exception {
		TopicActivity topic = openTopicFromVipPopup();
		WebView web = topic.findViewById(AppResources.IdRes.topicWebView);
		// The page is expected to load from the test server's /files/topic.html.
		assertEquals(game.server.url() + "/files/topic.html", shadowOf(web).getLastLoadedUrl());
		// The object registered for the page's script under "androidsdk" is cast to
		// TopicMethodProvider, and its methods are called directly, as the page would call them.
		TopicMethodProvider page = (TopicMethodProvider) shadowOf(web).getJavascriptInterface("androidsdk");
		JSONObject user = new JSONObject(page.getKugouSdkUserInfo());
		assertEquals("player1", user.getString("username"));
		// The user JSON has to carry the logged-in name and a userType of 1; the SDK info has to
		// report a status of 1.
		assertEquals(1, user.getInt("userType"));
		assertEquals(1, new JSONObject(page.getKugouSdkInfo()).getInt("status"));
		// The recharge call starts RechargeActivity with is_recharge_youbi set to true, and the
		// close call finishes the topic activity.
		page.openKugouSdkRecharge();
		Intent recharge = shadowOf(topic).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertTrue(recharge.getBooleanExtra("is_recharge_youbi", false));
		page.closeKugouSdkPage();
		assertTrue(topic.isFinishing());
	}

	@Test
	public void topicPageShowsTheErrorAndReloadsOnRetry() throws Exception {
		TopicActivity topic = openTopicFromVipPopup();
		WebView web = topic.findViewById(AppResources.IdRes.topicWebView);
		ViewGroup tips = topic.findViewById(AppResources.IdRes.topicTipsLayout);
		WebViewClient client = shadowOf(web).getWebViewClient();
		String url = shadowOf(web).getLastLoadedUrl();
		// A connection error is delivered before onPageFinished, in the order a WebView reports
		// them, so that the finish shows the error tips instead of the page.
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", url);
		client.onPageFinished(web, url);
		// Child 1 of the tips layout is the error view; while it shows, the WebView is GONE.
		assertEquals(View.VISIBLE, tips.getChildAt(1).getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		((ViewGroup) tips.getChildAt(1)).getChildAt(1).performClick();
		// Clicking the error view's second child reloads the page, and child 0 of the tips becomes
		// visible while the page loads.
		assertEquals(View.VISIBLE, tips.getChildAt(0).getVisibility());
		// A finish with no error before it shows the WebView again and hides the whole tips
		// layout.
		client.onPageFinished(web, url);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, tips.getVisibility());
	}
}

/*
 * Drives the single-player KGPlatform API the way a game would, against a StandInServer started
 * before each test and stopped after it. Setup mounts external storage, grants location
 * permissions, enables GPS, builds a resumed activity and calls KGPlatform.init with a listener
 * that records each event code and the user under "extra_user". Tests read outcomes from
 * eventCodes and eventUsers in arrival order. Asynchronous work is awaited with waitFor, which
 * steps the main looper and sleeps until a condition holds. Dialogs are taken from ShadowDialog
 * and searched with findText.
 */
package com.zaltatro.game.sdk.api.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.game.sdk.api.common.OnExitListener;
import com.zaltatro.game.sdk.api.common.OnPlatformEventListener;
import com.zaltatro.game.sdk.api.common.OnReceiveRankListListener;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.utils.AdManager;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** The single-player entry point's jobs on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KGPlatformTest {

	private StandInServer server;
	private Application app;
	private Activity activity;
	private LocationManager locationManager;
	/**
	 * Filled by the init listener with one entry per event, in the same order in both lists, so
	 * index 0 of each describes the first event.
	 */
	private final List<Integer> eventCodes = new ArrayList<Integer>();
	private final List<User> eventUsers = new ArrayList<User>();

	@Before
	public void initAsAGameDoes() throws Exception {
		server = StandInServer.start(0);
		app = RuntimeEnvironment.getApplication();
		// Storage, permissions and the GPS provider are set up before init runs, so the SDK finds
		// them ready when it starts locating.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		locationManager = (LocationManager) app.getSystemService(LocationManager.class);
		shadowOf(locationManager).setLocationEnabled(true);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// setup() takes the activity through create, start and resume, so it can host the exit
		// dialog later.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SingleConfig config = new SingleConfig();
		config.setMerchantId(1);
		config.setAppId(1001);
		config.setAppKey("single-app-key");
		config.setCode("single-code");
		config.setGameId(11);
		KGPlatform.init(app, config, new OnPlatformEventListener() {
			@Override
			public void onEventOccur(int eventCode, Bundle data) {
				eventCodes.add(eventCode);
				// A null Bundle still adds a null user, which keeps eventUsers the same length as
				// eventCodes.
				eventUsers.add(data == null ? null : (User) data.getSerializable("extra_user"));
			}
		});
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void initStartsTheSdkTheMessageServiceAndLocating() {
		assertTrue(SDKCore.isInitialized());
		assertEquals(210, SDKCore.getSdkVersionCode());
		assertEquals(1, SDKCore.getGameType());
		boolean messageServiceStarted = false;
		// Scans every service started through the application for the message-service action; the
		// |= keeps the flag true once any intent matches.
		for (Intent intent : shadowOf(app).getAllStartedServices()) {
			messageServiceStarted |= "com.zaltatro.game.sdk.service.action_startMessageService".equals(intent.getAction());
		}
		assertTrue(messageServiceStarted);
		// A registered update listener on the shadow LocationManager shows that init asked for
		// location updates.
		assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void enterGameLogsTheSavedRegisteredUserInOnTheServer() throws Exception {
		// The account must exist on the server for the login to succeed; the last assertion
		// compares against the openid the server holds, not the one in the saved user.
		server.addAccount("player01", "pass1234");
		UserManager.getInstance().updateCurrentUser(new User("openid01", "player01", "pass1234", User.REGISTED_USER));
		KGPlatform.enterGame(activity);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !eventCodes.isEmpty();
			}
		});
		// Event code 1 arrives first and carries the user the server logged in.
		assertEquals(Integer.valueOf(1), eventCodes.get(0));
		assertEquals("player01", eventUsers.get(0).getAccountName());
		assertEquals(server.account("player01").openId, eventUsers.get(0).getOpenId());
	}

	@Test
	public void enterGameWithoutSavedUserEntersAsTheLocalGuestWhenSsoIsRefused() throws Exception {
		// With no saved user, the guest's openid must equal the device UUID that
		// SdkUtils.getOrCreateUuid returns.
		KGPlatform.enterGame(activity);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !eventCodes.isEmpty();
			}
		});
		assertEquals(Integer.valueOf(1), eventCodes.get(0));
		assertFalse(eventUsers.get(0).isRegistered());
		assertEquals(SdkUtils.getOrCreateUuid(app), eventUsers.get(0).getOpenId());
	}

	@Test
	public void enterGameByGuestSavesTheGuestThatEnterGameThenEntersWithDirectly() throws Exception {
		KGPlatform.enterGameByGuest();
		// One idle pass of the main looper is enough here, so guest entry completes without
		// waiting on the server.
		ShadowLooper.idleMainLooper();
		assertEquals(Integer.valueOf(1), eventCodes.get(0));
		assertEquals(eventUsers.get(0).getOpenId(), UserManager.getInstance().getLastUser().getOpenId());
		KGPlatform.enterGame(activity);
		ShadowLooper.idleMainLooper();
		// The second entry shows no dialog and reports a second event carrying the same openid as
		// the first, so the saved guest is used directly.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(2, eventCodes.size());
		assertEquals(eventUsers.get(0).getOpenId(), eventUsers.get(1).getOpenId());
	}

	@Test
	public void requestAdInfoFetchesTheAdThatTheExitDialogShowsBeforeExiting() throws Exception {
		// The ad must be loaded before exitGame is called, because the dialog is expected to show
		// its text; waitFor polls AdManager until it reports loaded.
		KGPlatform.requestAdInfo(activity);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AdManager.getInstance(activity).isAdLoaded();
			}
		});
		RecordingExitListener listener = new RecordingExitListener();
		KGPlatform.exitGame(activity, listener);
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(findText(dialog.getWindow().getDecorView(), "星云乐园：新游戏上线，快来试试吧！"));
		// Clicking the exit button must report STATE_GIFTBAG_NO through exitGame and must not
		// report a dismiss.
		findText(dialog.getWindow().getDecorView(), "退出游戏").performClick();
		assertEquals(Integer.valueOf(OnExitListener.STATE_GIFTBAG_NO), listener.exitState);
		assertFalse(listener.dismissed);
	}

	@Test
	public void exitGameOfflineExitsAtOnceAndOnlineADismissedDialogReportsIt() {
		// The active network is kept so the online half can restore it after the offline check.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, exitGame must report state 0 at once and show no dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		RecordingExitListener offline = new RecordingExitListener();
		KGPlatform.exitGame(activity, offline);
		ShadowLooper.idleMainLooper();
		assertEquals(Integer.valueOf(0), offline.exitState);
		assertNull(ShadowDialog.getLatestDialog());

		shadowOf(cm).setActiveNetworkInfo(network);
		RecordingExitListener online = new RecordingExitListener();
		KGPlatform.exitGame(activity, online);
		ShadowLooper.idleMainLooper();
		// Cancelling the dialog, rather than pressing a button, must report only onDialogDismiss,
		// so exitState stays null.
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(online.dismissed);
		assertNull(online.exitState);
	}

	@Test
	public void getRankingListSendsTheScoreWithTheLocationAndGetsTheServersRanking() throws Exception {
		// The GPS fix is simulated before the guest enters, so getRankingList has a location to
		// send.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.52);
		fix.setLongitude(114.31);
		shadowOf(locationManager).simulateLocation(fix);
		KGPlatform.enterGameByGuest();
		ShadowLooper.idleMainLooper();
		final String result = rankingList(4321);
		// The whole reply is passed as the failure message, so a mismatch prints what the server
		// sent back.
		assertTrue(result, result.contains("\"score\":4321"));
		assertTrue(result, result.contains(SdkUtils.getOrCreateUuid(app)));
	}

	@Test
	public void getRankingListWithoutALocationGivesTheLocationError() throws Exception {
		// Without any simulated fix, the listener receives the location-failure text instead of a
		// ranking.
		assertEquals("请求位置信息失败", rankingList(100));
	}

	/**
	 * Turns getRankingList's callback into a blocking call. The one-element array lets the
	 * anonymous listener store the text, and waitFor returns once the text is non-null, failing
	 * the test if none arrives in time.
	 */
	private String rankingList(int score) throws Exception {
		final String[] result = new String[1];
		KGPlatform.getRankingList(score, "剑士", new OnReceiveRankListListener() {
			@Override
			public void handleResult(String text) {
				result[0] = text;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return result[0] != null;
			}
		});
		return result[0];
	}

	/**
	 * Records what the SDK reports on exit. exitState is an Integer so that null means exitGame
	 * was never called, as opposed to a reported state of 0.
	 */
	private static class RecordingExitListener implements OnExitListener {
		Integer exitState;
		boolean dismissed;

		@Override
		public void exitGame(int giftBagState) {
			exitState = giftBagState;
		}

		@Override
		public void onDialogDismiss() {
			dismissed = true;
		}
	}

	/** Runs the main looper (its clock too) until done holds, for up to 30 s. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Each pass advances the looper clock by 100 ms, running tasks that have come due, then
		// sleeps 20 ms of real time so other threads can deliver. 1500 passes give about 30 s of
		// sleep and 150 s of looper time.
		for (int i = 0; i < 1500 && !done.call(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		// The condition is checked again after the loop, so a timeout fails the test instead of
		// returning quietly.
		assertTrue(done.call());
	}

	/**
	 * Depth-first search that checks a view before its children and returns the first TextView, in
	 * child order, whose text equals the argument exactly, or null if none matches.
	 */
	private static TextView findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

package com.zaltatro.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.zaltatro.game.sdk.api.common.BaseSDKConfig;
import com.zaltatro.game.sdk.api.common.OnPlatformEventListener;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.api.online.KGPlatform;
import com.zaltatro.game.sdk.core.UserManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/** The game's part in a test: the stand-in server, a game activity, and KGPlatform.init with a game's config. */
public class TestGame {

	public final StandInServer server;
	public final Application app;
	public final Activity activity;
	/** The events the SDK sent to the game, with their data. */
	public final List<Integer> events = new ArrayList<Integer>();
	public final List<Bundle> eventData = new ArrayList<Bundle>();

	public TestGame() throws Exception {
		server = StandInServer.start(0);
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		BaseSDKConfig config = new BaseSDKConfig() {
		};
		config.setMerchantId(1);
		config.setAppId(1001);
		config.setAppKey("test-app-key");
		config.setCode("test-code");
		config.setGameId(1);
		KGPlatform.init(app, config, new OnPlatformEventListener() {
			@Override
			public void onEventOccur(int eventCode, Bundle data) {
				events.add(eventCode);
				eventData.add(data);
			}
		});
	}

	/**
	 * Runs the main looper, its clock 100 ms further each round (the SDK posts delayed tasks), until
	 * the SDK has sent {@code count} events or {@code millis} of real time have passed.
	 */
	public void awaitEvents(int count, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (events.size() < count && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Adds a registered account to the server and makes it the SDK's current user, as a login leaves it. */
	public User login(String name) {
		StandInServer.Account a = server.addAccount(name, "pass1234");
		User user = new User(a.openId, name, "pass1234", User.REGISTED_USER);
		user.setKugouToken(a.kgToken);
		UserManager.getInstance().updateCurrentUser(user);
		return user;
	}

	/** Runs the main looper as awaitEvents does until the condition holds or millis have passed; returns it. */
	public static boolean await(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return condition.call();
	}

	/** Whether the stats server has had a hit with this statid. */
	public boolean statSent(String statId) {
		synchronized (server.statHits) {
			for (java.util.Map<String, String> hit : server.statHits) {
				if (statId.equals(hit.get("statid"))) {
					return true;
				}
			}
		}
		return false;
	}

	public void stop() {
		server.stop();
	}
}

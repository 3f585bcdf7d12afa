package game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInServer;

/**
 * Starts the example game under Robolectric (the host) against the stand-in server and prints what
 * the game received. Run by the README's start command (mvn -B -Pexample test); no test of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws Exception {
		StandInServer server = StandInServer.start(0); // sets sdk.server, which points the SDK at it
		System.out.println("stand-in server at " + server.url());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		await(game, 1);
		print(game);
		assertTrue("the SDK logged in", game.user != null);
		StandInServer.Account account = server.account(game.user.getAccountName());
		System.out.println("stand-in server: " + account.name + (account.guest ? " is a guest account" : " is an account") + " it made");

		game.userCentre();
		opened(game, "user centre");
		game.rechargeCentre();
		opened(game, "recharge centre");
		game.giftCentre();
		opened(game, "gift centre");
		game.forum();
		opened(game, "forum");
		ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
		int shown = windows.getViews().size();
		game.toolBar();
		System.out.println("tool bar: the SDK added windows over the game: " + (windows.getViews().size() - shown));
		int before = game.received.size();
		game.exit();
		await(game, before + 1);
		print(game);
		server.stop();
	}

	/** Runs the main looper (its clock 100 ms further each round) until the game has {@code count} lines, at most 20 s. */
	private static void await(GameActivity game, int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (game.received.size() < count && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	private static int printed;

	private static void print(GameActivity game) {
		for (; printed < game.received.size(); printed++) {
			System.out.println("game received: " + game.received.get(printed));
		}
	}

	private static void opened(GameActivity game, String button) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(game).getNextStartedActivity();
		System.out.println(button + ": the SDK opened " + (intent == null ? "nothing" : intent.getComponent().getClassName()));
	}
}

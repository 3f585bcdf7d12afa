/*
 * Checks the handler that KGPlatform.enterGame installs as the default uncaught-exception handler.
 * The test expects a crash to be reported to the server as a hit with statid 999, an optype and
 * the decoded errorlog, then passed to the earlier handler, and then the process killed. crash
 * builds an exception whose one-frame stack names a chosen class. crashReports polls the server's
 * hits for up to 3 seconds.
 */
package com.zaltatro.game.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.zaltatro.game.sdk.TestGame;
import com.zaltatro.game.sdk.api.online.KGPlatform;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

	/**
	 * The exceptions that the earlier default handler received.
	 */
	private final List<Throwable> passedOn = new ArrayList<Throwable>();

	private static RuntimeException crash(String inClass) {
		RuntimeException e = new IllegalStateException("boom");
		// A single frame lets the test choose which class the crash seems to come from.
		e.setStackTrace(new StackTraceElement[] { new StackTraceElement(inClass, "update", "Update.java", 42) });
		return e;
	}

	private static List<String> crashReports(TestGame game, int count) throws Exception {
		List<String> found = new ArrayList<String>();
		// Each pass rebuilds the list from scratch. Polling stops once count reports exist or
		// after 3 seconds, whichever comes first, and every report found is returned.
		for (long end = System.currentTimeMillis() + 3000; found.size() < count && System.currentTimeMillis() < end; Thread.sleep(20)) {
			found.clear();
			synchronized (game.server.statHits) {
				for (Map<String, String> hit : game.server.statHits) {
					if ("999".equals(hit.get("statid"))) {
						// Each entry reads as the optype, a space, then the decoded errorlog.
						found.add(hit.get("optype") + " " + URLDecoder.decode(hit.get("errorlog"), "utf-8"));
					}
				}
			}
		}
		return found;
	}

	@Test
	public void uncaughtGameCrashIsReportedOnceThenPassedOnAndTheSdkExits() throws Exception {
		// the runtime's own handler, which Android always has
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
		TestGame game = new TestGame();
		try {
			KGPlatform.setDebugMode(false);
			KGPlatform.enterGame(game.activity);
			// Read after enterGame, so this is the reporter, which keeps the handler set above to
			// pass crashes on to.
			Thread.UncaughtExceptionHandler reporter = Thread.getDefaultUncaughtExceptionHandler();

			Thread gameThread = new Thread(() -> {
				throw crash("com.example.game.Level");
			});
			gameThread.start();
			gameThread.join();
			// The test expects only the first of the two crashes to be reported and passed on.
			reporter.uncaughtException(gameThread, crash("com.zaltatro.game.sdk.core.UserManager"));
			List<String> reports = crashReports(game, 1);
			assertEquals(1, reports.size());
			// The game's crash is reported with optype 2 and carries the game class from its
			// stack.
			assertTrue(reports.get(0), reports.get(0).startsWith("2 java.lang.IllegalStateException: boom") && reports.get(0).contains("com.example.game.Level"));
			assertEquals(1, passedOn.size());
			// After passing the crash on, the reporter kills its own process.
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));

			// a crash in the SDK's own code is told apart; none is reported in debug mode
			new CrashReporter(game.activity).uncaughtException(gameThread, crash("com.zaltatro.download.DownloadManager"));
			KGPlatform.setDebugMode(true);
			new CrashReporter(game.activity).uncaughtException(gameThread, crash("com.zaltatro.framework.http.KGHttpClient"));
			// Asking for 3 makes the poll run the full 3 seconds, so a report from the debug-mode
			// crash would have time to appear.
			reports = crashReports(game, 3);
			assertEquals(2, reports.size());
			// optype 1 marks a crash whose stack names the SDK's own classes.
			assertTrue(reports.get(1), reports.get(1).startsWith("1 ") && reports.get(1).contains("com.zaltatro.download.DownloadManager"));
		} finally {
			game.stop();
		}
	}
}

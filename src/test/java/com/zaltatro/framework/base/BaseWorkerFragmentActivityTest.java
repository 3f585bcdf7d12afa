/*
 * Tests the worker-thread activity base class under Robolectric through Probe, which records what
 * each handler receives. Background messages must run off the main thread and can post UI messages
 * back. Removing messages drops the pending ones of one what. Broadcasts of the actions Probe
 * registers reach handleBroadcast only until the activity is destroyed.
 */
package com.zaltatro.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseWorkerFragmentActivityTest {

	public static class Probe extends BaseWorkerFragmentActivity {
		final List<String> handled = new ArrayList<String>();
		/**
		 * Counted down on the worker thread, so the test can wait for it before idling the paused
		 * main looper.
		 */
		final CountDownLatch backgroundDone = new CountDownLatch(1);
		Thread backgroundThread, uiThread;

		@Override
		public void handleBackgroundMessage(Message msg) {
			handled.add("bg" + msg.what);
			backgroundThread = Thread.currentThread();
			// Forwarding the same what traces the route from worker to main thread, e.g. what 1 is
			// recorded as "bg1" and then "ui1".
			sendEmptyUiMessage(msg.what);
			backgroundDone.countDown();
		}

		@Override
		public void handleUiMessage(Message msg) {
			handled.add("ui" + msg.what);
			uiThread = Thread.currentThread();
		}

		@Override
		public void setupActions(ArrayList<String> actions) {
			actions.add("probe.action");
		}

		@Override
		public void handleBroadcast(Context context, Intent intent) {
			handled.add(intent.getAction());
		}
	}

	@Test
	public void backgroundMessagesRunOnTheWorkerThreadAndUiMessagesOnTheMainThread() throws Exception {
		Probe probe = Robolectric.buildActivity(Probe.class).create().get();
		probe.sendEmptyBackgroundMessage(1);
		assertTrue(probe.backgroundDone.await(5, TimeUnit.SECONDS));
		// Robolectric's main looper is paused, so the UI message runs only when it is idled here.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[bg1, ui1]", probe.handled.toString());
		assertNotSame(Looper.getMainLooper().getThread(), probe.backgroundThread);
		assertSame(Looper.getMainLooper().getThread(), probe.uiThread);
	}

	@Test
	public void removeDropsQueuedMessagesOfThatWhat() throws Exception {
		Probe probe = Robolectric.buildActivity(Probe.class).create().get();
		probe.sendEmptyUiMessageDelayed(2, 1000);
		probe.sendEmptyUiMessageDelayed(3, 1000);
		probe.removeUiMessages(2);
		probe.sendEmptyBackgroundMessageDelayed(4, 200);
		probe.removeBackgroundMessages(4);
		// The real sleep lets the worker's 200 ms delay pass, so a background message that
		// survived removal would have run by now. idleFor then moves the main clock past the 1 s
		// UI delays.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("[ui3]", probe.handled.toString());
	}

	@Test
	public void broadcastsOfTheSetUpActionsReachHandleBroadcastUntilDestroyed() {
		org.robolectric.android.controller.ActivityController<Probe> controller = Robolectric.buildActivity(Probe.class).create();
		Probe probe = controller.get();
		probe.sendBroadcast(new Intent("probe.action"));
		// This action is not in setupActions, so it must not be recorded.
		probe.sendBroadcast(new Intent("other.action"));
		shadowOf(Looper.getMainLooper()).idle();
		controller.destroy();
		// Sent after destroy, when the receiver no longer gets it; only the first broadcast should
		// be in the list.
		probe.sendBroadcast(new Intent("probe.action"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[probe.action]", probe.handled.toString());
	}
}

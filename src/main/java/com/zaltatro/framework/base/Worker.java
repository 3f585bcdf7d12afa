package com.zaltatro.framework.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * What the worker activity and the worker fragment share: a main-looper handler that runs
 * handleUiMessage, a HandlerThread whose handler runs handleBackgroundMessage (one message at a
 * time, in order), and one receiver for the actions that setupActions names.
 */
final class Worker {

	interface Host {
		void handleBackgroundMessage(Message msg);

		void handleUiMessage(Message msg);

		void handleBroadcast(Context context, Intent intent);
	}

	final Handler uiHandler;
	final Handler backgroundHandler;
	private final HandlerThread thread;
	private final Host host;
	private BroadcastReceiver receiver;
	private Context receiverContext;

	Worker(final Host host, String name) {
		this.host = host;
		uiHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				host.handleUiMessage(msg);
			}
		};
		thread = new HandlerThread(name);
		thread.start();
		backgroundHandler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				host.handleBackgroundMessage(msg);
			}
		};
	}

	/**
	 * Registers one receiver for the actions, with the context's registerReceiver, so system
	 * broadcasts arrive as well as the SDK's own sendBroadcast ones. No actions, no receiver.
	 */
	void register(Context context, ArrayList<String> actions) {
		if (actions.isEmpty()) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				host.handleBroadcast(context, intent);
			}
		};
		receiverContext = context;
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Unregisters the receiver, drops every queued message and stops the thread.
	 */
	void quit() {
		if (receiver != null) {
			receiverContext.unregisterReceiver(receiver);
			receiver = null;
		}
		uiHandler.removeCallbacksAndMessages(null);
		backgroundHandler.removeCallbacksAndMessages(null);
		thread.quit();
	}
}

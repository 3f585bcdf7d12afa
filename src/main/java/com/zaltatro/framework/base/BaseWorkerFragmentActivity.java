package com.zaltatro.framework.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * A fragment activity with a background thread for blocking work (handleBackgroundMessage), the
 * main thread for views (handleUiMessage), and a receiver for the actions that setupActions adds
 * (handleBroadcast). The thread, the handlers and the receiver live from onCreate to onDestroy.
 */
public class BaseWorkerFragmentActivity extends FragmentActivity implements Worker.Host {

	private Worker worker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		worker = new Worker(this, getClass().getSimpleName());
		super.onCreate(savedInstanceState);
		ArrayList<String> actions = new ArrayList<String>();
		setupActions(actions);
		worker.register(this, actions);
	}

	@Override
	protected void onDestroy() {
		worker.quit();
		super.onDestroy();
	}

	/** Runs on the background thread. */
	public void handleBackgroundMessage(Message msg) {
	}

	/** Runs on the main thread. */
	public void handleUiMessage(Message msg) {
	}

	/** Subclasses add the actions whose broadcasts handleBroadcast receives. */
	public void setupActions(ArrayList<String> actions) {
	}

	/** Runs on the main thread for each broadcast of an action from setupActions. */
	public void handleBroadcast(Context context, Intent intent) {
	}

	public void sendBackgroundMessage(Message msg) {
		worker.backgroundHandler.sendMessage(msg);
	}

	public void sendEmptyBackgroundMessage(int what) {
		worker.backgroundHandler.sendEmptyMessage(what);
	}

	public void sendEmptyBackgroundMessageDelayed(int what, long delayMillis) {
		worker.backgroundHandler.sendEmptyMessageDelayed(what, delayMillis);
	}

	/** Drops the queued background messages with this what. */
	public void removeBackgroundMessages(int what) {
		worker.backgroundHandler.removeMessages(what);
	}

	public void sendUiMessage(Message msg) {
		worker.uiHandler.sendMessage(msg);
	}

	public void sendEmptyUiMessage(int what) {
		worker.uiHandler.sendEmptyMessage(what);
	}

	public void sendEmptyUiMessageDelayed(int what, long delayMillis) {
		worker.uiHandler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public void sendUiMessageDelayed(Message msg, long delayMillis) {
		worker.uiHandler.sendMessageDelayed(msg, delayMillis);
	}

	/** Drops the queued UI messages with this what. */
	public void removeUiMessages(int what) {
		worker.uiHandler.removeMessages(what);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/** Hides the input method of the focused view; does nothing when no view has focus. */
	public void hideSoftInput(Context context) {
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) (context != null ? context : this)
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}

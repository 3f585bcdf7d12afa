package com.zaltatro.framework.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * A fragment with a background thread for blocking work (handleBackgroundMessage), the main
 * thread for views (handleUiMessage), and a receiver for the actions that setupActions adds
 * (handleBroadcast). All three live from onCreate to onDestroy; the receiver is registered in
 * onCreate, before the views exist.
 */
public class BaseWorkerFragment extends Fragment implements Worker.Host {

	private Worker worker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		worker = new Worker(this, getClass().getSimpleName());
		ArrayList<String> actions = new ArrayList<String>();
		setupActions(actions);
		worker.register(getActivity().getApplicationContext(), actions);
	}

	@Override
	public void onDestroy() {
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
	public void removeBackgroundMessage(int what) {
		worker.backgroundHandler.removeMessages(what);
	}

	/** A message whose sendToTarget goes to handleUiMessage. */
	public Message obtainUiMessage() {
		return worker.uiHandler.obtainMessage();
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
	public void removeUiMessage(int what) {
		worker.uiHandler.removeMessages(what);
	}

	/** Shows nothing once the fragment has left its activity. */
	public void showToast(String text) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	public void showToast(int resId) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
		}
	}

	/** Hides the input method of the activity's focused view, if any. */
	public void hideSoftInput(Context context) {
		View focus = getFocusedView();
		if (focus != null) {
			inputMethodManager(context).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** Shows the input method for the activity's focused view (the caller has just focused it). */
	public void showSoftInput() {
		View focus = getFocusedView();
		if (focus != null) {
			inputMethodManager(getActivity()).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** Looks the id up in this fragment's view; null before the view exists. */
	public View findView(int id) {
		return findViewById(id);
	}

	public View findViewById(int id) {
		View root = getView();
		return root == null ? null : root.findViewById(id);
	}

	private View getFocusedView() {
		Activity activity = getActivity();
		return activity == null ? null : activity.getCurrentFocus();
	}

	private InputMethodManager inputMethodManager(Context context) {
		Context c = context != null ? context : getActivity();
		return (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}

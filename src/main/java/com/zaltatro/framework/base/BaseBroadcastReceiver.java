package com.zaltatro.framework.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver whose base onReceive only logs the action, so subclasses may call super.
 */
public class BaseBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d(getClass().getSimpleName(), "onReceive " + (intent == null ? null : intent.getAction()));
	}
}

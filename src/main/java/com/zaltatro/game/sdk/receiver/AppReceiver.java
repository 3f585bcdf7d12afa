/*
 * Turns system package removed, added and replaced broadcasts into the SDK's own
 * action_app_remove, action_app_install and action_app_replace broadcasts, passing the bare
 * package name as the packageName extra.
 */
package com.zaltatro.game.sdk.receiver;

import android.content.Context;
import android.content.Intent;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.BaseBroadcastReceiver;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class AppReceiver extends BaseBroadcastReceiver {

	public AppReceiver() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action  = intent.getAction();
		String packageName = intent.getDataString();
		// A data string such as package:com.example.game gives com.example.game; no data, or data
		// without the prefix, gives an empty string.
		if (packageName!=null && packageName.contains("package:")) 
			packageName = packageName.substring("package:".length());
		else 
			packageName = "";
		// Any other action sends nothing.
		if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			final Intent intent1 = new Intent("com.zaltatro.game.sdk.action_app_remove");
			intent1.putExtra("packageName", packageName);
			// Sent with no target package, so any receiver registered for this action can get it.
			context.sendBroadcast(intent1);
			
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			final Intent intent1 = new Intent("com.zaltatro.game.sdk.action_app_install");
			intent1.putExtra("packageName", packageName);
			context.sendBroadcast(intent1);
			
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			final Intent intent1 = new Intent("com.zaltatro.game.sdk.action_app_replace");
			intent1.putExtra("packageName", packageName);
			context.sendBroadcast(intent1);
		}

	}

}

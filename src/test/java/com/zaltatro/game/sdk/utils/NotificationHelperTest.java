/*
 * Checks which pushed messages NotificationHelper turns into notifications, going by message type
 * and by which packages are installed, and where each notification's tap leads. message builds the
 * JSON for one message. The test installs one package with a launcher activity and enqueues
 * messages of each type, plus two incomplete ones. It then drains the main looper and reads each
 * notification's content intent by message id.
 */
package com.zaltatro.game.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

	private static String message(int id, int type, String packageName, Object extend1) throws Exception {
		return new JSONObject().put("messageid", String.valueOf(id)).put("type", String.valueOf(type)).put("title", "t" + id)
				.put("content", "c").put("packagename", packageName).put("downloadurl", "http://127.0.0.1:9/d" + id + ".apk")
				.put("imageurl", "").put("extend1", extend1).toString();
	}

	@Test
	public void eachTypeIsShownByWhatIsInstalledAndItsTapTargetsItsLink() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppResources.setContext(app); // as SDKCore.init does in the game's process
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		// Registers the package and a launcher activity for it, so the package counts as installed
		// and launchable.
		shadowOf(app.getPackageManager()).installPackage(installed);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = installed.packageName;
		launcher.activityInfo.name = "Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(installed.packageName), launcher);
		// Related-game lists for type-3 messages: the first names the installed package, the
		// second a missing one.
		JSONArray installedList = new JSONArray().put(new JSONObject().put("packagename", installed.packageName));
		JSONArray absentList = new JSONArray().put(new JSONObject().put("packagename", "com.example.absent"));

		NotificationHelper helper = NotificationHelper.getInstance(app);
		helper.enqueue(message(1, 1, installed.packageName, ""));      // download offer for a game already there
		helper.enqueue(message(2, 1, "com.example.absent", ""));        // download offer: shown
		helper.enqueue(message(3, 2, "com.example.absent", ""));        // launch offer for a missing game
		helper.enqueue(message(4, 2, installed.packageName, ""));      // launch offer: shown
		helper.enqueue(message(5, 3, "com.example.absent", installedList)); // related game installed: shown
		// A type-3 offer whose related list names only a missing package is not expected among the
		// notifications.
		helper.enqueue(message(6, 3, "com.example.absent", absentList));
		helper.enqueue(message(7, 4, installed.packageName, "http://127.0.0.1:9/topic")); // always shown
		// a message missing a required key (here the title, or a link's link) is dropped, not a crash
		JSONObject noTitle = new JSONObject(message(8, 1, "com.example.absent", ""));
		noTitle.remove("title");
		helper.enqueue(noTitle.toString());
		JSONObject noLink = new JSONObject(message(9, 4, installed.packageName, ""));
		noLink.remove("extend1");
		helper.enqueue(noLink.toString());
		// Enqueued messages are handled on the main looper, so idling it runs them before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();

		Map<Integer, String> targets = new TreeMap<Integer, String>();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only ids 1 to 7 are read. Messages 8 and 9 pass as long as enqueuing them threw nothing.
		for (int id = 1; id <= 7; id++) {
			// The notification id equals the message id.
			Notification n = shadowOf(manager).getNotification(id);
			if (n != null) {
				// The content intent carries the real target as a parcelable extra, together with
				// the message id.
				Intent tap = shadowOf(n.contentIntent).getSavedIntent();
				Intent target = (Intent) tap.getParcelableExtra("com.zaltatro.game.sdk.receive.intentextra");
				assertEquals(id, tap.getIntExtra("com.zaltatro.game.sdk.receive.extra.messageid", 0));
				// Sums up each target as its data URI for links and downloads, or as
				// package/action for a launch.
				targets.put(id, target.getData() != null ? target.getDataString() : target.getPackage() + "/" + target.getAction());
			}
		}
		// TreeMap keeps the ids in order. The notifications shown are 2 and 5 (download offers for
		// the absent game), 4 (the launch of the installed one) and 7 (the link).
		assertEquals("{2=http://127.0.0.1:9/d2.apk, 4=com.example.installed/android.intent.action.MAIN, "
				+ "5=http://127.0.0.1:9/d5.apk, 7=http://127.0.0.1:9/topic}", targets.toString());
	}
}

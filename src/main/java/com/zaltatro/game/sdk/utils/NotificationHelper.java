/*
 * Turns JSON push messages into system notifications. enqueue hands the raw string to a handler on
 * the main looper. The handler parses it with parseMessage and, depending on the message type,
 * checks installed packages before calling showNotification. showNotification builds a custom
 * RemoteViews notification and posts it at once. It posts it again with the image once that loads.
 * Taps are routed as a broadcast to PushMessageReceiver, carrying the target intent from
 * buildIntent.
 */
package com.zaltatro.game.sdk.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.entity.MessageInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.receiver.PushMessageReceiver;
import com.zaltatro.game.sdk.stat.StatReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {
	private static NotificationHelper instance;
	private Context context;
	/**
	 * Reassigned on every showNotification call and read later by the image callback.
	 */
	private NotificationManager notificationManager = null;
	private Handler handler;
	
	private NotificationHelper(Context context) {
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
		this.context = context;
		// Bound to the main looper, so parsing and posting happen on the main thread whatever
		// thread calls enqueue.
		handler = new NotificationHandler(this.context.getMainLooper(), this);
	}
	
	/**
	 * Lazily creates the single shared helper; the context passed on later calls is ignored.
	 */
	public static NotificationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationHelper(context);
		}
		return instance;
	}
	
	public void enqueue(String message) {
		// Message.obtain(handler) sets the handler as target, so the string is processed
		// asynchronously by NotificationHandler.
		Message msg = Message.obtain(handler);
		msg.obj = message;
		msg.sendToTarget();
	}
	
	/**
	 * Returns a non-null MessageInfo even when a key is missing: the JSONException is caught and
	 * any fields after the missing key stay unset.
	 */
	private MessageInfo parseMessage(final String jstr) {
		MessageInfo message = null;
		try {
			message = new MessageInfo();
			JSONObject itemObj = new JSONObject(jstr);
			message.setContent(itemObj.getString("content"));
			message.setDownloadUrl(itemObj.getString("downloadurl"));
			message.setImageUrl(itemObj.getString("imageurl"));
			message.setMessageId(itemObj.getString("messageid"));
			message.setPackagename(itemObj.getString("packagename"));
			message.setTitle(itemObj.getString("title"));
			message.setType(itemObj.getString("type"));
			int type = Integer.parseInt(message.getType());
			// For type 3, extend1 is an array of objects, e.g.
			// [{"packagename":"a.b"},{"packagename":"c.d"}] gives the list [a.b, c.d]; for type 4
			// it is a plain string later used as a URL.
			if (type == 3) {
				ArrayList<String> list = new ArrayList<String>();
				JSONArray array = itemObj.getJSONArray("extend1");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					list.add(obj.getString("packagename"));
				}
				message.setItemList(list);
			} else if (type == 4) {
				message.setExtra(itemObj.getString("extend1"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}
	
	static class NotificationHandler extends Handler {
		/**
		 * Held weakly so the handler itself does not keep the helper reachable.
		 */
		private WeakReference<NotificationHelper> helperRef;
		public NotificationHandler(Looper looper, NotificationHelper helper) {
			super(looper);
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
			this.helperRef = new WeakReference<NotificationHelper>(helper);
		}
		@Override
		public void handleMessage(Message msg) {
			NotificationHelper helper = this.helperRef.get();
			String jstr = (String) msg.obj;
			MessageInfo message = helper.parseMessage(jstr);
			// If parsing stops before "type" is read, the type stays unset and the message is
			// dropped here.
			if (message == null || message.getType() == null) {
				return;
			}
			// Type 1 notifies only when the package is absent, type 2 only when it is installed,
			// and type 4 whenever extend1 was parsed.
			if (message.getType().equals("1")) {
				if (!helper.isPackageInstalled(message.getPackagename())) {
					helper.showNotification(message);
				}
			} else if (message.getType().equals("2")) {
				if (helper.isPackageInstalled(message.getPackagename())) {
					helper.showNotification(message);
				}
			} else if (message.getType().equals("3")) {
				if (helper.isPackageInstalled(message.getPackagename())) {
					return;
				}
				List<String> list = message.getItemList();
				if (list != null && list.size() > 0) {
					for (String packagename : list) {
						if (helper.isPackageInstalled(packagename)) {
							helper.showNotification(message);
							break;
						}
					}
				}
			} else if (message.getType().equals("4") && message.getExtra() != null) {
				helper.showNotification(message);
			}
		}
    }
	
	/**
	 * Scans the full installed-package list with a case-insensitive compare, so each call fetches
	 * the list again.
	 */
	private boolean isPackageInstalled(String packageName) {
		boolean isInstalled = false;
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			PackageInfo info = pinfo.get(i);
			if (info.packageName.equalsIgnoreCase(packageName)) {
				isInstalled = true;
				break;
			}
		}
		return isInstalled;
	}

	void showNotification(final MessageInfo info) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		final Notification notification = new Notification(AppResources.DrawableRes.notificationIcon, info.getTitle(), System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		final RemoteViews contentView = new RemoteViews(context.getPackageName(), AppResources.LayoutRes.notificationLayout);
		contentView.setTextViewText(AppResources.IdRes.titleText, info.getTitle());
		contentView.setTextViewText(AppResources.IdRes.contentText, info.getContent());
		notification.contentView = contentView;
		// A null intent from buildIntent means nothing is shown and no statistic is reported.
		Intent intent = buildIntent(info);
		if (intent == null) {
			return;
		}
		// The message id must parse as an int; it is used as both the notification id and the
		// PendingIntent request code. Each message therefore gets its own entry, and
		// FLAG_UPDATE_CURRENT refreshes extras for a repeated id.
		final int messageId = Integer.parseInt(info.getMessageId());
		Intent buttonIntent = new Intent(context, PushMessageReceiver.class);
		buttonIntent.setAction("com.zaltatro.game.sdk.receive.notification_click");
		buttonIntent.putExtra("com.zaltatro.game.sdk.receive.intentextra", intent);
		buttonIntent.putExtra("com.zaltatro.game.sdk.receive.extra.messageid", messageId);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(info.getMessageId()), buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;
		ImageLoader2 loader = new ImageLoader2();
		// The callback re-posts under the same id, replacing the text-only notification with one
		// that includes the image; it expects a BitmapDrawable.
		loader.load(info.getImageUrl(), new ImageLoader2.Callback() {
			{
				if (ClassVerifier.preventVerify) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null) {
					BitmapDrawable bitmap = (BitmapDrawable) imageDrawable;
					contentView.setImageViewBitmap(AppResources.IdRes.imageView, bitmap.getBitmap());
					notificationManager.notify(Integer.parseInt(info.getMessageId()), notification);
				}
			}
			
		});
		// Posted immediately without the image, then reported with statistic code 601 and the
		// message id.
		notificationManager.notify(Integer.parseInt(info.getMessageId()), notification);
		StatReporter.reportMessage(601, messageId);
	}
	
	/**
	 * Types 1 and 3 view downloadUrl, type 2 launches the package, type 4 views the extend1 URL,
	 * and any other type yields null.
	 */
	private Intent buildIntent(MessageInfo info) {
		Intent intent = null;
		if (info.getType().equals("1") || info.getType().equals("3")) {
			intent = new Intent(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(info.getDownloadUrl());
			intent.setData(content_url);
		} else if (info.getType().equals("2")) {
			intent = new Intent();
			PackageManager packageManager = context.getPackageManager();
			try {
				// getLaunchIntentForPackage returns null when the package has no launchable
				// activity, which makes showNotification bail out.
				intent = packageManager.getLaunchIntentForPackage(info.getPackagename());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (info.getType().equals("4")) {
			intent = new Intent(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(info.getExtra());
			intent.setData(content_url);
		}
		return intent;
	}

}

/*
 * Polls for push messages on a Timer and forwards each one as a broadcast to at most one
 * registered app package. onStartCommand registers packages with the highest message type they
 * accept, which are saved to and loaded from a file; it also carries the config each fetch uses. A
 * fetch runs on the Timer thread and posts to MessageHandler for delivery on the main thread, and
 * fetchDone blocks new fetches until that delivery ends. Screen on and off reschedule polling to
 * every minute or every hour.
 */
package com.zaltatro.game.sdk.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.BaseService;
import com.zaltatro.game.sdk.account.MessageService2;
import com.zaltatro.game.sdk.entity.MessageInfo;
import com.zaltatro.game.sdk.entity.MessageResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.storage.SettingPrefs;
import com.zaltatro.game.sdk.utils.LogFileWriter;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageService extends BaseService {
	
	public MessageService() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Maps package name to accepted message type. Values put by onStartCommand are Strings, and
	 * handleMessage parses them as ints.
	 */
	HashMap<String, Object> packageTypes;
	List<MessageInfo> messages;
	private BroadcastReceiver screenReceiver;
	/**
	 * Ids from the last fetch, read by index in step with messages.
	 */
	List<String> messageExtras;
	PollTask pollTask;
	Timer timer;
	/**
	 * Static, so a value set by restartPolling carries over to the next instance's onCreate
	 * schedule.
	 */
	static long pollPeriod = 1000 * 60; //60 seconds
	MessageHandler handler;
	
	/** 用户区分消息是不是一样 */
	String cacheVersion = "0";
	
	/**
	 * True from the start of a fetch until delivery ends or the fetch fails. While it is true,
	 * later timer runs do not start a second fetch.
	 */
	volatile boolean fetchDone = false;

	private class PollTask extends TimerTask {

		private PollTask() {
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void run() {

			synchronized (MessageService.this) {
				if (fetchDone)
					return;
				fetchDone = true;
			}

			MessageService2 ms = new MessageService2();
			// The config fields are filled by parseConfig in onStartCommand; a poll before that
			// uses the Java defaults, 0 and null.
			MessageResponse mr = ms.fetchMessages(MessageService.this, appId, appKey, gameId, merchantId, sdkVersionCode, sdkVersionName, gameType, cacheVersion);

			if (mr != null) {
				messages.clear();
				messageExtras = mr.getMessageIdList();
				// Saved so that onCreate of a later instance sends the same version again.
				if(!TextUtils.isEmpty(mr.getMesVersionId())) {
					cacheVersion = mr.getMesVersionId();
					SettingPrefs.savePushMessageVersion(getApplicationContext(), cacheVersion);
				}

				if(mr.getMessageInfoList()!=null && mr.getMessageInfoList().size()>0) {
					messages.addAll(mr.getMessageInfoList());
				}
				
				handler.sendEmptyMessage(0);

			} else {
				fetchDone = false;
			}

		}
	}

	/**
	 * Static, with a weak reference, so queued messages do not keep a destroyed service alive.
	 */
	static class MessageHandler extends Handler {

		WeakReference<MessageService> serviceRef;

		public MessageHandler(MessageService ms) {
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
			serviceRef = new WeakReference<MessageService>(ms);
		}

		@Override
		public void handleMessage(Message msg) {
			MessageService ms = serviceRef.get();
			if (ms != null) {
				// With no registered packages there is nothing to deliver, so this only reopens
				// polling.
				if (ms.packageTypes.isEmpty()) {
					ms.fetchDone = false;
					return;
				}

				int i = 0;
				for (MessageInfo info : ms.messages) {
					Iterator<Map.Entry<String, Object>> iter = ms.packageTypes.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, Object> entry = iter.next();
						// A package qualifies when its type is at least the message type. With
						// {a=3, b=1} and a type-2 message, only a qualifies. The first installed
						// match in map order gets the message, so each message goes to one package
						// at most.
						if (Integer.parseInt((String) entry.getValue()) >= Integer.parseInt(info.getType())) {
							if (ms.isPackageInstalled(ms, entry.getKey())) {
								Intent intent = new Intent("com.zaltatro.game.sdk.receive.pushmessage");
								intent.setPackage((String) entry.getKey());
								ms.putMessageExtra(intent, ms.messageExtras.get(i));
								ms.sendBroadcast(intent);
								break;
							}
						}

					}
					i++;
				}
				ms.fetchDone = false;
			}
		}

	}

	@Override
	public IBinder onBind(Intent inet) {
		return null;
	}

	/**
	 * A linear, case-insensitive scan over all installed packages, done once for each candidate
	 * package of each message.
	 */
	private boolean isPackageInstalled(final Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
				return true;
			}
		}
		return false;
	}

	private void putMessageExtra(Intent intent, String str) {
		 intent.putExtra("message_info_moreextra", str);
	}

	/**
	 * Loads the saved version and the registrations before the first poll, which runs after 50 ms
	 * and then every pollPeriod.
	 */
	@Override
	public void onCreate() {
		registerScreenReceiver();
		packageTypes = new HashMap<String, Object>();
		handler = new MessageHandler(this);
		messages = new ArrayList<MessageInfo>();
		pollTask = new PollTask();
		timer = new Timer(true);
		cacheVersion = SettingPrefs.getPushMessageVersion(this);
		loadPackageTypes();
		timer.schedule(pollTask, 50L, pollPeriod);

	}

	private void loadPackageTypes() {
		String res = LogFileWriter.readLog(getApplicationContext());
		 if(!TextUtils.isEmpty(res)) {
		 try {
		 JSONObject jObj = new JSONObject(res);
		 Iterator<String> iter = jObj.keys();
		 if(iter!=null) {
		 String key = null;
		 while(iter.hasNext()) {
		 key = iter.next();
		 // Values keep the types JSON parsing gives them; malformed text leaves the map empty.
		 packageTypes.put(key, jObj.get(key));
		 }
		
		 }
		 } catch (JSONException e) {
		 e.printStackTrace();
		 }
		
		 }
	}

	@Override
	public void onDestroy() {
		// Removes queued deliveries and cancels polling before announcing the end with a
		// service.destroy broadcast.
		unregisterScreenReceiver();
		handler.removeCallbacksAndMessages(null);
		timer.cancel();
		Intent intent = new Intent("com.zaltatro.game.sdk.service.destroy");
		sendBroadcast(intent);
	}

	void savePackageTypes() {
		String str = SdkUtils.mapToJson(packageTypes);
		LogFileWriter.writeLog(getApplicationContext(), str);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String mPackage_name = intent.getStringExtra("package_name");
		int message_config = intent.getIntExtra("messgae_config", 0);
		int intent_msgtype = intent.getIntExtra("message_type", 0);
		String sdk_config_data = intent.getStringExtra("message_sdk_data");
		//设置sdk配置信息
		parseConfig(sdk_config_data);
		if (!TextUtils.isEmpty(mPackage_name)) {
			// A message_config of 1 adds or updates the package, with its type as a string; any
			// other value, including a missing extra, unregisters it.
			if (message_config == 1)
				packageTypes.put(mPackage_name, intent_msgtype + "");
			else
				packageTypes.remove(mPackage_name);
			savePackageTypes();
		}

		// If the process is killed, the system restarts the service and redelivers this Intent, so
		// the registration and config are applied again.
		return Service.START_REDELIVER_INTENT;
	}

	private long appId;
	private String appKey;
	private int gameId;
	private int merchantId;
	private int sdkVersionCode;
	private String sdkVersionName;
	private int gameType;
	
	private void parseConfig(String config){
		if(TextUtils.isEmpty(config)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(config);
			// The opt getters give 0 or an empty string for missing keys, so a config without a
			// key overwrites the old value.
			appId = obj.optLong("appid");
			appKey = obj.optString("appkey");
			gameId = obj.optInt("gameid");
			merchantId = obj.optInt("merchantid");
			sdkVersionCode = obj.optInt("sdkversioncode");
			sdkVersionName = obj.optString("sdkversionname");
			gameType = obj.optInt("gametype");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void registerScreenReceiver() {
		
		screenReceiver = new BroadcastReceiver() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action == null)
					return;
				// Screen on polls at once and then every minute; screen off polls every hour.
				if (action.equals(Intent.ACTION_SCREEN_ON))
					restartPolling(60000L);
				else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
					restartPolling(3600000L);
				}
			}
		};
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, filter);
	}
	
	private void unregisterScreenReceiver() {
		if (screenReceiver != null)
			unregisterReceiver(screenReceiver);
	}
	
	/**
	 * A cancelled Timer cannot schedule again and a TimerTask cannot be scheduled twice, so both
	 * are rebuilt. The delay of 0 starts a poll at once.
	 */
	private void restartPolling(long period) {
		if(timer!=null) {
			pollPeriod = period;
			timer.cancel();
			timer.purge();
			timer = new Timer(true);
			pollTask = new PollTask();
			timer.schedule(pollTask, 0L, pollPeriod);
		}
	}
}

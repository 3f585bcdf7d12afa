/*
 * Static helpers for an Android game SDK, covering screen metrics, device and network identity,
 * package queries, download cleanup and install, string checks and masking, and the tasks run
 * after login. Most methods are independent reads of platform services, but several feed each
 * other: the device id, decimal-digest id and stored UUID helpers supply reportDeviceInfo, and the
 * network code and version code helpers supply request payloads. handleLoginEvent drives the login
 * follow-ups on a background executor and posts only UI work, such as the force-update screen and
 * toolbar broadcasts, back to the main thread. Shared state lives outside the class, in
 * SharedPreferences, SettingPrefs and the download table and caches.
 */
package com.zaltatro.game.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import cn.kugou.nuwa.Hack;

import com.zaltatro.download.DownloadFile;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.game.sdk.account.CheckForceUpdateApi;
import com.zaltatro.game.sdk.api.common.BaseSDKConfig;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.OrderCallback;
import com.zaltatro.game.sdk.callback.TextCallback;
import com.zaltatro.game.sdk.callback.VoidCallback;
import com.zaltatro.game.sdk.core.EventDispatcher;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.core.VipManager;
import com.zaltatro.game.sdk.download.DownloadServiceClient;
import com.zaltatro.game.sdk.download.DownloadTableOperator;
import com.zaltatro.game.sdk.entity.ForceUpdateInfo;
import com.zaltatro.game.sdk.entity.SecurityInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.service.MessageService;
import com.zaltatro.game.sdk.storage.SettingPrefs;
import com.zaltatro.game.sdk.ui.activity.ForceUpdateActivity;
import com.zaltatro.game.sdk.ui.widget.FloatView;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member apart from the constructor is static, so callers use the class name and never need
 * an instance.
 */
public class SdkUtils {

	public SdkUtils() {
		// 引用Hack类，配合热修复的类校验
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 获取屏幕分辩率
	 * 
	 * @param context
	 * @return
	 */
	public static int[] getScreenSize(Context context) {
        // Index 0 holds the width and index 1 the height, read from the application context so an
        // Activity's own configuration cannot change the result.
        int[] screenSize = new int[2];
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        screenSize[0] = dm.widthPixels;
        screenSize[1] = dm.heightPixels;
        return screenSize;
    }
    
	/**
	 * 将dp值转换为像素值
	 * 
	 */
	public static int dpToPx(Context context, float dpValue) {
		// Multiplies by density and adds 0.5 before truncating, which rounds to the nearest pixel;
		// 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 得到当前日期
	 * 
	 */
	public static String getCurrentDate()
	{
		// Uses the default locale and time zone, and a new formatter per call, so concurrent
		// callers never share a SimpleDateFormat.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date());
		return date;
	}
	
	  /**
	   * Width comes from the display metrics, but the height is read by reflection so it can
	   * include system bars, with the method name chosen by API level.
	   */
	  public static Point getRealScreenSize(Context c){
		  	int ver = android.os.Build.VERSION.SDK_INT;
		  
		    DisplayMetrics dm = new DisplayMetrics();
		    Display display = ((WindowManager)c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		    display.getMetrics(dm);
		    
		    int screen_w = 0, screen_h = 0;
		    screen_w = dm.widthPixels;      		//屏幕宽
		    // Below API 13 the metrics height is used as is.
		    if (ver < 13)                  			// 2.x - 3.1
		    	screen_h = dm.heightPixels; 		//屏幕高
		    else if (ver == 13) {          			// 3.2
		        // On API 13 a failed reflective call leaves the height at 0, because this branch
		        // sets no fallback.
		        try {
					Method mt = display.getClass().getMethod("getRealHeight");		//屏幕高
					screen_h = (Integer) mt.invoke(display);
				} catch (Exception e1) {
				}
		    } else if (ver > 13) {         			// 4.0 +
		        // From API 14 on, a failed reflective call falls back to the metrics height.
		        try {
					Method mt = display.getClass().getMethod("getRawHeight");		//屏幕高
					screen_h = (Integer) mt.invoke(display);
				} catch (Exception e1) {
					screen_h = dm.heightPixels;
				}
		    }
		    return new Point(screen_w, screen_h);
	  }

	  /**
	   * 通过反射关闭所有已暂停或已停止的Activity
	   */
	  public static void finishBackgroundActivities() {
		  // Reads the process's ActivityThread and its activity map by reflection and finishes
		  // each activity whose record is marked paused or stopped, leaving resumed ones alone.
		  try {
			  Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
			  Method currentMethod = activityThreadClass.getMethod("currentActivityThread");
			  Object activityThread = currentMethod.invoke(null);
			  Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
			  activitiesField.setAccessible(true);
			  Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
			  Iterator<?> iterator = activities.entrySet().iterator();
			  while (iterator.hasNext()) {
				  Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
				  Object record = entry.getValue();
				  Class<?> recordClass = null;
				  // The record class is looked up by one of two simple names, so both record
				  // layouts the code knows are covered.
				  for (Class<?> innerClass : activityThreadClass.getDeclaredClasses()) {
					  if (innerClass.getSimpleName().equals("ActivityRecord")
							  || innerClass.getSimpleName().equals("ActivityClientRecord")) {
						  recordClass = innerClass;
						  break;
					  }
				  }
				  Field pausedField = recordClass.getDeclaredField("paused");
				  pausedField.setAccessible(true);
				  boolean paused = (Boolean) pausedField.get(record);
				  Field stoppedField = recordClass.getDeclaredField("stopped");
				  stoppedField.setAccessible(true);
				  boolean stopped = (Boolean) stoppedField.get(record);
				  if (paused || stopped) {
					  Field activityField = recordClass.getDeclaredField("activity");
					  activityField.setAccessible(true);
					  Activity activity = (Activity) activityField.get(record);
					  activity.finish();
				  }
			  }
		  } catch (Exception e) {
			  // Any reflection failure ends the whole pass, so activities after the failing entry
			  // are not finished.
			  e.printStackTrace();
		  }
	  }

	  /**
	   * 标记匹配时打开调试日志
	   */
	  public static boolean checkDebugTag(String tag) {
		  // Only an exact match of the fixed tag turns debug logging on; null, empty or any other
		  // tag leaves the logging state unchanged and returns false.
		  if (!TextUtils.isEmpty(tag) && tag.equals("kg00008888")) {
			  LogUtil.setDebug(true);
			  return true;
		  }
		  return false;
	  }

	  /**
	   * 获取异常及其所有原因的堆栈信息
	   */
	  public static String getStackTraceString(Throwable ex) {
		  // A null exception still yields a result, made only of the PID suffix.
		  StringBuffer sb = new StringBuffer("");
		  try {
			  if (ex != null) {
				  StringWriter writer = new StringWriter();
				  PrintWriter printWriter = new PrintWriter(writer);
				  ex.printStackTrace(printWriter);
				  Throwable cause = ex.getCause();
				  // Each cause in the chain is printed after the top-level trace, in order from
				  // nearest to deepest.
				  while (cause != null) {
					  cause.printStackTrace(printWriter);
					  cause = cause.getCause();
				  }
				  printWriter.close();
				  sb.append(writer.toString());
			  }
		  } catch (Exception e) {
			  e.printStackTrace();
		  }
		  // The process id is appended so entries from several processes of the app can be told
		  // apart.
		  return sb.toString() + "\nPID=" + android.os.Process.myPid();
	  }

	  /**
	   * 输出参数、网络及机型信息的日志
	   */
	  public static void logDeviceInfo(Context context) {
		  // Gathers config, network, device, storage and SDK version data into one block and
		  // writes it at debug level under a fixed tag.
		  StringBuilder sb = new StringBuilder();
		  String params = SDKCore.getConfigParams();
		  String netType = NetworkUtils.getNetworkType(context);
		  boolean netAvailable = NetworkUtils.isNetworkAvailable(context);
		  sb.append(params).append("----").append("\n")
		  		.append("netType:" + netType).append("\n")
		  		.append("netAvailable:" + netAvailable).append("\n")
		  		.append("----").append("\n")
		  		.append("PhoneModel:" + getPhoneModel()).append("\n")
		  		.append("SysVersion:" + getSystemVersion()).append("\n")
		  		.append("Sdk:" + getSdkInt()).append("\n")
		  		.append("ScreenSize:" + getScreenSizeString(context)).append("\n")
		  		.append("hasSDCard:" + hasSDCard()).append("\n")
		  		.append("phoneMemory:" + getAvailableInternalMemory()).append("\n")
		  		.append("TotalMemorySize:" + getTotalInternalMemory()).append("\n")
		  		.append("----").append("\n")
		  		.append("SDK_VERSION:" + SDKCore.getSdkVersionName()).append("\n");
		  LogUtil.d("logswitch", sb.toString());
	  }

	  /**
	   * 获取手机型号
	   */
	  public static String getPhoneModel() {
		  String model = Build.MODEL;
		  if (!TextUtils.isEmpty(model)) {
			  // Removes every character outside letters, digits, underscore, space and dot; a
			  // model written as "X-1 (Pro)" becomes "X1 Pro".
			  String encodeModel = model.replaceAll("[^A-Za-z_0-9 .]", "");
			  return encodeModel;
		  }
		  return "";
	  }

	  /**
	   * 获取系统版本号
	   */
	  public static String getSystemVersion() {
		  String version = Build.VERSION.RELEASE;
		  if (!TextUtils.isEmpty(version)) {
			  // Same character filter as the model, so "8.1-rc" becomes "8.1rc"; an empty or null
			  // release returns an empty string.
			  String encodeVersion = version.replaceAll("[^A-Za-z_0-9 .]", "");
			  return encodeVersion;
		  }
		  return "";
	  }

	  public static int getSdkInt() {
		  return Build.VERSION.SDK_INT;
	  }

	  /**
	   * 获取“宽*高”形式的屏幕分辨率
	   */
	  public static String getScreenSizeString(Context context) {
		  // Formats as width*height, for example "1080*1920".
		  int[] screenSize = getScreenSize(context);
		  return screenSize[0] + "*" + screenSize[1];
	  }

	  public static boolean hasSDCard() {
		  // Only the mounted state counts as present, so a read-only mount returns false.
		  String status = Environment.getExternalStorageState();
		  if (!status.equals(Environment.MEDIA_MOUNTED)) {
			  return false;
		  }
		  return true;
	  }

	  /**
	   * 获取手机内部存储可用空间
	   */
	  public static long getAvailableInternalMemory() {
		  File path = Environment.getDataDirectory();
		  // Bytes free on the data partition, as available blocks times block size; 1000 blocks of
		  // 4096 bytes give 4096000. The product is taken as long, so large partitions do not
		  // overflow int.
		  StatFs stat = new StatFs(path.getPath());
		  long blockSize = stat.getBlockSize();
		  long availableBlocks = stat.getAvailableBlocks();
		  return availableBlocks * blockSize;
	  }

	  /**
	   * 获取手机内部存储总空间
	   */
	  public static long getTotalInternalMemory() {
		  File path = Environment.getDataDirectory();
		  // Same calculation as the available-space helper, using the total block count instead.
		  StatFs stat = new StatFs(path.getPath());
		  long blockSize = stat.getBlockSize();
		  long totalBlocks = stat.getBlockCount();
		  return totalBlocks * blockSize;
	  }

	  /**
	   * IMEI与MAC地址拼接后的MD5
	   */
	  public static String getEncryptedDeviceId(Context context) {
		  // Digest of the IMEI followed by the MAC address, so the same device gives the same
		  // value while both inputs stay the same.
		  String imei = "";
		  try {
			  TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			  imei = tm.getDeviceId();
		  } catch (Exception e) {
			  // When the IMEI cannot be read it stays empty; if the service returns null,
			  // String.valueOf turns it into the text "null" before hashing.
			  e.printStackTrace();
		  }
		  String macAddr = getMacAddress(context);
		  return EncodeUtils.md5(String.valueOf(imei) + macAddr);
	  }

	  /**
	   * 获取MAC地址，获取成功后缓存到SharedPreferences
	   */
	  public static String getMacAddress(Context context) {
		  // The first non-empty MAC read is cached under "mac_addr" and returned on later calls
		  // without asking the Wi-Fi service again.
		  SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		  String macAddr = sp.getString("mac_addr", "");
		  if (TextUtils.isEmpty(macAddr)) {
			  try {
				  WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				  macAddr = wifi.getConnectionInfo().getMacAddress();
				  if (macAddr == null) {
					  macAddr = "";
				  }
			  } catch (Exception e) {
				  macAddr = "";
			  }
			  // Empty results are not cached, so a later call retries the Wi-Fi service.
			  if (!TextUtils.isEmpty(macAddr)) {
				  sp.edit().putString("mac_addr", macAddr).commit();
			  }
		  }
		  return macAddr;
	  }

	  public static int getVersionCode(Context context) {
		  PackageManager pm = context.getPackageManager();
		  try {
			  // Returns 0 when the app's own package cannot be found.
			  PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			  return pi.versionCode;
		  } catch (PackageManager.NameNotFoundException e) {
			  e.printStackTrace();
			  return 0;
		  }
	  }

	  public static String getVersionName(Context context) {
		  String packageName = context.getPackageName();
		  try {
			  PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			  // The version name is put through the same character filter as the model string, so
			  // "2.0-beta" becomes "2.0beta".
			  return info.versionName.replaceAll("[^A-Za-z_0-9 .]", "");
		  } catch (PackageManager.NameNotFoundException e) {
			  return "";
		  }
	  }

	  /**
	   * 网络类型编号：wifi为1，2G为2，3G为3，4G为4，其他为5
	   */
	  public static int getNetworkTypeCode(Context context) {
		  // Maps the string network type to a numeric code: "wifi" 1, "2G" 2, "3G" 3, "4G" 4, and
		  // anything else, including null, 5.
		  String netType = NetworkUtils.getNetworkType(context);
		  if ("wifi".equals(netType)) {
			  return 1;
		  }
		  if ("2G".equals(netType)) {
			  return 2;
		  }
		  if ("3G".equals(netType)) {
			  return 3;
		  }
		  if ("4G".equals(netType)) {
			  return 4;
		  }
		  return 5;
	  }

	  /**
	   * Collects the user's id and token with the app id, key, code, version code, device digest
	   * and package name into a Bundle.
	   */
	  public static void prepareUserBundle(User user) {
		  Context context = SDKCore.getAppContext();
		  Bundle bundle = new Bundle();
		  try {
			  // A user id that is not a number is left out, but the remaining entries are still
			  // added.
			  bundle.putLong("userId", Long.valueOf(user.getKugouid()));
		  } catch (Exception e1) {
			  e1.printStackTrace();
		  }
		  bundle.putString("accessToken", user.getKugouToken());
		  bundle.putString("userName", user.getAccountName());
		  bundle.putLong("appId", SDKCore.getAppId());
		  bundle.putString("appKey", SDKCore.getAppKey());
		  bundle.putString("code", SDKCore.getCode());
		  bundle.putInt("versionCode", getVersionCode(context));
		  bundle.putString("machineSN", getEncryptedDeviceId(context));
		  bundle.putString("packageName", context.getPackageName());
	  }

	  public static String mapToJson(HashMap<String, Object> params) {
		  // A null map returns an empty string; otherwise every entry is put into a JSON object,
		  // and an entry JSONObject rejects is skipped rather than failing the whole map.
		  if (params != null && params.size() >= 0) {
			  JSONObject jsObj = new JSONObject();
			  Set<String> keys = params.keySet();
			  for (String key : keys) {
				  try {
					  jsObj.put(key, params.get(key));
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
			  }
			  return jsObj.toString();
		  }
		  return "";
	  }

	  /**
	   * 取URL最后一个“/”之后的部分
	   */
	  public static String getFileNameFromUrl(String url) {
		  // Returns the text after the last slash, so "a/b/c.apk" gives "c.apk", a trailing slash
		  // gives an empty string, and a string with no slash gives an empty string.
		  if (!TextUtils.isEmpty(url) && url.lastIndexOf("/") != -1) {
			  return url.substring(url.lastIndexOf("/") + 1);
		  }
		  return "";
	  }

	  public static String getCurrentProcessName(Context context) {
		  // Finds this process by matching its pid against the running process list; returns an
		  // empty string if the list is null, empty or has no match.
		  int pid = android.os.Process.myPid();
		  ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		  List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
		  if (infos != null && infos.size() > 0) {
			  for (ActivityManager.RunningAppProcessInfo appProcess : infos) {
				  if (appProcess.pid == pid) {
					  return appProcess.processName;
				  }
			  }
		  }
		  return "";
	  }
	  
	  /**
	   * 优先通过窗口可见区域获取状态栏高度，获取不到时读取系统的status_bar_height
	   */
	  public static int getStatusBarHeight(Context context) {
		  int statusHeight = 0;
		  // For an Activity the top of the visible window frame equals the status bar height, but
		  // it reads 0 before the window is laid out.
		  if (context instanceof Activity) {
			  Rect localRect = new Rect();
			  ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
			  statusHeight = localRect.top;
		  }

		  // Non-Activity contexts, or a zero frame top, fall back to the platform's
		  // status_bar_height dimension, found by reflection on the internal resource class; any
		  // failure there returns 0.
		  if (!(context instanceof Activity) || statusHeight == 0) {
			  try {
				  Class<?> localClass = Class.forName("com.android.internal.R$dimen");
				  Object localObject = localClass.newInstance();
				  int i5 = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
				  statusHeight = context.getResources().getDimensionPixelSize(i5);

			  } catch (ClassNotFoundException e) {
				  e.printStackTrace();
			  } catch (IllegalAccessException e) {
				  e.printStackTrace();
			  } catch (InstantiationException e) {
				  e.printStackTrace();
			  } catch (NumberFormatException e) {
				  e.printStackTrace();
			  } catch (IllegalArgumentException e) {
				  e.printStackTrace();
			  } catch (SecurityException e) {
				  e.printStackTrace();
			  } catch (NoSuchFieldException e) {
				  e.printStackTrace();
			  }
		  }
		  return statusHeight;
	  }
	  
	  /**
		 * 取得手机卡运营商
		 * 
		 * @param context
		 * @return
		 */
		public static String getMncCode(Context context)
		{
			// Maps the SIM operator code to "1", "2" or "3" for the listed codes and "4" for
			// anything else, including the empty string returned when no SIM is ready.
			String state = getSimOperator(context);
			String mnc = "4";
			if (state.equals("46000") || state.equals("46002") || state.equals("46007"))
			{
				mnc = "1";
			}
			else if (state.equals("46001"))
			{
				mnc = "2";
			}
			else if (state.equals("46003"))
			{
				mnc = "3";
			}
			return mnc;
		}

		public static String getSimOperator(Context context)
		{
			String providersName = "";
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The operator code is read only when the SIM state is ready; otherwise, or when the
			// call returns null, the result is an empty string.
			if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)
			{ // SIM卡正常，获取运营商代码
				String operator = telephonyManager.getSimOperator();
				if (operator == null)
				{
					operator = "";
				}
				providersName = operator;
			}
			return providersName;
		}
	
		/**
		 * 判断指定包名的应用是否已安装
		 * 
		 * @param context
		 * @param packageName
		 */
		public static boolean isPackageInstalled(Context context, String packageName) {
			// Null or empty names return false without a lookup, and any lookup failure, such as a
			// package that is not found, also returns false.
			if (packageName == null || "".equals(packageName))
				return false;
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				if (pi == null) {
					return false;
				}
				
				return packageName.equals(pi.packageName);
			} catch (Exception e) {
			}

			return false;
		}
		
	    public static void launchApp(Context context, String packageName) {
	        try {
	        	// Asking to launch this app's own package sends the back-to-game broadcast instead
	        	// of starting an activity.
	        	if(context.getPackageName().equalsIgnoreCase(packageName)) {
	        		//如果是主包
        			context.sendBroadcast(new Intent("com.zaltatro.game.sdk.action_back_to_game"));
        			return;
	        	}
	        	
	            if (!TextUtils.isEmpty(packageName)) {
	                boolean isAppExited = isPackageInstalled(context, packageName);
	                if (isAppExited) {
	                    PackageManager pm = context.getPackageManager();
	                    // Resolves the launcher intent, then starts the first matching activity
	                    // through an explicit component with FLAG_ACTIVITY_NEW_TASK, which a
	                    // non-Activity context needs in order to start an activity.
	                    Intent intent = pm.getLaunchIntentForPackage(packageName);
	                    if (intent != null) {
	                        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
	                        if (list != null && list.size() > 0) {
	                            ResolveInfo ri = list.iterator().next();
	                            if (ri != null) {
	                                ComponentName cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
	                                Intent launchAppIntent = new Intent();
	                                launchAppIntent.setComponent(cn);
	                                launchAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                                context.startActivity(launchAppIntent);
	                            }
	                        }
	                        // Once a launch intent exists the method returns here even when no
	                        // activity resolves, so the uninstalled toast shows only when the
	                        // package is missing or has no launch intent.
	                        return;
	                    }
	                }
	                Toast.makeText(context, "该应用已卸载", Toast.LENGTH_SHORT).show();
	            }
	        } catch (Exception e) {
				// Any exception during lookup or start shows the can't-launch toast instead.
				Toast.makeText(context, "该应用不能正常启动", Toast.LENGTH_SHORT).show();
	            e.printStackTrace();
	        }
	    }

	  public static void openUrl(String url, Context context){
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
	  }
	  
	  public static void deleteDownloadFile(DownloadFile df, boolean deleteFile) {
			Context context = SDKCore.getAppContext();
			
			// The entry is paused first, then its database row, in-memory cache entry and
			// waiting-queue slot are removed, and a broadcast carries the key to listeners.
			String key = df.getKey();
			DownloadHelper.togglePause(key);
			DownloadTableOperator.getInstance().deleteByKey(key);
			DownloadServiceClient.removeDownloadFileFromCache(key);
			DownloadServiceClient.removeFromWaitingQueue(key);
			
			Intent intent = new Intent("com.zaltatro.game.sdk.action_delete_downloadfile");
			intent.putExtra("downloadfile_key", key);
			context.sendBroadcast(intent);
			
			// The file on disk is removed only on request, so a caller can drop the record and
			// keep the file.
			if(deleteFile) {
				FileUtils.deleteFile(df.getFilePath());
			}
		}
	  
	  /**
		 * 格式化时间
		 * 
		 * @return
		 */
		public static String formatDuration(Long duration) {
			int hour = 0;
			int minute = 0;
			int second = 0;

			// Milliseconds are cut to whole seconds and split into hours, minutes and seconds;
			// 3725000 ms gives 3725 s, which is 62 min 5 s and then 1 h 2 min, so "01:02:05".
			int s = duration.intValue() / 1000;

			if (s >= 60) {
				minute = s / 60;
				s = s % 60;
			}

			if (minute >= 60) {
				hour = minute / 60;
				minute = minute % 60;
			}

			return padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(s);
		}

		private static String padTwoDigits(int num) {
			// Pads only single digits, so hours of 100 or more print in full.
			return num < 10 ? "0" + num : String.valueOf(num);
		}
		
		/**
		 * 生成签名的方法
		 */
	    public static String buildSignature(int merchant, long appId, String appkey, String kugouId, String kugouToken, String phoneToken, int versionCode){
	    	// The digest covers the fields in this fixed order followed by the sign key, so
	    	// reordering or adding a field changes every signature.
	    	return EncodeUtils.md5(String.valueOf(merchant) + String.valueOf(appId) + appkey + kugouId + kugouToken + phoneToken + versionCode + EncodeUtils.getSignKey());
	    }
		
		/**
		 * 异或秘钥，对数据进行加密
		 * 
		 * @param source
		 */
		public static void xorWithSecretKey(byte[] source) {
			// Null or empty input is left as it is; otherwise each byte is XORed in place with the
			// key byte at i modulo key length, so applying it twice restores the input.
			if (source == null || source.length <= 0) {
				return;
			}
			int length = source.length;
			byte[] encrypt_key = EncodeUtils.decode(SecurityUtil.getA());

			int keyLen = encrypt_key.length;
			for (int i = 0; i < length; i++) {
				source[i] ^= encrypt_key[i % keyLen];
			}
		}
		
		/**
		 * Applies the same in-place XOR with the same key as xorWithSecretKey.
		 */
		public static void xorWithSecretKeyCopy(byte[] source) {
			if (source == null || source.length <= 0) {
				return;
			}
			int length = source.length;
			byte[] encrypt_key = EncodeUtils.decode(SecurityUtil.getA());

			int keyLen = encrypt_key.length;
			for (int i = 0; i < length; i++) {
				source[i] ^= encrypt_key[i % keyLen];
			}
		}
		
		public static String decryptData(String str) {
			// The key is decoded from SecurityUtil on every call and never stored in a field.
			String enKey = new String(EncodeUtils.decode(SecurityUtil.getB())); 
			return CipherUtils.decrypt(str, enKey);
		}
		
		public static String encryptWithPublicKey(String str) {
			String publicKey = new String(EncodeUtils.decode(SecurityUtil.getE()));
			return EncryptUtil.encrypt(str, publicKey);
		}
		
		/**
		 * SDK内部用核对帐号密码的加密签名
		 * @param account
		 * @param pwd
		 * @return
		 */
		public static String computeLoginSign(String account, String pwd) {
			// Signs account, password and the decoded key joined in that order, and lowercases the
			// digest so the hex case is fixed.
			String md5Key = new String(EncodeUtils.decode(SecurityUtil.getF()));
			String sign = (account + pwd + md5Key);

			return EncodeUtils.md5(sign).toLowerCase();
		}
		
		/**
		 * 登录事件，统一处理SDK内部需要登录成功才需要处理的事情
		 */
		public static void handleLoginEvent(final int eventCode) {
			//发送Intent广播到桌面工具栏
			FloatView.createAndSendUpdateIntent(SDKCore.getAppContext(),"com.zaltatro.game.sdk.action_update_toolbar_after_login_success");
			//在线程中执行
			TaskExecutor.execute(new Runnable() {
				{
					// Same reference to the Hack class as in the constructor, placed in the
					// instance initializer of each anonymous class so it runs when that class is
					// created.
					if (ClassVerifier.preventVerify) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void run() {
					// Code 1 has no break, so after the force-update check and security-info
					// request it also runs the steps for codes 3 and 5; any other code does
					// nothing beyond the toolbar broadcast sent before the task.
					switch (eventCode) {
					case 1:
						//检测是否强制更新
						if(SDKCore.isForceUpdateSupported()){
							// Runs the check synchronously on the executor thread, so it finishes
							// before the security-info request is made.
							checkForceUpdate(SDKCore.getAppContext().getApplicationContext());
						}
						
						//获取安全信息
						UserManager.getInstance().loadAccountSecurityInfo(new OrderCallback() {
							{
								if (ClassVerifier.preventVerify) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public void onSuccess(SecurityInfo t) {
							}

							@Override
							public void onFailed(String msg) {
							}
						});

					case 3:
					case 5:
						//更新兑换比例
						PayManager.refreshExchangeRatio();
						
						//上传机型信息
						reportDeviceInfo();

						//获取礼包码状态
						UserManager.getInstance().loadGiftStatus(new VoidCallback() {
							{
								if (ClassVerifier.preventVerify) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public void onStart() {
								// onStart marks the gift-bag state by broadcasting to the floating
								// toolbar.
								FloatView.createAndSendUpdateIntent(SDKCore.getAppContext(),
										"com.zaltatro.game.sdk.action_state_has_giftbag");
							}

							@Override
							public void onFailed(String msg) {
							}
						});

						//获取VIP信息
						VipManager.getInstance().requestVipInfo(false, null);
					default:
						break;
					}
				}
			});
		}
		
		/**
		 * 检测是否强制更新
		 */
		private static void checkForceUpdate(final Context context) {
			CheckForceUpdateApi task = new CheckForceUpdateApi();
			// The check is made on the calling thread, which for login events is the executor
			// thread; only starting the activity is posted to the main thread.
			CheckForceUpdateApi.ForceUpdateResponse response = task.checkForceUpdate(SDKCore.getMerchantId(),
					SDKCore.getAppId(), SDKCore.getChannelId(), SDKCore.getGameId(),
					context.getPackageName(), SDKCore.getAppKey());
			if (response != null && response.isOk()) {// 获取强制更新信息成功
				final ForceUpdateInfo forceUpdateInfo = response.getInfo();
				// Update only when the server's version code is higher than the installed one and
				// the update flag is set; an equal version does nothing.
				if (forceUpdateInfo.getVersionCode() > SdkUtils.getVersionCode(context)&& forceUpdateInfo.isUpdateFlag()) {  //服务端版本大于本地版本且需要更新
					EventDispatcher.postToMain(new Runnable() {
						{
							if (ClassVerifier.preventVerify) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
								// 弹出提示框
								Intent intent = new Intent(context, ForceUpdateActivity.class);
								intent.putExtra("checkUpdateInfo", forceUpdateInfo);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// FLAG_ACTIVITY_NEW_TASK is needed because the context passed in
								// is the application context.
								context.startActivity(intent);
						}
					});
				}
			}
		}

		private static void reportDeviceInfo() {
			// Runs on its own thread so the identity lookups and the request stay off the executor
			// thread that called it.
			new Thread() {
				{
					if (ClassVerifier.preventVerify) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void run() {
					final Context context = SDKCore.getAppContext();
					User user = UserManager.getInstance().getCurrentUser();
					// With no logged-in user the id sent is "0".
					final String kugouid = user != null ? user.getKugouid() : "0";
					String phoneToken = SdkUtils.getEncryptedDeviceId(context);
					int nettype = SdkUtils.getNetworkTypeCode(context);
					String mid = SdkUtils.getDeviceIdentifier(context);
					String uuid = SdkUtils.getOrCreateUuid(context);

					UserManager.getInstance().requestRedPoint(kugouid, phoneToken,
							nettype, mid, uuid, new TextCallback() {
								{
									if (ClassVerifier.preventVerify) {
										System.out.println(Hack.class);
									}
								}

								@Override
								public void onText(String text) {
									// Acts only on a non-empty reply whose trimmed text differs
									// from the stored red-point value; the reply is saved as a
									// temporary value and the current user is flagged for a
									// reminder.
									if (!TextUtils.isEmpty(text)
											&& !text.trim().equals(SettingPrefs.getGameCenterRedPoint(context))) {
										SettingPrefs.saveGameCenterRedPointTemp(context,text.trim());
										User currentUser = UserManager.getInstance().getCurrentUser();
										if (currentUser != null) {
											currentUser.setGameCenterNeedRedPointRemind(true);
										}
										EventDispatcher.postToMain(new Runnable() {
											{
												if (ClassVerifier.preventVerify) {
													System.out.println(Hack.class);
												}
											}

											@Override
											public void run() {
												// The toolbar update broadcast is sent from the main
												// thread.
												FloatView.createAndSendUpdateIntent(context,"com.zaltatro.game.sdk.action_update_toolbar_after_login_success");
											}
										});
									}

								}
							});
				}
			}.start();
		}

		/**
		 * 获取指定包名应用签名的MD5
		 */
		public static String getSignatureMd5(Context context, String packageName) {
			try {
				// Returns the digest of the first signature whose digest is not empty, or an empty
				// string if none qualify or the lookup throws.
				PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
				Signature[] signatures = pi.signatures;
				for (Signature signature : signatures) {
					String md5 = EncodeUtils.md5(signature.toByteArray());
					if (!TextUtils.isEmpty(md5)) {
						return md5;
					}
				}
				return "";
			} catch (Exception e) {
				return "";
			}
		}

		/**
		 * 将MD5十六进制串转换为十进制数字串
		 */
		public static String getDecimalMd5(String imei) {
			BigInteger result = new BigInteger("0");
			try {
				BigInteger n = new BigInteger("16");
				// Reads the lowercased hex digest as a base-16 number and sums each digit times 16
				// raised to its position, so "1f" gives 1*16 + 15 = 31.
				String md5 = EncodeUtils.md5(imei).toLowerCase();
				int size = md5.length();
				for (int i = 0; i < size; i++) {
					BigInteger digit = new BigInteger(String.valueOf(md5.charAt(i)), 16);
					BigInteger weight = n.pow(size - 1 - i);
					result = result.add(digit.multiply(weight));
				}
				return result.toString();
			} catch (Exception e1) {
				return result.toString();
			}
		}

		/**
		 * 获取IMEI，获取不到时使用MAC地址
		 */
		public static String getImeiOrMac(Context context) {
			String imei = "";
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// Reading the IMEI can throw, so failures are ignored and the MAC address is used
				// instead.
				imei = tm.getDeviceId();
			} catch (Exception e1) {
			}
			if (TextUtils.isEmpty(imei)) {
				WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null) {
					imei = info.getMacAddress();
				}
				// A null MAC, or a null connection info, ends as an empty string.
				if (imei == null) {
					imei = "";
				}
			}
			return imei;
		}

		public static String getDeviceIdentifier(Context context) {
			// Produces the decimal form of the digest of the IMEI, or of the MAC when there is no
			// IMEI.
			return getDecimalMd5(getImeiOrMac(context));
		}
		
	
		public static String getRunningServicePackage(Context context, Class<?> serviceClass){
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
			// Returns the package of the first running service whose class name matches, or null
			// when none is running.
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) { 
				if (serviceClass.getName().equals(service.service.getClassName())) { 
					return service.service.getPackageName();
				} 
			}
			return null;
		}
		
		/**
		 * 启动消息推送服务
		 */
		public static void startMessageService(Context context,BaseSDKConfig sdkConfig, int sdkversioncode,String sdkversionname) {
			try {
				Intent serviceIntent = new Intent();
				serviceIntent.setAction("com.zaltatro.game.sdk.service.action_startMessageService");
				serviceIntent.putExtra("package_name", context.getPackageName());
				// Push is turned on with 1 only when a config is given and its push flag is set; a
				// null config sends 0.
				serviceIntent.putExtra("messgae_config", (sdkConfig != null&&sdkConfig.isPushMessage()) ? 1 : 0);//sdkConfig 为null或者 pushmessage为0的时候不开启推送服务
				serviceIntent.putExtra("message_type", 4);
				
				String sdkConfigData = buildSdkConfigJson(sdkConfig, sdkversioncode, sdkversionname);
				serviceIntent.putExtra("message_sdk_data", sdkConfigData);
				 
				// If the message service is already running in some package, the start intent
				// targets that package; otherwise it targets this app's own package.
				String packegename = getRunningServicePackage(context, MessageService.class);
				if(!TextUtils.isEmpty(packegename)){
					serviceIntent.setPackage(packegename);
				} else {
					serviceIntent.setPackage(context.getPackageName());
				}

				context.startService(serviceIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private static String buildSdkConfigJson(BaseSDKConfig sdkConfig, int sdkversioncode,
				String sdkversionname) {
			try {
				// A null config gives an empty string rather than an empty JSON object.
				if(sdkConfig == null) {
					return "";
				}
				
				JSONObject obj = new JSONObject();
				obj.put("appid", sdkConfig.getAppId());
				obj.put("appkey", sdkConfig.getAppKey());
				obj.put("gameid", sdkConfig.getGameId());
				obj.put("merchantid", sdkConfig.getMerchantId());
				obj.put("gametype", sdkConfig.getGameType());
				obj.put("sdkversioncode", sdkversioncode);
				obj.put("sdkversionname", sdkversionname);
				
				return obj.toString();
				
		    } catch (JSONException e) {
				e.printStackTrace();
			}
			return "";
		}
		
		/**
		 * 判断是否为8位以上的数字
		 * 
		 * @param cardNumber
		 * @return
		 */
		public static boolean isEightPlusDigits(String cardNumber) {
			// Accepts only strings made wholly of eight or more digits, so "12345678" passes and
			// "1234567" or "1234567a" fail.
			if (!TextUtils.isEmpty(cardNumber)) {
				String regex = "^\\d{8,}$";
				Pattern patten = Pattern.compile(regex);
				if (patten != null) {
					Matcher matcher = patten.matcher(cardNumber);
					return matcher.find();
				}
			}
			return false;
		}
		
		//判断是否为八位以上的数字
	    public static boolean isEightPlusDigitsCopy(String cardNumber) {
	        // Same rule as isEightPlusDigits.
	        if (!TextUtils.isEmpty(cardNumber)) {
	            String regex = "^\\d{8,}$";
	            Pattern patten = Pattern.compile(regex);
	            if (patten != null) {
	                Matcher matcher = patten.matcher(cardNumber);
	                return matcher.find();
	            }
	        }
	        return false;
	    }
		
		/**
		 * 判断是否为正整数
		 * 
		 * @param value
		 * @return
		 */
		public static boolean isPositiveInteger(String value) {
			if (!TextUtils.isEmpty(value)) {
				// Rejects a leading zero, so "10" passes while "0" and "010" fail.
				String regex = "[1-9][0-9]*";
				return value.matches(regex);
			}
			return false;
		}
		
	
	
		/**
		 * 获取或生成UUID
		 * 
		 * @param context
		 * @return
		 */
		public static String getOrCreateUuid(Context context) {
			// Generates a UUID once and stores it, so later calls return the same 32-character hex
			// string with the dashes removed.
			String uuid = SettingPrefs.getPlatformUuid(context);
			if (TextUtils.isEmpty(uuid)) {
				uuid = UUID.randomUUID().toString().replace("-", "");
				SettingPrefs.savePlatformUuid(context, uuid);
			}
			return uuid;
		}
		
		/**
		 * 格式化文件大小
		 * 
		 * @param fileSize
		 * @return
		 */
		public static String formatFileSize(long fileSize) {
			// Negative sizes return null; otherwise the largest unit strictly exceeded is used,
			// and the number is cut, not rounded, to two decimals.
			if (fileSize < 0) {
				return null;
			}
			String result = null;
			if (fileSize > 1024 * 1024 * 1024) {
				float size = fileSize / (1.0f * 1024 * 1024 * 1024);
				String temp = String.valueOf(size);
				// Keeps at most two digits after the dot; 1500000 bytes give 1.4305115, cut to
				// "1.43MB", while 1536 bytes give "1.5KB".
				if (temp.length() - temp.indexOf(".") > 2) {
					result = temp.substring(0, temp.indexOf(".") + 3);
				} else {
					result = temp;
				}
				return result + "GB";
			}
			if (fileSize > 1024 * 1024) {
				float size = fileSize / (1.0f * 1024 * 1024);
				String temp = String.valueOf(size);
				if (temp.length() - temp.indexOf(".") > 2) {
					result = temp.substring(0, temp.indexOf(".") + 3);
				} else {
					result = temp;
				}
				return result + "MB";
			}
			if (fileSize > 1024) {
				float size = fileSize / (1.0f * 1024);
				String temp = String.valueOf(size);
				if (temp.length() - temp.indexOf(".") > 2) {
					result = temp.substring(0, temp.indexOf(".") + 3);
				} else {
					result = temp;
				}
				return result + "KB";
			}

			// A size of exactly 1024 passes neither the KB test nor this one, so it reaches the
			// final null.
			if (fileSize < 1024) {
				return String.valueOf(fileSize) + "B";
			}

			return null;
		}
		
		public static int installDownloadedApk(Context context,String filehash){
			// Returns 1 when the recorded file is missing, after dropping its record and cache
			// entry, 2 when the file is not a readable package archive, and 0 when installation
			// starts or no record exists for the key.
			DownloadFile df = DownloadTableOperator.getInstance().queryByKey(filehash);
			if(df != null) {
				String packagePath = df.getFilePath();
				if(!FileUtils.isFileExists(packagePath)) {
					DownloadTableOperator.getInstance().deleteByKey(filehash);
					DownloadServiceClient.removeDownloadFileFromCache(filehash);
					return 1;
				}
				
				if (packagePath.endsWith(".temp")) {
					// Every occurrence of ".temp" is removed from the path, so "x.apk.temp" is
					// renamed to "x.apk" before it is parsed.
					String tempPath = packagePath.replace(".temp", "");
					FileUtils.renameFile(packagePath, tempPath);
					packagePath = tempPath;
				}
				PackageInfo info = context.getPackageManager().getPackageArchiveInfo(packagePath, 0);
				if (info == null) {
					return 2;
				}
				InstallHelper.getInstance().installFile(packagePath);
			}
			return 0;
		}
		
		/**
		 * 淡入效果
		 */
		public static void fadeInView(Context context,View v,long startOffset) {
			// Plays the fade-in resource for 600 ms with deceleration, starting after the given
			// delay in milliseconds.
			Animation anim = AnimationUtils.loadAnimation(context, AppResources.AnimRes.fade_in);
			anim.setDuration(600);
			anim.setStartOffset(startOffset);
			anim.setInterpolator(new DecelerateInterpolator());
			v.startAnimation(anim);
		}
		
		/**
		 * 取得应用名字
		 * 
		 * @param context
		 * @return
		 */
		public static String getAppName(Context context) {
			PackageManager packageManager = null;
			ApplicationInfo applicationInfo = null;
			try {
				packageManager = context.getApplicationContext().getPackageManager();
				applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				applicationInfo = null;
			}
			// Reads the label of this app's own application info.
			String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);

			return applicationName;
		}
		
		public static double getByteLength(String s)
		{
			// Characters in the common CJK range count as 2 and all others as 1, so "ab中" gives 4.
			String chinese = "[\u4e00-\u9fa5]";
			double valueLength = 0;

			for (int i = 0; i < s.length(); i++) {
				// 获取一个字符
				String temp = s.substring(i, i + 1);
				// 判断是否为中文字符
				if (temp.matches(chinese)) {
					// 中文字符长度为2
					valueLength += 2;
				} else {
					// 其他字符长度为1
					valueLength += 1;
				}
			}
			return Math.ceil(valueLength); 
		}
		/**
		 * 验证是否为数字
		 * 
		 * @param str
		 * @return
		 */
		public static boolean isNumeric(String str) {
			// The pattern allows zero digits, so an empty string also returns true.
			Pattern pattern = Pattern.compile("[0-9]*");
			return pattern.matcher(str).matches();
		}

		/**
		 * 验证字符串中时候包含特殊字符
		 * 
		 * @param str
		 * @return
		 */
		public static boolean containsSpecialChar(String str) {
			// Returns true if any single character from the ASCII or full-width punctuation set,
			// or a space, appears anywhere in the string.
			String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(str);
			return m.find();
		}
		
	    /**
	     * 验证字符串中时候包含中文字符
	     * 
	     * @param str
	     * @return
	     */
	    public static boolean containsChinese(String str) {
	        for (int i = 0; i < str.length(); i++) {
	            int ch = str.charAt(i);
	            // Returns true at the first character whose code falls in the tested range.
	            if (ch >= 0x4e00 && ch <= 0x29fa5) {
	                return true;
	            }
	        }
	        return false;
	    }
	    
	    /**
	     * 处理邮箱
	     * 
	     * @param email
	     * @return
	     */
	    public static String maskEmail(String email) {
	        if(!TextUtils.isEmpty(email) && email.length()>=7){
	        	String emailStar = email.substring(0, 1);
	        	int index = email.indexOf("@");//获取邮箱@出现的位置
	        	for (int i = 0; i < index - 2; i++) {
	        		emailStar += "*";//用*代替字符
	        	}
	        	emailStar += email.substring(index - 1, index);//获取@前一个字符重新拼接字符
	        	emailStar += email.substring(index);//重新拼接@后面的邮箱字符
	        	return emailStar;
	        }else{
	        	return email;	
	        }
	    }
	    

	    /**
	     * 处理手机号
	     * 
	     * @param phone
	     * @return
	     */
	    public static String maskPhone(String phone) {
	        if(!TextUtils.isEmpty(phone) && phone.length() == 11){
	        	// Only 11-character values are masked, keeping the first two and last four
	        	// characters, so "12345678901" becomes "12*****8901".
	        	return phone.substring(0, 2) + "*****" + phone.substring(7);
	        }else{
	        	return phone;
	        }
	    }

		/**
		 * 判断是否是邮箱
		 * @param email
		 * @return
		 */
		public static boolean isEmail(String email){
			if (TextUtils.isEmpty(email)) {
				return false;
			}
			String str="[a-zA-Z0-9_-]+@\\w+\\.[a-z]+(\\.[a-z]+)?";

			Pattern pt=Pattern.compile(str);

			Matcher mc=pt.matcher(email);

			return mc.matches();
		}
}

/*
 * Static helpers that read and write settings in the app-private SharedPreferences file "setting".
 * They cover an SMS code counter, a saved timestamp, the push message version, two game center red
 * point strings, a platform UUID, a first-start flag, a per-user pay password tip flag and
 * arbitrary int keys. Each method opens the file from the given Context, and each write commits
 * synchronously with commit(), whose boolean result is ignored. All keys share one file, so a new
 * key must not repeat an existing one.
 */
package com.zaltatro.game.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingPrefs {
	/**短信验证次数持久化*/
	private static final String SMS_CODE_TIMES = "sms_code_times";
	/**显示全天0点的时间*/
	private static final String SHOW_EVERY_ZERO_DATE = "Show_Every_Zero_Date";
	/**推送消息的版本Id*/
	private static final String PUSH_MESSAGE_VERSION = "push_message_version";
	private static final String GAME_CENTER_RED_POINT = "game_center_red_point";
	private static final String GAME_CENTER_RED_POINT_TEMP = "game_center_red_point_temp";
	private static final String PLATFORM_UUID = "kugou_platform_uuid";
	private static final String APP_FIRST_START = "is_kugou_game_app_first_start";//游戏首次启动
	/**是否显示过设置支付密码提示*/
	private static final String SHOWED_SET_PAY_PSD_TIP = "showed_set_pay_psd_tip";
	
    /**
     * Reads the current count through getSmsCodeTimes and writes that value plus one. With nothing
     * stored, the first call stores 1 and the second stores 2.
     */
    public static void incrementSmsCodeTimes(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("setting",
                    Context.MODE_PRIVATE);

        prefs.edit().putInt(SMS_CODE_TIMES, getSmsCodeTimes(context)+1).commit();
    }
    
    /**
     * Overwrites the counter with 0 rather than removing the key. getSmsCodeTimes returns 0 either
     * way.
     */
    public static void resetSmsCodeTimes(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("setting",
                    Context.MODE_PRIVATE);

        prefs.edit().putInt(SMS_CODE_TIMES, 0).commit();
    }
    
    /**
     * Returns 0 when the counter was never written.
     */
    public static int getSmsCodeTimes(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        return prefs.getInt(SMS_CODE_TIMES, 0);
    }
    
    /**
     * Stores System.currentTimeMillis() as it is. No rounding to a day boundary happens here.
     */
    public static void saveShowEveryZeroDate(Context c){
    	SharedPreferences prefs = c.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
    	prefs.edit().putLong(SHOW_EVERY_ZERO_DATE, System.currentTimeMillis()).commit();//当前时间值
    }
    
    /**
     * When nothing was saved, returns the current time. A caller comparing the result with now
     * then sees a difference of about zero.
     */
    public static long getShowEveryZeroDate(Context c){
    	SharedPreferences prefs = c.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
    	return prefs.getLong(SHOW_EVERY_ZERO_DATE, System.currentTimeMillis());
    }
    
    public static void savePushMessageVersion(Context c, String messageVersionId){
    	SharedPreferences prefs = c.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
    	prefs.edit().putString(PUSH_MESSAGE_VERSION, messageVersionId).commit();
    }
    
    /**
     * Returns "0" when no version has been saved.
     */
    public static String getPushMessageVersion(Context c){
    	SharedPreferences prefs = c.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
    	return prefs.getString(PUSH_MESSAGE_VERSION, "0");
    }
    
    /**
     * The red point string and its temporary copy live under separate keys, so saving one leaves
     * the other unchanged.
     */
    public static void saveGameCenterRedPoint(Context c, String redPointStr){
    	SharedPreferences prefs = c.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
    	prefs.edit().putString(GAME_CENTER_RED_POINT, redPointStr).commit();
    }
    
    /**
     * Returns an empty string when nothing has been saved.
     */
    public static String getGameCenterRedPoint(Context c){
    	SharedPreferences prefs = c.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
    	return prefs.getString(GAME_CENTER_RED_POINT, "");
    }
    public static void saveGameCenterRedPointTemp(Context c, String redPointStr){
    	SharedPreferences prefs = c.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
    	prefs.edit().putString(GAME_CENTER_RED_POINT_TEMP, redPointStr).commit();
    }
    public static String getGameCenterRedPointTemp(Context c){
    	SharedPreferences prefs = c.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
    	return prefs.getString(GAME_CENTER_RED_POINT_TEMP, "");
    }
    
    /**
     * Overwrites any earlier value under the same key.
     */
    public static void savePlatformUuid(Context c, String UUID){
    	SharedPreferences prefs = c.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
    	prefs.edit().putString(PLATFORM_UUID, UUID).commit();
    }
    /**
     * Returns an empty string when no UUID has been saved.
     */
    public static String getPlatformUuid(Context c){
    	SharedPreferences prefs = c.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
    	return prefs.getString(PLATFORM_UUID, "");
    }
    public static void saveAppFirstStart(Context c,boolean firstStart){
    	SharedPreferences prefs = c.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
    	prefs.edit().putBoolean(APP_FIRST_START, firstStart).commit();
    }
    /**
     * Defaults to true, so a fresh install reports a first start until saveAppFirstStart is called
     * with false.
     */
    public static boolean isAppFirstStart(Context c){
    	SharedPreferences prefs = c.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
    	return prefs.getBoolean(APP_FIRST_START, true);
    }
    
    /**
     * The key is the constant with the username appended directly. For example, username "u1"
     * gives "showed_set_pay_psd_tipu1", and a null username yields the suffix "null" through
     * string concatenation.
     */
    public static void saveShowedSetPayPsdTip(Context c, String username, boolean isNeedShow){
		SharedPreferences prefs = c.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		prefs.edit().putBoolean(SHOWED_SET_PAY_PSD_TIP+username, isNeedShow)
				.commit();
	}
	
	/**
	 * 是否显示过设置支付密码提示，默认返回true，没有显示过
	 */
	public static boolean isShowedSetPayPsdTip(Context c, String username){
		// Builds the same per-user key as saveShowedSetPayPsdTip. Returns true when no value is
		// stored for that user.
		SharedPreferences prefs = c.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		return prefs.getBoolean(SHOWED_SET_PAY_PSD_TIP + username, true);
	}
	
	/**
	 * 根据key返回int值
	 */
	 public static int getIntByKey(Context c,String key){
		// Reads any int key from the shared file and defaults to 0. Passing "sms_code_times"
		// returns the same value as getSmsCodeTimes.
		SharedPreferences prefs = c.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		return prefs.getInt(key, 0);
	}
	
	 /**
	  * 保存int到sp文件
	  */
	public static void saveIntByKey(Context c,String key,int version){
		// Writes to the shared file without checking the key, so a key equal to one of the
		// constants above overwrites that setting. If a key already holds a non-int value, reading
		// it back through getInt throws ClassCastException.
		SharedPreferences prefs = c.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		prefs.edit().putInt(key, version).commit();
	}
}

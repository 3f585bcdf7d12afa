/*
 * Keeps SDK settings in a preference store named kysdk_setting, shared through a synchronized lazy
 * singleton built on the SDK application context.
 */
package com.zaltatro.game.sdk.utils;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.preference.PreferenceOpenHelper;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class SdkPreferences extends PreferenceOpenHelper {
	
	private static SdkPreferences instance;

	public SdkPreferences(Context context, String prefname) {
		super(context, prefname);
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}
	
	public synchronized static SdkPreferences getInstance() {
		if (instance == null) {
			Context context = SDKCore.getAppContext();
			String name = "kysdk_setting";
			instance =  new SdkPreferences(context, name);
		}
		return instance;
	}
	
	public int getTimes() {
		// The key is today's date string, so each new day reads the default of 6 until setTimes
		// writes a value.
		return getInt(SdkUtils.getCurrentDate(), 6);
	}

	public void setTimes(int times) {
		putInt(SdkUtils.getCurrentDate(), times);
	}

}

/*
 * Classifies the active connection as "wifi", "2G", "3G", "4G" or "unknown". isNetworkAvailable
 * treats any result other than "unknown" as connected.
 */
package com.zaltatro.game.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class NetworkUtils {
	private NetworkUtils() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	 public static class NetworkType {
		public NetworkType() {
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}

	}

	public static boolean isNetworkAvailable(Context ct) {
		String type = getNetworkType(ct);
		// Among the strings getNetworkType returns, only "unknown" is a suffix of "unknown", so
		// Wi-Fi and every cellular class count as available.
		return !"unknown".endsWith(type);
	}

	/**
	 * 得到网络类型
	 * @param context
	 * @return
     */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// No active network gives "unknown" and Wi-Fi gives "wifi". Any other active type, such as
		// ethernet, falls through to the telephony classification below.
		if (netInfo != null) {
			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return "wifi";
			}
		} else {
			return "unknown";
		}

		// 手机网络
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = tm.getNetworkType();
		// GPRS, EDGE, CDMA, 1xRTT and iDEN map to "2G", and LTE maps to "4G". Every other code,
		// including NETWORK_TYPE_UNKNOWN, falls out of the switch as "3G".
		switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:{
				return "2G";
			}
			case TelephonyManager.NETWORK_TYPE_LTE: {
				return "4G";
			}
		}
		return "3G";
	}
	
}

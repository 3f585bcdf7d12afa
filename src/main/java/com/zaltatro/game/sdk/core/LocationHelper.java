package com.zaltatro.game.sdk.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import cn.kugou.nuwa.Hack;

import com.baidu.location.BDLocation;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

/**
 * 定位(单机版排行榜用): follows the device's location and gives the latest fix as a BDLocation.
 */
public class LocationHelper {

	private static LocationHelper instance;

	private LocationManager locationManager;

	/**
	 * The updates only keep the providers locating; the fix is read back with
	 * getLastKnownLocation.
	 */
	private LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private LocationHelper() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	public static synchronized LocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocationHelper();
		}
		instance.locationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		return instance;
	}

	/**
	 * 开始定位: every enabled provider reports to this helper from now on.
	 */
	public void start() {
		try {
			for (String provider : locationManager.getProviders(true)) {
				locationManager.requestLocationUpdates(provider, 60 * 1000, 0, locationListener,
						Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The last fix an enabled provider knows, or null when there is none.
	 */
	public BDLocation getLastLocation() {
		Location location = null;
		try {
			for (String provider : locationManager.getProviders(true)) {
				if (location == null) {
					location = locationManager.getLastKnownLocation(provider);
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (location == null) {
			return null;
		}
		return new BDLocation(location.getLatitude(), location.getLongitude());
	}
}

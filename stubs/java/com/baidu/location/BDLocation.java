package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK class com.baidu.location.BDLocation, which can't be had here:
 * one location fix, with only the members this project calls.
 */
public class BDLocation {

	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}

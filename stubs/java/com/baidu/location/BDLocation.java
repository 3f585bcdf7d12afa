package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (the location service can't be had here):
 * a position as latitude and longitude.
 */
public class BDLocation {

	private double latitude;
	private double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}

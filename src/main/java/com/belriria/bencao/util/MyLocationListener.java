/*
 * Location callback that copies each fix's latitude, longitude and city into static fields that
 * any class can read; a null location keeps the previous values, and before the first fix they are
 * 0 and null.
 */
package com.belriria.bencao.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 定位监听：保存最近一次定位的城市和经纬度
 */
public class MyLocationListener implements BDLocationListener {

	// 城市
	public static String city;
	// 纬度
	public static double latitude;
	// 经度
	public static double longtitude;

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		latitude = location.getLatitude();
		longtitude = location.getLongitude();
		city = location.getCity();
	}
}

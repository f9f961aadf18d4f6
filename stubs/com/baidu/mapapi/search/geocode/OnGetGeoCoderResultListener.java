// Stand-in for the Baidu search SDK (a map server): reverse geocoding answers with the device setting (see com.baidu.location.BDLocation). Hears geocoding answers.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}

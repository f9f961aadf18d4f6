// Stand-in for the Baidu search SDK (a map server): reverse geocoding answers the nearest city of a small table (see GeoCoder). Hears geocoding answers.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}

// Stand-in for the Baidu search SDK (a map server): reverse geocoding answers the nearest city of a small table (see GeoCoder). The point of an address (never asked here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private LatLng location;

    public LatLng getLocation() {
        return location;
    }
}

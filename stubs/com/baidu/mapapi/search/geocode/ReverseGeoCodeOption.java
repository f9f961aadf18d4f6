// Stand-in for the Baidu search SDK (a map server): reverse geocoding answers the nearest city of a small table (see GeoCoder). The point to look up.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}

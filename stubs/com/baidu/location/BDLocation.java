// Stand-in for the Baidu location SDK (the device): a position, taken from a setting.
package com.baidu.location;

/**
 * Where the device is comes from the Java system properties bencao.location.city (default 北京),
 * bencao.location.lat and bencao.location.lng (default Beijing's).
 */
public class BDLocation {
    private final String city = System.getProperty("bencao.location.city", "北京");
    private final double latitude = Double.parseDouble(System.getProperty("bencao.location.lat", "39.915"));
    private final double longitude = Double.parseDouble(System.getProperty("bencao.location.lng", "116.404"));

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

// Stand-in for the Baidu location SDK (the device): hears the device's position.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

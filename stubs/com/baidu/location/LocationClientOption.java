// Stand-in for the Baidu location SDK (the device): how to locate (accepted, changes nothing).
package com.baidu.location;

public class LocationClientOption {
    public static final int GpsFirst = 1;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setPriority(int priority) {
    }
}

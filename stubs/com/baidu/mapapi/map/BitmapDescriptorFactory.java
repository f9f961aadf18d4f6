// Stand-in for the Baidu map SDK (a renderer): a plain view and map that keep what is put on them, drawing nothing. Makes marker images.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}

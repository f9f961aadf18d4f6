/*
 * Lets the user view or pick a location on a Baidu map and return it to the caller. initView takes
 * any address, detail and coordinates from the intent and starts device location. It then
 * reverse-geocodes the given coordinates, each tapped point, or the first device fix when none
 * were given. onGetReverseGeoCodeResult places a marker and popup and stores the address. In
 * picking mode the confirm button returns address, detail text and coordinates as strings with
 * result code 200. onDestroy stops location and releases the geocoder and map view.
 */
package com.belriria.bencao.activity.doctor;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 百度地图
 *
 */
@ContentView(R.layout.app_baidu_map)
public class AppBaiDuMapActivity extends BaseActivity implements
        OnGetGeoCoderResultListener {
    @ViewInject(R.id.bmapView)
    private MapView mMapView;
    @ViewInject(R.id.text_area)
    private TextView text_area;
    private BaiduMap mBaiduMap;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor mCurrentMarker;
    // 定位相关
    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Cleared on the first fix, so later periodic fixes are ignored.
     */
    private boolean isFirstLoc = true; // 是否首次定位
    private GeoCoder mSearch = null; // 搜索模块
    /**
     * Taken from the marker of the latest reverse-geocode result and used to anchor the popup.
     */
    private LatLng addressLatLng; // 地址的经纬度
    private String address, detail_address;// 地址 和 详细地址
    /**
     * Kept as strings because they are read from and returned in intent extras. They are set from
     * the intent, from a map tap, or from the first device fix.
     */
    private String latitude, longitude; // 纬度 , 经度
    /**
     * Shared zoom level used when either geocode handler recenters the map.
     */
    private float zoomf = 16; // 地图缩放的级别
    @ViewInject(R.id.edit_detail_area)
    private EditText edit_detail_area;

    @Override
    protected void initHead() {
        setLeftBack();
        // 地图 = true; 选择地址 = false
        if (getIntent().getBooleanExtra("isShow", false)) {
            setTitle("活动位置");
        } else {
            setTitle("位置选择");
            setRightBtn(0, "确认", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // address stays null until the intent supplies one or a reverse geocode
                    // succeeds, so the user must first get an address this way.
                    if (address == null) {
                        AppCommonMethod.toast("请点击地图选择位置");
                    } else if (AppCommonMethod.isEmpty(edit_detail_area.getText().toString())) {
                        // The field's hint text doubles as the prompt telling the user what to
                        // enter.
                        AppCommonMethod.toast(edit_detail_area.getHint().toString());
                    } else {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("address", address);
                        mIntent.putExtra("detail_address", edit_detail_area.getText().toString());
                        mIntent.putExtra("latitude", latitude);
                        mIntent.putExtra("longitude", longitude);
                        // The caller receives the four values under these keys, with result code
                        // 200.
                        setResult(200, mIntent);
                        AppManager.getInstance().killActivity(AppBaiDuMapActivity.this);
                    }
                }
            });

        }
    }

    @Override
    protected void initView() {
        // 获取地址
        address = getIntent().getStringExtra("address");
        detail_address = getIntent().getStringExtra("detail_address");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");

        // Prefilled values let an earlier choice be shown and edited again.
        if (address != null) {
            text_area.setText(address);
        }
        if (detail_address != null) {
            edit_detail_area.setText(detail_address);
        }
        mBaiduMap = mMapView.getMap();

        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // Results of every reverseGeoCode call below arrive at this activity's
        // onGetReverseGeoCodeResult.
        mSearch.setOnGetGeoCodeResultListener(this);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开GPS
        option.setPriority(LocationClientOption.GpsFirst); // GPS优先
        option.setCoorType("bd09ll"); // 坐标类型
        // 定期返回定位结果的间隔
        option.setScanSpan(1000);
        mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        mBaiduMap
                .setMyLocationConfigeration(new MyLocationConfiguration(
                        mCurrentMode, true, null));
        // The options must be set before start so the first request already uses GPS priority and
        // bd09ll coordinates.
        mLocClient.setLocOption(option);
        mLocClient.start();

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            public void onMapClick(LatLng point) {
                // The tapped coordinates are stored at once, while address changes only when the
                // reverse geocode succeeds.
                latitude = point.latitude + "";
                longitude = point.longitude + "";
                // 发起反查地址请求
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(point));
            }

            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
        });

        // 根据经纬度定位地址
        if (latitude != null && longitude != null) {
            // Parsing through Float keeps only float precision, about seven significant digits,
            // before widening to the double that LatLng takes.
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(new LatLng(Float.valueOf(latitude), Float
                            .valueOf(longitude))));
        }
    }

    @Override
    protected void apiMessage(int what) {
    }

    @Override
    protected void onDestroy() {
        // 退出时停止定位，释放搜索模块和地图
        mLocClient.stop();
        mLocClient.unRegisterLocationListener(myListener);
        mSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix or a missing map view makes the callback do nothing.
            if (location == null || mMapView == null)
                return;

            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // The device position is used only when no coordinates came from the intent or a
                // tap, so a passed-in location is not replaced by where the user stands.
                if (latitude == null || longitude == null) {
                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());

                    // 发起反向地理编码查询
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(ll));
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 地址转成经纬度
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // On failure the map is left as it was and only a toast is shown.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // Clearing first keeps a single marker on the map, centred at the zoom in zoomf, with the
        // coordinates toasted.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(
                result.getLocation()).icon(mCurrentMarker));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newLatLngZoom(result.getLocation(), zoomf));
        String strInfo = String.format("纬度：%f 经度：%f",
                result.getLocation().latitude,
                result.getLocation().longitude);
        Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
    }

    /**
     * 经纬度转成地址
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // Clearing removes the previous marker and popup, so a new tap replaces rather than adds.
        mBaiduMap.clear();
        Marker overlay = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
                .position(result.getLocation()).icon(mCurrentMarker));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newLatLngZoom(result.getLocation(), zoomf));

        addressLatLng = overlay.getPosition();
        TextView location = new TextView(this);
        location.setBackgroundResource(R.drawable.popup);
        location.setPadding(10, 20, 10, 30);
        location.setTextColor(getResources().getColor(R.color.app_title_color));
        location.setTextSize(13);
        location.setText(result.getAddress());

        // This is the value the confirm button checks and returns, and it is also shown in the
        // area text view.
        address = result.getAddress();
        text_area.setText(address);
        // The offset of -70 raises the popup above the marker icon rather than covering it.
        InfoWindow mInfoWindow = new InfoWindow(location, addressLatLng, -70);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

}

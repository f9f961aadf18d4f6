/*
 * Shows a map web page for a pickup address. It reads the address from the intent extra, falls
 * back to a fixed address when that is empty, and loads a map search URL with the address encoded.
 */
package com.belriria.bencao.activity.doctor;

import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.util.AppCommonMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * D端取药点地图
 */
@ContentView(R.layout.activity_drug_point_map)
public class DDrugPointMapActivity extends BaseActivity {
    @ViewInject(R.id.webview)
    private WebView webview;
    private String addess;

    @Override
    protected void initHead() {
        setTitle("取药点地址");
        setLeftBack();
    }

    @Override
    protected void initView() {

        // JavaScript, DOM storage, database and geolocation are enabled for the map page.
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Returning true after loading the URL here keeps link navigation inside this WebView.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

        // The extra key is spelled "addess", so callers must use that exact key.
        addess = getIntent().getStringExtra("addess");
        if (AppCommonMethod.isEmpty(addess)) {
            addess = "广东省深圳市";
        }

        //百度地图网页版搜索，wd 为要查询的地址
        webview.loadUrl("http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=" + Uri.encode(addess) + "&c=340&searchFlag=bigBox&version=5&exptype=dep/vt=map/?fromhash=1");

    }

    /**
     * This screen sends no requests, so there are no messages to handle.
     */
    @Override
    protected void apiMessage(int what) {

    }


}

/*
 * Shows a map search in a WebView for the address passed in the intent extra "addess", falling
 * back to 广东省深圳市 when that extra is empty.
 */
package com.belriria.bencao.activity;

import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.util.AppCommonMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_drug_point_map)
public class DrugPointMapActivity extends BaseActivity {

	@ViewInject(R.id.webview)
	private WebView webview;
	private String addess;
	
	@Override
	protected void initHead() {
		setTitle(R.string.map);
		setLeftBack();
	}

	@Override
	protected void initView() {
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setDatabaseEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// Links are loaded in the same WebView, and returning true keeps navigation inside it.
		webview.setWebViewClient(new WebViewClient() {  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                view.loadUrl(url);  
                return true;  
            }  
        });
		addess = getIntent().getStringExtra("addess");
		if(AppCommonMethod.isEmpty(addess)){
			addess="广东省深圳市";
		}
		// Uri.encode percent-escapes the address so Chinese text and spaces fit in the query part
		// of the URL.
		webview.loadUrl("http://map.baidu.com/mobile/webapp/search/search/qt=s&wd="+Uri.encode(addess)+"&c=340&searchFlag=bigBox&version=5&exptype=dep/vt=map/?fromhash=1");

	}
	
	

	@Override
	protected void apiMessage(int what) {
		
	}

}

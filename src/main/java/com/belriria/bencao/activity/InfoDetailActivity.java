/*
 * Loads the resource URL of an information item, passed as the serializable "object" extra, into a
 * WebView. Links tapped inside the page load in the same WebView.
 */
package com.belriria.bencao.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppInformationListResponse;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_info_datail)
public class InfoDetailActivity extends BaseActivity {
	private AppInformationListResponse info;
	@ViewInject(R.id.webview)
	private WebView webview;

	@Override
	protected void initHead() {
		setTitle(R.string.info_detail);
		setLeftBack();
	}

	@Override
	protected void initView() {
		info = (AppInformationListResponse) getIntent().getSerializableExtra("object");
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true after loading the URL marks it handled, so WebView does not pass
				// it to another app.
				return true;
			}
		});
		webview.loadUrl(info.getResourceUrl());
	}

	@Override
	protected void apiMessage(int what) {

	}

}

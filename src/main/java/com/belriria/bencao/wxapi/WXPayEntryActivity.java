/*
 * Receives WeChat Pay results: the SDK hands the returned intent to this activity, onResp stores
 * the code and a message in Constant, and the activity then closes itself.
 */
package com.belriria.bencao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belriria.bencao.config.Constant;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：保存到Constant.WEIXINERRCODE/WEIXINMESS，由支付页面在onResume中读取
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// WXPayKey.APP_ID must be assigned before this activity is started.
		api = WXAPIFactory.createWXAPI(this, WXPayKey.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Needed when the activity is reused: setIntent keeps getIntent current, and the new
		// result is handled as well.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Constant.WEIXINERRCODE = resp.errCode;
			// errCode 0 is success and -2 is cancel; every other code is stored as failure, with
			// its raw value kept in WEIXINERRCODE.
			if (resp.errCode == 0) {
				Constant.WEIXINMESS = "支付成功";
			} else if (resp.errCode == -2) {
				Constant.WEIXINMESS = "取消支付";
			} else {
				Constant.WEIXINMESS = "支付失败";
			}
		}
		// Finishes for every response, including ones that are not payments, so this screen never
		// stays open.
		finish();
	}
}

/*
 * Shows the prescription payment success screen, with no server requests. Its only action, the
 * back button, closes this screen.
 */
package com.belriria.bencao.activity;

import android.view.View;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 支付成功页面
 * 
 *
 */
@ContentView(R.layout.activity_pay_order_success)
public class PayOrderSuccessActivity extends BaseActivity {

	@OnClick({ R.id.btn_back })
	private void setOnclick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			// PayOrderActivity.paySuccess has already closed the payment and order-detail screens,
			// so this closes only itself.
			AppManager.getInstance()
					.killActivity(PayOrderSuccessActivity.class);
			break;
		}
	}

	@Override
	protected void initHead() {
		setTitle(R.string.pay_success);
		setLeftBack();
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void apiMessage(int what) {
		
	}
}

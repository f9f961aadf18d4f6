/*
 * Confirmation page showing a message and title taken from intent extras. Its single button opens
 * the order list and closes both this page and the inquiry list.
 */
package com.belriria.bencao.activity.doctor;

import android.view.View;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.d_publish_message_success_layout)
public class DInquirySuccessPageActivity extends BaseActivity {

	@ViewInject(R.id.tv1)
	private TextView tv_message;
	@ViewInject(R.id.btn_back)
	private FButton btn_back;
	private String message;
	private String title;

	/**
	 * After opening the order list, it closes DInquiryActivity and then this activity, so neither
	 * remains behind the new screen.
	 */
	@OnClick({ R.id.btn_back })
	protected void mainOnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			AppCore.getInstance().openActivity(DMyOrderActivity.class);
			AppManager.getInstance().killActivity(DInquiryActivity.class);
			AppManager.getInstance().killActivity(this);
			break;
		}
	}

	@Override
	protected void initHead() {
		setTitle(R.string.d_publish_message_success);
		setLeftBack();

	}

	@Override
	protected void initView() {
		message = getIntent().getStringExtra("message");
		title = getIntent().getStringExtra("title");
		// A missing or empty message shows blank text, and a missing or empty title falls back to
		// the app name.
		if (AppCommonMethod.isEmpty(message)) {
			message = "";
		}
		if (AppCommonMethod.isEmpty(title)) {
			title = getString(R.string.app_name);
		}
		// This replaces the title resource set in initHead with the extra or the app name.
		setTitle(title);
		tv_message.setText(message);
		btn_back.setText("确认");
	}

	/**
	 * The page makes no API calls, so it has no messages to handle.
	 */
	@Override
	protected void apiMessage(int what) {

	}

}

/*
 * Shows a confirmation screen with a title and message passed in the Intent extras "title" and
 * "message", and closes when the back button is tapped.
 */
package com.belriria.bencao.activity.doctor;

import android.view.View;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.d_publish_message_success_layout)
public class DSuccessPageActivity extends BaseActivity {

	@ViewInject(R.id.tv1)
	private TextView tv_message;
	private String message;
	private String title;
	
	@OnClick({ R.id.btn_back })
	protected void mainOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			AppManager.getInstance().killActivity(DSuccessPageActivity.this);
			break;
		default:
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
		// A missing extra is null and falls back below: the message becomes empty text and the
		// title becomes the app name.
		message = getIntent().getStringExtra("message");
		title = getIntent().getStringExtra("title");
		
		//判断是否有传入数据 过来，有的话 设置 为标题
		if (AppCommonMethod.isEmpty(message)) {
			message = "";
		}if (AppCommonMethod.isEmpty(title)) {
			title = getString(R.string.app_name);
		}
		
		// The title from the Intent, or the app name, replaces the fixed title set in initHead.
		setTitle(title);
		tv_message.setText(message);
	}

	@Override
	protected void apiMessage(int what) {

	}

}

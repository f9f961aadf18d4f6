package com.belriria.bencao.activity.doctor;

import android.content.Intent;
import android.view.View;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.utils.application.AppCore;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 医生消息中心
 */
@ContentView(R.layout.d_activity_message)
public class DMessageActivity extends BaseActivity {

	@OnClick({ R.id.ly_mess_personal })
	protected void mainOnClick(View v) {
		switch (v.getId()) {
		case R.id.ly_mess_personal:
			AppCore.getInstance_2().openActivity(AppRecentActivity.class);
			break;
		}
	}

	@Override
	protected void initHead() {
		setTitle("消息中心");
		setLeftBack();
	}

	@Override
	protected void initView() {
		openSelect();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		openSelect();
	}

	/**
	 * 从通知进入时直接打开会话列表
	 */
	private void openSelect() {
		if (getIntent().getIntExtra("selectFlag", 0) == 1) {
			AppCore.getInstance_2().openActivity(AppRecentActivity.class);
		}
	}

	@Override
	protected void apiMessage(int what) {
	}
}

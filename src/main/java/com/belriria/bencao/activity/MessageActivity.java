/*
 * Message center with two entries: system messages go to the generic list screen, and personal
 * messages go to the recent-conversation list. openSelect runs both on creation and in
 * onNewIntent. So an intent with selectFlag 1, as sent from a notification, jumps straight to
 * conversations even when this screen is already open.
 */
package com.belriria.bencao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belriria.bencao.R;
import com.belriria.bencao.activity.doctor.AppRecentActivity;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.config.Constant;
import com.belriria.utils.application.AppCore;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 消息中心
 */
@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity {

	@OnClick(
    { R.id.ly_mess_system, R.id.ly_mess_personal })
    protected void mainOnClick(View v) {
        switch (v.getId()) {
            case R.id.ly_mess_system:
            	Bundle bundle = new Bundle();
            	// These two extras tell AppListActivity which API to call and which row layout to
            	// inflate.
            	bundle.putInt("api_flag", Constant.MESS_SYSTEM);
            	bundle.putInt("layou_flag", R.layout.mess_system_item);
            	AppCore.getInstance().openActivity(AppListActivity.class, bundle);
            	break;
            case R.id.ly_mess_personal:
            	AppCore.getInstance().openActivity(AppRecentActivity.class);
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
		// setIntent replaces the stored intent, so openSelect reads the new extras instead of the
		// ones this screen was first started with.
		setIntent(intent);
		openSelect();
	}

	/**
	 * 从通知进入时直接打开会话列表
	 */
	private void openSelect() {
		if (getIntent().getIntExtra("selectFlag", 0) == 1) {
			AppCore.getInstance().openActivity(AppRecentActivity.class);
		}
	}

	@Override
	protected void apiMessage(int what) {
	}
}

/*
 * Reuses the member message center for doctors, hiding the system-message row before the inherited
 * view setup runs.
 */
package com.belriria.bencao.activity.doctor;

import android.view.View;

import com.belriria.bencao.R;
import com.belriria.bencao.activity.MessageActivity;

/**
 * 医生消息中心：同会员的消息中心，只是没有系统消息
 */
public class DMessageActivity extends MessageActivity {

	@Override
	protected void initView() {
		findViewById(R.id.ly_mess_system).setVisibility(View.GONE);
		super.initView();
	}
}

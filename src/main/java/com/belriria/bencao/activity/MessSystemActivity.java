/*
 * Displays the title and content of one system message, which the previous screen passes as a
 * serialized MessBean under the "object" extra. It makes no network calls, so apiMessage has
 * nothing to handle.
 */
package com.belriria.bencao.activity;

import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.MessBean;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 系统消息详细
 */
@ContentView(R.layout.activity_mess_system)
public class MessSystemActivity extends BaseActivity {
	// 消息标题
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	// 消息内容
	@ViewInject(R.id.tv_content)
	private TextView tv_content;

	private MessBean mess;

	@Override
	protected void initHead() {
		setTitle("系统消息");
		setLeftBack();
	}

	@Override
	protected void initView() {
		// 获取上个界面传递信息
		mess = (MessBean) getIntent().getSerializableExtra("object");
		// Without the extra, both text views keep whatever the layout gives them.
		if (mess != null) {
			tv_name.setText(mess.getName());
			tv_content.setText(mess.getContent());
		}
	}

	@Override
	protected void apiMessage(int what) {
	}
}

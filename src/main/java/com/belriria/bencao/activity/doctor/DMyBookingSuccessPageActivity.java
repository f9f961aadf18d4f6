/*
 * Displays a success message page for the doctor side. initView reads the "message" and "title"
 * intent extras, falls back to an empty message and the app name, and relabels the back button.
 * That button opens DInquiryActivity and closes both DMyBookingActivity and this page.
 */
package com.belriria.bencao.activity.doctor;

import android.view.View;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 医生端-预约患者成功信息页面
 */
@ContentView(R.layout.d_publish_message_success_layout)
public class DMyBookingSuccessPageActivity extends BaseActivity{
	
	@ViewInject(R.id.btn_back)
	private TextView btn_back;
	
	@ViewInject(R.id.tv1)
	private TextView tv_message;
	private String message;
	private String title;

	/**
	 * 页面跳转的点击事件
	 * @param v
	 */
	@OnClick({R.id.btn_back})
	protected void mainOnClick(View v){
		switch (v.getId()) {
		case R.id.btn_back:
			// The inquiry page is opened first, then the booking page and this one are closed, so
			// pressing back from here leaves no booking screens behind in AppManager's stack.
			AppCore.getInstance().openActivity(DInquiryActivity.class);
			AppManager.getInstance().killActivity(DMyBookingActivity.class);//关闭
			AppManager.getInstance().killActivity(this);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void apiMessage(int what) {	
		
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
		
		// Missing extras never reach the views as null: the message becomes "" and the title
		// becomes the app_name string.
		if(AppCommonMethod.isEmpty(message)) message = "";
		if(AppCommonMethod.isEmpty(title)) title = this.getString(R.string.app_name);
		
		setTitle(title);
		tv_message.setText(message);
		btn_back.setText("确认");
	}

	
}

/*
 * Confirms a booked doctor consultation. initView fills in the price, time and doctor name from
 * intent extras, and the back button leads to the inquiry list while closing the screens of the
 * booking flow.
 */
package com.belriria.bencao.activity;

import android.view.View;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_pay_success)
public class PaySuccessActivity extends BaseActivity {

	@ViewInject(R.id.tv1)
	private TextView tv_name;

	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	private String inquiryPrice;
	private String inquiryTime;
	private String inquiryDoctorName;

	@OnClick({ R.id.btn_back })
	private void setOnclick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			// Opens MyInquiryActivity first, then closes the inquiry, detail, payment and this
			// screen by class, so back navigation cannot return into the finished booking.
			AppCore.getInstance().openActivity(MyInquiryActivity.class);
			AppManager.getInstance().killActivity(DoctorInquiryActivity.class);
			AppManager.getInstance().killActivity(InquiryDetailActivity.class);
			AppManager.getInstance().killActivity(PayActivity.class);
			AppManager.getInstance().killActivity(PaySuccessActivity.class);
			break;
		}
	}

	@Override
	protected void initHead() {
		setTitle("预约成功");
		setLeftBack();
	}

	@Override
	protected void initView() {
		inquiryPrice = getIntent().getStringExtra("inquiryPrice");
		inquiryTime = getIntent().getStringExtra("inquiryTime");
		inquiryDoctorName = getIntent().getStringExtra("inquiryDoctorName");
		// Extras are joined as given; a missing extra appears as the text null, for example
		// "null元".
		tv_price.setText(inquiryPrice + "元");
		tv_time.setText(inquiryTime);
		tv_name.setText("预约" + inquiryDoctorName + "医生成功！");
	}

	@Override
	protected void apiMessage(int what) {
	}
}

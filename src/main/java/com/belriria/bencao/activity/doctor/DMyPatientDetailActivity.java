/*
 * Shows a patient detail page whose only behaviour is the btn_show_case button, which opens
 * DMyPatientCaseActivity; initView sets nothing, so the layout shows as inflated.
 */
package com.belriria.bencao.activity.doctor;

import android.view.View;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.utils.application.AppCore;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.d_my_patient_detail_layout)
public class DMyPatientDetailActivity extends BaseActivity
{
	@Override
	protected void initHead()
	{
		setTitle(R.string.d_my_patient_detail);
		setLeftBack();
	}

	@Override
	protected void initView()
	{
		
	}

	/**
	 * Only one view id is bound here, and any other id falls to the empty default case.
	 */
	@OnClick({R.id.btn_show_case,})
	protected void mainOnClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_show_case:
				AppCore.getInstance().openActivity(DMyPatientCaseActivity.class);
				break;
			default:
				break;
		}
	}

	@Override
	protected void apiMessage(int what)
	{

	}
}

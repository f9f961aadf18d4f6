/*
 * Shows one disease handed over from CommonDiseaseActivity in the "appDiseaseListResponse" intent
 * extra, with its name, update date and content; it sends no requests, so apiMessage does nothing.
 */
package com.belriria.bencao.activity;

import android.text.Html;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppDiseaseListResponse;
import com.belriria.utils.format.DateFormat;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_disease_datail)
public class DiseaseDetailActivity extends BaseActivity {
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	
	
	private AppDiseaseListResponse appDiseaseListResponse;
	
	@Override
	protected void initHead() {
		setTitle(R.string.common_disease_detail);
		setLeftBack();
	}

	@Override
	protected void initView() {
		appDiseaseListResponse = (AppDiseaseListResponse) getIntent().getSerializableExtra("appDiseaseListResponse");
		// Without the extra the views keep their layout defaults.
		if (appDiseaseListResponse!=null) {
			tv_name.setText(appDiseaseListResponse.getName());
			// The pattern has a trailing space, so the date prints with one space after the day.
			tv_time.setText(DateFormat.getDateToString(appDiseaseListResponse.getUpdateTime(),"yyyy-MM-dd "));
			// The content is treated as HTML and rendered as styled text.
			tv_content.setText(Html.fromHtml(appDiseaseListResponse.getContent()));
		}
	}
	@Override
	protected void apiMessage(int what) {
	}
}

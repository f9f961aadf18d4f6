/*
 * Shows a scan result passed in the launching intent's "result" extra, in a layout whose views and
 * click handler are bound by xUtils annotations. BaseActivity calls initHead to set the title and
 * back button and initView to fill the text view. The back button removes this activity through
 * AppManager.
 */
package com.belriria.bencao.activity;

import android.view.View;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 首页扫描结果
 *
 */
@ContentView(R.layout.activity_sweep_result)
public class SweepResultActivity extends BaseActivity {

    @ViewInject(R.id.tv_result_string)
    private TextView tv_result_string;


    @SuppressWarnings("deprecation")
    @OnClick(R.id.btn_back)
    private void setOnclick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                AppManager.getInstance().killActivity(SweepResultActivity.class);
                break;
        }

    }

    @Override
    protected void initHead() {
        setTitle(R.string.sweep_result);
        setLeftBack();

    }

    @Override
    protected void initView() {
        // With no "result" extra this is null, and the text view is left without text.
        String resultString = getIntent().getStringExtra("result");
        tv_result_string.setText(resultString);
    }

    @Override
    protected void apiMessage(int what) {
    }

}

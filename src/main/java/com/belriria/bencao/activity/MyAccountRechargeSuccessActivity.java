/*
 * Shows the balance passed in the "amt" extra after a recharge and closes itself from its back
 * button.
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
 * @Title: MyAccountRechargeSuccessActivity.java
 * @Package com.belriria.bencao.activity
 * @Description: 我的账户充值成功
 */
@ContentView(R.layout.activity_recharge_success)
public class MyAccountRechargeSuccessActivity extends BaseActivity {

    private String amt;
    @ViewInject(R.id.tv_balance)
    private TextView tv_balance;

    @OnClick(value = { R.id.btn_back })
    private void setOnclick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                AppManager.getInstance().killActivity(MyAccountRechargeSuccessActivity.class);
                break;
        }
    }

    @Override
    protected void initHead() {
        setTitle(R.string.recharge_success);
        setLeftBack();
    }

    @Override
    protected void initView() {
        // Holds the total already computed by the recharge screen, shown as is.
        amt=getIntent().getStringExtra("amt");
        tv_balance.setText("账户余额："+amt+"元");
    }

    /**
     * Left empty because this screen sends no requests.
     */
    @Override
    protected void apiMessage(int what) {

    }
}

/*
 * Confirmation screen shown after a successful withdrawal request. Its back button closes it
 * through AppManager; it makes no API calls, so initView and apiMessage do nothing.
 */
package com.belriria.bencao.activity;

import android.view.View;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

//提现申请成功
@ContentView(R.layout.activity_withdrawals_success)
public class MyAccountWithdrawalsSuccessActivity extends BaseActivity {

    @OnClick(
            {R.id.btn_back})
    private void setOnclick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Closes by class through AppManager rather than calling finish directly.
                AppManager.getInstance().killActivity(MyAccountWithdrawalsSuccessActivity.class);
                break;
        }
    }

    @Override
    protected void initHead() {
        setTitle(R.string.withdrawals_success);
        setLeftBack();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void apiMessage(int what) {

    }
}

/*
 * Shows the member's total and available balance, with links to recharge, withdrawal and
 * transaction details. Each onResume calls getMemberInfo, which posts the token. Its callback
 * stores the response and signals the handler. apiMessage then decodes the member, copies the
 * current token onto it, stores it as the global member and updates both amounts. Reloading on
 * every resume means balance changes made in the recharge or withdrawal screens show up on return.
 */
package com.belriria.bencao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.ApiUrlFlag;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的账号
 */
@ContentView(R.layout.activity_my_account)
public class MyAccountActivity extends BaseActivity {
	@ViewInject(R.id.tv_balance)
	private TextView tv_balance;// 总金额

	@ViewInject(R.id.tv_available_balance)
	private TextView tv_available_balance;// 可用金额

	private AppMemberInfoResponse member;// 会员实体类

	@OnClick(
    { R.id.ly_recharge, R.id.ly_withdrawals, R.id.ly_account_details })
    protected void mainOnClick(View v) {
        switch (v.getId()) {
            case R.id.ly_recharge:
            	Bundle mBundle = new Bundle();
                // Until the first response arrives, member is null, so the globally stored member
                // is passed instead.
                mBundle.putSerializable("object", member == null ? AppCommonMethod.getMemberBean() : member);
                AppCore.getInstance().openActivity(MyAccountRechargeActivity.class, mBundle);
            	break;
            case R.id.ly_withdrawals:
            	AppCore.getInstance().openActivity(MyAccountWithdrawalsActivity.class);
            	break;
            case R.id.ly_account_details:
            	AppCore.getInstance().openActivity(AccountDetailsActivity.class);
            	break;
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		getMemberInfo();
	}

	/**
	 * 获取用户详细信息
	 */
	private void getMemberInfo() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.MEMBERINFO, params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse values) {
						appApiResponse = values;
						handler.sendEmptyMessage(ApiUrlFlag.MEMBERINFO);
					}
				});
		showProgressDialog();
	}

	@Override
	protected void initHead() {
		setTitle("我的账号");
		setLeftBack();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case ApiUrlFlag.MEMBERINFO:
			// The dialog is dismissed before parsing, so it closes even when decoding throws.
			dismissProgressDialog();
			try {
				if (appApiResponse.getStatus() == 1) {
					member = GsonUtils.getInstance().fromJson(appApiResponse.getData(), AppMemberInfoResponse.class);
					// The token held by the previous global bean is copied onto the decoded member
					// before it replaces that bean. This way, later requests keep sending the same
					// token.
					String token = AppCommonMethod.getMemberBean().getToken();
					member.setToken(token);
					AppCommonMethod.setMemberBean(member);
					// Amounts are shown exactly as returned, followed by the 元 suffix.
					tv_balance.setText(member.getBalance() + "元");
					tv_available_balance.setText(member.getAvailableBalance() + "元");
				} else if (appApiResponse.getStatus() == 2) {// 失效
					goToLoginByInvalid(); //重新登陆界面
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}

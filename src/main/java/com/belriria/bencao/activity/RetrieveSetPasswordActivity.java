/*
 * Runs the last password-recovery step: it takes the phone and code passed in as extras, checks
 * the two password entries, and posts phone, code and new password in one request. The callback
 * stores the reply and posts MEMBER_RETRIEVE_PWD, and on success apiMessage opens the login screen
 * and closes this one.
 */
package com.belriria.bencao.activity;

import android.view.View;
import android.widget.EditText;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.ApiUrlFlag;
import com.belriria.bencao.config.Constant;

/**
 *	找回密码，输入新密码
 */
@ContentView(R.layout.activity_set_password)
public class RetrieveSetPasswordActivity extends BaseActivity {
	
	@ViewInject(R.id.et_password)
	private EditText logonPwd;
	
	@ViewInject(R.id.et_password2)
	private EditText logonPwd2;
	
	private String pwd;
	private String configPwd;
	private String phone;
	private String code;

	/**
	 * 监听方法
	 */
	@OnClick({R.id.btn_submit})
	private void setOnclick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Both entries are trimmed, then checked in order: not empty, at least 6 characters,
			// confirmation not empty, and both equal. The first failure opens a tip and returns
			// without a request.
			pwd = logonPwd.getText().toString().trim();
			configPwd = logonPwd2.getText().toString().trim();
			
			if (pwd.trim().isEmpty()) {
				AppCore.getInstance().openTip(this, "请输入密码");

				return;
			}

			// For example, "abc12" has length 5 and is rejected, while "abc123" passes.
			if (pwd.trim().length() < 6) {
				AppCore.getInstance().openTip(this, "密码长度至少6位");

				return;
			}

			if (configPwd.trim().isEmpty()) {
				AppCore.getInstance().openTip(this, "请输入重复密码");

				return;
			}

			if (!pwd.equals(configPwd)) {
				AppCore.getInstance().openTip(this, "两次输入密码不一致");

				return;
			}
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("mobile", phone);
			params.addQueryStringParameter("code", code);
			// configPwd is sent, and at this point it equals pwd. phone and code come from the
			// extras read in initView.
			params.addQueryStringParameter("password", configPwd);
			//修改用户密码
			ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.MEMBER_RETRIEVE_PWD, params, new IOAuthCallBack() {

				@Override
				public void getIOAuthCallBack(AppResponse response) {
					appApiResponse = response;
					handler.sendEmptyMessage(ApiUrlFlag.MEMBER_RETRIEVE_PWD);
				}
			});
			showProgressDialog();
			break;
		}
	}
	
	@Override
	protected void initHead() {
		setTitle(R.string.set_password);
		setLeftBack();
	}
 
	@Override
	protected void initView() {
		// These extras are set by the previous step's Bundle, and they are sent unchanged with the
		// new password.
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
	}
	
	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case ApiUrlFlag.MEMBER_RETRIEVE_PWD:
			dismissProgressDialog();
			if (appApiResponse.getStatus()==1) {
				AppCommonMethod.toast("密码修改成功，可以进行登录了");
				AppCore.getInstance().openActivity(LoginActivity.class);
				// This screen is closed after the login screen is opened, so Back does not return
				// to the password form.
				AppManager.getInstance().killActivity(this);
			}else {
				AppCommonMethod.toast(appApiResponse.getMsg());
			}
			break;
		}
	
	}
}

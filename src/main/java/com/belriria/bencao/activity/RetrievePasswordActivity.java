/*
 * Runs the first password-recovery step for a member or doctor. Requesting a code takes two server
 * calls in sequence: msgSend asks whether the phone is registered for the selected role, and only
 * a positive answer lets apiMessage call getCode to send the SMS. Submitting posts phone and code
 * to the shared validation endpoint, and on success forwards both to the new-password screen and
 * closes this one. All replies pass through the shared appApiResponse field and a flag that
 * apiMessage switches on, and a 60-second countdown locks resending and the role after a
 * successful send.
 */
package com.belriria.bencao.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.validate.ValidateUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.ApiUrlFlag;
import com.belriria.bencao.config.Constant;

/**
 *	找回密码
 */
@ContentView(R.layout.activity_retrive_password)
public class RetrievePasswordActivity extends BaseActivity {
	
	/**
	 * The role pair is kept exclusive by listeners in initView; radiogroup_1 checked selects the
	 * member endpoints for both the existence check and the code send, and otherwise the doctor
	 * endpoints are used.
	 */
	@ViewInject(R.id.radiogroup_1)
	private RadioButton radiogroup_1;
	
	@ViewInject(R.id.radiogroup_2)
	private RadioButton radiogroup_2;
	
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	
	@ViewInject(R.id.et_code)
	private EditText et_code;
	
	@ViewInject(R.id.tv_get_code)
	private TextView tv_get_code;
	
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;
	
	/**
	 * 是否是会员
	 */
	private Boolean isCheckMember;

	/**
	 * getCode reads the stored phone instead of the text field, and apiMessage forwards phone and
	 * code to the next screen, so these must be set by msgSend and retrievePassword first.
	 */
	private String phone;
	private String code;
	private TimeCount time;
	
	/**
	 * 监听方法
	 */
	@OnClick({R.id.btn_submit,R.id.tv_get_code})
	private void selectClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			retrievePassword();
			break;
		case R.id.tv_get_code:
			msgSend();
			break;
		}
	}
	
	/**
	 * 检查手机号是否已注册，已注册则发送验证码
	 */
	private void msgSend() {
		// The first half of the send flow only checks that the number is registered; the SMS
		// itself is requested later in getCode, once apiMessage sees a positive reply.
		phone = et_phone.getText().toString();
		if (phone.trim().isEmpty()) {
			AppCommonMethod.toast("请输入手机号");
			return;
		}

		if (!ValidateUtils.isMobileNO(phone)) {
			AppCommonMethod.toast("手机号格式不正确");
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", phone);
		
		// The existence check uses the member path when radiogroup_1 is checked, otherwise the
		// doctor path.
		String path = Constant.APIPATH + (radiogroup_1.isChecked() ? "member/exist" : "doctor/exist");
		ApiHttpUtils.getInstance().doPost(path, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse response) {
				appApiResponse = response;
				handler.sendEmptyMessage(ApiUrlFlag.DOCTORORMEMBEREXIST);
			}
		});
		showProgressDialog();
	}

	/**
	 * Called only from apiMessage after the existence check returns data "1". It sends to the
	 * role-specific recovery SMS endpoint and reports the result with the VALIDATESEND flag.
	 */
	private void getCode() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", phone);
		String path = Constant.APIPATH + (radiogroup_1.isChecked() ? "msg/msgSend/retrievePwd" : "msg/msgSend/docRetrievePwd");
		ApiHttpUtils.getInstance().doPost(path, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse response) {
				appApiResponse = response;
				handler.sendEmptyMessage(ApiUrlFlag.VALIDATESEND);
			}
		});
		showProgressDialog();
	}
	@Override
	protected void initHead() {
		setTitle(R.string.retrieve_password);
		setLeftBack();
	}
 
	@Override
	protected void initView() {
		// A missing extra defaults to true, so the member role is preselected.
		isCheckMember = getIntent().getBooleanExtra("isCheckMember",true);
		radiogroup_1.setChecked(isCheckMember);
		radiogroup_2.setChecked(!isCheckMember);
		time = new TimeCount(60*1000, 1000);
		
		// Checking either button unchecks the other, so only one role is checked at a time.
		radiogroup_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					radiogroup_2.setChecked(false);
				}
			}
		});
		
		radiogroup_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					radiogroup_1.setChecked(false);
				}
			}
		});
	}
	
	/**
	 * 找回密码验证码验证
	 */
	private void retrievePassword() {
		// Only the phone number is checked locally, and a failure opens a tip dialog through
		// AppCore instead of a toast.
		phone = et_phone.getText().toString().trim();
		code = et_code.getText().toString().trim();
		if (AppCommonMethod.isEmpty(phone)) {
			AppCore.getInstance().openTip(this, "请输入手机号");
			return;
		}

		if (!ValidateUtils.isMobileNO(phone)) {
			AppCore.getInstance().openTip(this, "手机号格式不正确");

			return;
		}

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile",phone);
		params.addQueryStringParameter("code",code);
		// The same MSG_VALIDATE endpoint and flag as in registration are used; the outcome is
		// handled in apiMessage.
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.MSG_VALIDATE, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse response) {
				appApiResponse = response;
				handler.sendEmptyMessage(ApiUrlFlag.MSG_VALIDATE);
			}
		});
		showProgressDialog();
	}
	
	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case ApiUrlFlag.DOCTORORMEMBEREXIST:
			dismissProgressDialog();
			if (appApiResponse.getStatus()==1) {
				// Status 1 only means the query succeeded; data "1" marks the number as registered
				// for the selected role, and any other value shows a not-registered message naming
				// that role.
				if (appApiResponse.getData().equals("1")) {
					getCode();
				}else {
					AppCommonMethod.toast("该手机号未注册" + (radiogroup_1.isChecked() ? "用户!" : "医生!"));
				}
			}else {
				AppCommonMethod.toast(appApiResponse.getMsg());
			}
			break;
		case ApiUrlFlag.VALIDATESEND:
			dismissProgressDialog();
			if (appApiResponse.getStatus()==1) {
				// The role is locked after the code is sent, so the role used for the send cannot
				// change before validation.
				radiogroup_1.setClickable(false);
				radiogroup_2.setClickable(false);
				AppCommonMethod.toast("验证码发送成功");
				time.start();
			}else {
				AppCommonMethod.toast(appApiResponse.getMsg());
			}
			break;
		case ApiUrlFlag.MSG_VALIDATE:
			dismissProgressDialog();
			if (appApiResponse.getStatus()==1) {
				Bundle bundle =new Bundle();
				bundle.putString("phone", phone);
				bundle.putString("code", code);
				// The next screen reads phone and code from these extras and sends them with the
				// new password.
				AppCore.getInstance().openActivity(RetrieveSetPasswordActivity.class,bundle);
				AppManager.getInstance().killActivity(RetrievePasswordActivity.class);
			}else {
				AppCommonMethod.toast(appApiResponse.getMsg());
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops callbacks from touching views of a destroyed activity.
		time.cancel();
	}
	
	/**
	 * A second Back press within 2000 ms exits the app. For example, presses at 5000 and 6200
	 * differ by 1200, so the second one calls AppExit. touchTime starting at 0 makes the first
	 * press always show the hint.
	 */
	private long waitTime = 2000;
	private long touchTime = 0;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			if((currentTime-touchTime)>waitTime){
				AppCommonMethod.toast("再点一次退出系统");
				touchTime = currentTime;
			}else{
				AppManager.getInstance().AppExit(getApplicationContext());
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The countdown disables the code button and shows the remaining whole seconds (for example
	 * 30999 ms becomes 30). When it finishes, the button is re-enabled with the retry text and
	 * background.
	 */
	class TimeCount extends CountDownTimer {
		
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@SuppressLint("NewApi")
		@Override
		public void onFinish() {// 计时完毕时触发
			tv_get_code.setText("重新获取验证码");
			tv_get_code.setClickable(true);
			tv_get_code.setEnabled(true);
			tv_get_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_btn3));
		}
		@Override
		public void onTick(long millisUntilFinished){// 计时过程显示
			tv_get_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_btn4));
			tv_get_code.setClickable(false);
			tv_get_code.setEnabled(false);
			tv_get_code.setText(millisUntilFinished /1000+"秒后可重新发送");
		}
	}
}

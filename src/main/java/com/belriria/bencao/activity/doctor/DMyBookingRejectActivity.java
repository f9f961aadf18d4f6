/*
 * Lets a doctor refuse a booking passed under the "inquiryBean" extra by sending the doctorRefuse
 * status with a reason. The reason is the label of the checked radio option, or the typed text
 * when the fifth option, rb_5, is checked. Submit is blocked only when rb_5 is checked and the
 * text is empty. A live counter under the text field shows its trimmed length against maiSize. On
 * success a toast is shown and the screen closes.
 */
package com.belriria.bencao.activity.doctor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.AppInquiryBean;
import com.belriria.bencao.bean.enums.InquiryStatus;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.config.doctor.DApiUrl;

/**
 * 
 * 类名称：DMyBookingRejectActivity  
 * 类描述：我的预约-拒绝预约
 *
 */
@ContentView(R.layout.d_my_booking_reject_layout)
public class DMyBookingRejectActivity extends BaseActivity {
	
	@ViewInject(R.id.edit_content)
	private EditText edit_content;
	
	@ViewInject(R.id.rb_group)
	private RadioGroup rb_group;
	
	@ViewInject(R.id.max_size)
	private TextView max_size;
	
	@ViewInject(R.id.rb_5)
	private RadioButton rb_5;
	
	private AppInquiryBean inquiryBean;
	/**
	 * Used only in the counter text, such as "12/50"; nothing in this class stops longer input.
	 */
	private int maiSize = 50;
	
	@OnClick({R.id.btn_submit})
	protected void mainOnClick(View v){
		switch (v.getId()) {
		case R.id.btn_submit:
			// Typed text is required only with rb_5, because any other option supplies its own
			// label as the reason.
			if(rb_5.isChecked() && AppCommonMethod.isEmpty(edit_content.getText().toString())){//选择第5项并且拒绝理由为空
				AppCommonMethod.toast("请输入拒接理由");
				break;
			}
			inquiryDoctorVerify();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 拒绝预约
	 */
	private void inquiryDoctorVerify(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		params.addQueryStringParameter("inquiryNo",inquiryBean.getInquiryNo());
		params.addQueryStringParameter("inquiryStatus", InquiryStatus.doctorRefuse.toString());
		if(rb_5.isChecked()){//选择第5项拒绝理由
			params.addQueryStringParameter("refuseReason", edit_content.getText().toString());
		}else{
			// The reason sent is the visible label of whichever radio button is checked in
			// rb_group.
			params.addQueryStringParameter("refuseReason", ((RadioButton)findViewById(rb_group.getCheckedRadioButtonId())).getText().toString());
		}
		
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.INQUIRY_DOCTORVERIFY, params, new IOAuthCallBack() {
			
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				// Status 1 closes this screen, 2 sends the doctor back to login, and any other
				// status shows the server message.
				if(appResponse.getStatus()==1){
					AppCommonMethod.toast("拒绝成功");
					AppManager.getInstance().killActivity(DMyBookingRejectActivity.this);
				}else if(appResponse.getStatus()==2){
					goToLoginByInvalid();
				}else{
					AppCommonMethod.toast(appResponse.getMsg());
				}
			}
		});
		showProgressDialog();
		
	}
	
	@Override
	protected void initHead() {
		setTitle(R.string.d_booking_reject);
		setLeftBack();
	}
	
	@Override
	protected void initView() {
		inquiryBean = (AppInquiryBean) getIntent().getSerializableExtra("inquiryBean");
		if(inquiryBean==null){
			inquiryBean = new AppInquiryBean();
		}
		
		TextWatcher twatcher = new TextWatcher() {
			 
	        @Override 
	        public void onTextChanged(CharSequence s, int start, int before, int count) { 
	         
	        } 
	         
	        @Override 
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
	         
	        } 
	         
	        @Override 
	        public void afterTextChanged(Editable s) { 
	        	// Counts the trimmed text, so "  ab " shows 2/50.
	        	max_size.setText(edit_content.getText().toString().trim().length()+"/"+maiSize);
	        } 
	    };
		edit_content.addTextChangedListener(twatcher);
		// Sets the counter once before any typing, since the watcher fires only on changes.
		max_size.setText(edit_content.getText().toString().trim().length()+"/"+maiSize);
		
	}

	/**
	 * The only request handles its response in its callback, so this hook has nothing to do.
	 */
	@Override
	protected void apiMessage(int what) {
		
	}

}

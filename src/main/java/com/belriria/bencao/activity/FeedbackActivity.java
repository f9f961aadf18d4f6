/*
 * Collects feedback text of up to maiSize characters and posts it with the name and mobile number
 * of the logged-in member or doctor. A live counter shows the trimmed length against the limit. On
 * success it shows a thank-you toast and closes the activity; on failure it toasts the server
 * message.
 */
package com.belriria.bencao.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.belriria.bencao.config.Constant;

@ContentView(R.layout.activity_feed_back)
public class FeedbackActivity extends BaseActivity {

	@ViewInject(R.id.edit_content)
	private EditText edit_content;
	@ViewInject(R.id.max_size)
	private TextView max_size;
	
	
	/**
	 * initView sets this to 100 before building the length filter and counter, so both of them use
	 * 100.
	 */
	private int maiSize=50;
	
	@OnClick({ R.id.btn_submit })
	protected void mainOnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			// Empty input only shows a toast; otherwise the keyboard is hidden before posting.
			if(AppCommonMethod.isEmpty(edit_content.getText().toString())){
				AppCommonMethod.toast("请输入您要反馈内容");
			}else{
				hideKeyboard();
				adviceAdd();
			}
			break;
		}
	}
	
	
	@Override
	protected void initHead() {
		setLeftBack();
		setTitle(R.string.system_set_feedback);
	}

	@Override
	protected void initView() {
		maiSize=100;
		
		 TextWatcher twatcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// The counter counts trimmed text while LengthFilter limits raw text, so 100
					// characters with two trailing spaces show 98/100.
					max_size.setText(edit_content.getText().toString().trim().length()+"/"+maiSize);
				}
			};
		edit_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		edit_content.setSingleLine(false);
		edit_content.setHorizontallyScrolling(false);
		edit_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maiSize) });//设置输入的最大字符
		edit_content.addTextChangedListener(twatcher);//设置监听器

		// Sets the counter once at start, since the watcher only fires on changes.
		max_size.setText(edit_content.getText().toString().trim().length()+"/"+maiSize);
	}

	@Override
	protected void apiMessage(int what) {
		
	}
	
	
	private void adviceAdd() {
		RequestParams params = new RequestParams();
		// Only the value "member" uses the member bean; any other value, including a missing
		// setting (null), uses the doctor bean.
		String member_or_doctor = AppCore.getInstance().getSetting().getString("member_or_doctor", null);
		if ("member".equals(member_or_doctor)) {
			params.addQueryStringParameter("name",AppCommonMethod.getMemberBean().getMemberName());
			params.addQueryStringParameter("mobile",AppCommonMethod.getMemberBean().getMobileNo());
		}else{
			params.addQueryStringParameter("name",AppCommonMethod.getDoctorBean().getName());
			params.addQueryStringParameter("mobile",AppCommonMethod.getDoctorBean().getPhone());
		}
		params.addQueryStringParameter("content",edit_content.getText().toString());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.ADVICE_ADD, params, new IOAuthCallBack() {
			
			@Override
			public void getIOAuthCallBack(AppResponse appApiResponse) {
				dismissProgressDialog();
				// On status 1 the activity is closed through AppManager after the toast.
				if(appApiResponse.getStatus()==1){
					AppCommonMethod.toast("感谢您提出的宝贵意见,我们会尽快处理");
					AppManager.getInstance().killActivity(FeedbackActivity.this);
				}else{
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			}
		});
		// The dialog is shown after the request is posted; the callback dismisses it for any
		// status.
		showProgressDialog();
	}

}

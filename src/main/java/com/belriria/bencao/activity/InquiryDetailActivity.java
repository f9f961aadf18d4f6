/*
 * Shows one inquiry booking, passed as the serializable "object" extra, and offers actions that
 * depend on its status. initView fills the text fields and picks which buttons and sections are
 * visible from the status. selectClick routes taps: the photo opens a chat with the doctor, and
 * the phone row asks before placing a call. The address row opens the map, pay opens PayActivity
 * with the booking details, and cancel asks before calling cancel. cancel posts the request with a
 * progress dialog open. Its callback closes the screen on status 1, sends the user to login on
 * status 2, or toasts the server message.
 */
package com.belriria.bencao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppInquiryListResponse;
import com.belriria.bencao.bean.enums.InquiryStatus;
import com.belriria.bencao.dialog.AppTipDialog;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.Constant;

@ContentView(R.layout.activity_inquiry_datail)
public class InquiryDetailActivity extends BaseActivity {
	/**
	 * One field is shared by the phone and cancel confirmations. Each listener dismisses whatever
	 * dialog the field holds at tap time.
	 */
	private AppTipDialog appTipDialog;
	private AppInquiryListResponse inquiry;
	
	@ViewInject(R.id.btn_cancel)
	private FButton btn_cancel;
	@ViewInject(R.id.btn_back)
	private FButton btn_back;
	@ViewInject(R.id.btn_pay)
	private FButton btn_pay;
	@ViewInject(R.id.btn_look_recipe)
	private FButton btn_look_recipe;
	@ViewInject(R.id.iv_image)
	private CircleImageView iv_image;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_create_date)
	private TextView tv_create_date;
	
	@ViewInject(R.id.tv_status)
	private TextView tv_status;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_reason)
	private TextView tv_reason;
	
	@ViewInject(R.id.ll_address)
	private LinearLayout ll_address;
	@ViewInject(R.id.rl_reason)
	private RelativeLayout rl_reason;
	
	/**
	 * Set just before the call dialog opens, and read later inside its click listener.
	 */
	private String number;
	@OnClick({R.id.iv_image,R.id.ll_phone,R.id.ll_address,R.id.btn_cancel,R.id.btn_back,R.id.btn_pay,R.id.btn_look_recipe})
	private void selectClick(View view){
		switch(view.getId()){
		  case R.id.iv_image:
			  goToChatActivity(inquiry.getDoctorNo(),inquiry.getDoctorHead(),inquiry.getDoctorName());
			  break;
		  case R.id.ll_phone:
			    number="12345678900";
			    appTipDialog = new AppTipDialog(this,"确定要拨打医生电话?");
			    // Only the call confirmation is made non-cancelable. The cancel confirmation keeps
			    // the dialog's default.
			    appTipDialog.setCancelable(false);
		  		appTipDialog.open(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						appTipDialog.dismiss();
						// The "android.intent.action.CALL" action dials immediately instead of
						// opening the dialer, which on Android needs the CALL_PHONE permission.
						Intent intent=new Intent("android.intent.action.CALL",Uri.parse("tel:"+number));
						startActivity(intent);
					}
				});
		  	break;
		  case R.id.ll_address:
			    Bundle bundle=new Bundle();
			    // The key is spelled "addess" and must match what DrugPointMapActivity reads.
			    bundle.putString("addess", inquiry.getReservationAddress());
			    AppCore.getInstance().openActivity(DrugPointMapActivity.class,bundle);
			  break;
		  case R.id.btn_cancel:
			  appTipDialog = new AppTipDialog(this,"确定要取消该预约吗？");
		  	  appTipDialog.open(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						appTipDialog.dismiss();
						cancel();
					}
				});
			  break;
		  case R.id.btn_back:
			  AppManager.getInstance().killActivity(this);
			  break;
		  case R.id.btn_pay:
			   Bundle b=new Bundle();
			   b.putString("inquiryTime", inquiry.getReservationTime());
			   b.putString("inquiryDoctorName", inquiry.getDoctorName());
			   b.putString("inquiryNo", inquiry.getInquiryNo());
			   // Concatenating with "" turns the price into a string, so PayActivity receives it
			   // as text like the other values.
			   b.putString("inquiryPrice", inquiry.getInquiryPrice()+"");
			   AppCore.getInstance().openActivity(PayActivity.class,b);
			  break;
		  case R.id.btn_look_recipe:
			   AppCore.getInstance().openActivity(RecipeActivity.class);
			  break;
		}
	}
	
	/**
	 * The booking number and the member's token go as query-string parameters on the POST.
	 */
	private void cancel(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("inquiryNo", inquiry.getInquiryNo());
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.INQUIRY_CANCEL,params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(
					AppResponse appResponse) {
				dismissProgressDialog();
				// Status 1 means success: toast, then close this detail screen.
				if (appResponse.getStatus() == 1) {
					AppCommonMethod.toast("取消成功");
					AppManager.getInstance().killActivity(InquiryDetailActivity.this);
				} else if (appResponse.getStatus() == 2) {
					// session expired
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appResponse.getMsg());
				}
			}
		});
		// Shown after the request is handed off. The callback dismisses it first, whatever status
		// comes back.
		showProgressDialog();
	}
	@Override
	protected void initHead() {
		setTitle(R.string.inquiry_detail);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// The intent must carry this extra, since the lines below use inquiry without a null
		// check.
		inquiry = (AppInquiryListResponse) getIntent().getSerializableExtra("object");
		tv_status.setText("问诊状态："+inquiry.getInquiryStatus().getChName().toString());
		tv_create_date.setText(inquiry.getCreateTime());
		tv_name.setText(inquiry.getDoctorName());
		tv_time.setText("预约时间："+inquiry.getReservationTime());
		ImageLoaderUtils.getInstance().display(iv_image, inquiry.getDoctorHead(), R.drawable.default_member_photo);
		// Statuses are compared by name. nopay shows pay and hides cancel. pay shows back and
		// cancel. doctorVerify shows the address, cancel and back. complete shows the address,
		// cancel and recipe. doctorRefuse shows the reason and back and hides cancel. Any other
		// status shows back and hides cancel. Views not set in a branch keep their layout
		// visibility.
		if(inquiry.getInquiryStatus().toString().equals(InquiryStatus.nopay.toString())){
			btn_pay.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.INVISIBLE);
		}else if(inquiry.getInquiryStatus().toString().equals(InquiryStatus.pay.toString())){
			btn_back.setVisibility(View.VISIBLE);			
			btn_cancel.setVisibility(View.VISIBLE);
		}else if(inquiry.getInquiryStatus().toString().equals(InquiryStatus.doctorVerify.toString())){
			ll_address.setVisibility(View.VISIBLE);
			
			btn_cancel.setVisibility(View.VISIBLE);
			tv_address.setText("问诊地址："+inquiry.getReservationAddress());
			btn_back.setVisibility(View.VISIBLE);
		}else if(inquiry.getInquiryStatus().toString().equals(InquiryStatus.complete.toString())){
			ll_address.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);
			tv_address.setText("问诊地址："+inquiry.getReservationAddress());
			btn_look_recipe.setVisibility(View.VISIBLE);
		}else if(inquiry.getInquiryStatus().toString().equals(InquiryStatus.doctorRefuse.toString())){
			tv_reason.setText("拒绝理由："+inquiry.getRefuseReason());
			btn_cancel.setVisibility(View.INVISIBLE);
			rl_reason.setVisibility(View.VISIBLE);
			btn_back.setVisibility(View.VISIBLE);
		}else{
			btn_back.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	protected void apiMessage(int what) {

	}
}

/*
 * Lets a doctor accept a booking by sending it back with the doctorVerify status and a
 * consultation address. initView reads the booking passed under the "inquiryBean" extra, then
 * loads the doctor's saved addresses. Those addresses fill items, and the first one is preselected
 * into selectAddress and tv_address. The address row opens a single-choice dialog over items, and
 * submit sends either the picked address or a newly typed one. On success the success page opens
 * and this screen closes itself.
 */
package com.belriria.bencao.activity.doctor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.AppInquiryAddressBean;
import com.belriria.bencao.bean.AppInquiryBean;
import com.belriria.bencao.bean.enums.InquiryStatus;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.config.doctor.DApiUrl;

/**
 * 
 * 类名称：DMyBookingAcceptActivity  
 * 类描述：我的预约-接受预约
 *
 */
@ContentView(R.layout.d_my_booking_accept_layout)
public class DMyBookingAcceptActivity extends BaseActivity {
	
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	
	@ViewInject(R.id.reservationAddress_new)
	private EditText reservationAddress_new;
	/**
	 * Booking being accepted; only its inquiryNo is sent, and an empty bean is used when no extra
	 * was passed.
	 */
	private AppInquiryBean inquiryBean;
	/**
	 * Address picked from the saved list. It is set to the first entry when the list loads and
	 * replaced by each dialog pick; while empty, submit treats it as nothing chosen.
	 */
	private String selectAddress;
	/**
	 * Saved addresses in server order. It stays null when the list call fails or returns no rows,
	 * and then the address row shows a toast instead of the dialog.
	 */
	private CharSequence[] items;
	
	@OnClick({R.id.btn_submit,R.id.ly_address})
	protected void mainOnClick(View v){
		switch (v.getId()) {
		case R.id.btn_submit:
			// Submit needs at least one address source: a selected saved address, or typed text
			// that is not blank after trimming.
			if(AppCommonMethod.isEmpty(selectAddress)){//选择预约地址为空
				if(AppCommonMethod.isEmpty(reservationAddress_new.getText().toString().trim())){//输入新的预约地址为空
					AppCommonMethod.toast("请选择预约地址或者输入新的地址");
					break;
				}else{//输入新的预约地址不为空
					inquiryDoctorVerify();
				}
			}else{//选择预约地址不为空
				inquiryDoctorVerify();
			}
			
			break;
			case R.id.ly_address:
				if(items!=null && items.length>0){
					// showDialog builds the dialog through onCreateDialog on first use and reuses
					// it afterwards, so it shows the items array present at that first opening.
					showDialog(DIALOG);
				}else{
					AppCommonMethod.toast("没有地址信息,请使用新的地址");
				}
			break;

		default:
			break;
		}
	}
	private final static int DIALOG = 1;
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.d_booking_select_address2));
			// Item 0 starts checked, matching the address preselected when the list loaded.
			builder.setSingleChoiceItems(items, 0,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String address = (String) items[which];
							selectAddress = address;
							tv_address.setText(address);
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			break;
		}
		return dialog;
	}
	
	@Override
	protected void initHead() {
		setTitle(R.string.d_booking_accept);
		setLeftBack();
	}
	
	@Override
	protected void initView() {
		inquiryBean = (AppInquiryBean) getIntent().getSerializableExtra("inquiryBean");
		if(inquiryBean==null){
			inquiryBean = new AppInquiryBean();
		}
		
		getAddressList();
		
	}
	
	
	/**
	 * 医生端确认接受或拒绝接口
	 */
	private void inquiryDoctorVerify(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		params.addQueryStringParameter("inquiryNo",inquiryBean.getInquiryNo());
		params.addQueryStringParameter("inquiryStatus", InquiryStatus.doctorVerify.toString());
		// A typed address takes precedence over the selected one, and isAdd=1 is sent only with
		// it. For example, selected "A" plus typed "B" sends reservationAddress=B with isAdd=1.
		if(AppCommonMethod.isEmpty(reservationAddress_new.getText().toString())){//输入预约地址为空
			params.addQueryStringParameter("reservationAddress",selectAddress);
		}else{//输入预约地址不为空
			params.addQueryStringParameter("reservationAddress",
					reservationAddress_new.getText().toString());
			params.addQueryStringParameter("isAdd","1");
		}
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.INQUIRY_DOCTORVERIFY, params, new IOAuthCallBack() {
			
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				// Status 1 is success, 2 means the login token is no longer valid, and any other
				// status shows the server message.
				if(appResponse.getStatus()==1){
					Bundle bundle = new Bundle();
					bundle.putString("message", "预约客户成功");
					bundle.putString("title", "预约成功");
					AppCore.getInstance().openActivity(DMyBookingSuccessPageActivity.class,bundle);
					AppManager.getInstance().killActivity(DMyBookingAcceptActivity.this);
				}else if(appResponse.getStatus()==2){
					goToLoginByInvalid();
				}else{
					AppCommonMethod.toast(appResponse.getMsg());
				}
				
			}
		});
		// The progress dialog is shown after the request is queued and dismissed in the callback
		// for every status.
		showProgressDialog();
		
	}

	/**
	 * Both requests handle their responses in their own callbacks, so this hook has nothing to do
	 * here.
	 */
	@Override
	protected void apiMessage(int what) {
		
	}
	
	/**
	 * 获取 预约地址列表
	 */
	private void getAddressList(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.DOCTOR_INQUIRYADDRESS_LIST, params, new IOAuthCallBack() {
			
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				if(appResponse.getStatus()==1){
					Gson gson = GsonUtils.getInstance();
					java.lang.reflect.Type lType = new TypeToken<List<AppInquiryAddressBean>>() {}.getType();
					// The data is parsed as a JSON array of address beans. For example, three rows
					// give a three-entry items array, with the first address shown and selected.
					List<AppInquiryAddressBean> list = gson.fromJson(appResponse.getData().toString(), lType);
					if(list!=null && list.size()>0){
						items = new CharSequence[list.size()];
						for (int i = 0; i < list.size(); i++) {
							if(i==0){
								selectAddress = list.get(i).getAddress();
								tv_address.setText(list.get(i).getAddress());
							}
							items[i] = list.get(i).getAddress();
						}
					}else{
						tv_address.setText("没有地址信息,请使用新的地址");
					}
					
				}else if(appResponse.getStatus()==2){
					goToLoginByInvalid();
				}else{
					AppCommonMethod.toast(appResponse.getMsg());
				}
				
			}
		});
		showProgressDialog();
		
		// bencao/api/doctor/inquiryAddressList
	}
}

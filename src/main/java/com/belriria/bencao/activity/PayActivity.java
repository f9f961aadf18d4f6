/*
 * Lets the user pay for an appointment with account balance, Alipay or WeChat Pay, using the
 * inquiry number, price, time and doctor name passed in the launching intent. Taps on the three
 * rows or their radio buttons set pay_type, and the pay button dispatches on it. Balance pays with
 * one server request; Alipay reports back through mHandler; WeChat Pay first fetches signed
 * parameters from the server, then hands off to the WeChat app and reads the shared Constant
 * result fields in onResume. Both third-party paths confirm with the server through
 * inquiryPayDetail before paySuccess opens the success screen.
 */
package com.belriria.bencao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.bean.enums.PayType;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.bencao.bean.app_ret.AppWeixinPayResponse;
import com.belriria.bencao.wxapi.WXPayKey;
import com.belriria.bencao.zfbapi.PayManager;
import com.belriria.bencao.zfbapi.ResultChecker;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import com.belriria.bencao.config.ApiUrl;

/**
 * 支付页面
 */
@ContentView(R.layout.activity_pay)
public class PayActivity extends BaseActivity {
	
	/**
	 * Three radio buttons kept mutually exclusive by hand, both in setOnclick and in the
	 * checked-change listeners set up in initView.
	 */
	@ViewInject(R.id.radiogroup_1)
	private RadioButton radiogroup_1;
	@ViewInject(R.id.radiogroup_2)
	private RadioButton radiogroup_2;
	@ViewInject(R.id.radiogroup_3)
	private RadioButton radiogroup_3;
	
	/**
	 * Selected method: 1 balance, 2 Alipay, 3 WeChat Pay; starts at 1, so pressing pay without
	 * choosing uses balance.
	 */
	private int pay_type = 1;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_balance)
	private TextView tv_balance;

	/**
	 * Filled from intent extras in initView; inquiryPrice is a decimal string in yuan and must
	 * parse as a number for both Alipay and balance payment.
	 */
	private String inquiryNo;
	private String inquiryPrice;
	private String inquiryTime;
	private String inquiryDoctorName;

	/**
	 * Set by the member-info callback and read in the 1018 case of apiMessage.
	 */
	protected AppResponse appMemberApiResponse;
	private AppMemberInfoResponse member;
	/**
	 * True only between sending a WeChat request and the next onResume, so onResume can tell a
	 * return from WeChat from an ordinary resume.
	 */
	private boolean begin_weixin_pay = false;

	private PayManager payManager = null;// 支付宝

	@Override
	protected void initHead() {
		setTitle(R.string.pay);
		setLeftBack();
	}

	/**
	 * Row taps select a method; the pay button acts on whatever pay_type holds at that moment.
	 */
	@OnClick({R.id.btn_pay,R.id.yue_ry,R.id.zhifubao_ry,R.id.weixin_ry})
	private void setOnclick(View view) {
		switch (view.getId()) {
		case R.id.yue_ry:
			pay_type = 1;
			radiogroup_1.setChecked(true);
			radiogroup_2.setChecked(false);
			radiogroup_3.setChecked(false);
			break;
		case R.id.zhifubao_ry:
			pay_type = 2;
			radiogroup_2.setChecked(true);
			radiogroup_1.setChecked(false);
			radiogroup_3.setChecked(false);
			break;
		case R.id.weixin_ry:
			pay_type = 3;
			radiogroup_3.setChecked(true);
			radiogroup_1.setChecked(false);
			radiogroup_2.setChecked(false);
			break;
		case R.id.btn_pay:
			// Balance is paid directly; the other two go through openPay, and any other value does
			// nothing.
			switch (pay_type) {
			case 1:
				yue_pay();
				break;
			case 2:
			case 3:
				openPay(pay_type);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	private void openPay(int payType) {
		if (payType == 2) {
			// Double.valueOf throws if inquiryPrice is null or not numeric; the result comes back
			// later on mHandler, and the notify URL lets the server hear of the payment on its
			// own.
			payManager.AliPay(inquiryNo, Double.valueOf(inquiryPrice), "本草工坊在线支付预约" + inquiryPrice + "元", "本草工坊在线支付预约" + inquiryPrice+ "元", mHandler,Constant.APIPATH + ApiUrl.ZHIFUBAOPAY_INQUIRY_NOTIFYCALLBACK);
		} else if (payType == 3) {
			get_weixin_params();
		}
	}

	/**
	 * 支付
	 */
	private void inquiryPayDetail(PayType payType) {
		// Called only after Alipay or WeChat reports success, to have the server record the
		// payment for this inquiry with the given pay type; status 1 means recorded, 2 means the
		// login token is no longer valid.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		params.addQueryStringParameter("inquiryNo", inquiryNo);
		params.addQueryStringParameter("payType", payType.toString());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.INQUIRY_PAYDETAIL, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				if (appResponse.getStatus() == 1) {
					paySuccess();
				} else if (appResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appResponse.getMsg());
				}
			}
		});
		showProgressDialog();
	}

	/**
	 * 余额支付
	 */
	private void yue_pay() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		params.addQueryStringParameter("inquiryNo", inquiryNo);
		// Converts yuan to an integer count of fen by scaling and stripping the decimal part, e.g.
		// "12.50" gives 1250.00, then "1250"; "10.5" gives 1050.0, then "1050"; "12" gives "1200".
		params.addQueryStringParameter("inquiryPrice", new BigDecimal(inquiryPrice).multiply(new BigDecimal(100)).toString().replace(".00","").replace(".0","").replace(".",""));
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.INQUIRYYUEPAY, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				// Result is parked in the shared appApiResponse and handed on as message 1026,
				// matching the 1026 case in apiMessage.
				appApiResponse = appResponse;
				handler.sendEmptyMessage(1026);
			}
		});
		showProgressDialog();
	}

	@Override
	protected void initView() {
		payManager = new PayManager(PayActivity.this);
		inquiryNo = getIntent().getStringExtra("inquiryNo");
		inquiryPrice = getIntent().getStringExtra("inquiryPrice");
		inquiryTime = getIntent().getStringExtra("inquiryTime");
		inquiryDoctorName = getIntent().getStringExtra("inquiryDoctorName");

		tv_price.setText(inquiryPrice + "元");
		tv_time.setText(inquiryTime);
		tv_name.setText(inquiryDoctorName);
		
		
		// Unchecking the other two buttons fires their listeners with isChecked false, which do
		// nothing, so there is no loop between listeners.
		radiogroup_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					pay_type = 1;
					radiogroup_2.setChecked(false);
					radiogroup_3.setChecked(false);
				}
			}
		});
		radiogroup_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					pay_type = 2;
					radiogroup_1.setChecked(false);
					radiogroup_3.setChecked(false);
				}
			}
		});
		radiogroup_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					pay_type = 3;
					radiogroup_1.setChecked(false);
					radiogroup_2.setChecked(false);
				}
			}
		});
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		// Member info: on success shows the balance and copies mobile number, name and sex into
		// the cached member bean; any exception is printed and ignored.
		case 1018:
			try {
				dismissProgressDialog();
				if (appMemberApiResponse.getStatus() == 1) {
					member = GsonUtils.getInstance().fromJson(appMemberApiResponse.getData().toString(), AppMemberInfoResponse.class);
					tv_balance.setText("账户余额：" + member.getBalance().toString() + "元");
					AppCommonMethod.getMemberBean().setMobileNo(member.getMobileNo());
					AppCommonMethod.getMemberBean().setMemberName(member.getMemberName());
					AppCommonMethod.getMemberBean().setSex(member.getSex());
				} else if (appMemberApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appMemberApiResponse.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Balance payment result; same status handling as the other server calls.
		case 1026:
			try {
				dismissProgressDialog();
				if (appApiResponse.getStatus() == 1) {
					paySuccess();
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	// 支付成功
	private void paySuccess() {
		// Passes the appointment details on to the success screen, then asks AppManager to close
		// this screen and the appointment screen.
		Bundle bundle = new Bundle();
		bundle.putString("inquiryDoctorName", inquiryDoctorName);
		bundle.putString("inquiryTime", inquiryTime);
		bundle.putString("inquiryPrice", inquiryPrice);
		AppCore.getInstance().openActivity(PaySuccessActivity.class, bundle);
		AppManager.getInstance().killActivity(PayActivity.class);
		AppManager.getInstance().killActivity(AppointmentActivity.class);
	}

	/**
	 * 返回时刷新数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Flag is cleared first so a later resume falls back to refreshing member info.
		if (begin_weixin_pay == true) {
			begin_weixin_pay = false;
			// An error code of 0 counts as success and is confirmed with the server; otherwise any
			// message left in Constant.WEIXINMESS is shown.
			if (Constant.WEIXINERRCODE == 0) {
				inquiryPayDetail(PayType.weixin);
			} else {
				if (Constant.WEIXINMESS != null && !"".equals(Constant.WEIXINMESS)) {
					AppCommonMethod.toast(Constant.WEIXINMESS);
				}
			}
			// Resets the shared result fields so a stale outcome is not read on the next return
			// from WeChat.
			Constant.WEIXINMESS = "";
			Constant.WEIXINERRCODE = 999;
		} else {
			// Also runs on first display, so this is what first loads the balance.
			getMemberInfo();
		}
	}

	/**
	 * 获取个人资料
	 */
	private void getMemberInfo() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.MEMBERINFO, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appMemberApiResponse = appResponse;
				handler.sendEmptyMessage(1018);
			}
		});
		showProgressDialog();
	}
	
	/**
	 * 从服务器取得微信支付加密参数
	 */
	private void get_weixin_params() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		params.addQueryStringParameter("inquiryNo", inquiryNo);
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.INQUIRY_WEIXINPARAM, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				// Status 1 carries the signed WeChat parameters; without a prepay id no request is
				// sent and an error toast is shown.
				dismissProgressDialog();
				if (appResponse.getStatus() == 1) {
					AppWeixinPayResponse winxinparams = GsonUtils.getInstance().fromJson(appResponse.getData().toString(), AppWeixinPayResponse.class);
					System.out.println(winxinparams);
					String wxPrepayId = winxinparams.getPrepayid();
					if (!AppCommonMethod.isEmpty(wxPrepayId)) {
						// Stores the server's app id in the shared WXPayKey.APP_ID before the
						// request is built.
						WXPayKey.APP_ID = winxinparams.getAppid();
						weixin_pay(winxinparams);
					} else {
						AppCommonMethod.toast("微信支付流水号错误！");
					}
				} else if (appResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appResponse.getMsg());
				}
			}
		});
		showProgressDialog();
	}
	
	/**
	 * 微信支付
	 */
	private IWXAPI api;
	private void weixin_pay(AppWeixinPayResponse winxinparams) {
		api = WXAPIFactory.createWXAPI(this, null);
		// Compares the installed WeChat's reported API level against a fixed minimum; below it the
		// user is told to install or upgrade and nothing is sent.
		if (api.getWXAppSupportAPI() < 570425345) {
			AppCore.getInstance().openErrorTip(this, "请安装或升级微信版本！");
		} else {
			api.registerApp(winxinparams.getAppid());
			PayReq req = new PayReq();
			req.appId = winxinparams.getAppid();
			req.partnerId = winxinparams.getPartnerid();
			req.prepayId = winxinparams.getPrepayid();
			req.nonceStr = winxinparams.getNoncestr();
			req.timeStamp = winxinparams.getTimestamp();
			// The package field is the fixed value the WeChat SDK expects for app payments; every
			// other field comes from the server's signed response.
			req.packageValue = "Sign=WXPay";
			req.sign = winxinparams.getSign();
			// Set before sendReq so that the resume after WeChat returns checks the payment
			// result.
			begin_weixin_pay = true;
			api.sendReq(req);
		}
	}
	
	/**
	 * 支付宝支付
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1000 carries the Alipay result string from the PayManager.AliPay call in
			// openPay.
			if (msg.what == 1000) {
				ResultChecker result = new ResultChecker((String)msg.obj);
				System.out.println(result.isPayOk());
				// Only status "9000" is treated as success and confirmed with the server; any
				// other status shows the returned text, or a generic failure message when that is
				// empty.
				if (result.getResultStatus().equals("9000")) {// 支付成功
					inquiryPayDetail(PayType.zhifubao);
				} else {// 错误/取消
					String msgString = result.getResult();
					if (AppCommonMethod.isEmpty(msgString)){
						msgString = "支付失败，未知错误！";
					}
					AppCommonMethod.toast(msgString);
				}
			}
		};
	};

}

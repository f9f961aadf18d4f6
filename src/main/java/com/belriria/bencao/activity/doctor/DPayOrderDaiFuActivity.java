/*
 * Shows an order passed in the intent as "orderBean", lets the user pick a pickup point and Alipay
 * or WeChat, then pays and reports the payment to the server. Alipay runs through openPay,
 * PayManager.AliPay and message 1000 in mHandler, which calls orderPayDetail. WeChat runs through
 * get_weixin_params, which fetches prepay data, then weixin_pay, which launches WeChat and sets
 * begin_weixin_pay; onResume then reads the static Constant.WEIXINERRCODE and calls
 * orderPayDetail. The pay_type value 1 leads to yue_pay, whose response comes back as message 1029
 * in apiMessage. Every successful path ends in paySuccess.
 */
package com.belriria.bencao.activity.doctor;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.AppOrderBean;
import com.belriria.bencao.bean.app_ret.AppMedicinalPointListResponse;
import com.belriria.bencao.bean.enums.PayType;
import com.belriria.bencao.config.Application;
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
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.sql.Date;
import com.belriria.bencao.config.ApiUrl;

@ContentView(R.layout.d_activity_pay_order)
public class DPayOrderDaiFuActivity extends BaseActivity {
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;

	@ViewInject(R.id.radiogroup_2)
	private RadioButton radiogroup_2;
	@ViewInject(R.id.radiogroup_3)
	private RadioButton radiogroup_3;

	@ViewInject(R.id.tv_medicine_point)
	private TextView tv_medicine_point;
	
	/**
	 * Filled only by setData. The pay button refuses to pay while it is null, so yue_pay and
	 * orderPayDetail can read getPointNo.
	 */
	private AppMedicinalPointListResponse selected_medicinal_point;
	private AppOrderBean orderBean;
	/**
	 * 2 means Alipay and 3 means WeChat, kept in step with the two radio buttons; 1 would route to
	 * yue_pay.
	 */
	private int pay_type = 2;
	@OnClick({ R.id.btn_pay, R.id.zhifubao_ry, R.id.weixin_ry,R.id.tv_medicine_point })
	private void setOnclick(View view) {
		switch (view.getId()) {
		case R.id.btn_pay:
			// A pickup point must be chosen before any payment starts, because every server call
			// sends its point number.
			if(selected_medicinal_point == null){
				AppCommonMethod.toast("请选择取药点");
			}else{
				switch (pay_type) {
				case 1:
					yue_pay();
					break;
				case 2:
					openPay(pay_type);
					break;
				case 3:
					openPay(pay_type);
					break;
				default:
					break;
				}
			}
			break;
		case R.id.zhifubao_ry:
			// Clicking a row sets pay_type and both radio states directly; the change listeners in
			// initView also set pay_type when a button itself is tapped.
			pay_type = 2;
			radiogroup_2.setChecked(true);
			radiogroup_3.setChecked(false);
			break;
		case R.id.weixin_ry:
			pay_type = 3;
			radiogroup_2.setChecked(false);
			radiogroup_3.setChecked(true);
			break;
		case R.id.tv_medicine_point:
			// The chosen point comes back through Application.selected_medicinal_point, which
			// setData reads in onResume.
			AppCore.getInstance().openActivity(DSelectMedicinePointActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initHead() {
		setTitle("代付");
		setLeftBack();
	}

	@Override
	protected void initView() {
		payManager = new PayManager(this);
		orderBean = (AppOrderBean) getIntent().getSerializableExtra("orderBean");
		tv_name.setText(orderBean.getDoctorName());
		// The create time is stringified and parsed as a long millisecond value, so a non-numeric
		// value throws NumberFormatException here.
		tv_time.setText(Constant.DATESDF.format(new Date(Long.parseLong("" + orderBean.getCreateTime()))));
		tv_price.setText("" + AppCommon.getInstance().fenToYuan("" + orderBean.getDueAmt()) + "元");
		
		// Checking either button unchecks the other and sets pay_type, so exactly one method stays
		// selected whichever control the user touches.
		radiogroup_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					pay_type = 2;
					radiogroup_3.setChecked(false);
				}
			}
		});
		radiogroup_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					pay_type = 3;
					radiogroup_2.setChecked(false);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// True only after weixin_pay handed a request to WeChat. It is cleared first so the result
		// is handled once.
		if (begin_weixin_pay) {
			begin_weixin_pay = false;
			// 如果返回成功等于0
			if (Constant.WEIXINERRCODE == 0) {
				orderPayDetail(PayType.weixin);
			} else {
				// 其他状态，显示微信返回的提示语
				if (Constant.WEIXINMESS != null && !"".equals(Constant.WEIXINMESS)) {
					AppCommonMethod.toast(Constant.WEIXINMESS);
				}
			}
			// Both static fields are reset so that a later return to this or another screen does
			// not reuse this result.
			Constant.WEIXINMESS = "";
			// 再赋值为原始状态
			Constant.WEIXINERRCODE = 999;
		} else {
			// The pickup point is refreshed only on ordinary resumes, not when returning from
			// WeChat.
			setData();
		}
	}
	
	private void setData(){
		if(Application.selected_medicinal_point != null){
			tv_medicine_point.setVisibility(View.VISIBLE);
			selected_medicinal_point = Application.selected_medicinal_point;
			tv_medicine_point.setText(selected_medicinal_point.getName());
			// Cleared after copying, so one selection is consumed once and not picked up by a
			// later screen.
			Application.selected_medicinal_point = null;
		}
	}
	

	private IWXAPI api;

	private void get_weixin_params() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		params.addQueryStringParameter("orderNo", orderBean.getOrderNo());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.ORDERWEIXINPARAM, params,
				new IOAuthCallBack() {
					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						dismissProgressDialog();
						// Status 1 is success, 2 sends the user to log in again, and anything else
						// shows the server message; orderPayDetail and apiMessage use the same
						// scheme.
						if (appResponse.getStatus() == 1) {
							AppWeixinPayResponse winxinparams = GsonUtils.getInstance()
									.fromJson(appResponse.getData().toString(), AppWeixinPayResponse.class);
							System.out.println(winxinparams);
							String wxPrepayId = winxinparams.getPrepayid();
							if (!AppCommonMethod.isEmpty(wxPrepayId)) {
								// Stores the server-supplied app id in a static field shared with
								// other WeChat code, before the payment is sent.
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
		// Shown after the request is queued; the callback dismisses it on every status.
		showProgressDialog();
	}

	private void weixin_pay(AppWeixinPayResponse winxinparams) {
		api = WXAPIFactory.createWXAPI(this, null);
		int wxSdkVersion = api.getWXAppSupportAPI();
		// If the installed WeChat reports a support level below this threshold, an error tip is
		// shown and begin_weixin_pay stays false, so onResume takes the normal path.
		if (wxSdkVersion < 570425345) {
			AppCore.getInstance().openErrorTip(this, "请安装或升级微信版本！");
		} else {
			api.registerApp(winxinparams.getAppid());
			PayReq req = new PayReq();
			req.appId = winxinparams.getAppid();
			req.partnerId = winxinparams.getPartnerid();
			req.prepayId = winxinparams.getPrepayid();
			req.nonceStr = winxinparams.getNoncestr();
			req.timeStamp = winxinparams.getTimestamp();
			// Fixed package value that the WeChat SDK expects for app payments; the other fields
			// come from the server response.
			req.packageValue = "Sign=WXPay";
			req.sign = winxinparams.getSign();
			// Set before sendReq so that the next onResume, after WeChat returns, treats the
			// resume as a payment result.
			begin_weixin_pay = true;
			api.sendReq(req);
		}
	}

	private void yue_pay() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		params.addQueryStringParameter("orderNo", orderBean.getOrderNo());
		params.addQueryStringParameter("medicinalPointNo",this.selected_medicinal_point.getPointNo());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.ORDERPAY, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				// The response is stored and message 1029 is sent; apiMessage case 1029 reads it.
				appApiResponse = appResponse;
				handler.sendEmptyMessage(1029);
			}
		});
		showProgressDialog();
	}

	// 支付宝本地获取订单参数
	private PayManager payManager = null;

	// 判断是否是微信返回的操作
	private boolean begin_weixin_pay = false;

	/**
	 * Tells the server that a third-party payment finished, sending the pay type and pickup point
	 * with the order number.
	 */
	private void orderPayDetail(PayType payType) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		params.addQueryStringParameter("orderNo", orderBean.getOrderNo());
		params.addQueryStringParameter("payType", payType.toString());
		params.addQueryStringParameter("medicinalPointNo",this.selected_medicinal_point.getPointNo());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.ORDER_PAYDETAIL, params, new IOAuthCallBack() {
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

	/*
	 * zfb
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 1000: 支付宝支付结果
			if (msg.what == 1000) {
				ResultChecker result = new ResultChecker((String) msg.obj);
				// The code treats result status "9000" as success and confirms with the server.
				// Any other status shows the result text, or a fixed fallback when that text is
				// empty.
				if (result.getResultStatus().equals("9000")) {
					orderPayDetail(PayType.zhifubao);
				} else {
					String msgString = result.getResult();
					if (AppCommonMethod.isEmpty(msgString)) {
						msgString = "支付失败，未知错误！";
					}
					AppCommonMethod.toast(msgString);
				}
			}
		};
	};

	private void openPay(int payType) {
		if (payType == 2) {
			// The yuan string is computed once and used both as the numeric amount and in the
			// subject and body text. The handler receives the result as message 1000.
			String price = AppCommon.getInstance().fenToYuan("" + orderBean.getDueAmt());
			payManager.AliPay(orderBean.getOrderNo(), Double.valueOf(price),
					"示例药房在线支付处方" + price + "元", "示例药房在线支付处方" + price + "元", mHandler,
					Constant.APIPATH + ApiUrl.ZHIFUBAOORDERPAY);
		} else if (payType == 3) {
			get_weixin_params();
		}
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case 1029:
			try {
				dismissProgressDialog();
				// Exceptions while handling the stored response are printed and not rethrown.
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
		}
	}

	/**
	 * Opens the success screen first, then closes this screen and the order detail screen, so Back
	 * from the success screen skips both.
	 */
	private void paySuccess() {
		AppCore.getInstance().openActivity(DPayOrderSuccessActivity.class);
		AppManager.getInstance().killActivity(DPayOrderDaiFuActivity.class);
		AppManager.getInstance().killActivity(DMyOrderDetailActivity.class);
	}

}

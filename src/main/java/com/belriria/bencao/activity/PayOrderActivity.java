/*
 * Lets a member pay for one prescription order, after choosing a pickup point, by balance, Alipay,
 * WeChat, or an offline or medicare route. initView reads the order from the intent and decides
 * which methods are offered. On a normal resume, onResume refreshes the balance and takes any
 * pickup point left in Application; after a WeChat payment, it reads the result from Constant
 * instead. Each route posts the token and order number to a server endpoint. Balance and
 * member-info replies come back through handler and apiMessage, while the other routes handle
 * replies in their own callbacks. Every successful route ends in paySuccess.
 */
package com.belriria.bencao.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppMedicinalPointListResponse;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.bean.app_ret.AppOrderListResponse;
import com.belriria.bencao.bean.enums.MedicalType;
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
import com.belriria.bencao.config.ApiUrl;

/**
 * 支付页面
 *
 */
@ContentView(R.layout.activity_pay_order)
public class PayOrderActivity extends BaseActivity {

	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_balance)
	private TextView tv_balance;
	@ViewInject(R.id.yibao_type)
	private RelativeLayout yibao_type;
	@ViewInject(R.id.pay_type_rl)
	private LinearLayout pay_type_rl;
	@ViewInject(R.id.radiogroup_1)
	private RadioButton radiogroup_1;
	@ViewInject(R.id.radiogroup_2)
	private RadioButton radiogroup_2;
	@ViewInject(R.id.radiogroup_3)
	private RadioButton radiogroup_3;
	@ViewInject(R.id.tv_medicine_point)
	private TextView tv_medicine_point;
	/**
	 * Read from the "orderNo" extra and sent by the balance, offline and WeChat-parameter
	 * requests; the Alipay and pay-detail calls use orderBean.getOrderNo() instead.
	 */
	private String orderNo;
	/**
	 * Price string from the intent, passed through fenToYuan both for the displayed price and for
	 * the Alipay amount and texts.
	 */
	private String orderPrice;
	/**
	 * Reply of the member-info request, stored by its callback and read in the 1018 case of
	 * apiMessage.
	 */
	protected AppResponse appMemberApiResponse;
	private AppOrderListResponse orderBean;
	private AppMemberInfoResponse member;
	private String orderDoctorName;
	private String createTime;
	/**
	 * Selected method code: 1 balance, 2 Alipay, 3 WeChat, 4 offline, 5 medicare. It is set by row
	 * clicks and radio listeners, and forced to 5 in initView for medical-type orders.
	 */
	private int pay_type = 1;
	/**
	 * Set just before the WeChat request is sent, so that the next onResume handles the return
	 * from WeChat instead of doing a normal refresh; onResume clears it.
	 */
	private boolean begin_weixin_pay = false;
	private IWXAPI api;
	private PayManager payManager = null;
	/**
	 * Set only in setData from Application.selected_medicinal_point; the Pay button refuses to
	 * dispatch while it is null.
	 */
	private AppMedicinalPointListResponse selected_medicinal_point;//选择的取药点

	@OnClick({ R.id.btn_pay,R.id.yue_ry, R.id.zhifubao_ry, R.id.weixin_ry,R.id.tv_medicine_point })
	private void setOnclick(View view) {
		switch (view.getId()) {
		case R.id.btn_pay:
			// The balance, offline and pay-detail requests all send
			// selected_medicinal_point.getPointNo(), so no route starts until a point is chosen.
			if(selected_medicinal_point ==null){
				AppCommonMethod.toast("请选择取药点");
				break;
			}
			// For example, a medical-type order keeps pay_type 5 from initView, so the Pay button
			// calls OfflinePay(PayType.medicare).
			switch (pay_type) {
			case 1:
				yue_pay();
				break;
			case 2:
				openPay(pay_type);
				break;
			case 3:
				get_weixin_params();
				break;
			case 4:
				OfflinePay(PayType.offline);
				break;
			case 5:
				OfflinePay(PayType.medicare);
				break;
			}
			break;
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
		case R.id.tv_medicine_point:
			// Nothing is returned directly; the chosen point comes back through
			// Application.selected_medicinal_point and is read by setData when this screen
			// resumes.
			AppCore.getInstance().openActivity(SelectMedicinePointActivity.class);
			break;
		}

	}

	/**
	 * 支付
	 *
	 * @param payType
	 */
	private void openPay(int payType) {
		// Only code 2 acts. The amount is the fenToYuan string parsed to Double, the subject and
		// body texts are identical, and the outcome arrives in mHandler as message 1000.
		if (payType == 2) {
			payManager.AliPay(
					orderBean.getOrderNo(),
					Double.valueOf(AppCommon.getInstance().fenToYuan(orderPrice)),
					"本草工坊在线支付处方" + AppCommon.getInstance().fenToYuan(orderPrice)
							+ "元",
					"本草工坊在线支付处方"
							+ AppCommon.getInstance()
							.fenToYuan(orderPrice) + "元",
					mHandler,Constant.APIPATH + ApiUrl.ZHIFUBAOORDERPAY);
		}
	}

	/**
	 * 支付详情
	 *
	 * @param payType
	 */
	private void orderPayDetail(PayType payType) {
		// Reports a completed third-party payment (Alipay status "9000" or WeChat code 0) with its
		// pay type and pickup point. Status 1 leads to paySuccess, 2 sends the user to login, and
		// any other status shows the server message.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean()
				.getToken());
		params.addQueryStringParameter("orderNo", orderBean.getOrderNo());
		params.addQueryStringParameter("payType", payType.toString());
		params.addQueryStringParameter("medicinalPointNo",selected_medicinal_point.getPointNo());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.ORDER_PAYDETAIL, params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						dismissProgressDialog();
						if (appResponse.getStatus() == 1) {// 正常
							paySuccess();
						} else if (appResponse.getStatus() == 2) {
							goToLoginByInvalid();
						} else {
							AppCommonMethod.toast(appResponse.getMsg());
						}
					}
				});
		// The dialog is shown after the request is queued and dismissed first thing in the
		// callback.
		showProgressDialog();
	}

	/**
	 * 余额支付
	 */
	private void yue_pay() {
		// Unlike the other routes, the callback does not handle the reply. It stores it in
		// appApiResponse and posts 1029, so the 1029 case of apiMessage decides the outcome.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean()
				.getToken());
		params.addQueryStringParameter("orderNo", orderNo);
		params.addQueryStringParameter("payType", PayType.yu_e.toString());
		params.addQueryStringParameter("medicinalPointNo",selected_medicinal_point.getPointNo());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.ORDERPAY, params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						appApiResponse = appResponse;
						handler.sendEmptyMessage(1029);
					}
				});
		showProgressDialog();
	}

	/**
	 * 支付宝支付
	 */
	Handler mHandler = new Handler() {
		// Handles only what 1000, whose obj is the raw result string parsed by ResultChecker.
		// Status "9000" goes on to orderPayDetail(zhifubao); any other status shows the result
		// text, or a fallback message when that text is empty.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000:
				ResultChecker result = new ResultChecker((String) msg.obj);
				// 判断是否成功
				if (result.getResultStatus().equals("9000")) {
					// 支付成功
					orderPayDetail(PayType.zhifubao);
				} else {
					String msgString = result.getResult();
					if (AppCommonMethod.isEmpty(msgString)) {
						msgString = "支付失败，未知错误！";
					}
					AppCommonMethod.toast(msgString);
				}
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 如果微信支付的操作
		if (begin_weixin_pay) {
			begin_weixin_pay = false;
			// WEIXINERRCODE 0 leads to the pay-detail call. Any other value shows WEIXINMESS only
			// if it is non-null and non-empty.
			if (Constant.WEIXINERRCODE == 0) {
				orderPayDetail(PayType.weixin);
			} else {
				if (Constant.WEIXINMESS != null
						&& !"".equals(Constant.WEIXINMESS)) {
					AppCommonMethod.toast(Constant.WEIXINMESS);
				}
			}
			// Reset to an empty message and 999 so a stale result is not read again on a later
			// WeChat attempt.
			Constant.WEIXINMESS = "";
			Constant.WEIXINERRCODE = 999;
		}else{
			// Every ordinary resume, including the first, reloads the balance and checks for a
			// newly chosen pickup point.
			getMemberInfo();
			setData();
		}
	}
	/**
	 * Copies the shared choice and then clears it, so each selection is consumed once. When
	 * nothing new was chosen, the previous selection and label stay as they are.
	 */
	private void setData(){
		if(Application.selected_medicinal_point!=null){
			tv_medicine_point.setVisibility(View.VISIBLE);
			selected_medicinal_point =Application.selected_medicinal_point;
			tv_medicine_point.setText(selected_medicinal_point.getName());
			Application.selected_medicinal_point=null;
		}
	}

	@Override
	protected void initHead() {
		setTitle(R.string.pay);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// payManager must exist before openPay runs. orderBean must be present in the intent,
		// because getMedicalType is called on it right away.
		payManager = new PayManager(this);
		orderNo = getIntent().getStringExtra("orderNo");
		orderPrice = getIntent().getStringExtra("orderPrice");
		createTime = getIntent().getStringExtra("createTime");
		orderDoctorName = getIntent().getStringExtra("orderDoctorName");
		orderBean = (AppOrderListResponse) getIntent()
				.getSerializableExtra("orderBean");
		// Medical orders hide the normal method list, show the medicare block and default to code
		// 5. All other orders keep the default code 1 (balance).
		if (MedicalType.medical.toString().equals(orderBean.getMedicalType())) {
			pay_type_rl.setVisibility(View.GONE);
			yibao_type.setVisibility(View.VISIBLE);
			pay_type = 5;
		} else {
			pay_type_rl.setVisibility(View.VISIBLE);
			yibao_type.setVisibility(View.GONE);
		}

		tv_name.setText(orderDoctorName);
		tv_time.setText(createTime);
		tv_price.setText(AppCommon.getInstance().fenToYuan(orderPrice) + "元");
		// These listeners keep the three radios exclusive when a radio itself is tapped.
		// Unchecking the others fires their listeners with isChecked false, which do nothing.
		radiogroup_1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							pay_type = 1;
							radiogroup_2.setChecked(false);
							radiogroup_3.setChecked(false);
						}
					}
				});
		radiogroup_2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							pay_type = 2;
							radiogroup_1.setChecked(false);
							radiogroup_3.setChecked(false);
						}
					}
				});
		radiogroup_3
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							pay_type = 3;
							radiogroup_1.setChecked(false);
							radiogroup_2.setChecked(false);
						}
					}
				});
	}

	@Override
	protected void apiMessage(int what) {
		// Receives the codes posted by the request callbacks: 1018 for member info, 1029 for
		// balance payment. The dialog is dismissed before parsing, so an exception is only printed
		// and leaves the screen usable.
		switch (what) {
		case 1018:// 获取会员信息
			try {
				dismissProgressDialog();
				// Same status rule as the other replies: 1 is success, 2 means the token is
				// invalid and leads to re-login, and anything else shows getMsg().
				if (appMemberApiResponse.getStatus() == 1) {// 正常
					member = GsonUtils.getInstance().fromJson(
							appMemberApiResponse.getData().toString(),
							AppMemberInfoResponse.class);
					// Besides showing the balance, copies mobile number, name and sex into the
					// cached member bean.
					tv_balance.setText("账户余额：" + member.getBalance().toString() + "元");

					AppCommonMethod.getMemberBean().setMobileNo(
							member.getMobileNo());
					AppCommonMethod.getMemberBean().setMemberName(
							member.getMemberName());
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
		case 1029:// 余额支付
			try {
				dismissProgressDialog();
				if (appApiResponse.getStatus() == 1) {// 正常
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
	 * 支付成功
	 */
	private void paySuccess() {
		// Opens the success screen, then closes this screen and OrderDetailActivity by class, so
		// going back does not return to the paid order.
		AppCore.getInstance().openActivity(PayOrderSuccessActivity.class);
		AppManager.getInstance().killActivity(PayOrderActivity.class);
		AppManager.getInstance().killActivity(OrderDetailActivity.class);
	}

	/**
	 * 获取会员信息
	 */
	private void getMemberInfo() {
		// Called on each ordinary resume; the reply is handled through message 1018.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean()
				.getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.MEMBERINFO, params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						appMemberApiResponse = appResponse;
						handler.sendEmptyMessage(1018);
					}
				});
		showProgressDialog();
	}

	/**
	 * 线下，医保等，非去
	 * @param payType
	 */
	private void OfflinePay(PayType payType) {
		// No third-party step: the server call alone completes the order, using the same status
		// handling and pickup point as the other routes.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean()
				.getToken());
		params.addQueryStringParameter("payType", payType.toString() );
		params.addQueryStringParameter("orderNo", orderNo);
		params.addQueryStringParameter("medicinalPointNo",selected_medicinal_point.getPointNo());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.ORDER_OFFLINEPAY, params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						dismissProgressDialog();
						if (appResponse.getStatus() == 1) {// 正常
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
	 * 获取微信支付的必要参数
	 */
	private void get_weixin_params() {
		// Fetches WeChat prepay parameters. An empty prepayid shows an error and stops. Otherwise
		// the returned appid is written to the static WXPayKey.APP_ID before weixin_pay starts.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean()
				.getToken());
		params.addQueryStringParameter("orderNo", orderNo);
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.ORDERWEIXINPARAM, params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						dismissProgressDialog();
						if (appResponse.getStatus() == 1) {// 正常
							AppWeixinPayResponse winxinparams = GsonUtils
									.getInstance().fromJson(
											appResponse.getData().toString(),
											AppWeixinPayResponse.class);
							System.out.println(winxinparams);
							String wxPrepayId = winxinparams.getPrepayid();
							if (!AppCommonMethod.isEmpty(wxPrepayId)) {
								// 为微信APP_ID赋值
								WXPayKey.APP_ID=winxinparams.getAppid();
								//开始微信支付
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
	 *
	 * @param winxinparams
	 */
	private void weixin_pay(AppWeixinPayResponse winxinparams) {
		// If the supported API level is below the required value, an error tip is shown and
		// begin_weixin_pay stays false. Otherwise the request fields are copied from the server
		// reply, with packageValue fixed to "Sign=WXPay". The flag is set before sendReq so that
		// the next resume reads the result.
		api = WXAPIFactory.createWXAPI(this, null);
		// 判断版本是否支持
		int wxSdkVersion = api.getWXAppSupportAPI();
		if (wxSdkVersion < 0x22000001) {
			AppCore.getInstance().openErrorTip(PayOrderActivity.this,
					"请安装或升级微信版本！");
			return;
		}

		// 注册APPID
		api.registerApp(winxinparams.getAppid());
		PayReq req = new PayReq();
		req.appId = winxinparams.getAppid();
		req.partnerId = winxinparams.getPartnerid();
		req.prepayId = winxinparams.getPrepayid();
		req.nonceStr = winxinparams.getNoncestr();
		req.timeStamp = winxinparams.getTimestamp();
		req.packageValue = "Sign=WXPay";
		req.sign = winxinparams.getSign();
		begin_weixin_pay = true;
		api.sendReq(req);
	}
}

/*
 * Lets a member top up the account balance through one of two payment channels, chosen with a pair
 * of radio buttons that are kept mutually exclusive. Submitting posts the amount to create a
 * recharge record. The recharge number in the reply is stored in recharge_no and drives one of two
 * paths: the Alipay SDK flow on a worker thread, or a fetch of WeChat pay parameters followed by a
 * WeChat request. Both paths end in checkPayStatus, and its confirmation opens the success screen
 * with the new balance. Server replies arrive through callbacks that store appApiResponse and post
 * a code that apiMessage switches on, so amt and recharge_no must stay unchanged from submit until
 * confirmation.
 */
package com.belriria.bencao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.bean.app_ret.AppWeixinPayResponse;
import com.belriria.bencao.bean.enums.PayType;
import com.belriria.bencao.bean.enums.RechargeType;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.bencao.wxapi.WXPayKey;
import com.belriria.bencao.zfbapi.AppPay;
import com.belriria.bencao.zfbapi.PayResult;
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

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import com.belriria.bencao.config.ApiUrl;

/**
 * @Title: MyAccountRechargeActivity.java
 * @Package com.belriria.bencao.activity
 * @Description: 我的账户充值
 */
@ContentView(R.layout.activity_recharge)
public class MyAccountRechargeActivity extends BaseActivity {

    /**
     * radiogroup_1 and radiogroup_2 are separate RadioButtons, not a group; the click handler and
     * the listeners in initView keep at most one checked, and radiogroup_1.isChecked() alone picks
     * the channel in every later step.
     */
    @ViewInject(R.id.radiogroup_1)
    private RadioButton radiogroup_1;
    @ViewInject(R.id.radiogroup_2)
    private RadioButton radiogroup_2;
    @ViewInject(R.id.tv_balance)
    private TextView tv_balance;
    @ViewInject(R.id.et_size)
    private EditText et_size;
    /**
     * Taken from the "object" extra in initView; its balance is shown there and is added to the
     * recharge in paySuccess.
     */
    private AppMemberInfoResponse member;
    /**
     * Filled from the data of the 1020 reply; sent with the WeChat parameter fetch and the final
     * status check.
     */
    private String recharge_no="";
    /**
     * Entered amount kept from submit for the order text and the status check; paySuccess
     * overwrites it with the new total.
     */
    private BigDecimal amt=new BigDecimal(0);
    /**
     * Set just before the WeChat request is sent, so onResume knows the next return to this screen
     * should be processed; cleared on that resume.
     */
    private boolean begin_weixin_pay =false;
    private IWXAPI api;
    @OnClick(value = { R.id.zhifubao_ry, R.id.weixin_ry, R.id.btn_confirm_submit })
    private void setOnclick(View view) {
        switch (view.getId()) {
            case R.id.zhifubao_ry:
                radiogroup_1.setChecked(true);
                radiogroup_2.setChecked(false);
                break;
            case R.id.weixin_ry:
                radiogroup_1.setChecked(false);
                radiogroup_2.setChecked(true);
                break;
            case R.id.btn_confirm_submit:
                hideKeyboard();
                String str=et_size.getText().toString().trim();
                // Empty input becomes "0", which then fails the positivity check below.
                if(str.equals("")){
                    str="0";
                }
                amt=new BigDecimal(str);
                // compareTo returns 1 only for a larger value, so zero and negative amounts are
                // rejected.
                if(amt.compareTo(new BigDecimal(0))!=1){
                    AppCommonMethod.toast("充值金额不能为空");
                    break;
                }
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
                params.addQueryStringParameter("rechargeType", radiogroup_1.isChecked()?RechargeType.zhifubao.toString():RechargeType.weixin.toString());
                // Sends the amount times 100 as a whole-number string: "12.34" gives 1234.00 and
                // then "1234", "12.5" gives 1250.0 and then "1250", and "12" gives "1200". The
                // text watcher caps input at two decimals.
                params.addQueryStringParameter("amt", amt.multiply(new BigDecimal(100)).toString().replace(".00", "").replace(".0", ""));
                params.addQueryStringParameter("rechargeName", "本草在线充值"+amt+"元");
                ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.RECHARGEADD, params, new IOAuthCallBack() {
                    @Override
                    public void getIOAuthCallBack(AppResponse appResponse) {
                        // The reply is handled by case 1020 of apiMessage, which also dismisses
                        // the dialog shown below.
                        appApiResponse = appResponse;
                        handler.sendEmptyMessage(1020);
                    }
                });
                showProgressDialog();
                break;
        }
    }

    @Override
    protected void initHead() {
        setTitle(R.string.recharge);
        setLeftBack();
    }

    @Override
    protected void initView() {
        member=(AppMemberInfoResponse)getIntent().getSerializableExtra("object");
        tv_balance.setText(member.getBalance()+"元");
        // Each listener unchecks the other button only when its own button becomes checked, so an
        // uncheck does not cascade back.
        radiogroup_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    radiogroup_2.setChecked(false);
                }
            }
        });
        radiogroup_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    radiogroup_1.setChecked(false);
                }
            }
        });
        et_size.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                if (s.toString().contains(".")) {
                    // More than two digits after the point are cut off: "3.14159" becomes "3.14",
                    // with the cursor at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s= s.toString().subSequence(0,s.toString().indexOf(".") + 3);
                        et_size.setText(s);
                        et_size.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", with the cursor placed after the point.
                if(s.toString().trim().substring(0).equals(".")){
                    s= "0" + s;
                    et_size.setText(s);
                    et_size.setSelection(2);
                }
                // A leading zero not followed by a point is cut to "0": "05" becomes "0", while
                // "0.5" is kept. setText calls this listener again, so each corrected text is
                // checked once more.
                if (s.toString().startsWith("0")&& s.toString().trim().length()>1){
                    if(!s.toString().substring(1, 2).equals(".")){
                        et_size.setText(s.subSequence(0, 1));
                        et_size.setSelection(1);
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only on the first resume after a WeChat request, which also dismisses the dialog
        // left open by get_weixin_params.
        if(begin_weixin_pay){
            dismissProgressDialog();
            begin_weixin_pay=false;
            // An error code of 0 leads to the server-side check; any other code shows the stored
            // message, if there is one.
            if(Constant.WEIXINERRCODE==0){
                checkPayStatus();
            }
            else{
                if(Constant.WEIXINMESS!=null&&!"".equals(Constant.WEIXINMESS)){
                    AppCommonMethod.toast(Constant.WEIXINMESS);
                }
            }
            // Resets the shared result fields, so a later return to this screen does not reuse an
            // old outcome.
            Constant.WEIXINMESS="";
            Constant.WEIXINERRCODE=999;
        }
    }
    /**
     * Copies the server-signed fields into a PayReq with a fixed packageValue and sends it; the
     * result is picked up in onResume once this screen is shown again.
     */
    private void weixin_pay(AppWeixinPayResponse winxinparams){
        api = WXAPIFactory.createWXAPI(this, WXPayKey.APP_ID);
        // 微信客户端版本过低时不支持支付
        if(api.getWXAppSupportAPI() < 570425345)
        {
            AppCommonMethod.toast("请安装或升级微信版本！");
        }
        else{
            PayReq req = new PayReq();
            req.appId        = winxinparams.getAppid();
            req.partnerId    = winxinparams.getPartnerid();
            req.prepayId     = winxinparams.getPrepayid();
            req.nonceStr     = winxinparams.getNoncestr();
            req.timeStamp    = winxinparams.getTimestamp();
            req.packageValue = "Sign=WXPay";
            req.sign         = winxinparams.getSign();
            begin_weixin_pay=true;
            api.sendReq(req);
        }
    }
    /**
     * Needs recharge_no from the 1020 reply; the answer is handled by case 1022 of apiMessage.
     */
    private void get_weixin_params() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
        params.addQueryStringParameter("rechargeNo", recharge_no);
        ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.RECHARGEWEIXINPARAM, params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                appApiResponse = appResponse;
                handler.sendEmptyMessage(1022);
            }
        });
        showProgressDialog();
    }
    @Override
    protected void apiMessage(int what) {
        try {
            switch (what) {
                case 1020:
                    dismissProgressDialog();
                    if (appApiResponse.getStatus() == 1) {
                        recharge_no=appApiResponse.getData();
                        if(radiogroup_1.isChecked()){//支付宝支付
                            zhifubao_pay();
                        }
                        else{//微信支付
                            get_weixin_params();
                        }
                    } else if (appApiResponse.getStatus() == 2) {
                        goToLoginByInvalid();
                    } else {
                        AppCommonMethod.toast(appApiResponse.getMsg());
                    }
                    break;
                case 1021:
                    if (appApiResponse.getStatus() != 1) {
                        if (appApiResponse.getStatus() == 2) {
                            goToLoginByInvalid();
                        } else {
                            AppCommonMethod.toast(appApiResponse.getMsg());
                        }
                    }
                    break;
                case 1022:
                    // On success the dialog stays open; onResume dismisses it after the WeChat app
                    // returns.
                    if (appApiResponse.getStatus() == 1) {
                        AppWeixinPayResponse winxinparams=GsonUtils.getInstance().fromJson(appApiResponse.getData().toString(), AppWeixinPayResponse.class);
                        weixin_pay(winxinparams);
                    } else if (appApiResponse.getStatus() == 2) {
                        goToLoginByInvalid();
                    } else {
                        dismissProgressDialog();
                        AppCommonMethod.toast(appApiResponse.getMsg());
                    }
                    break;
                case 1024:
                    if (appApiResponse.getStatus() == 1) {
                        paySuccess();
                    } else if (appApiResponse.getStatus() == 2) {
                        goToLoginByInvalid();
                    } else {
                        AppCommonMethod.toast("支付失败，请稍后重试");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created together with the activity on the main thread, so handleMessage runs there; it
     * receives the Alipay result string posted by the pay thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The status check starts from a new thread; its reply still reaches
                        // apiMessage through case 1024.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    checkPayStatus();// 检查是否支付成功
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        // Every status other than "9000" shows the same failure toast.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            AppCommonMethod.toast("支付失败，请稍后重试");
                        } else {
                            AppCommonMethod.toast("支付失败，请稍后重试");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Subject and body use the same text, the price is amt in its plain decimal form rather than
     * times 100, and recharge_no serves as the order number.
     */
    private void zhifubao_pay(){
        // 订单
        String orderInfo = AppPay.getOrderInfo("本草在线充值"+amt+"元", "本草在线充值"+amt+"元", ""+amt, recharge_no, Constant.APIPATH + ApiUrl.ZHIFUBAORECHARGEPAY);

        // 对订单签名
        String sign = AppPay.sign(orderInfo);
        // If UTF-8 is unsupported, the raw signature is used unencoded.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 完整的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"+ AppPay.getSignType();
        // PayTask.pay blocks until the user finishes paying, so it runs on its own thread and
        // hands its result to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(MyAccountRechargeActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Sends the same times-100 amount as submit; here rechargeType comes from PayType instead of
     * RechargeType.
     */
    private void checkPayStatus() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
        params.addQueryStringParameter("rechargeNo", recharge_no);
        params.addQueryStringParameter("rechargeType", radiogroup_1.isChecked()?PayType.zhifubao.toString():PayType.weixin.toString());
        params.addQueryStringParameter("amt", amt.multiply(new BigDecimal(100)).toString().replace(".00", "").replace(".0", ""));
        ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.RECHARGEDETAIL, params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                appApiResponse = appResponse;
                handler.sendEmptyMessage(1024);
            }
        });
    }
    private void paySuccess(){
        // Re-reads the unchanged input and adds the member's balance, so a balance of 20.50 with
        // "10" entered yields "30.50".
        String str=et_size.getText().toString().trim();
        if(str.equals("")){
            str="0";
        }
        amt=new BigDecimal(str);
        amt=amt.add(member.getBalance());
        Bundle bundle=new Bundle();
        bundle.putString("amt", amt.toString());
        AppCore.getInstance().openActivity(MyAccountRechargeSuccessActivity.class,bundle);
        // Closes the recharge screen after opening the success screen, so going back skips it.
        AppManager.getInstance().killActivity(MyAccountRechargeActivity.class);
    }
}

/*
 * Collects a withdrawal request (amount, holder name and account) and posts it to the
 * withdraw-apply endpoint. The withdrawal type is chosen between WithdrawType.zhifubao and
 * WithdrawType.weixin by two radio buttons or their rows. On every resume a member-info request is
 * posted and its response is stored in appApiResponse. The base handler routes it to apiMessage,
 * which replaces the shared member bean, restores the saved token and redraws the balance. Submit
 * checks the entered amount against that shared bean's balance. On success it opens the success
 * screen and closes itself, and status 2 sends the user to login.
 */
package com.belriria.bencao.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.bean.enums.WithdrawType;
import com.belriria.bencao.util.AppCommonMethod;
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
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.ApiUrlFlag;
import com.belriria.bencao.config.Constant;

//提现申请
@ContentView(R.layout.activity_withdrawals)
public class MyAccountWithdrawalsActivity extends BaseActivity {

    @ViewInject(R.id.radiogroup_1)
    private RadioButton radiogroup_1;
    @ViewInject(R.id.radiogroup_2)
    private RadioButton radiogroup_2;
    @ViewInject(R.id.applyAmt)
    private EditText applyAmt;// 金额
    @ViewInject(R.id.holder)
    private EditText holder;// 持卡人
    @ViewInject(R.id.cardNo)
    private EditText cardNo;// 提现账户
    @ViewInject(R.id.iv1)
    private TextView iv1;// 余额
    @ViewInject(R.id.tv13)
    private TextView tv13;// 账户

    /**
     * Starts as zhifubao, so a submit made without touching either option sends that type; its
     * toString() becomes the bank parameter.
     */
    private WithdrawType bankName = WithdrawType.zhifubao;// 提现方式
    /**
     * Captured before the member-info request so apiMessage can copy it onto the bean parsed from
     * the response, which replaces the bean that held it.
     */
    private String token;

    @OnClick(
            {R.id.zhifubao_ry, R.id.weixin_ry,
                    R.id.btn_confirm_submit})
    private void setOnclick(View v) {
        switch (v.getId()) {
            case R.id.zhifubao_ry:// 支付宝
                radiogroup_1.setChecked(true);
                radiogroup_2.setChecked(false);
                tv13.setText("支付宝账户：");
                bankName = WithdrawType.zhifubao;
                break;
            case R.id.weixin_ry:// 微信
                radiogroup_1.setChecked(false);
                radiogroup_2.setChecked(true);
                tv13.setText("微信账户：");
                bankName = WithdrawType.weixin;
                break;
            case R.id.btn_confirm_submit:
                // Checks run in order (amount empty, amount above balance, holder empty, account
                // empty), and only the first failure shows a toast. For example, with balance
                // 100.5 and entry 200 the toast reads 最多可提现100.5元.
                if (AppCommonMethod.isEmpty(applyAmt.getText().toString())) {// 提示输入金额
                    AppCommonMethod.toast(applyAmt.getHint().toString());
                } else if (Double.valueOf(applyAmt.getText().toString()) > Double
                        .valueOf(AppCommonMethod.getMemberBean().getBalance()
                                .doubleValue())) {
                    AppCommonMethod.toast("最多可提现"
                            + AppCommonMethod.getMemberBean().getBalance()
                            + "元");
                } else if (AppCommonMethod.isEmpty(holder.getText().toString())) {// 提示持卡人
                    AppCommonMethod.toast(holder.getHint().toString());// 提示输入持卡人
                } else if (AppCommonMethod.isEmpty(cardNo.getText().toString())) {// 提示账户
                    AppCommonMethod.toast(cardNo.getHint().toString());// 提示输入账户

                } else {
                    // Reached only when all four checks pass.
                    WithdrawApply();
                }
                break;
        }

    }
    private void WithdrawApply() {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
        // The amount typed in yuan is passed through AppCommon.yuanToFen before it is sent.
        params.addQueryStringParameter("applyAmt", AppCommon.getInstance().yuanToFen(Double.valueOf(applyAmt.getText().toString()).doubleValue()).toString());
        params.addQueryStringParameter("holder", holder.getText().toString());
        params.addQueryStringParameter("bank", bankName.toString());
        params.addQueryStringParameter("withdrawAccount", cardNo.getText().toString());
        ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.WITHDRAW_APPLY, params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse values) {
                // Dismissed before branching so the progress dialog closes on success, expiry and
                // error alike.
                dismissProgressDialog();
                if (values.getStatus() == 1) {
                    // Opens the success screen first, then kills this form so going back from the
                    // success screen does not return to a filled form.
                    AppCore.getInstance().openActivity(MyAccountWithdrawalsSuccessActivity.class);
                    AppManager.getInstance().killActivity(MyAccountWithdrawalsActivity.class);
                } else if (values.getStatus() == 2) {// 失效
                    goToLoginByInvalid(); //重新登陆界面
                } else {
                    AppCommonMethod.toast(values.getMsg());
                }
            }
        });
        // The dialog is shown after doPost is called and is dismissed in the callback.
        showProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance label and the submit cap follow the latest server
        // data.
        getMemberInfo();
    }

    private void getMemberInfo() {
        RequestParams params = new RequestParams();
        token = AppCommonMethod.getMemberBean().getToken();
        params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());

        ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.MEMBERINFO, params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse values) {
                // The response goes into the shared field and only the MEMBERINFO flag is posted;
                // apiMessage reads appApiResponse to do the parsing.
                appApiResponse = values;
                handler.sendEmptyMessage(ApiUrlFlag.MEMBERINFO);
            }
        });
        showProgressDialog();
    }

    @Override
    protected void initHead() {
        setTitle(R.string.withdrawals);
        setLeftBack();
    }

    @Override
    protected void initView() {
        // Shows the cached balance until the member-info refresh redraws it.
        iv1.setText(AppCommonMethod.getMemberBean().getBalance() + "元");
        // Only the checked side acts, which keeps the two buttons exclusive; the uncheck that each
        // listener triggers in the other button is ignored.
        radiogroup_1.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radiogroup_2.setChecked(false);
                    tv13.setText("支付宝账户：");
                    bankName = WithdrawType.zhifubao;
                }
            }
        });

        radiogroup_2.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radiogroup_1.setChecked(false);
                    tv13.setText("微信账户：");
                    bankName = WithdrawType.weixin;
                }
            }
        });

        // A lone "." becomes "0.", and more than two decimals are cut. For "12.345", posDot is 2
        // and 2+3 < 6, so the text becomes "12.34". Calling setText fires this method again, but
        // the new text passes both checks, so it stops there.
        applyAmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = s.toString();
                // 直接输入小数点会自动加上零，小数最多保留两位
                if (".".equals(temp)) {
                    applyAmt.setText("0" + temp);
                    applyAmt.setSelection(applyAmt.length());
                } else if (temp.contains(".")) {
                    int posDot = temp.indexOf(".");
                    if (posDot + 3 < temp.length()) {
                        temp = temp.substring(0, posDot+3);
                        applyAmt.setText(temp);
                        applyAmt.setSelection(applyAmt.length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void apiMessage(int what) {
        try {
            if (appApiResponse.getStatus() == 1) {
                switch (what) {
                    case ApiUrlFlag.MEMBERINFO:
                        try {
                            AppCommonMethod.setMemberBean(GsonUtils.getInstance().fromJson(appApiResponse.getData(), AppMemberInfoResponse.class));
                        } catch (Exception e) {
                            // If the data can't be parsed, an empty bean is stored so later
                            // getMemberBean calls still return an object.
                            AppCommonMethod.setMemberBean(new AppMemberInfoResponse());
                        }
                        // Puts back the token captured in getMemberInfo, because the new bean
                        // replaces the one that carried it.
                        AppCommonMethod.getMemberBean().setToken(token);
                        break;
                }
            } else if (appApiResponse.getStatus() == 2) {// 失效
                goToLoginByInvalid(); //重新登陆界面
            } else {
                AppCommonMethod.toast(appApiResponse.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the dialog and redraws the balance for every status and
            // even after an exception.
            dismissProgressDialog();
            iv1.setText(AppCommonMethod.getMemberBean().getBalance() + "元");
        }
    }
}

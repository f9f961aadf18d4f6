/*
 * Re-login screen that reuses the login layout, with the role fixed to the one saved in settings.
 * It closes itself once the server accepts the credentials instead of opening a main screen. A
 * validated click posts to member/login or doctor/login, the callback stores the reply and posts a
 * flag, and apiMessage handles it. A doctor needs a second doctor/info request carrying the
 * returned token. No TLS sign-in is made here.
 */
package com.belriria.bencao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.AppDoctorBean;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.validate.ValidateUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belriria.bencao.config.ApiUrlFlag;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.config.doctor.DApiUrlFlag;

/**
 * 重新登录，身份固定为上次登录的身份，成功后关闭当前页面
 */
@ContentView(R.layout.activity_login)
public class LoginByInvalidActivity extends BaseActivity {

    @ViewInject(R.id.edit_phone)
    private TextView edit_phone;

    @ViewInject(R.id.edit_password)
    private TextView edit_password;

    @ViewInject(R.id.btn_login)
    private Button btn_login;

    @ViewInject(R.id.tv_regist)
    private TextView tv_regist;

    @ViewInject(R.id.tv_retrieve_password)
    private TextView tv_retrieve_password;

    @ViewInject(R.id.ly_btns)
    private LinearLayout ly_btns;

    @ViewInject(R.id.radiogroup_1)
    private RadioButton radiogroup_1;

    @ViewInject(R.id.radiogroup_2)
    private RadioButton radiogroup_2;

    /**
     * Captured on click and reused when settings are written after a successful reply.
     */
    private String phone;
    private String pwd;
    /**
     * Doctor token from the doctor/login reply, set again on the bean parsed from doctor/info.
     */
    private String token;

    @OnClick({R.id.btn_login, R.id.tv_regist, R.id.tv_retrieve_password})
    private void selectClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_login:

                // The checks run in the same order as the normal login: empty phone, invalid
                // phone, empty password, then under 6 characters. The first failure shows its hint
                // and stops.
                phone = edit_phone.getText().toString().trim();
                pwd = edit_password.getText().toString().trim();
                if (AppCommonMethod.isEmpty(phone)) {
                    AppCommonMethod.toast(getString(R.string.phone_hint));
                } else if (!ValidateUtils.isMobileNO(phone)) {
                    AppCommonMethod.toast("请输入有效的手机号码");
                } else if (AppCommonMethod.isEmpty(pwd)) {
                    AppCommonMethod.toast(getString(R.string.password_hint));
                } else if (pwd.length() < 6) {
                    AppCommonMethod.toast(getString(R.string.password_hint_6));
                } else {
                    login();
                }
                break;
            case R.id.tv_regist:
                // The role passed here is the fixed one set in initView, because the buttons
                // cannot be toggled on this screen.
                bundle.putBoolean("isCheckMember", radiogroup_1.isChecked());
                AppCore.getInstance().openActivity(RegistActivity.class, bundle);
                break;
            case R.id.tv_retrieve_password:
                bundle.putBoolean("isCheckMember", radiogroup_1.isChecked());
                AppCore.getInstance().openActivity(RetrievePasswordActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void initHead() {
        setTitle(R.string.lgoin);
        setLeftBack();
    }

    @Override
    protected void initView() {
        // ly_btns is hidden and both role buttons are made unclickable, so the user cannot switch
        // role here.
        ly_btns.setVisibility(View.GONE);

        radiogroup_1.setClickable(false);
        radiogroup_2.setClickable(false);

        // If the saved role is missing or is neither member nor doctor, neither branch runs and
        // the layout's default check state stays. login() then treats an unchecked member button
        // as doctor.
        if ("member".equals(AppCore.getInstance().getSetting().getString("member_or_doctor", ""))) {
            radiogroup_1.setChecked(true);
            radiogroup_2.setChecked(false);
        } else if ("doctor".equals(AppCore.getInstance().getSetting().getString("member_or_doctor", ""))) {
            radiogroup_1.setChecked(false);
            radiogroup_2.setChecked(true);
        }
    }

    /**
     * 登录
     */
    private void login() {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("mobile", phone);
        params.addQueryStringParameter("loginPwd", pwd);

        String myUrl = Constant.APIPATH;
        String subUrl = "";
        // Only the path depends on the fixed role. The parameters match the normal login.
        if (radiogroup_1.isChecked()) {
            subUrl = "member/login";
        } else {
            subUrl = "doctor/login";
        }
        myUrl += subUrl;

        ApiHttpUtils.getInstance().doPost(myUrl, params, new IOAuthCallBack() {

            @Override
            public void getIOAuthCallBack(AppResponse appApiResponse) {
                LoginByInvalidActivity.this.appApiResponse = appApiResponse;
                // The flag matches the role that chose the endpoint: MEMBER_LOGIN for member,
                // DOCTOR_LOGIN otherwise.
                if (radiogroup_1.isChecked()) {
                    handler.sendEmptyMessage(ApiUrlFlag.MEMBER_LOGIN);
                } else {
                    handler.sendEmptyMessage(DApiUrlFlag.DOCTOR_LOGIN);
                }
            }
        });
        // The dialog is dismissed in a final success branch, on a status other than 1, or on an
        // exception, and not between the doctor's two requests.
        showProgressDialog();
    }

    /**
     * The success branches write the login details and role to settings, store the parsed bean,
     * then close this screen through AppManager. The doctor path first goes through getDoctorInfo.
     * A status other than 1 shows the server's message, and any exception shows the network error.
     */
    @Override
    protected void apiMessage(int what) {
        try {
            if (appApiResponse.getStatus() == 1) {
                switch (what) {
                    case ApiUrlFlag.MEMBER_LOGIN:
                        dismissProgressDialog();
                        AppCore.getInstance().getSetting().putString("login_mobileNo", phone);
                        AppCore.getInstance().getSetting().putString("login_password", pwd);
                        AppCore.getInstance().getSetting().putString("login_last_date", System.currentTimeMillis() + "");
                        AppCore.getInstance().getSetting().putString("member_or_doctor", "member");

                        AppCommonMethod.setMemberBean(GsonUtils.getInstance().fromJson(appApiResponse.getData(), AppMemberInfoResponse.class));
                        // The member bean is replaced before closing, so later screens read the
                        // account from this login.
                        AppManager.getInstance().killActivity(LoginByInvalidActivity.this);
                        break;
                    case DApiUrlFlag.DOCTOR_LOGIN:
                        // There is no dismissal here. This reply only supplies the token, and
                        // getDoctorInfo posts DOCTOR_INFO back to this method.
                        getDoctorInfo(GsonUtils.getInstance().fromJson(appApiResponse.getData(), AppDoctorBean.class));
                        break;
                    case DApiUrlFlag.DOCTOR_INFO:
                        dismissProgressDialog();
                        AppCore.getInstance().getSetting().putString("login_mobileNo", phone);
                        AppCore.getInstance().getSetting().putString("login_password", pwd);
                        AppCore.getInstance().getSetting().putString("login_last_date", System.currentTimeMillis() + "");
                        AppCore.getInstance().getSetting().putString("member_or_doctor", "doctor");

                        AppCommonMethod.setDoctorBean(GsonUtils.getInstance().fromJson(appApiResponse.getData(), AppDoctorBean.class));
                        // The doctor/info reply is parsed into a new bean, so the token saved from
                        // doctor/login is set on it before closing.
                        AppCommonMethod.getDoctorBean().setToken(token);
                        AppManager.getInstance().killActivity(LoginByInvalidActivity.this);
                        break;
                }
            } else {
                dismissProgressDialog();
                AppCommonMethod.toast(appApiResponse.getMsg());
            }
        } catch (Exception e) {
            dismissProgressDialog();
            AppCommonMethod.toast(getString(R.string.network_error));
        }
    }

    /**
     * 获取医生信息
     *
     * @param doctorBean
     */
    private void getDoctorInfo(AppDoctorBean doctorBean) {

        RequestParams params = new RequestParams();
        // The token is stored before posting so the DOCTOR_INFO branch can set it again on the new
        // bean.
        token = doctorBean.getToken();
        params.addQueryStringParameter("token", token);

        String myUrl = Constant.APIPATH;

        myUrl += "doctor/info";

        ApiHttpUtils.getInstance().doPost(myUrl, params, new IOAuthCallBack() {

            @Override
            public void getIOAuthCallBack(AppResponse appApiResponse) {
                LoginByInvalidActivity.this.appApiResponse = appApiResponse;
                handler.sendEmptyMessage(DApiUrlFlag.DOCTOR_INFO);
            }
        });
    }
}

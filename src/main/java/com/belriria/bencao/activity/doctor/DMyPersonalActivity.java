/*
 * Shows the logged-in doctor's profile as read-only fields and refreshes it from the server every
 * time the screen resumes. getDoctorInfo posts the stored token to the doctor-info endpoint and
 * shows a progress dialog; the callback saves the response in appApiResponse and posts the
 * DOCTOR_INFO flag to handler, and apiMessage handles that flag. apiMessage replaces the doctor
 * bean held by AppCommonMethod, puts the saved token back on it, draws a small QR code, and ends
 * by dismissing the dialog and filling the views through initData. Tapping the edit text opens the
 * edit screen; tapping the avatar frame opens a full-screen popup with a larger QR code.
 */
package com.belriria.bencao.activity.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.activity.AppSystemSetActivity;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.AppDoctorBean;
import com.belriria.bencao.bean.enums.Sex;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.config.doctor.DApiUrl;
import com.belriria.bencao.config.doctor.DApiUrlFlag;

@ContentView(value = R.layout.d_my_personal_layout)
public class DMyPersonalActivity extends BaseActivity {
    /** 头像 */
    @ViewInject(value = R.id.my_img)
    private CircleImageView my_img;
    /** 姓名 */
    @ViewInject(value = R.id.tv_name)
    private TextView tv_name;
    /** 医院 */
    @ViewInject(value = R.id.edit_hospital)
    private EditText edit_hospital;
    /** 科室 */
    @ViewInject(value = R.id.edit_department)
    private EditText edit_department;
    /** 手机号 */
    @ViewInject(value = R.id.edit_phone)
    private EditText edit_phone;
    /** 地区 */
    @ViewInject(value = R.id.edit_area)
    private EditText edit_area;

    // 性别
    @ViewInject(value = R.id.edit_gender)
    private EditText edit_gender;

    // 年龄
    @ViewInject(value = R.id.edit_age)
    private EditText edit_age;
    //毕业院校
    @ViewInject(value = R.id.edit_occupation)
    private EditText edit_occupation;

    //个人简介
    @ViewInject(value = R.id.edit_brief)
    private EditText edit_brief;

    //正面照片
    @ViewInject(value = R.id.edit_occupation2)
    private ImageView edit_occupation2;
    //反面照片
    @ViewInject(value = R.id.edit_occupation3)
    private ImageView edit_occupation3;

    /** 编辑 */
    @ViewInject(value = R.id.txt_edit)
    private TextView txt_edit;

    /**
     * Token captured before the request, so it can be written back onto whichever bean apiMessage
     * stores in place of the old one.
     */
    private String token;

    /**
     * Starts true so that switchEditMode(false) from initView sees a change and disables the
     * fields; starting false would make that call do nothing and leave them editable.
     */
    private boolean isEdited = true;

    @ViewInject(R.id.iv_qr_code)
    private ImageView iv_qr_code;

    @OnClick(value = { R.id.my_img_fy, R.id.txt_edit})
    protected void mainOnClick(final View v) {
        switch (v.getId()) {
            case R.id.txt_edit:
                AppCore.getInstance().openActivity(DMyPersonalEditActivity.class);
                break;
            case R.id.my_img_fy:

                 // The PopupWindows constructor shows the popup itself, so the instance is not
                 // kept.
                 new PopupWindows(this, iv_qr_code);
                break;
            default:
                break;
        }
    }

    @Override
      protected void onResume() {
         super.onResume();
        // Refetching on every resume lets changes saved on the edit screen show up on return
        // without passing a result back.
        getDoctorInfo();
    }
    private void getDoctorInfo() {
        RequestParams params = new RequestParams();
        token = AppCommonMethod.getDoctorBean().getToken();
        params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken()); // token
        ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.DOCTOR_INFO, params, new IOAuthCallBack() {

            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                appApiResponse = appResponse;
                handler.sendEmptyMessage(DApiUrlFlag.DOCTOR_INFO);
            }
        });
        // The dialog is opened after dispatch; apiMessage closes it in its finally block.
        showProgressDialog();
    }



    /**
     * Reads every value from the shared bean, not from the response, so it shows whatever
     * apiMessage left there: the parsed data, or an empty bean if parsing failed.
     */
    private void initData() {

        tv_name.setText(AppCommonMethod.getDoctorBean().getName());//姓名
        edit_department.setText(AppCommonMethod.getDoctorBean().getDepartments());//科室

        // An empty intro shows a placeholder text; otherwise the intro passes through ToDBC first.
        if(AppCommonMethod.isEmpty(AppCommonMethod.getDoctorBean().getSimpleIntro())){
            edit_brief.setText("暂无个人简历");//个人简介
        }else {
            edit_brief.setText(AppCommonMethod.ToDBC(AppCommonMethod.getDoctorBean().getSimpleIntro()));
        }

        edit_hospital.setText(AppCommonMethod.getDoctorBean().getHospital());//医院

        edit_phone.setText(AppCommonMethod.getDoctorBean().getPhone());//手机号

        // The four parts are joined with no separator, e.g. province "A", city "B", area "C",
        // address "D" display as "ABCD".
        edit_area.setText(AppCommonMethod.getDoctorBean().getProvince()+AppCommonMethod.getDoctorBean().getCity()+AppCommonMethod.getDoctorBean().getArea()+AppCommonMethod.getDoctorBean().getAddress());//地址

        // Sex.valueOf needs the bean's sex string to match an enum constant name exactly; any
        // other string makes it throw.
        edit_gender.setText(Sex.valueOf(AppCommonMethod.getDoctorBean().getSex()).getChName());//性别
        edit_age.setText(AppCommonMethod.getDoctorBean().getAge());//年龄
        edit_occupation.setText(AppCommonMethod.getDoctorBean().getGraduateSchool());//毕业院校

        ImageLoaderUtils.getInstance().display(my_img, AppCommonMethod.getDoctorBean().getHeadPath(),R.drawable.default_member_photo);//头像
        ImageLoaderUtils.getInstance().display(edit_occupation2, AppCommonMethod.getDoctorBean().getFrontWorkPermit(),R.drawable.default_img);//正面照片
        ImageLoaderUtils.getInstance().display(edit_occupation3, AppCommonMethod.getDoctorBean().getReverceWorkPermit(),R.drawable.default_img);//反面照片
    }

    /**
     * Acts only when the requested mode differs from the current one, and covers just the eight
     * text fields; the name and images stay as they are.
     */
    private void switchEditMode(boolean isEdit) {
        if (isEdited != isEdit) {
            isEdited = isEdit;

            edit_department.setEnabled(isEdited);//科室
            edit_hospital.setEnabled(isEdited);//医院
            edit_phone.setEnabled(isEdited);//手机号
            edit_area.setEnabled(isEdited);//地址

            edit_gender.setEnabled(isEdited);//性别
            edit_age.setEnabled(isEdited);//年龄
            edit_occupation.setEnabled(isEdited);//毕业院校

            edit_brief.setEnabled(isEdited);//个人简历

        }
    }

    @Override
    protected void initHead() {
        setTitle(R.string.my);
        setLeftBack();
        setRightBtn(0, getString(R.string.system_set), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCore.getInstance().openActivity(AppSystemSetActivity.class);
            }
        });
    }

    @Override
    protected void initView() {
        // The screen starts read-only; editing happens on DMyPersonalEditActivity.
        switchEditMode(false);
    }

    @Override
    protected void apiMessage(int what) {
        try {
            // Status 1 is success, 2 sends the user back to login as an invalid session, and any
            // other status shows the server message as a toast.
            if (appApiResponse.getStatus() == 1) {
                switch (what) {
                    case DApiUrlFlag.DOCTOR_INFO:
                        try {

                            AppCommonMethod.setDoctorBean(GsonUtils.getInstance().fromJson(appApiResponse.getData(), AppDoctorBean.class));
                            // The QR content carries the doctor number and is drawn at 100x100 for
                            // the inline view; the popup draws the same content at 400x400.
                            iv_qr_code.setImageBitmap(AppCommonMethod.createQRImage("http://fir.im/bencaov1?doctorNo=" + AppCommonMethod.getDoctorBean().getDoctorNo(), 100, 100));
                        } catch (Exception e) {
                            // If parsing or QR drawing throws, an empty bean is stored so initData
                            // still has an object to read.
                            AppCommonMethod.setDoctorBean(new AppDoctorBean());

                        }
                        // Runs after either branch, so the replaced bean keeps the token the next
                        // request needs.
                        AppCommonMethod.getDoctorBean().setToken(token);
                        break;
                    default:
                        break;
                }
            } else if (appApiResponse.getStatus() == 2) {
                goToLoginByInvalid();
            } else {
                AppCommonMethod.toast(appApiResponse.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs for every status and after exceptions, so the dialog always closes and the
            // views are refilled from whatever bean is stored.
            dismissProgressDialog();

             initData();
        }
    }
    /**
     * Full-screen popup with a 400x400 QR code, shown at the bottom of the given parent as soon as
     * it is built; its back button dismisses it.
     */
    public class PopupWindows extends PopupWindow {
        @SuppressLint("SimpleDateFormat")
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.view_qr_code,
                    null);
            ImageView view_iv_qr_code = (ImageView) view.findViewById(R.id.view_iv_qr_code);
            view_iv_qr_code.setImageBitmap(AppCommonMethod.createQRImage("http://fir.im/bencaov1?doctorNo="+AppCommonMethod.getDoctorBean().getDoctorNo() , 400, 400));

            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            // A non-null background together with setOutsideTouchable and setFocusable lets
            // outside taps and the back key close the popup on older platform versions.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button view_btn_back = (Button) view
                    .findViewById(R.id.view_btn_back);

            view_btn_back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

}

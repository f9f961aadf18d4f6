/*
 * Collects the details for a new doctor account, using the phone number and verification code
 * passed in the launching intent. initView fetches the department list, and the department row
 * shows that list in a dialog, fetching it again if it is still empty. Submit checks the inputs
 * one by one and posts a registration request. apiMessage handles both replies, chosen by flag,
 * through the shared appApiResponse.
 */
package com.belriria.bencao.activity.doctor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.activity.LoginActivity;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppMenuListResponse;
import com.belriria.bencao.bean.enums.MenuType;
import com.belriria.bencao.bean.enums.Sex;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.config.doctor.DApiUrl;
import com.belriria.bencao.config.doctor.DApiUrlFlag;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家注册信息
 */
@ContentView(R.layout.d_activity_regist_info)
public class DRegistInfoActivity extends BaseActivity {

	/** 姓名 */
	@ViewInject(R.id.et_name)
	private EditText et_name;
	/** 性别：男 */
	@ViewInject(R.id.rb_male)
	private RadioButton rb_male;
	/** 年龄 */
	@ViewInject(R.id.et_age)
	private EditText et_age;
	/** 医院 */
	@ViewInject(R.id.et_hospital)
	private EditText et_hospital;
	/** 科室 */
	@ViewInject(R.id.tv_department)
	private TextView tv_department;
	/** 密码 */
	@ViewInject(R.id.et_password)
	private EditText et_password;
	/** 重复密码 */
	@ViewInject(R.id.et_password2)
	private EditText et_password2;

	/**
	 * Both values come from intent extras and are sent unchanged with the registration.
	 */
	private String phone;
	private String code;

	// 科室列表
	private List<AppMenuListResponse> menu_list = new ArrayList<AppMenuListResponse>();
	/**
	 * Stays null until the user picks a department; submit refuses without it, because it supplies
	 * both the department name and menuId.
	 */
	private AppMenuListResponse selectMenu;

	@OnClick({ R.id.tv_department, R.id.btn_submit })
	private void setOnclick(View v) {
		switch (v.getId()) {
		case R.id.tv_department:
			selectDepartment();
			break;
		case R.id.btn_submit:
			// Inputs are trimmed, so a field holding only spaces counts as empty.
			String name = et_name.getText().toString().trim();
			String age = et_age.getText().toString().trim();
			String hospital = et_hospital.getText().toString().trim();
			String pwd = et_password.getText().toString().trim();
			String configPwd = et_password2.getText().toString().trim();

			// The checks run in this order and the first failure shows its tip and returns, e.g.
			// an empty name plus a short password shows only the name tip.
			if (name.isEmpty()) {
				AppCore.getInstance().openTip(this, "请输入姓名");
				return;
			}
			if (age.isEmpty()) {
				AppCore.getInstance().openTip(this, "请输入年龄");
				return;
			}
			if (hospital.isEmpty()) {
				AppCore.getInstance().openTip(this, "请输入所属医院");
				return;
			}
			if (selectMenu == null) {
				AppCore.getInstance().openTip(this, "请选择科室");
				return;
			}
			if (pwd.isEmpty()) {
				AppCore.getInstance().openTip(this, "请输入密码");
				return;
			}
			// The length is checked after trimming, so "12345 " counts as 5 characters and is
			// rejected.
			if (pwd.length() < 6) {
				AppCore.getInstance().openTip(this, "密码长度至少6位");
				return;
			}
			if (configPwd.isEmpty()) {
				AppCore.getInstance().openTip(this, "请输入重复密码");
				return;
			}
			if (!pwd.equals(configPwd)) {
				AppCore.getInstance().openTip(this, "两次输入密码不一致");
				return;
			}
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("mobile", phone);
			params.addQueryStringParameter("code", code);
			params.addQueryStringParameter("loginPwd", pwd);
			params.addQueryStringParameter("name", name);
			// The sex is male when the male button is checked and female otherwise, including when
			// neither button is checked.
			params.addQueryStringParameter("sex", rb_male.isChecked() ? Sex.MALE.toString() : Sex.FEMALE.toString());
			params.addQueryStringParameter("age", age);
			params.addQueryStringParameter("hospital", hospital);
			params.addQueryStringParameter("departments", selectMenu.getName());
			// The numeric menu id is turned into a string by concatenating it with an empty
			// string.
			params.addQueryStringParameter("menuId", selectMenu.getMenuId() + "");
			//专家注册
			ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.DOCTOR_ADD, params, new IOAuthCallBack() {

				@Override
				public void getIOAuthCallBack(AppResponse response) {
					appApiResponse = response;
					handler.sendEmptyMessage(DApiUrlFlag.DOCTOR_ADD);
				}
			});
			showProgressDialog();
			break;
		}
	}

	/**
	 * 选择科室
	 */
	private void selectDepartment() {
		// With an empty list, a tap only starts a new fetch and opens no dialog; the user has to
		// tap again once the list has arrived.
		if (menu_list.size() <= 0) {
			getMenuList();
			return;
		}
		// Names are copied in list order, so the dialog index which maps straight back to
		// menu_list.
		final CharSequence[] items = new CharSequence[menu_list.size()];
		for (int i = 0; i < menu_list.size(); i++) {
			items[i] = menu_list.get(i).getName();
		}
		new AlertDialog.Builder(this).setTitle("请选择科室")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectMenu = menu_list.get(which);
						tv_department.setText(selectMenu.getName());
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 获取科室列表
	 */
	private void getMenuList() {
		RequestParams params = new RequestParams();
		// Asks for the doctor-type menu entries, which serve as departments here.
		params.addQueryStringParameter("menuType", MenuType.doctorType.toString());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.MENU_LIST, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse response) {
				appApiResponse = response;
				handler.sendEmptyMessage(DApiUrlFlag.MENU_LIST);
			}
		});
		showProgressDialog();
	}

	@Override
	protected void initHead() {
		setTitle("专家注册");
		setLeftBack();
	}

	@Override
	protected void initView() {
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		// Fetched up front so that a tap after the list has arrived opens the dialog directly.
		getMenuList();
	}

	@Override
	protected void apiMessage(int what) {
		// The progress dialog is dismissed first for both kinds of reply.
		dismissProgressDialog();
		switch (what) {
		case DApiUrlFlag.MENU_LIST:
			try {
				if (appApiResponse.getStatus() == 1) {
					List<AppMenuListResponse> retList = GsonUtils.getInstance().fromJson(appApiResponse.getData(),
							new TypeToken<List<AppMenuListResponse>>() {
							}.getType());
					// The list is replaced, not appended to, so repeated fetches do not duplicate
					// departments.
					menu_list.clear();
					menu_list.addAll(retList);
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case DApiUrlFlag.DOCTOR_ADD:
			// On success, the login screen opens and this screen closes; on failure, the server
			// message is shown and the inputs stay as they are.
			if (appApiResponse.getStatus() == 1) {
				AppCommonMethod.toast("注册成功，可以进行登录了");
				AppCore.getInstance().openActivity(LoginActivity.class);
				AppManager.getInstance().killActivity(this);
			} else {
				AppCommonMethod.toast(appApiResponse.getMsg());
			}
			break;
		}
	}
}

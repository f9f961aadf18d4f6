/*
 * Lets a doctor edit their profile. initView copies the shared doctor bean into string fields and
 * initData shows them. Most rows open a text editor screen, the sex row opens a dialog and the
 * address row opens a map screen; each result writes back into the fields and refreshes the
 * labels. Submit posts every field with the token. The reply goes through the base class handler
 * into apiMessage, and only on success are the fields copied back into the shared bean.
 */
package com.belriria.bencao.activity.doctor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.AppDoctorBean;
import com.belriria.bencao.bean.enums.Sex;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.config.doctor.DApiUrl;
import com.belriria.bencao.config.doctor.DApiUrlFlag;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 编辑个人资料
 */
@ContentView(R.layout.d_activity_personal_edit)
public class DMyPersonalEditActivity extends BaseActivity {
	/**
	 * The two request codes let onActivityResult tell a text-editor result from a map result.
	 */
	private static final int REQUEST_EDIT = 1;
	private static final int REQUEST_MAP = 2;

	/** 姓名 */
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	/** 性别 */
	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;
	/** 年龄 */
	@ViewInject(R.id.tv_age)
	private TextView tv_age;
	/** 医院 */
	@ViewInject(R.id.tv_hospital)
	private TextView tv_hospital;
	/** 科室 */
	@ViewInject(R.id.tv_department)
	private TextView tv_department;
	/** 毕业院校 */
	@ViewInject(R.id.tv_school)
	private TextView tv_school;
	/** 个人简介 */
	@ViewInject(R.id.tv_brief)
	private TextView tv_brief;
	/** 地址 */
	@ViewInject(R.id.tv_address)
	private TextView tv_address;

	/**
	 * These are a working copy of the profile; the shared doctor bean is only updated after the
	 * server accepts the change.
	 */
	private String name;
	private String sex;
	private String age;
	private String hospital;
	private String departments;
	private String graduateSchool;
	private String simpleIntro;
	private String address;
	private String longitude;
	private String latitude;

	// 正在编辑的行
	private int editFlag;

	@OnClick({ R.id.ry_name, R.id.ry_sex, R.id.ry_age, R.id.ry_hospital, R.id.ry_department,
			R.id.ry_school, R.id.ry_brief, R.id.ry_address, R.id.btn_submit })
	protected void mainOnClick(View v) {
		switch (v.getId()) {
		case R.id.ry_name:
			// The number is the maximum length handed to the editor, e.g. 10 characters for the
			// name and 200 for the brief.
			editContent(v.getId(), "姓名", 10, name);
			break;
		case R.id.ry_sex:
			selectSex();
			break;
		case R.id.ry_age:
			editContent(v.getId(), "年龄", 3, age);
			break;
		case R.id.ry_hospital:
			editContent(v.getId(), "医院", 30, hospital);
			break;
		case R.id.ry_department:
			editContent(v.getId(), "科室", 20, departments);
			break;
		case R.id.ry_school:
			editContent(v.getId(), "毕业院校", 30, graduateSchool);
			break;
		case R.id.ry_brief:
			editContent(v.getId(), "个人简介", 200, simpleIntro);
			break;
		case R.id.ry_address:
			Intent intent = new Intent(this, AppBaiDuMapActivity.class);
			// Coordinates are forwarded only when both are non-empty; otherwise the map screen
			// gets no position extras.
			if (!AppCommonMethod.isEmpty(latitude) && !AppCommonMethod.isEmpty(longitude)) {
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
			}
			startActivityForResult(intent, REQUEST_MAP);
			break;
		case R.id.btn_submit:
			// Only the name is required; every other field may be empty and is sent as it is.
			if (AppCommonMethod.isEmpty(name)) {
				AppCommonMethod.toast("请输入姓名");
				return;
			}
			updateDoctor();
			break;
		}
	}

	/**
	 * 打开内容编辑
	 */
	private void editContent(int flag, String title, int maiSize, String content) {
		// The row id is remembered here because onActivityResult picks the target field from
		// editFlag, not from the "flag" extra it sends out.
		editFlag = flag;
		Intent intent = new Intent(this, DMyPersonalEditContentActivity.class);
		intent.putExtra("flag", flag);
		intent.putExtra("title", title);
		intent.putExtra("maiSize", maiSize);
		intent.putExtra("edit_content", content);
		startActivityForResult(intent, REQUEST_EDIT);
	}

	/**
	 * 选择性别
	 */
	private void selectSex() {
		// Index 0 is male and index 1 is female, which is the order the listener relies on when it
		// maps which.
		final CharSequence[] items = new CharSequence[] { Sex.MALE.getChName(), Sex.FEMALE.getChName() };
		new AlertDialog.Builder(this).setTitle("请选择性别")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The enum constant's string is stored, and initData turns it back into a
						// Sex constant for display.
						sex = which == 0 ? Sex.MALE.toString() : Sex.FEMALE.toString();
						initData();
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an intent leaves every field unchanged.
		if (data == null) {
			return;
		}
		if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
			String content = data.getStringExtra("edit_content");
			// Sex and address are not listed because they are set by the dialog and the map
			// branch.
			switch (editFlag) {
			case R.id.ry_name:
				name = content;
				break;
			case R.id.ry_age:
				age = content;
				break;
			case R.id.ry_hospital:
				hospital = content;
				break;
			case R.id.ry_department:
				departments = content;
				break;
			case R.id.ry_school:
				graduateSchool = content;
				break;
			case R.id.ry_brief:
				simpleIntro = content;
				break;
			}
			initData();
		} else if (requestCode == REQUEST_MAP && resultCode == 200) {
			// 地图返回码为200
			address = data.getStringExtra("address") + data.getStringExtra("detail_address");
			latitude = data.getStringExtra("latitude");
			longitude = data.getStringExtra("longitude");
			initData();
		}
	}

	/**
	 * 保存个人资料
	 */
	private void updateDoctor() {
		RequestParams params = new RequestParams();
		// The token comes from the current doctor bean, and every field is sent, including
		// unchanged ones.
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		params.addQueryStringParameter("name", name);
		params.addQueryStringParameter("sex", sex);
		params.addQueryStringParameter("age", age);
		params.addQueryStringParameter("hospital", hospital);
		params.addQueryStringParameter("departments", departments);
		params.addQueryStringParameter("graduateSchool", graduateSchool);
		params.addQueryStringParameter("simpleIntro", simpleIntro);
		params.addQueryStringParameter("address", address);
		params.addQueryStringParameter("longitude", longitude);
		params.addQueryStringParameter("latitude", latitude);
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.DOCTOR_UPDATE, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				// The callback only stores the response and posts DOCTOR_UPDATE, so the result is
				// handled in apiMessage and not inside the callback.
				appApiResponse = appResponse;
				handler.sendEmptyMessage(DApiUrlFlag.DOCTOR_UPDATE);
			}
		});
		showProgressDialog();
	}

	private void initData() {
		tv_name.setText(name);
		// An empty sex shows blank; otherwise the stored string is mapped back to its Sex constant
		// to get the Chinese label.
		tv_sex.setText(AppCommonMethod.isEmpty(sex) ? "" : Sex.valueOf(sex).getChName());
		tv_age.setText(age);
		tv_hospital.setText(hospital);
		tv_department.setText(departments);
		tv_school.setText(graduateSchool);
		tv_brief.setText(simpleIntro);
		tv_address.setText(address);
	}

	@Override
	protected void initHead() {
		setTitle("编辑资料");
		setLeftBack();
	}

	@Override
	protected void initView() {
		// The shared bean is read once here; after that, edits live only in the fields until a
		// successful save.
		AppDoctorBean doctorBean = AppCommonMethod.getDoctorBean();
		name = doctorBean.getName();
		sex = doctorBean.getSex();
		age = doctorBean.getAge();
		hospital = doctorBean.getHospital();
		departments = doctorBean.getDepartments();
		graduateSchool = doctorBean.getGraduateSchool();
		simpleIntro = doctorBean.getSimpleIntro();
		address = doctorBean.getAddress();
		longitude = doctorBean.getLongitude();
		latitude = doctorBean.getLatitude();
		initData();
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case DApiUrlFlag.DOCTOR_UPDATE:
			try {
				// Status 1 copies the fields into the shared bean and closes the screen, status 2
				// sends the user to login, and any other status shows the server's message.
				if (appApiResponse.getStatus() == 1) {
					AppDoctorBean doctorBean = AppCommonMethod.getDoctorBean();
					doctorBean.setName(name);
					doctorBean.setSex(sex);
					doctorBean.setAge(age);
					doctorBean.setHospital(hospital);
					doctorBean.setDepartments(departments);
					doctorBean.setGraduateSchool(graduateSchool);
					doctorBean.setSimpleIntro(simpleIntro);
					doctorBean.setAddress(address);
					doctorBean.setLongitude(longitude);
					doctorBean.setLatitude(latitude);
					AppCommonMethod.toast("修改成功");
					AppManager.getInstance().killActivity(this);
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The dialog is dismissed after the try block, so it also closes when handling the
			// reply throws.
			dismissProgressDialog();
			break;
		}
	}
}

/*
 * Edits the member's profile. initView copies the passed-in or global member into local fields,
 * and showMember renders them. Tapping a row opens MyEditContentActivity for a result, with a
 * length limit, a title and the current text, and remembers the row id in flag. onActivityResult
 * then writes the returned text into the field that flag selects, while sex comes from a dialog
 * instead. Submit posts all local fields, and only on success are they copied onto the global
 * member bean before the screen closes. Abandoned edits therefore never reach the global bean.
 */
package com.belriria.bencao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.bean.enums.Sex;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.ApiUrlFlag;
import com.belriria.bencao.config.Constant;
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
@ContentView(R.layout.activity_my_edit)
public class MyEditActivity extends BaseActivity {
	@ViewInject(R.id.tv_name)
	private TextView tv_name;// 姓名

	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;// 性别

	@ViewInject(R.id.tv_age)
	private TextView tv_age;// 年龄

	@ViewInject(R.id.tv_job)
	private TextView tv_job;// 工作

	@ViewInject(R.id.tv_psignature)
	private TextView tv_psignature;// 既往病史

	@ViewInject(R.id.tv_address)
	private TextView tv_address;// 地址

	private AppMemberInfoResponse member;// 会员实体类
	private String name;
	private Sex sex;
	private int age;
	private String job;
	private String psignature;
	private String address;
	/**
	 * Holds the view id of the row whose editor is open. Every editor uses request code 1, so this
	 * field is what tells the returned text apart.
	 */
	private int flag = 0;// 正在编辑的行

	@OnClick(
    { R.id.ry_name, R.id.ry_sex, R.id.ry_age, R.id.ry_job, R.id.ry_psignature, R.id.ry_address, R.id.btn_submit })
    protected void mainOnClick(View v) {
        switch (v.getId()) {
            case R.id.ry_name:
            	// The second argument is the maximum length given to the editor: 10 for name, 3
            	// for age, 20 for job, 100 for history and 50 for address.
            	openEdit(v.getId(), 10, "姓名", name);
            	break;
            case R.id.ry_sex:
            	new AlertDialog.Builder(this).setTitle("性别").setItems(new String[] { Sex.MALE.getChName(), Sex.FEMALE.getChName() },
            			new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The dialog lists male first and female second, so index 0 maps
								// to MALE and any other index to FEMALE.
								sex = which == 0 ? Sex.MALE : Sex.FEMALE;
								tv_sex.setText(sex.getChName());
							}
						}).show();
            	break;
            case R.id.ry_age:
            	// An age of 0 means unset and is handed to the editor as empty text.
            	openEdit(v.getId(), 3, "年龄", age == 0 ? "" : age + "");
            	break;
            case R.id.ry_job:
            	openEdit(v.getId(), 20, "工作", job);
            	break;
            case R.id.ry_psignature:
            	openEdit(v.getId(), 100, "既往病史", psignature);
            	break;
            case R.id.ry_address:
            	openEdit(v.getId(), 50, "地址", address);
            	break;
            case R.id.btn_submit:
            	update();
            	break;
        }
    }

	/**
	 * 打开内容编辑
	 */
	private void openEdit(int flag, int maiSize, String title, String content) {
		this.flag = flag;
		Intent intent = new Intent(this, MyEditContentActivity.class);
		intent.putExtra("maiSize", maiSize);
		intent.putExtra("flag", flag);
		intent.putExtra("title", title);
		intent.putExtra("edit_content", content);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the editor or returning no data leaves every field unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		String content = data.getStringExtra("edit_content");
		switch (flag) {
		case R.id.ry_name:
			name = content;
			break;
		case R.id.ry_age:
			try {
				// The text is trimmed before parsing. On a non-number the toast appears and age
				// keeps its old value; for example, entering "abc" leaves 35 at 35.
				age = Integer.parseInt(content.trim());
			} catch (NumberFormatException e) {
				AppCommonMethod.toast("请输入正确的年龄");
			}
			break;
		case R.id.ry_job:
			job = content;
			break;
		case R.id.ry_psignature:
			psignature = content;
			break;
		case R.id.ry_address:
			address = content;
			break;
		}
		showMember();
	}

	/**
	 * 保存资料
	 */
	private void update() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		params.addQueryStringParameter("memberName", name);
		// Sex is sent in the enum's toString form, while the screen shows getChName.
		params.addQueryStringParameter("sex", sex.toString());
		params.addQueryStringParameter("age", age + "");
		params.addQueryStringParameter("job", job);
		params.addQueryStringParameter("psignature", psignature);
		params.addQueryStringParameter("address", address);
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.MEMBERUPDATE, params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse values) {
						appApiResponse = values;
						handler.sendEmptyMessage(ApiUrlFlag.MEMBERUPDATE);
					}
				});
		showProgressDialog();
	}

	@Override
	protected void initHead() {
		setTitle("编辑资料");
		setLeftBack();
	}

	@Override
	protected void initView() {
		// A member passed as the "object" extra takes precedence, and the global member is the
		// fallback.
		member = (AppMemberInfoResponse) getIntent().getSerializableExtra("object");
		if (member == null) {
			member = AppCommonMethod.getMemberBean();
		}
		name = member.getMemberName();
		sex = member.getSex();
		age = member.getAge();
		job = member.getJob();
		psignature = member.getPsignature();
		address = member.getAddress();
		showMember();
	}

	/**
	 * 显示资料
	 */
	private void showMember() {
		tv_name.setText(name);
		tv_sex.setText(sex.getChName());
		tv_age.setText(age == 0 ? "" : age + "");
		tv_job.setText(job);
		tv_psignature.setText(psignature);
		tv_address.setText(address);
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case ApiUrlFlag.MEMBERUPDATE:
			dismissProgressDialog();
			if (appApiResponse.getStatus() == 1) {
				// Only here, after the server accepts the update, are the edits written into the
				// shared member bean.
				AppMemberInfoResponse bean = AppCommonMethod.getMemberBean();
				bean.setMemberName(name);
				bean.setSex(sex);
				bean.setAge(age);
				bean.setJob(job);
				bean.setPsignature(psignature);
				bean.setAddress(address);
				AppCommonMethod.toast("保存成功");
				AppManager.getInstance().killActivity(this);
			} else if (appApiResponse.getStatus() == 2) {// 失效
				goToLoginByInvalid(); //重新登陆界面
			} else {
				AppCommonMethod.toast(appApiResponse.getMsg());
			}
			break;
		}
	}
}

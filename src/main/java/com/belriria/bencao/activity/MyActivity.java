/*
 * Profile page that shows avatar, name, medical history, member type, phone, area, sex, age, job
 * and a QR code built from the member number. Each resume posts a member-info request, and the
 * callback stores the response and routes the MEMBERINFO flag through the base handler to
 * apiMessage. apiMessage fills the views and replaces the shared member bean while keeping its
 * token. Tapping the avatar area opens a full-screen popup with a larger QR code, and the edit
 * button passes the member object to MyEditActivity.
 */
package com.belriria.bencao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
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
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.ApiUrlFlag;
import com.belriria.bencao.config.Constant;

/**
 * 我的页面
 */
@ContentView(R.layout.activity_my)
public class MyActivity extends BaseActivity {
	@ViewInject(R.id.my_img)
	private CircleImageView my_img;// 用户头像

	@ViewInject(R.id.tv_psignature)
	private TextView tv_psignature;// 既往病史

	@ViewInject(R.id.tv_member_type)
	private TextView tv_member_type;// 成员标识
	
	@ViewInject(R.id.iv_qr_code)
	private ImageView iv_qr_code;// 二维码生成

	@ViewInject(R.id.tv_name)
	private TextView tv_name;// 姓名

	@ViewInject(R.id.tv_age_text)
	private TextView tv_age_text;// 年龄

	@ViewInject(R.id.tv_phone_text)
	private TextView tv_phone_text;// 联系电话

	@ViewInject(R.id.tv_area_text)
	private TextView tv_area_text;// 所在地区

	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;// 性别

	@ViewInject(R.id.tv_job)
	private TextView tv_job;// 工作

	@ViewInject(R.id.txt_edit)
	private TextView txt_edit;// 编辑按钮
	/**
	 * Null until the first successful member-info response; the avatar click checks it because the
	 * popup reads its member number.
	 */
	private AppMemberInfoResponse member;// 会员实体类

	@SuppressWarnings("incomplete-switch")
	@OnClick(
    { R.id.my_img_fy,R.id.txt_edit })
    protected void mainOnClick(View v) {
        switch (v.getId()) {
            case R.id.my_img_fy:
                if (member != null) new PopupWindows(MyActivity.this, iv_qr_code);
                break;
            case R.id.txt_edit:
            	Bundle mBundle = new Bundle();  
                // Sent under the key "object"; it is still null if no successful response has
                // arrived yet.
                mBundle.putSerializable("object", member);
                AppCore.getInstance().openActivity(MyEditActivity.class, mBundle); 
            	break;
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		getMemberInfo();
	}

	/**
	 * 获取用户详细信息
	 */
	private void getMemberInfo() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean()
				.getToken());
		// Unlike the withdrawal screen, no progress dialog is shown for this request.
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.MEMBERINFO, params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse values) {
						appApiResponse = values;
						handler.sendEmptyMessage(ApiUrlFlag.MEMBERINFO);
					}
				});
	}

	@Override
	protected void initHead() {
		setTitle(R.string.my);
		setLeftBack();
	}

	@SuppressWarnings("static-access")
	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case ApiUrlFlag.MEMBERINFO:
			try {
				if (appApiResponse.getStatus() == 1) {
					// The data is parsed twice: once into member for the views, and again at the
					// step that replaces the shared bean. The two are separate objects.
					member = GsonUtils.getInstance().fromJson(
							appApiResponse.getData().toString(),
							AppMemberInfoResponse.class);
					ImageLoaderUtils.getInstance().display(my_img, member.getHeadPath(), R.drawable.default_member_photo);
					// The QR code holds a fixed address with the member number appended as a query
					// parameter, drawn at 100x100 here and 400x400 in the popup.
					iv_qr_code.setImageBitmap(AppCommonMethod.createQRImage("http://fir.im/bencaov1?memberNo=" + member.getMemberNo(), 100, 100));
					tv_name.setText(member.getMemberName());
					// Only the medical-history text goes through ToDBC before display.
					tv_psignature.setText("既往病史：" + AppCommonMethod.ToDBC(member.getPsignature()));
					tv_member_type.setText(member.getMemberType().getChName().toString());
					tv_phone_text.setText(member.getMobileNo());
					// The four parts are joined with no separator.
					tv_area_text.setText(member.getProvince() + member.getCity()
							+ member.getArea() + member.getAddress());
					tv_sex.setText(member.getSex().getChName().toString());
					tv_age_text.setText(member.getAge() + "");
					tv_job.setText(member.getJob());
					// The token is read before setMemberBean replaces the bean, then copied onto
					// the new one.
					String token = AppCommonMethod.getMemberBean().getToken();
					AppCommonMethod.setMemberBean(GsonUtils.getInstance().fromJson(
							appApiResponse.getData().toString(),
							AppMemberInfoResponse.class));
					AppCommonMethod.getMemberBean().setToken(token);
				} else if (appApiResponse.getStatus() == 2) {// 失效
					goToLoginByInvalid(); //重新登陆界面
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
				// Any exception while parsing or filling the views is only printed; views set
				// before it keep their new values.
				e.printStackTrace();
			}
			break;

		}

	}
	@Override
	protected void initView() {

	}

	/**
	 * Constructing this popup shows it immediately, and there is no separate show call.
	 */
	public class PopupWindows extends PopupWindow {

		@SuppressLint("SimpleDateFormat")
		public PopupWindows(final Context mContext, View parent) {

			View view = View
					.inflate(mContext, R.layout.view_qr_code, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_in));
			ImageView view_iv_qr_code = (ImageView) view.findViewById(R.id.view_iv_qr_code);
			view_iv_qr_code.setImageBitmap(AppCommonMethod.createQRImage("http://fir.im/bencaov1?memberNo=" + member.getMemberNo(), 400, 400));
			// 设置弹出窗体的大小和背景
			this.setWidth(LayoutParams.FILL_PARENT);
			this.setHeight(LayoutParams.FILL_PARENT);
			// A non-null background, together with focusable and outside-touchable, lets an
			// outside touch or the back key dismiss the popup.
			this.setBackgroundDrawable(new BitmapDrawable());
			// 设置弹出窗体可点击
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			// 显示弹出窗体
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button view_btn_back = (Button) view.findViewById(R.id.view_btn_back);
			view_btn_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//销毁弹出框
					dismiss();
				}
			});
		}

	}

}

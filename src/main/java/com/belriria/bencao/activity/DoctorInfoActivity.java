/*
 * Shows a doctor's profile, loaded by the doctorNo intent extra through a DOCTORDETAIL request.
 * The callback stores the reply in appApiResponse and posts the flag to handler, and apiMessage
 * then parses it into doctor and fills the views, including a 100x100 QR image. The send button
 * and the QR popup both read doctor, so the button stays hidden until a load succeeds, and the
 * photo click returns early while doctor is null. Tapping the photo frame opens PopupWindows, a
 * full-screen popup with a 400x400 QR image of the same string and a back button that dismisses
 * it.
 */
package com.belriria.bencao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppDoctorInfoResponse;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.widgets.button.FButton;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.ApiUrlFlag;
import com.belriria.bencao.config.Constant;

@ContentView(R.layout.activity_doctor_info)
public class DoctorInfoActivity extends BaseActivity {
	@ViewInject(R.id.my_img_fy)
	private FrameLayout my_img_fy;
	@ViewInject(R.id.my_img)
	private ImageView my_img;
	@ViewInject(R.id.iv_qr_code)
	private ImageView iv_qr_code;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_brief)
	private TextView tv_brief;
	@ViewInject(R.id.tv_department)
	private TextView tv_department;// 科室
	@ViewInject(R.id.tv_hospital)
	private TextView tv_hospital;// 就职医院
	@ViewInject(R.id.tv_area)
	private TextView tv_area;// 工作地点
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;// 联系方式
	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;
	@ViewInject(R.id.tv_age)
	private TextView tv_age;
	@ViewInject(R.id.tv_school)
	private TextView tv_school;
	@ViewInject(R.id.iv_frontWorkPermit)
	private ImageView iv_frontWorkPermit;
	@ViewInject(R.id.iv_reverceWorkPermit)
	private ImageView iv_reverceWorkPermit;
	@ViewInject(R.id.btn_send)
	private FButton btn_send;

	private AppDoctorInfoResponse doctor;

	@Override
	protected void initHead() {
		setTitle(R.string.doctor_info);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// The number is sent to the server as memberNo.
		String doctor_no = getIntent().getStringExtra("doctorNo");
		getDoctorInfo(doctor_no);

		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the chat with this doctor's number, head image path and name; doctor is
				// set here because the button is shown only after a successful load.
				goToChatActivity(doctor.getDoctorNo(),doctor.getHeadPath(), doctor.getName());
			}
		});

		my_img_fy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 医生信息尚未加载时无法生成二维码
				if (doctor == null) {
					return;
				}
				// The popup shows itself in its constructor, so creating it is enough; iv_qr_code
				// serves only as the anchor view.
				new PopupWindows(DoctorInfoActivity.this, iv_qr_code);
			}
		});
		// Hidden until apiMessage has filled doctor, which keeps the click above from reading a
		// null doctor.
		btn_send.setVisibility(View.GONE);
	}

	private void getDoctorInfo(String doctor_no) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberNo", doctor_no);
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.DOCTORDETAIL, params,
				new IOAuthCallBack() {
					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						appApiResponse = appResponse;
						handler.sendEmptyMessage(ApiUrlFlag.DOCTORDETAIL);

					}
				});
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case ApiUrlFlag.DOCTORDETAIL:
			try {
				// Status 1 fills the screen, status 2 sends the user to login, and any other
				// status shows the server message as a toast.
				if (appApiResponse.getStatus() == 1) {
					doctor = GsonUtils.getInstance().fromJson(
							appApiResponse.getData().toString(),
							AppDoctorInfoResponse.class);

					ImageLoaderUtils.getInstance().display(my_img, doctor.getHeadPath(),
							R.drawable.default_member_photo);
					tv_name.setText(doctor.getName());
					// An empty intro shows a fixed placeholder text; otherwise the intro passes
					// through AppCommonMethod.ToDBC before display.
					if (AppCommonMethod.isEmpty(doctor.getSimpleIntro())) {
						tv_brief.setText("暂无个人简历");
					} else {
						tv_brief.setText(AppCommonMethod.ToDBC(doctor.getSimpleIntro()));
					}
					// The small QR image encodes the same string as the popup's larger one: a
					// fixed prefix followed by the doctor number.
					iv_qr_code.setImageBitmap(AppCommonMethod.createQRImage("http://fir.im/bencaov1?doctorNo="+doctor.getDoctorNo()
									, 100, 100));

					tv_department.setText(doctor.getDepartments());
					tv_hospital.setText(doctor.getHospital());
					tv_area.setText(doctor.getProvince() + doctor.getCity()+ doctor.getArea()+doctor.getAddress());
					tv_sex.setText(doctor.getSex().getChName().toString());
					// Appending an empty string turns the age into text for setText.
					tv_age.setText(doctor.getAge() + "");
					tv_school.setText(doctor.getGraduateSchool());

					ImageLoaderUtils.getInstance().display(iv_frontWorkPermit,
									doctor.getFrontWorkPermit(),
									R.drawable.default_img);
					ImageLoaderUtils.getInstance().display(iv_reverceWorkPermit,
									doctor.getReverceWorkPermit(),
									R.drawable.default_img);

					// Showing the button here marks doctor as loaded for the chat click.
					btn_send.setVisibility(View.VISIBLE);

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
	 * As an inner class it reads doctor from the enclosing activity, so it may only be built after
	 * the load has set doctor.
	 */
	public class PopupWindows extends PopupWindow {

		@SuppressLint("SimpleDateFormat")
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.view_qr_code, null);
			ImageView view_iv_qr_code = (ImageView) view
					.findViewById(R.id.view_iv_qr_code);
			view_iv_qr_code
					.setImageBitmap(AppCommonMethod.createQRImage(
							"http://fir.im/bencaov1?doctorNo="+doctor.getDoctorNo(), 400, 400));
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_in));
			// Both sizes fill the parent, so the popup covers the whole screen.
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			// An empty background drawable is set so that, with focusable and outside-touchable,
			// touches outside and the back key dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// The popup is shown in the anchor's window, pinned to the bottom with zero offsets.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button view_btn_back = (Button) view.findViewById(R.id.view_btn_back);
			view_btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

}

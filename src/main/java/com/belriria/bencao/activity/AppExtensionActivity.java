/*
 * Shows a 400x400 QR code of a download link that carries either the member number or the doctor
 * number, chosen by the stored "member_or_doctor" setting.
 */
package com.belriria.bencao.activity;

import android.widget.ImageView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.application.AppCore;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_extension)
public class AppExtensionActivity extends BaseActivity {
	@ViewInject(R.id.view_iv_qr_code)
	private ImageView view_iv_qr_code;

	private String member_or_doctor;

	@Override
	protected void initHead() {
		setLeftBack();
		setTitle(R.string.system_set_extension);
	}

	@Override
	protected void initView() {

		// 判断member还是doctor
		member_or_doctor = AppCore.getInstance()
				.getSetting()
				.getString("member_or_doctor", null);
		// equals is called on the stored value itself, so the setting must be present before this
		// screen opens; any value other than "member" takes the doctor branch.
		if (member_or_doctor.equals("member")) {
			// 获取会员编号
			view_iv_qr_code.setImageBitmap(AppCommonMethod
					.createQRImage(
							"http://fir.im/bencaov1?memberNo="
									+ AppCommonMethod.getMemberBean()
											.getMemberNo(), 400, 400));
		} else {
			// 获取医生编号
			view_iv_qr_code.setImageBitmap(AppCommonMethod
					.createQRImage(
							"http://fir.im/bencaov1?doctorNo="
									+ AppCommonMethod.getDoctorBean()
											.getDoctorNo(), 400, 400));
		}
	}

	@Override
	protected void apiMessage(int message) {
	}
}

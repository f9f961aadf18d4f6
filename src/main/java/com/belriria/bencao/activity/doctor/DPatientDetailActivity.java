/*
 * Fills a member profile screen from the AppMemberInfoResponse passed in the Intent extra
 * "memberBean", and its send button opens a chat with that member through goToChatActivity. No
 * network request is made, so apiMessage has nothing to handle.
 */
package com.belriria.bencao.activity.doctor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.bean.enums.MemberType;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.widgets.button.FButton;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.d_patient_detail_layout)
public class DPatientDetailActivity extends BaseActivity{

	@ViewInject(R.id.my_img)
	private CircleImageView headPath;
	@ViewInject(R.id.tv_name)
	private TextView memberName;
	@ViewInject(R.id.memberType)
	private TextView memberType;
	@ViewInject(R.id.icon_vip)
	private ImageView icon_vip;
	@ViewInject(R.id.mobileNo)
	private TextView mobileNo;
	@ViewInject(R.id.address)
	private TextView address;
	@ViewInject(R.id.job)
	private TextView job;
	@ViewInject(R.id.sex)
	private TextView sex;
	@ViewInject(R.id.age)
	private TextView age;
	@ViewInject(R.id.psignature)
	private TextView psignature;
	@ViewInject(R.id.btn_send)
	private FButton btn_send;
	private AppMemberInfoResponse memberBean;
	
	@Override
	protected void initHead() {
		setTitle("用户信息");
		setLeftBack();
		
	}
	@Override
	protected void initView() {
		showProgressDialog();
		// When the extra is absent, all views keep their layout defaults.
		memberBean=(AppMemberInfoResponse) getIntent().getSerializableExtra("memberBean");
		if (memberBean != null) {
			
			ImageLoaderUtils.getInstance().display(headPath, memberBean.getHeadPath(),
					R.drawable.default_member_photo);
			memberName.setText(memberBean.getMemberName());
			// A missing member type is shown as the common type with no VIP icon, and the icon
			// appears only when the type's name equals MemberType.pay.
			if (memberBean.getMemberType()==null) {
				memberType.setText(MemberType.common.getChName());
				icon_vip.setVisibility(View.GONE);
			}else {
				memberType.setText(memberBean.getMemberType().getChName());
				if (MemberType.pay.toString().equals(memberBean.getMemberType().toString())) {
					icon_vip.setVisibility(View.VISIBLE);
				}else {
					icon_vip.setVisibility(View.GONE);
				}
			}
			mobileNo.setText(memberBean.getMobileNo());
			address.setText(memberBean.getProvince()+memberBean.getCity()+memberBean.getArea()+memberBean.getAddress());
			sex.setText(memberBean.getSex().getChName());
			// A missing age is shown as "0".
			if (memberBean.getAge()==null) {
				age.setText("0");
			}else {
				age.setText(memberBean.getAge()+"");
			}
			job.setText(memberBean.getJob());
			psignature.setText(memberBean.getPsignature());
			
		}
		// Shown and dismissed within the same call, since all the data is already local.
		dismissProgressDialog();
		
		btn_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the member number, head image path and name of the bean loaded in initView.
				goToChatActivity(memberBean.getMemberNo(), memberBean.getHeadPath(), memberBean.getMemberName());
				
			}
		});
		
	}
	
	@Override
	protected void apiMessage(int msgId) {
		
	}
	
}

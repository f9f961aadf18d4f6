/*
 * Lets a member rate a doctor from one to five stars and write a review for an order, then posts
 * both to the server. The order comes from the intent in initView and supplies the order and
 * doctor numbers. Tapping a star lights that star and every star before it and stores the matching
 * score; submit checks for text, then sends the request, and apiMessage handles the reply.
 */
package com.belriria.bencao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppOrderListResponse;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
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

@ContentView(R.layout.activity_comment)
public class CommentActivity extends BaseActivity{

	@ViewInject(R.id.et_content)private EditText et_content;
	@ViewInject(R.id.star1)private ImageView star1;
	@ViewInject(R.id.star2)private ImageView star2;
	@ViewInject(R.id.star3)private ImageView star3;
	@ViewInject(R.id.star4)private ImageView star4;
	@ViewInject(R.id.star5)private ImageView star5;
	
	private AppOrderListResponse order;
	
	/**
	 * The score is sent as a string; it starts at "5", so submitting without touching a star rates
	 * five.
	 */
	private String score="5";
	
	@OnClick({R.id.btn_submit,R.id.star1,R.id.star2,R.id.star3,R.id.star4,R.id.star5})
	private void setOnclick(View v){
		
		switch (v.getId()) {
		case R.id.btn_submit:
			hideKeyboard();
			// Whitespace-only text counts as empty, and the same trimmed text is what gets sent.
			if(et_content.getText().toString().trim().equals("")){
				AppCore.getInstance().openErrorTip(this, "请输入对医生的评价内容！");
				return;
			}
			
			// Identifies the order, the member and the doctor, and carries the chosen score and
			// the trimmed review text.
			RequestParams params=new RequestParams();
			params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
			params.addQueryStringParameter("orderNo", order.getOrderNo());
			params.addQueryStringParameter("memberNo", AppCommonMethod.getMemberBean().getMemberNo());
			params.addQueryStringParameter("doctorNo", order.getDoctorNo());
			params.addQueryStringParameter("score", score);
			params.addQueryStringParameter("content", et_content.getText().toString().trim());
			ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.COMMENTADD, params, new IOAuthCallBack() {
				@Override
				public void getIOAuthCallBack(AppResponse appResponse) {
					appApiResponse = appResponse;
					handler.sendEmptyMessage(ApiUrlFlag.COMMENTADD);
				}
			});
			showProgressDialog();
			break;
			
		// Each star case sets all five images, lighting stars 1 to n and dimming the rest, so the
		// display always matches score whatever was tapped before.
		case R.id.star1:
			star1.setImageResource(R.drawable.icon_star_on);
			star2.setImageResource(R.drawable.icon_star);
			star3.setImageResource(R.drawable.icon_star);
			star4.setImageResource(R.drawable.icon_star);
			star5.setImageResource(R.drawable.icon_star);
			
			score="1";
			
			break;
		case R.id.star2:
			star1.setImageResource(R.drawable.icon_star_on);
			star2.setImageResource(R.drawable.icon_star_on);
			star3.setImageResource(R.drawable.icon_star);
			star4.setImageResource(R.drawable.icon_star);
			star5.setImageResource(R.drawable.icon_star);
			
			score="2";
			
			break;
		case R.id.star3:
			star1.setImageResource(R.drawable.icon_star_on);
			star2.setImageResource(R.drawable.icon_star_on);
			star3.setImageResource(R.drawable.icon_star_on);
			star4.setImageResource(R.drawable.icon_star);
			star5.setImageResource(R.drawable.icon_star);
			
			score="3";
			
			break;
		case R.id.star4:
			star1.setImageResource(R.drawable.icon_star_on);
			star2.setImageResource(R.drawable.icon_star_on);
			star3.setImageResource(R.drawable.icon_star_on);
			star4.setImageResource(R.drawable.icon_star_on);
			star5.setImageResource(R.drawable.icon_star);
			
			score="4";
			
			break;
		case R.id.star5:
			star1.setImageResource(R.drawable.icon_star_on);
			star2.setImageResource(R.drawable.icon_star_on);
			star3.setImageResource(R.drawable.icon_star_on);
			star4.setImageResource(R.drawable.icon_star_on);
			star5.setImageResource(R.drawable.icon_star_on);
			
			score="5";
			
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void initHead() {
		setTitle(R.string.comment);
		setLeftBack();
	}

	@Override
	protected void initView() {
		order=(AppOrderListResponse)getIntent().getSerializableExtra("object");
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case ApiUrlFlag.COMMENTADD:
			// The progress dialog is dismissed in the catch as well, so an exception while reading
			// the response does not leave it on screen.
			try{
				dismissProgressDialog();
				if(appApiResponse.getStatus()==1){
					AppCommon.getInstance().toast("评价成功！");
					// On success both the order detail screen and this screen are closed.
					AppManager.getInstance().killActivity(OrderDetailActivity.class);
					AppManager.getInstance().killActivity(CommentActivity.class);
				}else if(appApiResponse.getStatus()==2){
					goToLoginByInvalid();
				}else{
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			}catch(Exception e){
				e.printStackTrace();
				dismissProgressDialog();
			}
			break;
			
		default:
			break;
		}
	}

}

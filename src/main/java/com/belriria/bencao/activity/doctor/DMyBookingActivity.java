/*
 * Shows the doctor's bookings as a paged pull-to-refresh list and routes each row to the accept,
 * reject, chat or reason screens. getlist posts a query whose start offset is the number of rows
 * already in list. Its callback stores the response in appApiResponse and posts INQUIRY_LIST, and
 * apiMessage turns that response into beans appended to list before refreshing the adapter.
 * onResume, pull-down and the empty-view click all clear list first, so those loads start again at
 * offset 0, while pull-up keeps existing rows and fetches the next page. Refused bookings hide
 * their action buttons and show their refusal reason when tapped.
 */
package com.belriria.bencao.activity.doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.AppInquiryBean;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.bean.enums.InquiryStatus;
import com.belriria.bencao.bean.enums.UserType;
import com.belriria.bencao.dialog.AppTipDialog;
import com.belriria.bencao.holder.InquiryHolder;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.format.DateFormat;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.config.doctor.DApiUrl;
import com.belriria.bencao.config.doctor.DApiUrlFlag;

/**
 * 我的预约
 *
 */
@ContentView(R.layout.d_my_booking_layout)
public class DMyBookingActivity extends BaseActivity {
	
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	
	/**
	 * Built in initView; onResume calls notifyDataSetChanged on it, so initView must have run
	 * before the first resume.
	 */
	private ListViewAdapter adapter;
	/**
	 * Backs the adapter and doubles as the paging cursor, since its size is the start offset sent
	 * to the server.
	 */
	private List<Object> list = new ArrayList<Object>();
	/**
	 * updateTime of the first row of a load that began with an empty list. Being static, it is
	 * kept across instances of this screen.
	 */
	public static Long inquiryLastTime;
	
	@Override
	protected void initHead() {
		setTitle(R.string.d_booking);
		setLeftBack();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means that returning from the accept or reject screen shows
		// the booking's new status.
		list.clear();
		adapter.notifyDataSetChanged();
		showProgressDialog();
		getlist();
	}
	
	/**
	 * 获取预约列表
	 */
	private void getlist(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userType", UserType.doctor.toString());
		// Offset paging: after two pages of 10 rows, start=20 asks for rows 21 to 30.
		params.addQueryStringParameter("start", list.size()+"");
		params.addQueryStringParameter("inquiryType", "yuyue");
		params.addQueryStringParameter("memberNo", AppCommonMethod.getDoctorBean().getDoctorNo());
		params.addQueryStringParameter("limit", "10");
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.INQUIRY_LIST, params, new IOAuthCallBack() {
			
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				// The response travels through the shared appApiResponse field, which apiMessage
				// reads when the INQUIRY_LIST message arrives.
				appApiResponse = appResponse;
				handler.sendEmptyMessage(DApiUrlFlag.INQUIRY_LIST);
				
			}
		});
		// The dialog is shown here only while nothing is listed, so a pull-up load relies on the
		// list's own refresh indicator.
		if(list.size()<=0){
			showProgressDialog();
		}
		 
	}
	
	@Override
	protected void initView() {
		initEmptyLayout(listview, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				list.clear();
				getlist();
			}
		});
		adapter = new ListViewAdapter(list, new InitAdapterView() {
			@Override
			public View init(View view, final Object object, int position) {
				View convertView;
				final AppInquiryBean inquiryBean = (AppInquiryBean) object;
				InquiryHolder holder;
				if (view == null) {
					holder = new InquiryHolder();
					convertView = LayoutInflater.from(DMyBookingActivity.this).inflate(R.layout.d_my_booking_item, null);
					holder.iv_chat = (ImageView)convertView.findViewById(R.id.iv_chat);
					holder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
					holder.to_look_recipe = (TextView) convertView.findViewById(R.id.to_look_recipe);
					holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					holder.iv_image = (CircleImageView) convertView.findViewById(R.id.iv_image);
					holder.d_booking_accept = (TextView) convertView.findViewById(R.id.d_booking_accept);
					holder.d_booking_refuse = (TextView) convertView.findViewById(R.id.d_booking_refuse);
					holder.tv_start = (TextView) convertView.findViewById(R.id.tv_start);
					holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
					convertView.setTag(holder);
				}else {
					convertView = view;
					holder =(InquiryHolder) convertView.getTag();
				}
				
				// Refused bookings keep only the chat and avatar actions, and their status text
				// marks them as refused.
				if(InquiryStatus.doctorRefuse.toString().equals(inquiryBean.getInquiryStatus())){
					holder.iv_chat.setImageResource(R.drawable.icon_chat);
					holder.d_booking_accept.setVisibility(View.GONE);
					holder.d_booking_refuse.setVisibility(View.GONE);
					holder.tv_start.setText("状态：已拒绝");
				}else{
					// 复用的条目可能被隐藏过按钮
					holder.iv_chat.setImageResource(R.drawable.icon_chat_on);
					holder.d_booking_accept.setVisibility(View.VISIBLE);
					holder.d_booking_refuse.setVisibility(View.VISIBLE);
					// Both buttons pass the row's bean under the "inquiryBean" key that the accept
					// and reject screens read from their intent.
					holder.d_booking_accept.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("inquiryBean", inquiryBean);
							AppCore.getInstance().openActivity(DMyBookingAcceptActivity.class, bundle);
						}
					});
					holder.d_booking_refuse.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("inquiryBean", inquiryBean);
							AppCore.getInstance().openActivity(DMyBookingRejectActivity.class, bundle);
						}
					});
					holder.tv_start.setText("状态：等待预约");
				}
				
				holder.tv_name.setText(inquiryBean.getMemberName());
				holder.tv_time.setText("预约时间："+DateFormat.getDateToString(inquiryBean.getReservationTime(), "yyyy-MM-dd HH:mm"));
				ImageLoaderUtils.getInstance().display(holder.iv_image, inquiryBean.getMemberHead(), R.drawable.default_member_photo);
				// The avatar and the chat icon both open a chat with the booking's member.
				holder.iv_image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goToChatActivity(inquiryBean.getMemberNo(), inquiryBean.getMemberHead(), inquiryBean.getMemberName());
					}
				});
				holder.iv_chat.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goToChatActivity(inquiryBean.getMemberNo(), inquiryBean.getMemberHead(), inquiryBean.getMemberName());
					}
				});
				return convertView;
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions run one ahead of list indices in this list view, so the first
				// row arrives as position 1 and maps to index 0.
				AppInquiryBean InquiryBean = (AppInquiryBean) list.get(position-1);
				// Only refused bookings respond to a row tap, showing their refuseReason in a
				// dialog that cannot be cancelled and closes through its button.
				if(InquiryStatus.doctorRefuse.toString().equals(InquiryBean.getInquiryStatus())){
					appTipDialog = new AppTipDialog(DMyBookingActivity.this, InquiryBean.getRefuseReason(), "拒绝理由", false);
					appTipDialog.setCancelable(false);
					appTipDialog.open(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							appTipDialog.dismiss();
						}
					});
				}
			}
		});
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				list.clear();
				adapter.notifyDataSetChanged();
				getlist();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getlist();
			}
		});

	}
	
	
	/**
	 * 查询会员信息接口
	 */
	private void findMemberByNo(String memberNo){
		// Looks up a member by number. The result comes back through appApiResponse and the
		// MEMBER_FIND message, where success opens the patient detail screen.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		params.addQueryStringParameter("memberNo", memberNo);
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.MEMBER_FIND, params, new IOAuthCallBack() {
			
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				handler.sendEmptyMessage(DApiUrlFlag.MEMBER_FIND);
			}
		});
		showProgressDialog();
	}
	
	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case DApiUrlFlag.INQUIRY_LIST:
			try {
				if(appApiResponse.getStatus()==1){
					// The data is a JSON object whose "rows" array holds this page of bookings.
					JSONObject list_data=new JSONObject(appApiResponse.getData());
					java.lang.reflect.Type lType = new TypeToken<List<AppInquiryBean>>() {}.getType();
					Gson gson = GsonUtils.getInstance();
					List<AppInquiryBean> inquiryBeans = gson.fromJson(list_data.getJSONArray("rows").toString(), lType);
					if(inquiryBeans.size()>0){
						for (AppInquiryBean appInquiryBean : inquiryBeans) {
							// list grows as beans are added, so only the first bean of a load that
							// started empty sets inquiryLastTime. For example, a fresh load of 3
							// rows records row 0's updateTime, and a later pull-up leaves it
							// unchanged.
							if(list.size()<=0){
								inquiryLastTime = appInquiryBean.getUpdateTime();
							}
							list.add(appInquiryBean);
						}
					}
					
					// A page with rows keeps the normal pull label, and an empty page switches the
					// list to its no-data label.
					if(inquiryBeans!=null && inquiryBeans.size()>0){
						setPullToRefreshLable(listview);
					}else{
						setPullToRefreshLableNoData(listview);
					}
				}else if(appApiResponse.getStatus()==2){
					goToLoginByInvalid();
				}else{
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
			}
			// These steps run for every status and even after an exception, so the empty view,
			// spinner and refresh state are reset after each load.
			if(list.size()<=0){
				emptyLayout.showEmpty();
			}
			dismissProgressDialog();
			adapter.notifyDataSetChanged();
			listview.onRefreshComplete();
			break;
		case DApiUrlFlag.MEMBER_FIND:
			try {
				if(appApiResponse.getStatus()==1){
					// The parsed member is passed whole under "memberBean", with its name also
					// under "p_name" for the next screen.
					AppMemberInfoResponse memberBean = GsonUtils.getInstance().fromJson(appApiResponse.getData(), AppMemberInfoResponse.class);
					Bundle bundle = new Bundle();
					bundle.putString("p_name", memberBean.getMemberName());
					bundle.putSerializable("memberBean", memberBean);
					AppCore.getInstance().openActivity(DPatientDetailActivity.class, bundle);
				}else if(appApiResponse.getStatus()==2){
					goToLoginByInvalid();
				}else{
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
			}
			dismissProgressDialog();
			break;

		default:
			break;
		}
	}

}

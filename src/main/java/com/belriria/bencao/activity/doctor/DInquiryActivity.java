/*
 * Shows a doctor's consultation inquiries in a pull-to-refresh list that loads ten rows at a time,
 * using the current list size as the next start offset. Each network callback stores its response
 * in the shared appApiResponse field and posts a flag to handler. apiMessage then switches on that
 * flag: it either appends parsed rows or opens the patient detail screen. Each row's button
 * depends on prescribe status. A prescribed inquiry opens the case detail and any other opens the
 * prescription form, while the avatar and chat icon open a chat. onResume clears the list and
 * reloads it from the first page.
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
import com.belriria.bencao.bean.enums.PrescribeStatus;
import com.belriria.bencao.bean.enums.UserType;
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
 * The layout is inflated through the xUtils ContentView annotation, and the listview field is
 * bound the same way before initView uses it.
 */
@ContentView(R.layout.d_inquiry_layout)
public class DInquiryActivity extends BaseActivity {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;

	private ListViewAdapter adapter;

	/**
	 * This is the adapter's backing data and also the paging cursor: getlist sends list.size() as
	 * start, so clearing it restarts from the first page.
	 */
	private List<Object> list = new ArrayList<Object>();

	@Override
	protected void initHead() {
		setTitle(R.string.d_inquiry);
		setLeftBack();

	}

	/**
	 * Runs on every return to the foreground, so statuses changed on other screens are reloaded;
	 * it relies on adapter having been created in initView.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		list.clear();
		adapter.notifyDataSetChanged();
		showProgressDialog();
		getlist();

	}

	/**
	 * Requests one page of inquiries for the logged-in doctor. For example, with 20 rows already
	 * loaded it sends start=20 and limit=10. The rows arrive later in apiMessage under
	 * INQUIRY_LIST and are appended.
	 */
	private void getlist() {

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userType", UserType.doctor.toString());
		params.addQueryStringParameter("start", String.valueOf(list.size()));
		params.addQueryStringParameter("inquiryType", "wenzhen");
		params.addQueryStringParameter("memberNo", AppCommonMethod
				.getDoctorBean().getDoctorNo());
		params.addQueryStringParameter("limit", "10");
		params.addQueryStringParameter("token", AppCommonMethod
				.getDoctorBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.INQUIRY_LIST, params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse appApiResponse) {
						// The response travels to apiMessage through the shared field and the flag
						// posted to handler.
						DInquiryActivity.this.appApiResponse = appApiResponse;
						handler.sendEmptyMessage(DApiUrlFlag.INQUIRY_LIST);
					}
				});
		// The progress dialog is raised only when the first page is being fetched; later pages
		// rely on the pull-up indicator.
		if (list.size() <= 0) {
			showProgressDialog();
		}
	}

	/**
	 * Fetches one member's profile by number; apiMessage under MEMBER_FIND opens the patient
	 * detail screen with the result.
	 */
	private void findMemberByNo(String memberNo) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod
				.getDoctorBean().getToken());
		params.addQueryStringParameter("memberNo", memberNo);
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.MEMBER_FIND, params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse appApiResponse) {
						DInquiryActivity.this.appApiResponse = appApiResponse;
						handler.sendEmptyMessage(DApiUrlFlag.MEMBER_FIND);
					}
				});
		showProgressDialog();
	}

	@Override
	protected void initView() {
		// The empty layout's retry reloads from offset 0.
		initEmptyLayout(listview, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				list.clear();
				getlist();
			}
		});
		adapter = new ListViewAdapter(list, new InitAdapterView() {

			@Override
			public View init(View convertView, Object object, final int position) {
				final AppInquiryBean inquiryBean = (AppInquiryBean) object;
				InquiryHolder inquiryHolder = null;
				// View-holder pattern: the child views of each inflated row are looked up once and
				// cached in its tag for reuse.
				if (convertView == null) {
					inquiryHolder = new InquiryHolder();
					convertView = LayoutInflater.from(DInquiryActivity.this)
							.inflate(R.layout.d_inquiry_item, null);
					inquiryHolder.iv_chat = (ImageView) convertView
							.findViewById(R.id.iv_chat);
					inquiryHolder.tv_status = (TextView) convertView
							.findViewById(R.id.tv_status);
					inquiryHolder.to_look_recipe = (TextView) convertView
							.findViewById(R.id.to_look_recipe);
					inquiryHolder.tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);
					inquiryHolder.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					inquiryHolder.iv_image = (CircleImageView) convertView
							.findViewById(R.id.iv_image);
					convertView.setTag(inquiryHolder);
				} else {
					inquiryHolder = (InquiryHolder) convertView.getTag();
				}

				// A null or unknown status falls to the waiting branch, because equals on the enum
				// string returns false for it.
				if (PrescribeStatus.prescribe.toString().equals(
						inquiryBean.getPrescribeStatus())) {
					inquiryHolder.tv_status.setText("问诊状态：问诊成功");
					inquiryHolder.to_look_recipe.setText("查看处方");
					inquiryHolder.to_look_recipe.setBackgroundDrawable(getResources().getDrawable(R.drawable.d_booking_off));
					inquiryHolder.to_look_recipe.setTextColor(getResources().getColor(R.color.text_color2));
					inquiryHolder.to_look_recipe
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Bundle bundle = new Bundle();
									bundle.putSerializable("appBaseBean",
											inquiryBean);
									AppCore.getInstance().openActivity(
											DMyPatientCaseDetailActivity.class,
											bundle);
								}
							});
				} else {
					inquiryHolder.tv_status.setText("问诊状态：等待问诊");
					// greyed-out default avatar for inquiries still waiting
					inquiryHolder.iv_image
							.setImageBitmap(convertToBlackWhite(readBitMap(
									DInquiryActivity.this,
									R.drawable.default_member_photo)));
					inquiryHolder.to_look_recipe.setText("填写处方");
					inquiryHolder.to_look_recipe.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg));
					inquiryHolder.to_look_recipe.setTextColor(getResources().getColor(R.color.white));
					inquiryHolder.to_look_recipe
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Bundle bundle = new Bundle();
									bundle.putSerializable("inquiryBean",
											inquiryBean);
									AppCore.getInstance().openActivity(
											DWriteRecipeActivity.class, bundle);
								}
							});
				}
				// The avatar and the chat icon both open the same chat with this row's member.
				inquiryHolder.iv_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goToChatActivity(inquiryBean.getMemberNo(),
								inquiryBean.getMemberHead(),
								inquiryBean.getMemberName());

					}
				});
				inquiryHolder.iv_chat.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goToChatActivity(inquiryBean.getMemberNo(),
								inquiryBean.getMemberHead(),
								inquiryBean.getMemberName());
					}
				});

				inquiryHolder.iv_chat.setImageResource(R.drawable.icon_chat_on);
				ImageLoaderUtils.getInstance().display(
						inquiryHolder.iv_image, inquiryBean.getMemberHead(),
						R.drawable.default_member_photo);
				inquiryHolder.tv_name.setText(inquiryBean.getMemberName());
				// reservationTime is a Long that is unboxed here and shown to minute precision.
				inquiryHolder.tv_time
						.setText("预约时间："
								+ DateFormat.getDateToString(inquiryBean
										.getReservationTime().longValue(),
										"yyyy-MM-dd HH:mm"));

				return convertView;
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Item positions count one row above the data, so position 1 maps to list index 0.
				findMemberByNo(((AppInquiryBean) list.get(position - 1)).getMemberNo());
			}
		});
		listview.setAdapter(adapter);
		// Pull-down clears the list and reloads from offset 0. Pull-up fetches the next page,
		// starting at the current size.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				list.clear();
				adapter.notifyDataSetChanged();
				getlist();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getlist();
			}
		});
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case DApiUrlFlag.INQUIRY_LIST:
			try {
				// Status 1 is success, 2 sends the user to login, and any other status shows the
				// server message.
				if (appApiResponse.getStatus() == 1) {
					JSONObject list_data = new JSONObject(
							appApiResponse.getData());
					List<AppInquiryBean> inquiryBeans = GsonUtils
							.getInstance().fromJson(
									list_data.getJSONArray("rows").toString(),
									new TypeToken<List<AppInquiryBean>>() {
									}.getType());
					// Rows are appended, not replaced, so successive pages accumulate in list.
					if (inquiryBeans.size() > 0) {
						for (AppInquiryBean inquiryBean : inquiryBeans) {
							list.add(inquiryBean);
						}
					}
					// The pull label is chosen by whether this page returned any rows.
					if (inquiryBeans != null && inquiryBeans.size() > 0) {
						setPullToRefreshLable(listview);
					} else {
						setPullToRefreshLableNoData(listview);
					}
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
			}
			// This runs after every outcome, including a parse failure swallowed above. The empty
			// view appears only when nothing is loaded, and onRefreshComplete ends the pull state
			// so the list can be pulled again.
			if (list.size() <= 0) {
				emptyLayout.showEmpty();
			}
			dismissProgressDialog();
			adapter.notifyDataSetChanged();
			listview.onRefreshComplete();
			break;
		case DApiUrlFlag.MEMBER_FIND:
			try {
				if (appApiResponse.getStatus() == 1) {
					// The member's name is passed separately as p_name alongside the whole bean.
					AppMemberInfoResponse memberBean = GsonUtils.getInstance()
							.fromJson(appApiResponse.getData(),
									AppMemberInfoResponse.class);
					Bundle bundle = new Bundle();
					bundle.putString("p_name", memberBean.getMemberName());
					bundle.putSerializable("memberBean", memberBean);
					AppCore.getInstance().openActivity(
							DPatientDetailActivity.class, bundle);
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
			}
			// The dialog raised in findMemberByNo is dismissed whatever the result.
			dismissProgressDialog();
			break;
		}

	}

}

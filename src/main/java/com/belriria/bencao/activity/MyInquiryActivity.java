/*
 * Lists the member's inquiries with doctors in a pull-to-refresh list, ten rows per request.
 * onResume and pull-down clear the rows and call getList, while pull-up calls getList without
 * clearing. getList posts a request whose start offset is the current row count. Its callback
 * stores the response in appApiResponse and posts the INQUIRYLIST flag, which apiMessage handles
 * by parsing the rows into the shared list and updating the empty layout and pull labels. Each row
 * shows doctor details, a pay or recipe button depending on status, and links to chat and detail
 * screens.
 */
package com.belriria.bencao.activity;

import android.os.AsyncTask;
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
import com.belriria.bencao.bean.app_ret.AppInquiryListResponse;
import com.belriria.bencao.bean.enums.InquiryStatus;
import com.belriria.bencao.bean.enums.UserType;
import com.belriria.bencao.holder.InquiryHolder;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.ApiUrlFlag;
import com.belriria.bencao.config.Constant;

/**
 * 我问过的医生
 */
@ContentView(R.layout.activity_my_inquiry)
public class MyInquiryActivity extends BaseActivity {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;

	/**
	 * Rows behind the adapter, holding AppInquiryListResponse beans. Its size is also the paging
	 * offset sent by getList, so every full reload clears it first.
	 */
	private List<Object> list = new ArrayList<Object>();
	private ListViewAdapter adapter;

	@Override
	protected void initHead() {
		setTitle(R.string.my_inquiry);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// Retry action for the empty or error layout: clearing the rows makes the reload start
		// again at offset 0.
		initEmptyLayout(listview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.clear();
				emptyLayout.showLoading();
				getList();
			}
		});
		InitAdapterView initAdapterView = new InitAdapterView() {
			@Override
			public View init(View convertView, Object object, int position) {
				// The bean is read through the adapter by position. Declaring it final lets the
				// click listeners below capture this row's own data.
				final AppInquiryListResponse inquiryBean = (AppInquiryListResponse) adapter.getItem(position);
				InquiryHolder inquiryHolder = null;
				// A fresh view is inflated and its children looked up only once. A recycled view
				// reuses the holder stored in its tag, so every field below is set again on each
				// bind.
				if (convertView == null) {
					inquiryHolder = new InquiryHolder();
					convertView = LayoutInflater.from(MyInquiryActivity.this).inflate(R.layout.inquiry_list_item, null);
					inquiryHolder.iv_image = (CircleImageView) convertView.findViewById(R.id.iv_image);
					inquiryHolder.iv_chat = (ImageView) convertView.findViewById(R.id.iv_chat);
					inquiryHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					inquiryHolder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
					inquiryHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
					inquiryHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
					inquiryHolder.to_look_recipe = (TextView) convertView.findViewById(R.id.to_look_recipe);
					inquiryHolder.to_pay = (TextView) convertView.findViewById(R.id.to_pay);
					convertView.setTag(inquiryHolder);
				} else {
					inquiryHolder = (InquiryHolder) convertView.getTag();
				}
				ImageLoaderUtils.getInstance().display(inquiryHolder.iv_image, inquiryBean.getDoctorHead(), R.drawable.default_member_photo);
				inquiryHolder.tv_name.setText(inquiryBean.getDoctorName());
				inquiryHolder.tv_status.setText("问诊状态：" + inquiryBean.getInquiryStatus().getChName().toString());
				// The hospital text is always blanked, which also clears any text left on a
				// recycled row.
				inquiryHolder.tv_hospital.setText("");
				inquiryHolder.tv_time.setText("预约时间：" + inquiryBean.getReservationTime());
				inquiryHolder.iv_chat.setImageResource(R.drawable.icon_chat_on);

				// Listeners are replaced on every bind so that a recycled row opens the chat for
				// its current doctor. The avatar and the chat icon both lead to the same chat.
				inquiryHolder.iv_chat.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goToChatActivity(inquiryBean.getDoctorNo(), inquiryBean.getDoctorHead(), inquiryBean.getDoctorName());
					}
				});

				inquiryHolder.iv_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goToChatActivity(inquiryBean.getDoctorNo(), inquiryBean.getDoctorHead(), inquiryBean.getDoctorName());
					}
				});
				// Both action buttons are hidden first because a recycled row may still show one
				// from its previous item. At most one is then shown, chosen by status.
				inquiryHolder.to_pay.setVisibility(View.GONE);
				inquiryHolder.to_look_recipe.setVisibility(View.GONE);
				// Statuses are compared by their string form. nopay shows the pay button, complete
				// shows the recipe button, and any other status shows neither.
				if (inquiryBean.getInquiryStatus().toString().equals(InquiryStatus.nopay.toString())) {
					inquiryHolder.to_pay.setVisibility(View.VISIBLE);
					inquiryHolder.to_pay.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("inquiryTime", inquiryBean.getReservationTime());
							bundle.putString("inquiryDoctorName", inquiryBean.getDoctorName());
							bundle.putString("inquiryNo", inquiryBean.getInquiryNo());
							// The price is turned into a string by concatenating it with an empty
							// string.
							bundle.putString("inquiryPrice", inquiryBean.getInquiryPrice() + "");
							AppCore.getInstance().openActivity(PayActivity.class, bundle);
						}
					});
				} else if (inquiryBean.getInquiryStatus().toString().equals(InquiryStatus.complete.toString())) {
					inquiryHolder.to_look_recipe.setVisibility(View.VISIBLE);
					inquiryHolder.to_look_recipe.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AppCore.getInstance().openActivity(RecipeActivity.class);
						}
					});
				}

				return convertView;
			}
		};
		adapter = new ListViewAdapter(list, initAdapterView);
		listview.setAdapter(adapter);
		setPullToRefreshLable(listview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from the first page, because an empty list makes the next
				// start offset 0.
				list.clear();
				adapter.notifyDataSetChanged();
				getList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps the loaded rows and asks for the page after them.
				getList();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The clicked position is one ahead of the list index here, so position 1 reads
				// list.get(0). The bean is passed under the key object.
				bundle.putSerializable("object", (Serializable) list.get(position - 1));
				AppCore.getInstance().openActivity(InquiryDetailActivity.class, bundle);
			}
		});
	}

	/** 更新 **/
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Waits about one second on a background thread. onPostExecute then ends the
				// refresh indicator on the UI thread. An interrupt only ends the wait early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			listview.onRefreshComplete();
		}
	}

	private void getList() {
		listview.setVisibility(View.VISIBLE);
		// The loading layout appears only when nothing is loaded yet, so paging for more keeps the
		// existing rows on screen.
		if (list.size() <= 0) {
			emptyLayout.showLoading();
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userType", UserType.member.toString());
		params.addQueryStringParameter("inquiryType", "");
		// The offset is the number of rows already held. With 20 rows, start=20 and limit=10 ask
		// for rows 20 to 29.
		params.addQueryStringParameter("start", list.size() + "");
		params.addQueryStringParameter("limit", "10");
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		String url = Constant.APIPATH + ApiUrl.INQUIRYLIST;
		ApiHttpUtils.getInstance().doPost(url, params, new IOAuthCallBack() {

			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				// The response goes into the shared appApiResponse field and the flag is posted to
				// the handler, so parsing happens in apiMessage rather than in this callback.
				appApiResponse = appResponse;
				handler.sendEmptyMessage(ApiUrlFlag.INQUIRYLIST);
			}
		});
		// The dialog is dismissed at the top of the INQUIRYLIST case in apiMessage, or in its
		// catch block.
		showProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen drops the loaded rows and reloads from offset 0.
		list.clear();
		adapter.notifyDataSetChanged();
		getList();
	}

	@Override
	protected void apiMessage(int what) {
		try {
			switch (what) {
			case ApiUrlFlag.INQUIRYLIST:
				dismissProgressDialog();
				// Status 1 means success, 2 sends the user back to login, and any other value is
				// treated as an error.
				if (appApiResponse.getStatus() == 1) {
					JSONObject list_data = new JSONObject(appApiResponse.getData());
					// The rows come from the rows array inside the data JSON and are deserialized
					// by Gson into inquiry beans.
					List<AppInquiryListResponse> retList = GsonUtils.getInstance().fromJson(list_data.getJSONArray("rows").toString(), new TypeToken<List<AppInquiryListResponse>>() {
					}.getType());
					if(retList!=null && retList.size()>0){
						for (AppInquiryListResponse inquiry : retList) {
							list.add(inquiry);
						}
					}
					adapter.notifyDataSetChanged();
					// An empty list after appending means there are no inquiries at all, so the
					// empty layout is shown.
					if(list.size()<=0){
						list.clear();
						emptyLayout.showEmpty();
					}
					listview.onRefreshComplete();
					// An empty page switches the pull labels to their no-data form, and a
					// non-empty page restores the normal labels.
					if(retList!=null && retList.size()>0){
						setPullToRefreshLable(listview);
					}else{
						setPullToRefreshLableNoData(listview);
					}
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					// With no rows loaded, the error layout takes over. If rows are already shown,
					// they stay and the server message is toasted.
					if(list.size()<=0){
						list.clear();
						emptyLayout.showError();
					} else {
						AppCommonMethod.toast(appApiResponse.getMsg());
					}
					listview.onRefreshComplete();
				}
				break;
			}
		} catch (Exception e) {
			// JSON or parsing failures land here and show the error layout even when rows are
			// already loaded.
			e.printStackTrace();
			emptyLayout.showError();
			dismissProgressDialog();
			listview.onRefreshComplete();
		}
	}
}

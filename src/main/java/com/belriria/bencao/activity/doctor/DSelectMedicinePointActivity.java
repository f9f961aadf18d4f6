/*
 * Shows the medicine pickup points the server returns for a city kept in settings, and lets the
 * user change that city from a sliding drawer. getList posts the saved city, the current
 * coordinates and the doctor's token. Its callback stores the reply in appApiResponse and sends
 * the MEDICINALPOINTLIST flag to handler; apiMessage then parses that reply into the shared list.
 * Every reload (resume, pull-down, retry, city change) clears list first. Tapping a row puts that
 * point in Application.selected_medicinal_point and closes the activity.
 */
package com.belriria.bencao.activity.doctor;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppAreaResponse;
import com.belriria.bencao.bean.app_ret.AppMedicinalPointListResponse;
import com.belriria.bencao.config.Application;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.holder.ShopHolder;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.bencao.util.MyLocationListener;
import com.belriria.bencao.widget.MultiDirectionSlidingDrawer;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.belriria.utils.widgets.button.FButton;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.ApiUrlFlag;

@ContentView(R.layout.activity_medicinal_point)
@SuppressLint("NewApi")
public class DSelectMedicinePointActivity extends BaseActivity {
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	@ViewInject(R.id.drawer)
	private MultiDirectionSlidingDrawer mDrawer;
	@ViewInject(R.id.btn_city)
	private FButton btn_city;
	
	@ViewInject(R.id.city_listview)
	private ListView city_listview;
	
	private ListViewAdapter city_adapter;
	
	
	private List<Object> city_list = new ArrayList<Object>();
	
	/**
	 * Toggles the drawer from its current state; each branch also swaps the arrow icon on the city
	 * button.
	 */
	private void controlDrawer() {
		if (mDrawer.isOpened()) {
			closeDrawer();
		} else {
			openDrawer();
		}
	}

	/**
	 * setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
	 * first; without bounds the icon would not show.
	 */
	private void closeDrawer() {
		mDrawer.setVisibility(View.GONE);
		mDrawer.animateClose();
		Drawable drawable = getResources().getDrawable(R.drawable.icon_xia);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		btn_city.setCompoundDrawables(drawable, null, null, null);
	}

	private void openDrawer() {
		mDrawer.setVisibility(View.VISIBLE);
		mDrawer.animateOpen();
		Drawable drawable = getResources().getDrawable(R.drawable.icon_shang);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		btn_city.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Tapping the drawer itself only closes it and never opens it; the city button toggles it
	 * either way.
	 */
	@OnClick(value = { R.id.btn_city, R.id.drawer })
	protected void selectOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_city:
			controlDrawer();
			break;
		case R.id.drawer:
			if (mDrawer.isOpened()) {
				closeDrawer();
			}
			break;
		}
	}
	private ListViewAdapter adapter;

	@Override
	protected void initHead() {
		setTitle("选择取药点");
		setLeftBack();
	}

	@Override
	protected void initView() {
		init_citys();
		
		// The retry action on the empty or error layout empties the list and reloads, with the
		// loading view shown meanwhile.
		initEmptyLayout(listview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.clear();
				emptyLayout.showLoading();
				getList();
			}
		});
		// Rows are reused through a ShopHolder kept in the view tag, so findViewById runs only
		// when a row is first inflated; the distance text is the server's juli value as given.
		adapter = new ListViewAdapter(list, new InitAdapterView() {
			@Override
			public View init(View convertView, Object object, int position) {
				AppMedicinalPointListResponse shopBean = (AppMedicinalPointListResponse) adapter
						.getItem(position);
				ShopHolder shopHolder = null;
				if (convertView == null) {
					shopHolder = new ShopHolder();
					convertView = LayoutInflater.from(
							DSelectMedicinePointActivity.this).inflate(
							R.layout.shop_list_item, null);
					shopHolder.iv_image = (ImageView) convertView
							.findViewById(R.id.iv_image);
					shopHolder.tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);
					shopHolder.tv_address = (TextView) convertView
							.findViewById(R.id.tv_address);
					shopHolder.iv_hot = (ImageView) convertView
							.findViewById(R.id.iv_hot);
					shopHolder.tv_distance = (TextView) convertView
							.findViewById(R.id.tv_distance);
					convertView.setTag(shopHolder);
				} else {
					shopHolder = (ShopHolder) convertView.getTag();
				}
				ImageLoaderUtils.getInstance().display(shopHolder.iv_image,
						shopBean.getImgpath(), R.drawable.default_img);
				shopHolder.tv_name.setText(shopBean.getName());
				shopHolder.tv_address.setText(shopBean.getAddress());
				shopHolder.tv_distance.setText(shopBean.getJuli());
				return convertView;
			}
		});
		listview.setAdapter(adapter);
		// Only pull-down is enabled, which is why onPullUpToRefresh does nothing.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		setPullToRefreshLable(listview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Emptying the list before getList makes getList show the loading view.
				list.clear();
				adapter.notifyDataSetChanged();
				getList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the pull-to-refresh header takes position 0
				Application.selected_medicinal_point = (AppMedicinalPointListResponse) adapter.getItem(position - 1);
				// The chosen point is handed on only through the static field set just above, and
				// then this screen is closed.
				AppManager.getInstance().killActivity(
						DSelectMedicinePointActivity.this);
			}
		});
	}
	
	/**
	 * Fills the drawer from Constant.CITYLIST. The button shows the saved SELECTAREA, which
	 * defaults to 深圳 just as getList does, so the label and the queried city match.
	 */
	private void init_citys() {
		city_list.clear();
		city_list.addAll(Constant.CITYLIST);
		btn_city.setText(AppCore.getInstance().getSetting().getString("SELECTAREA", "深圳"));
		city_adapter = new ListViewAdapter(city_list, new InitAdapterView() {

			@Override
			public View init(View convertView, Object object, int position) {
				AppAreaResponse area_reaponse = (AppAreaResponse) city_adapter.getItem(position);
				TextView city_name;
				if (convertView == null) {
					convertView = LayoutInflater.from(DSelectMedicinePointActivity.this).inflate(
							R.layout.listview_city_item, null);
					city_name = (TextView) convertView
							.findViewById(R.id.city_name);
					convertView.setTag(city_name);
				} else {
					city_name = (TextView) convertView.getTag();
				}
				city_name.setText(area_reaponse.getCity());
				return convertView;
			}
		});
		city_listview.setAdapter(city_adapter);
		city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Indexed straight into city_list: this plain ListView has no header row, so
				// unlike the main list there is no -1 offset.
				AppAreaResponse area_reaponse = (AppAreaResponse) city_list.get(position);
				btn_city.setText(area_reaponse.getCity());
				// Both the city name and its area number are saved, but getList sends only the
				// name and passes areaNo empty.
				AppCore.getInstance().getSetting().putString("SELECTAREA", area_reaponse.getCity());
				AppCore.getInstance().getSetting().putString("SELECTAREANO", area_reaponse.getAreaNo());
				list.clear();
				adapter.notifyDataSetChanged();
				getList();
				if (mDrawer.isOpened()) {
					closeDrawer();
				}
			}

		});
	}

	@Override
	protected void apiMessage(final int what) {
		switch (what) {
		// Status 1 means success, 2 sends the user to login, and any other value is a failure. A
		// failure shows the error layout only when no rows are listed yet; otherwise it toasts the
		// server message and keeps the rows. Every branch except status 2 ends the pull-to-refresh
		// animation.
		case ApiUrlFlag.MEDICINALPOINTLIST:
			try {
				dismissProgressDialog();
				if (appApiResponse.getStatus() == 1) {
					// data is turned back into a JSON string and parsed with a TypeToken, because
					// Gson needs the generic list type to build AppMedicinalPointListResponse
					// items.
					List<AppMedicinalPointListResponse> retList = GsonUtils.getInstance()
							.fromJson(appApiResponse.getData().toString(), new TypeToken<List<AppMedicinalPointListResponse>>() {}.getType());
					for (AppMedicinalPointListResponse shop : retList) {
						list.add(shop);
					}
					adapter.notifyDataSetChanged();
					// An empty reply leaves list empty, so the empty view replaces the list.
					if (list.size() <= 0) {
						list.clear();
						emptyLayout.showEmpty();
					}
					listview.onRefreshComplete();
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					if (list.size() <= 0) {
						list.clear();
						emptyLayout.showError();
					} else {
						AppCommonMethod.toast(appApiResponse.getMsg());
					}
					listview.onRefreshComplete();
				}
			} catch (Exception e) {
				// A parse or cast failure lands here and also shows the error layout, even when
				// rows were already listed.
				e.printStackTrace();
				emptyLayout.showError();
				dismissProgressDialog();
				listview.onRefreshComplete();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the activity comes back to the front; adapter is used here, so
		// initView must have created it already.
		list.clear();
		adapter.notifyDataSetChanged();
		getList();
	}

	private List<Object> list = new ArrayList<Object>();

	private void getList() {
		listview.setVisibility(View.VISIBLE);
		// The loading view appears only when no rows are shown; all current callers clear the list
		// first.
		if (list.size() <= 0) {
			emptyLayout.showLoading();
		}
		RequestParams params = new RequestParams();
		
		// shopType, areaNo and name go as empty strings, so the query is narrowed only by the city
		// name from settings.
		params.addQueryStringParameter("shopType", "");
		params.addQueryStringParameter("city", AppCore.getInstance().getSetting().getString("SELECTAREA", "深圳"));
		params.addQueryStringParameter("areaNo","");
		params.addQueryStringParameter("name", "");
		
		// Coordinates come from MyLocationListener's static fields and are converted to strings by
		// concatenation.
		params.addQueryStringParameter("jingdu", MyLocationListener.longtitude + "");
		params.addQueryStringParameter("weidu", MyLocationListener.latitude + "");
		
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean()
				.getToken());

		ApiHttpUtils.getInstance().doPost(
				Constant.APIPATH + ApiUrl.MEDICINALPOINTLIST, params,
				new IOAuthCallBack() {
					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						// The callback only stores the reply and posts the flag; parsing and view
						// updates happen in apiMessage under the MEDICINALPOINTLIST case.
						appApiResponse = appResponse;
						handler.sendEmptyMessage(ApiUrlFlag.MEDICINALPOINTLIST);
					}
				});
		// The dialog is shown after the request is sent and is dismissed in apiMessage on both the
		// success and failure paths.
		showProgressDialog();
	}

	

	private int[] imagePaths = new int[] { R.drawable.img1, R.drawable.img1,
			R.drawable.img1, R.drawable.img1, R.drawable.img1, R.drawable.img1,
			R.drawable.img1, R.drawable.img1, R.drawable.img1, R.drawable.img1,
			R.drawable.img1 };

	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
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
}

/*
 * Lets the user choose a medicine pickup point from a server list filtered by a city picked in a
 * sliding drawer, and stores the choice before closing the screen. The city list comes from
 * Constant.CITYLIST. The chosen city is saved in the AppCore settings under SELECTAREA and is read
 * back by getList for each request. Every load clears the shared list and posts a request. The
 * callback stores the reply in appApiResponse and sends the MEDICINALPOINTLIST flag to handler,
 * and apiMessage handles that flag by filling list and switching the empty layout. onResume
 * reloads each time the screen comes back, so it relies on initView having already built adapter.
 */
package com.belriria.bencao.activity;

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
public class SelectMedicinePointActivity extends BaseActivity {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	
	@ViewInject(R.id.city_listview)
	private ListView city_listview;
	
	@ViewInject(R.id.btn_city)
	private FButton btn_city;
	/**
	 * Drawer that holds the city list; its isOpened state decides whether a tap on the city button
	 * opens it or closes it.
	 */
	@ViewInject(R.id.drawer)
	private static MultiDirectionSlidingDrawer mDrawer;
	
	
	/**
	 * Adapter for the pickup-point rows in list; city_adapter below does the same for city_list in
	 * the drawer.
	 */
	private ListViewAdapter adapter;
	private ListViewAdapter city_adapter;
	private List<Object> city_list = new ArrayList<Object>();;
	private List<Object> list = new ArrayList<Object>();

	private int[] imagePaths = { R.drawable.img1, R.drawable.img1,
			R.drawable.img1, R.drawable.img1, R.drawable.img1,
			R.drawable.img1, R.drawable.img1, R.drawable.img1,
			R.drawable.img1, R.drawable.img1, R.drawable.img1 };
	
	
	/**
	 * Toggles the drawer, so repeated taps on the city button open and close it in turn.
	 */
	private void controlDrawer() {
		if (mDrawer.isOpened()) {
			closeDrawer();
		} else {
			openDrawer();
		}
	}

	private void closeDrawer() {
		mDrawer.setVisibility(View.GONE);
		mDrawer.animateClose();
		// setCompoundDrawables draws a drawable only within bounds already set on it, so the arrow
		// icon gets its natural size first; closing shows icon_xia and opening shows icon_shang.
		Drawable image = getResources().getDrawable(R.drawable.icon_xia);
		image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
		btn_city.setCompoundDrawables(image, null, null, null);
	}

	private void openDrawer() {
		mDrawer.setVisibility(View.VISIBLE);
		mDrawer.animateOpen();
		Drawable image = getResources().getDrawable(R.drawable.icon_shang);
		image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
		btn_city.setCompoundDrawables(image, null, null, null);
	}
	
	/**
	 * A tap on the city button toggles the drawer, while a tap on the drawer itself can only close
	 * it.
	 */
	@OnClick({R.id.drawer,R.id.btn_city})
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
	
	
	
	
	@Override
	protected void initHead() {
		setTitle("选择取药点");
		setLeftBack();
	}

	@Override
	protected void initView() {
		init_citys();
		
		
		// The retry action on the empty layout clears old rows and shows the loading state before
		// asking the server again.
		initEmptyLayout(listview, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				list.clear();
				emptyLayout.showLoading();
				getList();
			}
		});
		adapter = new ListViewAdapter(list, new InitAdapterView() {

			@Override
			public View init(View view, Object object, int position) {
				// The cast holds because apiMessage only ever adds AppMedicinalPointListResponse
				// items to list.
				final AppMedicinalPointListResponse shopBean = (AppMedicinalPointListResponse) adapter
						.getItem(position);
				ShopHolder holder = null;
				// A new row builds a ShopHolder and stores it as the view tag, so a recycled row
				// skips the findViewById lookups and only rebinds image, name, address and
				// distance.
				if (view == null) {
					holder = new ShopHolder();
					view = LayoutInflater.from(SelectMedicinePointActivity.this)
							.inflate(R.layout.shop_list_item, null);
					holder.iv_image = (ImageView) view
							.findViewById(R.id.iv_image);
					holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
					holder.tv_address = (TextView) view
							.findViewById(R.id.tv_address);
					holder.iv_hot = (ImageView) view.findViewById(R.id.iv_hot);
					holder.tv_distance = (TextView) view
							.findViewById(R.id.tv_distance);
					view.setTag(holder);
				} else {
					holder = (ShopHolder) view.getTag();
				}
				ImageLoaderUtils.getInstance().display(holder.iv_image,
						shopBean.getImgpath(), R.drawable.default_img);
				holder.tv_name.setText(shopBean.getName());
				holder.tv_address.setText(shopBean.getAddress());
				holder.tv_distance.setText(shopBean.getJuli());
				
				
				return view;
			}
		});
		listview.setAdapter(adapter);
		// Only pull-down refresh is enabled, which is why onPullUpToRefresh does nothing.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		setPullToRefreshLable(listview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing before the request makes the refreshed result replace the old rows
				// instead of being appended after them.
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
	        public void onItemClick(AdapterView<?> parent, View view, int position, 
	                long id) { 
	        	// One is subtracted from the reported position to get the adapter index, so the
	        	// first data row is expected at reported position 1. The chosen point goes into
	        	// the static Application field, where other screens can read it after this one is
	        	// closed.
	        	Application.selected_medicinal_point = (AppMedicinalPointListResponse) adapter.getItem(position-1);
	    		AppManager.getInstance().killActivity(SelectMedicinePointActivity.this);
	        } 
	    });
	}
	
	/**
	 * 初始化城市列表
	 */
	private void init_citys() {
		// Clearing first keeps repeated calls from duplicating the cities taken from
		// Constant.CITYLIST.
		city_list.clear();
		city_list.addAll(Constant.CITYLIST);
		// The button shows the last saved city, or the default city string when SELECTAREA has
		// never been saved.
		btn_city.setText(AppCore.getInstance().getSetting()
				.getString("SELECTAREA", "深圳"));
		
		city_adapter = new ListViewAdapter(city_list, new InitAdapterView() {

			@Override
			public View init(View view, Object object, int position) {
				final AppAreaResponse area_reaponse = (AppAreaResponse) city_adapter.getItem(position);
				TextView city_name = null;
				if (view == null) {
					view = LayoutInflater.from(SelectMedicinePointActivity.this)
							.inflate(R.layout.listview_city_item, null);
					city_name = (TextView) view
							.findViewById(R.id.city_name);
					view.setTag(city_name);
				} else {
					city_name = (TextView) view.getTag();
				}
				city_name.setText(area_reaponse.getCity());
				return view;
			}
		});
		city_listview.setAdapter(city_adapter);
		city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	        @Override 
	        public void onItemClick(AdapterView<?> parent, View view, int position, 
	                long id) { 
	        	// This plain ListView has no offset, so position indexes city_list directly.
	        	AppAreaResponse area_reaponse = (AppAreaResponse) city_list.get(position);
	        	btn_city.setText(area_reaponse.getCity());
	        	//执行切换城市操作
	    		AppCore.getInstance().getSetting().putString("SELECTAREA",area_reaponse.getCity());
	    		AppCore.getInstance().getSetting().putString("SELECTAREANO",area_reaponse.getAreaNo());
	    		// getList reads the city that was just saved, so the settings must be written
	    		// before the reload starts.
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
	protected void apiMessage(int what) {
		switch (what) {
		case ApiUrlFlag.MEDICINALPOINTLIST: // 取药点列表
			try {
				dismissProgressDialog();
				// Status 1 is success, status 2 sends the user to log in again, and any other
				// status shows an error.
				if (appApiResponse.getStatus() == 1) {
						List<AppMedicinalPointListResponse> retList = GsonUtils.getInstance().fromJson(
								appApiResponse.getData().toString(),
								new TypeToken<List<AppMedicinalPointListResponse>>() {}.getType());
						// Rows are appended to list, because every caller clears it before a
						// request.
						for (AppMedicinalPointListResponse shop : retList) {
							list.add(shop);
						}
						adapter.notifyDataSetChanged();
						// A successful reply with no points shows the empty state rather than a
						// blank list.
						if (list.size() <= 0) {
							list.clear();
							emptyLayout.showEmpty();
						}
						listview.onRefreshComplete();
					} else if (appApiResponse.getStatus() == 2) {
						goToLoginByInvalid();
					} else {
					// A failure with nothing on screen shows the error layout, but if rows are
					// already shown they stay and only the server message is toasted.
					if (list.size() <= 0) {
						list.clear();
						emptyLayout.showError();
					} else {
						AppCommonMethod.toast(appApiResponse.getMsg());
					}
					listview.onRefreshComplete();
				}
			} catch (Exception e) {
				// A parse or other failure shows the error layout and still stops the progress
				// dialog and the refresh spinner, so the UI is not left waiting.
				e.printStackTrace();
				emptyLayout.showError();
				dismissProgressDialog();
				listview.onRefreshComplete();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen starts from an empty list and fetches again.
		list.clear();
		adapter.notifyDataSetChanged();
		getList();
	}

	private void getList() {
		listview.setVisibility(View.VISIBLE);
		// The full-screen loading state appears only when no rows are shown, so a pull-to-refresh
		// over existing rows keeps them visible.
		if (list.size() <= 0) {
			emptyLayout.showLoading();
		}
		RequestParams params = new RequestParams();
		// shopType, areaNo and name are sent empty, so only city and location narrow the results.
		params.addQueryStringParameter("shopType", "");
		params.addQueryStringParameter("city", AppCore.getInstance().getSetting().getString("SELECTAREA", "深圳"));
		params.addQueryStringParameter("areaNo", "");
		params.addQueryStringParameter("name", "");
		// Longitude and latitude come from static MyLocationListener fields, and appending an
		// empty string turns the numbers into strings.
		params.addQueryStringParameter("jingdu", MyLocationListener.longtitude+"");
		params.addQueryStringParameter("weidu", MyLocationListener.latitude+"");
		params.addQueryStringParameter("token",AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.MEDICINALPOINTLIST, params, new IOAuthCallBack() {

			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				// The reply is stored in the shared field before the flag is sent, so apiMessage
				// reads this reply.
				appApiResponse = appResponse;
				handler.sendEmptyMessage(ApiUrlFlag.MEDICINALPOINTLIST);
			}
		});
		// The progress dialog is shown after the request starts and is dismissed in apiMessage.
		showProgressDialog();
	}

	
	/**
	 * Sleeps one second on a background thread, then ends the list's refresh animation in
	 * onPostExecute, which runs on the UI thread.
	 */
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

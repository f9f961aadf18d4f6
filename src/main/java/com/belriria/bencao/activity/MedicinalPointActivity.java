/*
 * Shows a list of medicine shops for one chosen city, with a sliding drawer for picking the city.
 * getList sends the saved city, the current coordinates and the member token to the shop-list API.
 * Its callback stores the reply in appApiResponse and posts MEDICINALPOINTLIST to handler, and
 * apiMessage then parses the reply into the shared list and refreshes the adapter. Picking a city,
 * pulling down, retrying from the empty layout and onResume all clear list before calling getList
 * again, so each reply replaces the rows instead of adding to them. Tapping a row opens
 * MedicinalPointDetailActivity with that shop.
 */
package com.belriria.bencao.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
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
import com.belriria.bencao.bean.app_ret.AppAreaResponse;
import com.belriria.bencao.bean.app_ret.AppMedicinalPointListResponse;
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
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.belriria.utils.widgets.button.FButton;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.ApiUrlFlag;

/**
 * 药点列表
 */
@SuppressLint("NewApi")
@ContentView(R.layout.activity_medicinal_point)
public class MedicinalPointActivity extends BaseActivity {

	// 商家列表
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	// 抽屉
	@ViewInject(R.id.drawer)
	private MultiDirectionSlidingDrawer mDrawer;
	// 地区按钮
	@ViewInject(R.id.btn_city)
	private FButton btn_city;
	// 城市列表
	@ViewInject(R.id.city_listview)
	private ListView city_listview;
	// 商家列表适配器
	private ListViewAdapter adapter;
	// 城市列表适配器
	private ListViewAdapter city_adapter;
	// 城市列表
	private List<Object> city_list = new ArrayList<Object>();
	// 商家列表
	private List<Object> list = new ArrayList<Object>();

	/**
	 * 方法名：controlDrawer
	 * 功能描述：切换地区抽屉的打开/关闭状态
	 */
	private void controlDrawer() {
		// isOpened is the only state read, so the button always flips the drawer to the opposite
		// state.
		if (mDrawer.isOpened()) {
			closeDrawer();
		} else {
			openDrawer();
		}
	}

	private void closeDrawer() {
		// The drawer is hidden as it starts closing, and the arrow on the city button is swapped
		// to its closed-state icon.
		mDrawer.setVisibility(View.GONE);
		mDrawer.animateClose();
		Drawable drawable = getResources().getDrawable(R.drawable.icon_xia);
		/// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		btn_city.setCompoundDrawables(drawable, null, null, null);
	}

	private void openDrawer() {
		// The drawer is made visible before animateOpen so the slide can be seen, and the arrow
		// icon is switched to its open-state form.
		mDrawer.setVisibility(View.VISIBLE);
		mDrawer.animateOpen();
		Drawable drawable = getResources().getDrawable(R.drawable.icon_shang);
		/// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		btn_city.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * 方法名：selectOnClick
	 * 功能描述：地区按钮及抽屉点击
	 * 参数： @param v
	 */
	@OnClick({ R.id.btn_city, R.id.drawer })
	protected void selectOnClick(View v) {
		switch (v.getId()) {
		// A tap on the drawer itself can only close it, never open it; the city button is what
		// toggles it.
		case R.id.drawer:
			if (mDrawer.isOpened()) {
				closeDrawer();
			}
			break;
		case R.id.btn_city:
			controlDrawer();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initHead() {
		this.setTitle(R.string.shop);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// 初始化城市列表
		init_citys();
		// 初始化加载层
		initEmptyLayout(listview, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 重新设置参数
				list.clear();
				// Retrying from the error or empty layout empties list first, so getList shows the
				// loading state and starts from nothing.
				emptyLayout.showLoading();
				getList();
			}
		});
		// 设置listview相关参数
		adapter = new ListViewAdapter(list, new InitAdapterView() {

			@Override
			public View init(View convertView, Object object, int position) {
				// Rows are read back through adapter.getItem, which is the same list this activity
				// fills in apiMessage.
				AppMedicinalPointListResponse shopBean = (AppMedicinalPointListResponse) adapter
						.getItem(position);
				ShopHolder holder;
				// A new row inflates shop_list_item once and keeps its views in a ShopHolder tag;
				// a reused convertView just takes that holder back.
				if (convertView == null) {
					holder = new ShopHolder();
					convertView = LayoutInflater.from(MedicinalPointActivity.this)
							.inflate(R.layout.shop_list_item, null);
					holder.iv_image = (ImageView) convertView
							.findViewById(R.id.iv_image);
					holder.tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);
					holder.tv_address = (TextView) convertView
							.findViewById(R.id.tv_address);
					holder.iv_hot = (ImageView) convertView
							.findViewById(R.id.iv_hot);
					holder.tv_distance = (TextView) convertView
							.findViewById(R.id.tv_distance);
					convertView.setTag(holder);
				} else {
					holder = (ShopHolder) convertView.getTag();
				}
				// 图片
				ImageLoaderUtils.getInstance().display(holder.iv_image,
						shopBean.getImgpath(), R.drawable.default_img);
				// 店名
				holder.tv_name.setText(shopBean.getName());
				// 地址
				holder.tv_address.setText(shopBean.getAddress());
				// 距离
				if (shopBean.getJuli().contains(".")) {
					// The distance string decides the unit. "3.2" has a dot, so it shows as
					// "3.2km". "2500" has none and is over 1000, so it becomes 2500 / 1000
					// formatted "0.000", giving "2.500km". "1000" is not over 1000, so it shows
					// "1000m".
					holder.tv_distance.setText(shopBean.getJuli() + "km");
				} else {
					// 返回小于1000直接显示米单位,大于1000,换算成千米
					if (Double.valueOf(shopBean.getJuli()) > 1000) {
						DecimalFormat df = new DecimalFormat("0.000");
						df.format(Double.valueOf(shopBean.getJuli()));
						holder.tv_distance
								.setText(df
										.format(Double.valueOf(shopBean
												.getJuli()) / 1000)
										+ "km");
					} else {

						holder.tv_distance.setText(shopBean.getJuli() + "m");
					}
				}
				return convertView;
			}
		});
		listview.setAdapter(adapter);
		// Only pulling from the start is enabled, which is why onPullUpToRefresh has an empty
		// body.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 设置上拉加载参数
		setPullToRefreshLable(listview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 初始化参数
				list.clear();
				// The adapter is told about the cleared list before the request starts, so old
				// rows disappear while the new data loads.
				adapter.notifyDataSetChanged();
				// 请求数据
				getList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
		// 单击监听
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The shop is passed under the key "object", which MedicinalPointDetailActivity
				// reads back with getSerializableExtra. The click position is shifted down by one
				// before indexing list.
				bundle.putSerializable("object", (Serializable) list.get(position - 1));
				AppCore.getInstance().openActivity(MedicinalPointDetailActivity.class, bundle);
			}
		});
	}

	/**
	 * 方法名：init_citys
	 * 功能描述：地区初始化及监听
	 */
	private void init_citys() {
		// 获取城市列表
		city_list.clear();
		// The city rows come from Constant.CITYLIST, and the button shows the name last saved
		// under SELECTAREA.
		city_list.addAll(Constant.CITYLIST);
		// 获取上次选中地区
		btn_city.setText(AppCore.getInstance().getSetting()
				.getString("SELECTAREA", "深圳"));
		// 设置适配器
		city_adapter = new ListViewAdapter(city_list, new InitAdapterView() {

			@Override
			public View init(View convertView, Object object, int position) {
				AppAreaResponse area_reaponse = (AppAreaResponse) city_adapter
						.getItem(position);
				TextView city_name;
				if (convertView == null) {
					convertView = LayoutInflater.from(MedicinalPointActivity.this)
							.inflate(R.layout.listview_city_item, null);
					city_name = (TextView) convertView
							.findViewById(R.id.city_name);
					// A city row holds a single TextView, so that view is stored as the tag itself
					// instead of in a holder object.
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
				// The chosen city's name is saved under SELECTAREA, which is what getList sends as
				// the city parameter. Its area number is saved under SELECTAREANO.
				AppAreaResponse area_reaponse = (AppAreaResponse) city_list
						.get(position);
				// 设置地区
				btn_city.setText(area_reaponse.getCity());
				// 设置城市信息
				AppCore.getInstance().getSetting()
						.putString("SELECTAREA", area_reaponse.getCity());
				// 设置areaNo
				AppCore.getInstance().getSetting()
						.putString("SELECTAREANO", area_reaponse.getAreaNo());
				// The shop list is cleared and reloaded for the new city before the drawer closes.
				list.clear();
				adapter.notifyDataSetChanged();
				// 请求数据
				getList();
				// 关闭地区抽屉
				if (mDrawer.isOpened()) {
					closeDrawer();
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void apiMessage(int what) {
		switch (what) {
		// getList's callback posts this flag. The progress dialog it showed is dismissed first on
		// every path, including the exception path.
		case ApiUrlFlag.MEDICINALPOINTLIST:
			try {
				// 取消旋转
				dismissProgressDialog();
				// Status 1 is success, and the data field's JSON text is parsed into shop beans.
				// Status 2 means the login is no longer valid and goes to login. Any other status
				// shows the error layout if no rows exist, or only a toast if rows are already
				// shown.
				if (appApiResponse.getStatus() == 1) {
					// 解析成功后
					List<AppMedicinalPointListResponse> retList = GsonUtils
							.getInstance().fromJson(
									appApiResponse.getData().toString(),
									new TypeToken<List<AppMedicinalPointListResponse>>() {
									}.getType());
					// 更新数据
					for (AppMedicinalPointListResponse shop : retList) {
						list.add(shop);
					}
					adapter.notifyDataSetChanged();
					// A successful reply with no shops shows the empty layout. The refresh
					// indicator is stopped whether or not rows came back.
					if (list.size() <= 0) {
						list.clear();
						emptyLayout.showEmpty();
					} 
						listview.onRefreshComplete();

				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					// 网络加载异常展示提示界面
					if (list.size() <= 0) {
						list.clear();
						emptyLayout.showError();
					} else {
						AppCommonMethod.toast(appApiResponse.getMsg());
					}
					listview.onRefreshComplete();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse or UI failure is logged, and the screen falls back to the error layout
				// with the spinner and refresh stopped.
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
		// The list is reloaded every time the screen comes to the front, so a city or location
		// change made elsewhere shows up on return.
		list.clear();
		adapter.notifyDataSetChanged();
		getList();
	}

	/**
	 * 方法名：getList
	 * 功能描述：商家列表请求
	 */
	private void getList() {
		// The loading layer only shows while list is empty; every caller in this class clears list
		// first, so each request starts with it.
		listview.setVisibility(View.VISIBLE);
		// 展示提示层
		if (list.size() <= 0) {
			emptyLayout.showLoading();
		}
		// 设置请求参数
		RequestParams params = new RequestParams();
		// 店铺类型
		params.addQueryStringParameter("shopType", "");
		// 城市
		params.addQueryStringParameter("city", AppCore.getInstance()
				.getSetting().getString("SELECTAREA", "深圳"));
		// 区域号
		params.addQueryStringParameter("areaNo", "");
		// 商家名称
		params.addQueryStringParameter("name", "");
		// 经度
		params.addQueryStringParameter("jingdu", MyLocationListener.longtitude
				+ "");
		// 纬度
		params.addQueryStringParameter("weidu", MyLocationListener.latitude
				+ "");
		// session标识
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean()
				.getToken());
		// 请求数据
		ApiHttpUtils.getInstance().doPost(
				Constant.APIPATH + ApiUrl.MEDICINALPOINTLIST, params,
				new IOAuthCallBack() {

					// The callback only records the response and posts a message, leaving all view
					// updates to apiMessage.
					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						appApiResponse = appResponse;
						handler.sendEmptyMessage(ApiUrlFlag.MEDICINALPOINTLIST);
					}
				});
		// The progress dialog is shown after the request is issued and closed in apiMessage.
		showProgressDialog();
	}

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
			// 通知刷新完毕
			listview.onRefreshComplete();
		}

	}
}

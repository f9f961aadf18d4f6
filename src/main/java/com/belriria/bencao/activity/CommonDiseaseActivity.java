/*
 * Shows common diseases as a two-pane browser: a left list of disease categories and a right list
 * of the diseases in the selected category, optionally filtered by a search name. onResume
 * requests the categories only while the left list is empty. When they arrive, apiMessage selects
 * the first category, stores its id in menu_id and calls getList. Each request's callback stores
 * the reply in a field and posts a flag to handler, so apiMessage handles every reply by flag.
 * Picking a category, searching or tapping the empty layout clears the right list and fetches
 * again with the current menu_id and name.
 */
package com.belriria.bencao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppDiseaseListResponse;
import com.belriria.bencao.bean.app_ret.AppMenuListResponse;
import com.belriria.bencao.bean.enums.MenuType;
import com.belriria.bencao.holder.DiseaseHolder;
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
import com.belriria.utils.widgets.editText.IconCenterEditText;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.ApiUrlFlag;
import com.belriria.bencao.config.Constant;

@ContentView(R.layout.activity_common_disease)
public class CommonDiseaseActivity extends BaseActivity {
	@ViewInject(R.id.listview_left)
	private ListView listview_left;
	@ViewInject(R.id.listview_right)
	private PullToRefreshListView listview_right;
	@ViewInject(R.id.et_search)
	private IconCenterEditText et_search;
	@ViewInject(R.id.img_search)
	private ImageView img_search;
	@ViewInject(R.id.tv_search_result)
	private TextView tv_search_result;
	/**
	 * Both adapters render list_left and list_right directly through the shared ListViewAdapter,
	 * so a change to either list shows only after notifyDataSetChanged on the matching adapter.
	 */
	private ListViewAdapter adapter_left, adapter_right;
	private List<Object> list_left = new ArrayList<Object>();
	private List<Object> list_right = new ArrayList<Object>();
	/**
	 * The category reply is kept apart from the inherited appApiResponse, which carries
	 * disease-list replies, so a disease reply cannot overwrite a category reply that is still
	 * waiting to be handled.
	 */
	protected AppResponse appMenuApiResponse;

	/**
	 * Sent as the menuId query parameter; it is set from the first category on load and from each
	 * left-list click.
	 */
	private String menu_id;
	/**
	 * The last trimmed search text; it stays in force across category changes until another search
	 * replaces it, and an empty search sends an empty name.
	 */
	private String name;

	@Override
	protected void initHead() {
		setTitle(R.string.common_disease);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// The retry tap on the empty or error layout refetches the current category with the
		// current search name.
		initEmptyLayout(listview_right, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list_right.clear();
				emptyLayout.showLoading();
				// 获取常见病列表
				getList();
			}
		});
		
		img_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result label appears only for non-empty text, for example input " cold "
				// shows the label for "cold"; empty text hides it.
				if (!et_search.getText().toString().trim().equals("")) {
					tv_search_result.setText("\""+ et_search.getText().toString().trim()+"\"的搜索结果");
					tv_search_result.setVisibility(View.VISIBLE);
				} else {
					tv_search_result.setVisibility(View.GONE);
				}

				name = et_search.getText().toString().trim();
				list_right.clear();
				adapter_right.notifyDataSetChanged();
				emptyLayout.showLoading();
				// 获取常见病列表
				getList();
			}
		});

		// Same steps as the search icon, started from the edit text's own search action.
		et_search.setOnSearchClickListener(new IconCenterEditText.OnSearchClickListener() {

			@Override
			public void onSearchClick(View view) {

				if (!et_search.getText().toString().trim().equals("")) {
					tv_search_result.setText("\""+ et_search.getText().toString().trim()
									+"\"的搜索结果");
					tv_search_result.setVisibility(View.VISIBLE);
				} else {
					tv_search_result.setVisibility(View.GONE);
				}
				name = et_search.getText().toString().trim();
				list_right.clear();
				adapter_right.notifyDataSetChanged();
				emptyLayout.showLoading();
				// 获取常见病列表
				getList();
			}
		});

		adapter_left = new ListViewAdapter(list_left, new InitAdapterView() {
			@Override
			public View init(View v, Object obj, int position) {
				// The row's data comes from the adapter by position, and a recycled view reuses
				// its tagged holder instead of inflating again.
				AppMenuListResponse categoryBean = (AppMenuListResponse) adapter_left
						.getItem(position);
				DiseaseHolder holder;
				if (v == null) {
					holder = new DiseaseHolder();
					v = LayoutInflater.from(CommonDiseaseActivity.this).inflate(
							R.layout.disease_left_item, null);
					holder.ll_item = (RelativeLayout) v.findViewById(R.id.ll_item);
					holder.iv_image = (ImageView) v.findViewById(R.id.iv_image);
					holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
					v.setTag(holder);
				} else {
					holder = (DiseaseHolder) v.getTag();
				}
				// The selected category gets a white background and the others bg_color, which
				// shows which category menu_id belongs to.
				holder.ll_item.setBackgroundResource(categoryBean.isSelected() ? R.color.white
								: R.color.bg_color);
				// disease2 is passed to the loader as the default image for the row.
				ImageLoaderUtils.getInstance().display(holder.iv_image,
						categoryBean.getLogo(),
						R.drawable.disease2);
				holder.tv_name.setText(categoryBean.getName());
				return v;
			}
		});
		listview_left.setAdapter(adapter_left);

		adapter_right = new ListViewAdapter(list_right,
				new InitAdapterView() {
					@Override
					public View init(View v, Object obj, int position) {
						AppDiseaseListResponse disease = (AppDiseaseListResponse) adapter_right
								.getItem(position);
						DiseaseHolder holder;
						if (v == null) {
							holder = new DiseaseHolder();
							v = LayoutInflater.from(CommonDiseaseActivity.this)
									.inflate(R.layout.disease_right_item, null);
							holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
							v.setTag(holder);
						} else {
							holder = (DiseaseHolder) v.getTag();
						}
						holder.tv_name.setText(disease.getName());
						return v;
					}
				});

		listview_right.setAdapter(adapter_right);
		// Pull-to-refresh is disabled, but the list still keeps its header row, which shifts click
		// positions by one.
		listview_right.setMode(PullToRefreshBase.Mode.DISABLED);

		listview_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Exactly one category ends up selected: clicking position 2 of four rows gives
				// false, false, true, false.
				for (int i = 0; i < list_left.size(); i++) {
					((AppMenuListResponse) list_left.get(i)).setSelected(i == position);
				}
				adapter_left.notifyDataSetChanged();
				// Clearing first makes getList show the loading layout and keeps the old
				// category's diseases from showing beside the new selection.
				list_right.clear();
				adapter_right.notifyDataSetChanged();
				menu_id = ((AppMenuListResponse) list_left.get(position)).getMenuId() + "";
				getList();
			}
		});

		listview_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有下拉刷新头部，位置需减一
				AppDiseaseListResponse appDiseaseListResponse = (AppDiseaseListResponse) list_right.get(position-1);
				// The key must match the extra that DiseaseDetailActivity reads back in initView.
				Bundle bundle = new Bundle();
				bundle.putSerializable("appDiseaseListResponse", appDiseaseListResponse);
				AppCore.getInstance().openActivity(DiseaseDetailActivity.class, bundle);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Categories load only once, so coming back from a detail screen keeps the current
		// selection and list.
		if (list_left.size() <= 0) {
			getMenuList();
		}
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case ApiUrlFlag.DIEASELIST:
			try {
				dismissProgressDialog();
				// Status 1 is success and status 2 sends the user to login. Any other status shows
				// the error layout if nothing is listed, and otherwise keeps the list and shows
				// the message as a toast.
				if (appApiResponse.getStatus() == 1) {
					// The data is turned into a string and parsed by Gson as a JSON array of
					// disease items.
					List<AppDiseaseListResponse> retList = GsonUtils.getInstance().fromJson(
									appApiResponse.getData().toString(),
									new TypeToken<List<AppDiseaseListResponse>>() {
									}.getType());
					if (retList != null) {
						list_right.clear();
					}
					for (AppDiseaseListResponse diease : retList) {
						list_right.add(diease);
					}
					adapter_right.notifyDataSetChanged();// 更新数据
					// An empty result shows the empty layout, whose tap retries the request.
					if (list_right.size() <= 0) {
						list_right.clear();
						emptyLayout.showEmpty();
					}
					// 把刷新改成false
					listview_right.onRefreshComplete();
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else if (list_right.size() <= 0) {
					list_right.clear();
					emptyLayout.showError();
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
				emptyLayout.showError();
				dismissProgressDialog();
			}
			break;
		case ApiUrlFlag.MENULIST:
			try {
				dismissProgressDialog();
				if (appMenuApiResponse.getStatus() == 1) {
					List<AppMenuListResponse> retList = GsonUtils.getInstance().fromJson(
							appMenuApiResponse.getData().toString(),
							new TypeToken<List<AppMenuListResponse>>() {
							}.getType());
					list_left.clear();
					list_left.addAll(retList);
					// The first category is auto-selected and loaded, so the right pane is filled
					// without a tap.
					if (list_left.size() > 0) {
						((AppMenuListResponse) list_left.get(0)).setSelected(true);
						menu_id = ((AppMenuListResponse) list_left.get(0)).getMenuId() + "";
						getList();
					}
					adapter_left.notifyDataSetChanged();

				} else if (appMenuApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appMenuApiResponse.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
				emptyLayout.showError();
				dismissProgressDialog();
			}
			break;
		}
	}

	private void getList() {
		// The loading layout appears only when nothing is listed yet.
		listview_right.setVisibility(View.VISIBLE);
		if (list_right.size() <= 0) {
			emptyLayout.showLoading();
		}

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("menuId", menu_id);
		params.addQueryStringParameter("name", name);
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		// The callback hands the reply to apiMessage through handler with the DIEASELIST flag.
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.DIEASELIST, params,
				new IOAuthCallBack() {
					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						appApiResponse = appResponse;
						handler.sendEmptyMessage(ApiUrlFlag.DIEASELIST);

					}
				});
		// The dialog is dismissed at the start of the DIEASELIST branch of apiMessage.
		showProgressDialog();
	}

	private void getMenuList() {
		RequestParams params = new RequestParams();
		// Only menus of the disease type are requested for the left list.
		params.addQueryStringParameter("menuType", MenuType.diseaseType.toString());
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.MENULIST, params,
				new IOAuthCallBack() {
					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						appMenuApiResponse = appResponse;
						handler.sendEmptyMessage(ApiUrlFlag.MENULIST);
					}
				});
		showProgressDialog();
	}
}

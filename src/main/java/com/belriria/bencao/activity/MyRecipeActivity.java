/*
 * Lists the member's prescriptions in a pull-to-refresh list, ten per request, and opens a case
 * detail screen on tap. onResume and pull-down clear the rows and call getList, while pull-up
 * calls getList without clearing. getList posts a request whose start offset is the current row
 * count. Its callback stores the response in appApiResponse and posts USERPRESCRIPTIONLIST.
 * apiMessage then appends the parsed rows to the shared list and updates the empty layout and pull
 * labels.
 */
package com.belriria.bencao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.activity.doctor.DMyPatientCaseDetailActivity;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppPrescriptionListResponse;
import com.belriria.bencao.holder.RecipeHolder;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.ApiUrlFlag;
import com.belriria.bencao.config.Constant;

/**
 * 我的处方
 */
@ContentView(R.layout.activity_my_recipe)
public class MyRecipeActivity extends BaseActivity {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;

	/**
	 * Rows behind the adapter, holding AppPrescriptionListResponse beans. Its size is the paging
	 * offset, so full reloads clear it first.
	 */
	private List<Object> list = new ArrayList<Object>();
	private ListViewAdapter adapter;

	@Override
	protected void initHead() {
		setTitle(R.string.my_recipe);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// Retry action for the empty or error layout: clearing the rows restarts loading at offset
		// 0.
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
				AppPrescriptionListResponse recipeBean = (AppPrescriptionListResponse) adapter.getItem(position);
				RecipeHolder recipeHolder = null;
				// Only a fresh view is inflated. A recycled one reuses the holder in its tag, and
				// all three texts are set again below.
				if (convertView == null) {
					recipeHolder = new RecipeHolder();
					convertView = LayoutInflater.from(MyRecipeActivity.this).inflate(R.layout.recipe_list_item, null);

					recipeHolder.tv_effect = (TextView) convertView.findViewById(R.id.tv_effect);
					recipeHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					recipeHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

					convertView.setTag(recipeHolder);
				} else {
					recipeHolder = (RecipeHolder) convertView.getTag();
				}
				// The prescription's name is shown on the symptom line.
				recipeHolder.tv_effect.setText("症状：" + recipeBean.getName());
				recipeHolder.tv_name.setText("处方号：" + recipeBean.getPrescriptionNo());
				recipeHolder.tv_time.setText("开方时间：" + recipeBean.getCreateTime());
				return convertView;
			}
		};
		adapter = new ListViewAdapter(list, initAdapterView);

		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down clears the rows, so the request starts again at offset 0.
				list.clear();
				adapter.notifyDataSetChanged();
				getList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps the rows and asks for the page after them.
				getList();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The clicked position is one ahead of the list index, so position 1 reads
				// list.get(0). The bean is passed under the key appBaseBean.
				bundle.putSerializable("appBaseBean", (AppPrescriptionListResponse) list.get(position - 1));
				AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class, bundle);
			}
		});
	}

	private void getList() {
		listview.setVisibility(View.VISIBLE);
		// The loading layout appears only for a first load, so paging keeps the rows on screen.
		if (list.size() <= 0) {
			emptyLayout.showLoading();
		}
		RequestParams params = new RequestParams();
		// Offset equals the rows already held. With 10 rows loaded, start=10 and limit=10 ask for
		// the second page.
		params.addQueryStringParameter("start", list.size() + "");
		params.addQueryStringParameter("limit", "10");
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		String url = Constant.APIPATH + ApiUrl.USERPRESCRIPTIONLIST;
		ApiHttpUtils.getInstance().doPost(url, params, new IOAuthCallBack() {

			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				// The response is stored in the shared field and the flag is posted, so parsing
				// happens in apiMessage when the handler delivers it.
				appApiResponse = appResponse;
				handler.sendEmptyMessage(ApiUrlFlag.USERPRESCRIPTIONLIST);
			}
		});
		showProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen reloads from the first page.
		list.clear();
		adapter.notifyDataSetChanged();
		getList();
	}

	@Override
	protected void apiMessage(int what) {
		try {
			switch (what) {
			case ApiUrlFlag.USERPRESCRIPTIONLIST:
				dismissProgressDialog();
				// Status 1 means success, 2 means the login is invalid, and any other value is an
				// error.
				if (appApiResponse.getStatus() == 1) {
					JSONObject list_data = new JSONObject(appApiResponse.getData());
					// The rows array inside the data JSON is deserialized by Gson into
					// prescription beans.
					List<AppPrescriptionListResponse> retList = GsonUtils.getInstance().fromJson(list_data.getJSONArray("rows").toString(),
							new TypeToken<List<AppPrescriptionListResponse>>() {
							}.getType());
					// New rows are appended after those already shown, so pull-up pages add up.
					for (AppPrescriptionListResponse recipe : retList) {
						list.add(recipe);
					}
					adapter.notifyDataSetChanged();
					// Still empty after appending means there are no prescriptions, so the empty
					// layout replaces the list.
					if (list.size() <= 0) {
						list.clear();
						emptyLayout.showEmpty();
					}
					listview.onRefreshComplete();
					// An empty page switches the pull labels to their no-data form, and a
					// non-empty one restores the normal labels.
					if(retList!=null && retList.size()>0){
						setPullToRefreshLable(listview);
					}else{
						setPullToRefreshLableNoData(listview);
					}
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					// With nothing loaded, the error layout is shown. Otherwise the rows stay and
					// the server message is toasted.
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
			// Parse failures land here and show the error layout even when rows are already
			// loaded.
			e.printStackTrace();
			emptyLayout.showError();
			dismissProgressDialog();
			listview.onRefreshComplete();
		}
	}
}

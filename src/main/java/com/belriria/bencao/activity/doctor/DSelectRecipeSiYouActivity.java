/*
 * Lists the doctor's own prescriptions ten at a time, with a search by name, pull-down reload and
 * pull-up paging, and lets the doctor open one or pick it. The loaded rows in list serve both as
 * the adapter's data and as the paging offset. So every fresh load clears list first, then getlist
 * posts the request. The callback stores the response and signals DOCTORPRESCRIPTION_LIST, which
 * apiMessage handles by appending the rows. Picking a prescription through its "look" button
 * stores its medicines in Application and closes the whole selection flow.
 */
package com.belriria.bencao.activity.doctor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.AppPrescriptionBean;
import com.belriria.bencao.bean.MedicineBean;
import com.belriria.bencao.config.Application;
import com.belriria.bencao.holder.RecipeHolder;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.belriria.utils.widgets.editText.IconCenterEditText;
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
 * 选择处方
 * 
 */
@ContentView(R.layout.d_select_recipe_siyou_layout)
public class DSelectRecipeSiYouActivity extends BaseActivity {
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	private ListViewAdapter adapter;
	/**
	 * Shared with adapter as its data and holds AppPrescriptionBean rows as Object; its size is
	 * the start offset of the next request, so it must be cleared before a fresh first-page load.
	 */
	private List<Object> list = new ArrayList<Object>();
	@ViewInject(R.id.et_search)
	private IconCenterEditText et_search;
	@ViewInject(R.id.img_search)
	private ImageView img_search;
	/**
	 * Search filter sent with every request, including later pages and refreshes, until the next
	 * search replaces it; null when the search box is blank.
	 */
	private String name;

	@Override
	protected void initHead() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume drops the rows already shown and reloads from offset 0 instead of appending
		// a duplicate first page; the adapter is told at once so the list never shows rows that
		// were removed.
		list.clear();
		adapter.notifyDataSetChanged();
		getlist();
	}

	// 获取列表
	private void getlist() {
		// 参数：name，start，limit，token
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("name", name);
		// Offset paging: with 20 rows already loaded this sends start=20, limit=10; after a clear
		// it sends start=0.
		params.addQueryStringParameter("start", list.size() + "");
		params.addQueryStringParameter("limit", "10");
		// 用户token
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		// The callback only stores the response in the shared appApiResponse field and posts the
		// flag; parsing happens in apiMessage under the matching case.
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.DOCTORPRESCRIPTION_LIST, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				handler.sendEmptyMessage(DApiUrlFlag.DOCTORPRESCRIPTION_LIST);
			}
		});
		showProgressDialog();
	}

	@Override
	protected void initView() {
		initEmptyLayout(listview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry from the empty layout restarts at the first page, because clearing list
				// makes the next start 0.
				list.clear();
				getlist();
			}
		});
		adapter = new ListViewAdapter(list, new InitAdapterView() {
			@Override
			public View init(View convertView, Object object, int position) {
				// Every item in list is added from the parsed AppPrescriptionBean rows, so this
				// cast holds for each position.
				final AppPrescriptionBean prescriptionBean = (AppPrescriptionBean) object;
				RecipeHolder holder;
				// Only a newly inflated row looks up its views; recycled rows reuse the
				// RecipeHolder kept in the view's tag.
				if (convertView == null) {
					holder = new RecipeHolder();
					convertView = LayoutInflater.from(DSelectRecipeSiYouActivity.this).inflate(R.layout.d_select_recipe_siyou_item, null);
					holder.tv_name = (TextView) convertView.findViewById(R.id.diagnosis);
					holder.tv_no = (TextView) convertView.findViewById(R.id.prescriptionNo);
					holder.ly_bg_content = (LinearLayout) convertView.findViewById(R.id.ly_bg_content);
					holder.to_look_recipe = (TextView) convertView.findViewById(R.id.to_look_recipe);
					convertView.setTag(holder);
				} else {
					holder = (RecipeHolder) convertView.getTag();
				}
				holder.tv_name.setText("症状：" + prescriptionBean.getDiagnosis());
				holder.tv_no.setText("处方号：" + prescriptionBean.getPrescriptionNo());
				// Rows alternate backgrounds by adapter position: 0, 2, 4 are white and 1, 3, 5
				// use a light grey.
				if (position % 2 == 0) {
					holder.ly_bg_content.setBackgroundColor(getResources().getColor(R.color.white));
				} else {
					holder.ly_bg_content.setBackgroundColor(Color.parseColor("#F9F9F9"));
				}
				holder.to_look_recipe.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The prescription's content string is parsed as a JSON array of
						// MedicineBean and handed to Application as the selected medicines.
						List<Object> list_data = GsonUtils.getInstance().fromJson(prescriptionBean.getContent(), new TypeToken<List<MedicineBean>>() {
						}.getType());
						Application.setListData(list_data);
						// Closing the common-recipe screen, the recipe chooser and this screen
						// ends the selection flow in one step.
						AppManager.getInstance().killActivity(DSelectRecipeChangJianActivity.class);
						AppManager.getInstance().killActivity(DSelectRecipeActivity.class);
						AppManager.getInstance().killActivity(DSelectRecipeSiYouActivity.class);
					}
				});
				return convertView;
			}
		});
		// 列表点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The pull-to-refresh list counts its refresh header as row 0, so position 1 maps
				// to list index 0.
				bundle.putSerializable("prescriptionBean", (AppPrescriptionBean) list.get(position - 1));
				bundle.putBoolean("showFlag", true);
				AppCore.getInstance().openActivity(DSelectRecipeDetailActivity.class, bundle);
			}

		});
		listview.setAdapter(adapter);
		// 搜索
		img_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				name = et_search.getText().toString();
				// Blank search text is stored as null rather than as an empty filter.
				if (AppCommonMethod.isEmpty(name)) {
					name = null;
				}
				// A new search restarts paging from offset 0 and clears the old results from view
				// before the request goes out.
				list.clear();
				adapter.notifyDataSetChanged();
				getlist();
			}
		});
		et_search.setOnSearchClickListener(new IconCenterEditText.OnSearchClickListener() {
			@Override
			public void onSearchClick(View view) {
				name = et_search.getText().toString();
				if (AppCommonMethod.isEmpty(name)) {
					name = null;
				}
				list.clear();
				adapter.notifyDataSetChanged();
				getlist();
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				list.clear();
				adapter.notifyDataSetChanged();
				getlist();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps the loaded rows, so the request's start is the current row count
				// and the next page is appended.
				getlist();
			}
		});
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case DApiUrlFlag.DOCTORPRESCRIPTION_LIST:
			try {
				// Status 1 means success, 2 sends the user to log in again, and any other status
				// shows the server's message.
				if (appApiResponse.getStatus() == 1) {
					// The data is a JSON object whose "rows" array holds the page; a missing key
					// or bad JSON throws and lands in the catch below.
					JSONObject list_data = new JSONObject(appApiResponse.getData());
					List<AppPrescriptionBean> prescriptionBeans = GsonUtils.getInstance().fromJson(list_data.getJSONArray("rows").toString(), new TypeToken<List<AppPrescriptionBean>>() {
					}.getType());
					if (prescriptionBeans.size() > 0) {
						for (AppPrescriptionBean prescriptionBean : prescriptionBeans) {
							list.add(prescriptionBean);
						}
					}
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
				AppCommonMethod.toast(getString(R.string.list_error));
			}
			// This check runs whatever the outcome above, so an empty list after a failure or an
			// empty first page both show the empty layout.
			if (list.size() <= 0) {
				emptyLayout.showEmpty();
			}
			// Spinner, adapter and refresh header are all reset after every response, including
			// failed or thrown ones.
			dismissProgressDialog();
			adapter.notifyDataSetChanged();
			listview.onRefreshComplete();
			break;
		}
	}
}

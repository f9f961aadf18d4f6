/*
 * Shows a paged, three-column grid of medicinal herbs loaded from the server, and opens a detail
 * screen for the tapped herb. getList posts a request whose start offset is the current size of
 * list. Its callback stores the response and signals the base class handler, and apiMessage then
 * appends the decoded rows and refreshes the grid. Resume, pull-down and the empty-layout retry
 * all clear list before calling getList, so paging restarts at offset 0. Pull-up keeps list, so
 * the next page is requested after the rows already loaded.
 */
package com.belriria.bencao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppMedicinalListResponse;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.ApiUrlFlag;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.holder.MedicineMapHolder;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshGridView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 本草图谱
 */
@ContentView(R.layout.activity_medicine_map)
public class MedicineMapActivity extends BaseActivity {
	@ViewInject(R.id.gridview)
	private PullToRefreshGridView gridview;// 药材列表
	/**
	 * Backs the adapter, and its size is also the paging offset sent to the server.
	 */
	private List<Object> list = new ArrayList<Object>();
	private ListViewAdapter adapter;

	@Override
	protected void initHead() {
		setTitle("本草图谱");
		setLeftBack();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing before requesting makes the next request start at 0 and drops rows left over
		// from before the detail screen. Notifying right away stops the grid from drawing removed
		// rows while the request is in flight.
		list.clear();
		adapter.notifyDataSetChanged();
		getList();
	}

	/**
	 * 获取药材列表
	 */
	private void getList() {
		RequestParams params = new RequestParams();
		// Example: with a limit of 20 and 40 rows loaded, a pull-up asks for start=40, which is
		// the third page.
		params.addQueryStringParameter("start", list.size() + "");
		params.addQueryStringParameter("limit", Constant.limit + "");
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.MEDICINALLIST, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse response) {
				appApiResponse = response;
				handler.sendEmptyMessage(ApiUrlFlag.MEDICINALLIST);
			}
		});
		// The blocking dialog appears only for the first page; later pages rely on the
		// pull-to-refresh indicator.
		if (list.size() <= 0) {
			showProgressDialog();
		}
	}

	@Override
	protected void initView() {
		initEmptyLayoutGridView(gridview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.clear();
				getList();
			}
		});
		adapter = new ListViewAdapter(list, new InitAdapterView() {
			@Override
			public View init(View view, Object obj, int position) {
				// A new row inflates its layout once and caches its views in the tag; a recycled
				// row reads them back from the tag.
				MedicineMapHolder hd = null;
				AppMedicinalListResponse medicinal = (AppMedicinalListResponse) obj;
				if (view == null) {
					hd = new MedicineMapHolder();
					view = LayoutInflater.from(MedicineMapActivity.this).inflate(R.layout.medicine_map_item, null);
					hd.iv_image = (ImageView) view.findViewById(R.id.iv_image);
					hd.tv_name = (TextView) view.findViewById(R.id.tv_name);
					view.setTag(hd);
				} else {
					hd = (MedicineMapHolder) view.getTag();
				}
				ImageLoaderUtils.getInstance().display(hd.iv_image, medicinal.getLogopath(), R.drawable.default_img);
				hd.tv_name.setText(medicinal.getName());
				return view;
			}
		});
		gridview.getRefreshableView().setNumColumns(3);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Each grid item is an AppMedicinalListResponse added in apiMessage, and it is
				// passed whole to the detail screen under "object".
				bundle.putSerializable("object", (AppMedicinalListResponse) parent.getItemAtPosition(position));
				AppCore.getInstance().openActivity(MedicineDetailActivity.class, bundle);
			}
		});
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				list.clear();
				getList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				getList();
			}
		});
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case ApiUrlFlag.MEDICINALLIST:
			try {
				// Status 1 is success, 2 sends the user back to login, and any other status is
				// shown as a toast.
				if (appApiResponse.getStatus() == 1) {
					// The data field is a JSON object, and only its "rows" array is decoded into
					// herb entries.
					JSONObject list_data = new JSONObject(appApiResponse.getData());
					List<AppMedicinalListResponse> mlist = GsonUtils.getInstance().fromJson(
							list_data.getJSONArray("rows").toString(),
							new TypeToken<List<AppMedicinalListResponse>>() {
							}.getType());
					for (AppMedicinalListResponse medicinal : mlist) {
						list.add(medicinal);
					}
					// An empty page means there is nothing more to load, so the pull label
					// switches to the no-data text.
					if (mlist.size() > 0) {
						// 设置自定义标签
						setPullToRefreshLable(gridview);
					} else {
						// 没有更多数据
						setPullToRefreshLableNoData(gridview);
					}
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This runs whether the request succeeded, failed or threw, so the dialog and refresh
			// indicator are cleared either way. The empty view appears only when no rows are
			// loaded at all.
			if (list.size() <= 0) {
				emptyLayoutGridView.showEmpty();
			}
			dismissProgressDialog();
			adapter.notifyDataSetChanged();
			gridview.onRefreshComplete();
			break;
		}
	}
}

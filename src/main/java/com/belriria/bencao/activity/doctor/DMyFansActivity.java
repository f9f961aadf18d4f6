/*
 * Lists the doctor's members in a pull-to-refresh list that supports paging and a name search.
 * Every fetch sends start=list.size() with limit 10, so one page is appended after the rows
 * already loaded. Resets clear the list first, which sends start back to 0. The POST callback
 * stores the response in the shared appApiResponse field and posts DOCTOR_GETMEMBERLIST. The
 * matching case in apiMessage parses the "rows", appends them, updates the pull labels and the
 * empty view, and stops the progress indicators. The header's right button hands the rows loaded
 * so far to DPublishMessageActivity.
 */
package com.belriria.bencao.activity.doctor;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.holder.MemberHolder;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.belriria.utils.widgets.editText.IconCenterEditText;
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
 *
 * 我的粉丝页
 */
@ContentView(R.layout.d_my_fans_layout)
public class DMyFansActivity extends BaseActivity{

	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	@ViewInject(R.id.et_search)
	private IconCenterEditText et_search;
	@ViewInject(R.id.img_search)
	private ImageView img_search;
	private ListViewAdapter adapter;
	/**
	 * Backs the adapter and holds AppMemberInfoResponse items. Its size doubles as the paging
	 * offset for the next request.
	 */
	private List<Object> list = new ArrayList<Object>();

	/**
	 * Set to null after a search with an empty box, so the request carries no name from the last
	 * search.
	 */
	private String memberName; // 搜索字段
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the page reloads from offset 0. Clearing before getList is what makes the
		// request's start 0 instead of appending a duplicate page.
		list.clear();
		adapter.notifyDataSetChanged();
		getList();
	}

	/**
	 * 获取列表
	 */
	private void getList(){
		RequestParams params = new RequestParams();
		// Example: with 20 rows loaded, start=20 and limit=10 ask the server for the next ten
		// rows.
		params.addQueryStringParameter("start", list.size() + "");
		params.addQueryStringParameter("memberName", memberName);
		params.addQueryStringParameter("limit", "10");
		// Relies on a doctor bean being present to supply the token.
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());

		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.DOCTOR_GETMEMBERLIST, params, new IOAuthCallBack() {

			@Override
			public void getIOAuthCallBack(AppResponse appApiResponse) {
				// The response is parked in the shared field. The flag sent next selects the
				// DOCTOR_GETMEMBERLIST case in apiMessage, which reads it.
				DMyFansActivity.this.appApiResponse = appApiResponse;
				handler.sendEmptyMessage(DApiUrlFlag.DOCTOR_GETMEMBERLIST);
			}
		});

		// The blocking dialog appears only for a first page. Load-more requests rely on the list's
		// pull footer instead.
		if(list.size() <= 0)
			showProgressDialog();
	}

	@Override
	protected void initHead() {
		setTitle(R.string.d_patient);
		setLeftBack();

		setRightBtn(R.drawable.icon_mess, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DMyFansActivity.this, DPublishMessageActivity.class);

				// Only the rows loaded so far are passed, not every member on the server. The cast
				// works because the field is an ArrayList, which is Serializable.
				intent.putExtra("list", (ArrayList)list);
				DMyFansActivity.this.startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	protected void initView() {
		// Tapping the empty view retries from offset 0.
		initEmptyLayout(listview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.clear();
				getList();
			}
		});

		adapter = new ListViewAdapter(list, new InitAdapterView() {

			@Override
			public View init(View convertView, Object object, int position) {

				MemberHolder memberHolder = null;

				final AppMemberInfoResponse memberBean = (AppMemberInfoResponse)object;

				// Rows are inflated once and then reuse their MemberHolder through the view tag.
				// Every bind below still overwrites each shown field, so reused rows show no stale
				// data.
				if(convertView == null){
					memberHolder = new MemberHolder();
					convertView = LayoutInflater.from(DMyFansActivity.this).inflate(R.layout.d_my_fans_item, null);
					memberHolder.iv_image = (CircleImageView)convertView.findViewById(R.id.iv_image);
					memberHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
					memberHolder.tv_hospital = (TextView)convertView.findViewById(R.id.tv_hospital);
					memberHolder.tv_psignature = (TextView)convertView.findViewById(R.id.tv_psignature);
					memberHolder.iv_chat = (ImageView)convertView.findViewById(R.id.iv_chat);
					memberHolder.img_d_my_patient = (ImageView)convertView.findViewById(R.id.img_d_my_patient);
					convertView.setTag(memberHolder);
				}else{
					memberHolder = (MemberHolder)convertView.getTag();
				}

				// The default photo is passed as the placeholder drawable for the avatar.
				ImageLoaderUtils.getInstance().display(memberHolder.iv_image, memberBean.getHeadPath(), R.drawable.default_member_photo);
				memberHolder.img_d_my_patient.setImageResource(R.drawable.d_my_patient_icon_on);
				memberHolder.tv_name.setText(memberBean.getMemberName());
				memberHolder.tv_psignature.setText(memberBean.getPsignature());

				// Listeners are set again on every bind so that a reused row opens the chat for
				// its current member and not an earlier one.
				memberHolder.iv_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goToChatActivity(memberBean.getMemberNo(), memberBean.getHeadPath(), memberBean.getMemberName());
					}
				});

				memberHolder.img_d_my_patient.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goToChatActivity(memberBean.getMemberNo(), memberBean.getHeadPath(), memberBean.getMemberName());
					}
				});

				return convertView;
			}
		});

		//搜索
		img_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				memberName = et_search.getText().toString();

				// An empty search box clears the filter rather than searching for "".
				if(AppCommonMethod.isEmpty(memberName)) {
					memberName = null;
				}

				// The list is cleared and notified before the request, so old results vanish at
				// once and the search starts from offset 0.
				list.clear();
				adapter.notifyDataSetChanged();
				getList();
			}
		});

		//搜索
		et_search.setOnSearchClickListener(new IconCenterEditText.OnSearchClickListener() {
			@Override
			public void onSearchClick(View view) {
				// Same steps as the search icon, so both ways of searching behave the same.
				memberName = et_search.getText().toString();

				if(AppCommonMethod.isEmpty(memberName)) {
					memberName = null;
				}

				list.clear();
				adapter.notifyDataSetChanged();
				getList();
			}
		});

		listview.setAdapter(adapter);
		// Pull down resets to the first page. Pull up appends the next page from the current list
		// size.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				list.clear();
				adapter.notifyDataSetChanged();
				getList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getList();
			}
		});

	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
			case DApiUrlFlag.DOCTOR_GETMEMBERLIST:
				try {
					// Status 1 is parsed as data, status 2 goes to goToLoginByInvalid, and any
					// other status shows the server message.
					if(appApiResponse.getStatus() == 1){
						JSONObject list_data = new JSONObject(appApiResponse.getData());

						// The rows are nested as a JSON array under "rows" inside the data object,
						// then mapped to AppMemberInfoResponse by Gson.
						List<AppMemberInfoResponse> memberBeans = GsonUtils.getInstance().fromJson(list_data.getJSONArray("rows")
								.toString(), new TypeToken<List<AppMemberInfoResponse>>() {}.getType());

						System.out.println("memberBeans==" + memberBeans.size());
						for(AppMemberInfoResponse memberBean:memberBeans){
							list.add(memberBean);
						}

						// A page with no rows switches the pull labels to the no-data variant. A
						// non-empty page restores the normal labels.
						if(memberBeans != null && memberBeans.size() > 0)
							setPullToRefreshLable(listview);
						else
							setPullToRefreshLableNoData(listview);
					}else if(appApiResponse.getStatus() == 2){
						goToLoginByInvalid();
					}else{
						AppCommonMethod.toast(appApiResponse.getMsg());
					}
				} catch (Exception e) {
					// Any parsing failure shows only a generic list_error toast and still falls
					// through to the cleanup below.
					AppCommonMethod.toast(getString(R.string.list_error));
				}

				// The empty view appears only when nothing at all is loaded. An empty later page
				// keeps the existing rows.
				if(list.size() <= 0)
					emptyLayout.showEmpty();

				// These steps run for every outcome, so the dialog and the refresh spinner always
				// stop.
				dismissProgressDialog();
				adapter.notifyDataSetChanged();
				listview.onRefreshComplete();

				break;
			default:
				break;
		}
	}

}

/*
 * Shows the logged-in member's account transactions as a paged pull-to-refresh list. getlist posts
 * a request for up to 10 rows starting at the current list size, with the member's token. Its
 * callback stores the response in the inherited appApiResponse field and posts a flag to the
 * handler, so parsing runs later in apiMessage. apiMessage appends the parsed rows to the list the
 * adapter shares. Resuming, pulling down and retrying from the empty layout all clear the list
 * first, so they reload from row 0, while pulling up keeps it and fetches the next page.
 */
package com.belriria.bencao.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.AppAccountWater;
import com.belriria.bencao.bean.enums.AccountWaterType;
import com.belriria.bencao.holder.AccountDetailsHolder;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.format.DateFormat;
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
 * 
 * 账户明细
 * 
 *
 */
@ContentView(R.layout.account_details_layout)
public class AccountDetailsActivity extends BaseActivity
{
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	/**
	 * Backs the adapter, and its size is the paging offset: clearing it before getlist restarts
	 * from the first page.
	 */
	private List<Object> list = new ArrayList<Object>();
	private ListViewAdapter adapter;

	@Override
	protected void initHead()
	{
		setTitle("账户明细");
		setLeftBack();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Relies on initView having created the adapter before the first resume, since it is used
		// here directly.
		list.clear();
		adapter.notifyDataSetChanged();
		showProgressDialog();
		getlist();
	}

	private void getlist()
	{
		RequestParams params = new RequestParams();
		// Example: with 20 rows already loaded, start=20 and limit=10 ask for rows 20 to 29.
		params.addQueryStringParameter("start", list.size()+"");
		params.addQueryStringParameter("limit","10");
		params.addQueryStringParameter("token",AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.ACCOUNTWATER_LIST,params,new IOAuthCallBack(){
			@Override
			public void getIOAuthCallBack(AppResponse response)
			{
				appApiResponse = response;
				handler.sendEmptyMessage(ApiUrlFlag.ACCOUNTWATER_LIST);
			}
		});
		// The progress dialog is shown only for a first-page load, when the list is still empty.
		if (list.size() <= 0)
		{
			showProgressDialog();
		}
	}

	@Override
	protected void initView()
	{
		initEmptyLayout(listview, new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				list.clear();
				getlist();
			}
		});
		adapter = new ListViewAdapter(list,new InitAdapterView()
		{
			@Override
			public View init(View view,Object obj,int position)
			{
				AccountDetailsHolder hd = null;
				final AppAccountWater accountWater = (AppAccountWater)obj;
				// Rows are recycled: a new view is inflated and its text views cached in a holder
				// only when none is passed in.
				if (view == null)
				{
					hd = new AccountDetailsHolder();
					view = LayoutInflater.from(AccountDetailsActivity.this).inflate(R.layout.account_details_item, null);
					hd.tv_type = (TextView)view.findViewById(R.id.tv_type);
					hd.tv_amt = (TextView)view.findViewById(R.id.tv_amt);
					hd.tv_time = (TextView)view.findViewById(R.id.tv_time);
					view.setTag(hd);
				}else {
					hd = (AccountDetailsHolder)view.getTag();
				}
				
				// createTime is shown to the minute.
				hd.tv_time.setText(DateFormat.getDateToString(accountWater.getCreateTime(),"yyyy-MM-dd HH:mm"));
				// Amounts arrive in fen and are shown in yuan, with a sign chosen by type:
				// withdrawals, appointment payments and prescriptions are outgoing (minus),
				// recharges and appointment refunds incoming (plus).
				if(AccountWaterType.tixian.equals(accountWater.getAmtType())){
					hd.tv_type.setText("提现转出");
					hd.tv_amt.setText("-"+AppCommon.getInstance().fenToYuan(accountWater.getAmt().toString())+"元");
				}else if(AccountWaterType.chongzhi.equals(accountWater.getAmtType())){
					hd.tv_type.setText("充值转入");
					hd.tv_amt.setText("+"+AppCommon.getInstance().fenToYuan(accountWater.getAmt().toString())+"元");
				}else if(AccountWaterType.yuyue_fukuan.equals(accountWater.getAmtType())){
					hd.tv_type.setText("预约付款转出");
					hd.tv_amt.setText("-"+AppCommon.getInstance().fenToYuan(accountWater.getAmt().toString())+"元");
				}else if(AccountWaterType.yuyue_tuikuan.equals(accountWater.getAmtType())){
					hd.tv_type.setText("预约退款转入");
					hd.tv_amt.setText("+"+AppCommon.getInstance().fenToYuan(accountWater.getAmt().toString())+"元");
				}else if(AccountWaterType.chufang.equals(accountWater.getAmtType())){
					hd.tv_type.setText("处方转出");
					hd.tv_amt.setText("-"+AppCommon.getInstance().fenToYuan(accountWater.getAmt().toString())+"元");
				}
				return view;
			}
		});
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Clearing resets the offset to 0, so pull-down replaces the list instead of
				// appending.
				list.clear();
				adapter.notifyDataSetChanged();
				getlist();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// The list is kept, so the next request starts after the rows already shown.
				getlist();
			}
		});
	}

	@Override
	protected void apiMessage(int message)
	{
		switch (message)
		{
		case ApiUrlFlag.ACCOUNTWATER_LIST:
			try
			{
				// Status 1 is success, 2 means the login is no longer valid and sends the user to
				// log in again, and any other status toasts the server's message.
				if(appApiResponse.getStatus() == 1){
					// data is a JSON string whose "rows" array is deserialized by Gson into
					// AppAccountWater objects.
					JSONObject list_data = new JSONObject(appApiResponse.getData());
					List<AppAccountWater> mlist = GsonUtils.getInstance().fromJson(
							list_data.getJSONArray("rows").toString(),
							 new TypeToken<List<AppAccountWater>>(){}.getType());
					if(mlist.size()>0){
						for (Object obj : mlist)
			            {
			                list.add(obj);
			            }
					}
			     }else if(appApiResponse.getStatus() == 2){
			    	 goToLoginByInvalid();
			     }else{
			    	 AppCommonMethod.toast(appApiResponse.getMsg());
			 	 }
			} catch (Exception e)
			{AppCommonMethod.toast("数据解析失败");}
			// The empty layout appears only when no rows are held at all, so an empty later page
			// keeps the rows already shown.
			if (list.size() <= 0)
			{
				emptyLayout.showEmpty();
			}
			// Runs after every outcome, including a parse failure, so the dialog and the refresh
			// indicator always stop.
			dismissProgressDialog();
			adapter.notifyDataSetChanged();
			listview.onRefreshComplete();
			break;
		default:
			break;
		}
	}
}

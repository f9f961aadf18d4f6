/*
 * Shows the doctor's orders in three tabs, each mapped to an orderStatus: waitpay, receipt or
 * success. Tapping a tab clears the list, requests the first page for that status and slides a
 * highlight under the chosen tab. Paging works like the fans list, with start=list.size() and
 * limit 10. Here a sequence number discards any response that is not from the latest request. Rows
 * and detail extras depend on selectFlag: the pay-on-behalf button for noMedical orders in tab 1,
 * a map link in tab 2, and the comment state in tab 3.
 */
package com.belriria.bencao.activity.doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.AppOrderBean;
import com.belriria.bencao.bean.enums.MedicalType;
import com.belriria.bencao.bean.enums.UserType;
import com.belriria.bencao.holder.OrderHolder;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.format.DateFormat;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.config.doctor.DApiUrl;
import com.belriria.bencao.config.doctor.DApiUrlFlag;

/**
 * 医生订单
 */
@ContentView(R.layout.d_my_order_layout)
public class DMyOrderActivity extends BaseActivity{

	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	@ViewInject(R.id.d_my_order_1)
	private Button d_my_order_1;
	@ViewInject(R.id.d_my_order_2)
	private Button d_my_order_2;
	@ViewInject(R.id.d_my_order_3)
	private Button d_my_order_3;

	@ViewInject(R.id.d_my_order_bg_1)
	private Button d_my_order_bg_1;

	private ListViewAdapter adapter;
	private List<Object> list = new ArrayList<Object>();
	/**
	 * Holds the id of the chosen tab button. It drives the row layout, the highlight colour and
	 * the detail extras, and it must stay in step with orderStatus.
	 */
	private int selectFlag = R.id.d_my_order_1;
	private String orderStatus = "waitpay";		//传递参数默认值
	private Animation translateAnimation;
	/**
	 * currentItem is the tab index, 0 to 2. currentLsft is the x offset where the highlight
	 * currently rests. translateWidth is the width of the first tab.
	 */
	private int currentItem;
	private int currentLsft, translateWidth;
	/**
	 * Increments once per request. Only the response carrying the latest number is handled.
	 */
	private int requestNo;		//最后一次列表请求的序号

	/**
	 * 页面跳转的点击事件
	 * @param v
	 */
	@OnClick({R.id.d_my_order_1,R.id.d_my_order_2,R.id.d_my_order_3})
	protected void mainOnClick(View v){
		selectFlag = v.getId();
		// Every tab is assumed to be as wide as the first one. Example: with a width of 200,
		// moving from tab 1 to tab 3 animates from 0 to 400.
		translateWidth = d_my_order_1.getWidth();

		// All three labels go grey now. The chosen one turns white only when the slide ends, in
		// onAnimationEnd.
		d_my_order_1.setTextColor(getResources().getColor(R.color.text_color2));
		d_my_order_2.setTextColor(getResources().getColor(R.color.text_color2));
		d_my_order_3.setTextColor(getResources().getColor(R.color.text_color2));
		switch (v.getId()) {
			case R.id.d_my_order_1:
				currentItem = 0;
				orderStatus = "waitpay";
				// Clearing before getlist makes the request's start 0 for the new status.
				list.clear();
				getlist();
				break;
			case R.id.d_my_order_2:
				currentItem = 1;
				orderStatus = "receipt";
				list.clear();
				getlist();
				break;
			case R.id.d_my_order_3:
				currentItem = 2;
				orderStatus = "success";
				list.clear();
				getlist();
				break;
			default:
				break;
		}

		// The slide runs from the last resting offset to index × width, on the x axis only.
		translateAnimation = new TranslateAnimation(currentLsft, translateWidth * currentItem, 0, 0);
		translateAnimation.setDuration(300);
		// fill-after keeps the highlight drawn at its end point even though its layout position
		// never moves. That is why currentLsft must track where the highlight visibly rests.
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				switch (selectFlag) {
					case R.id.d_my_order_1:
						d_my_order_1.setTextColor(getResources().getColor(R.color.white));
						break;
					case R.id.d_my_order_2:
						d_my_order_2.setTextColor(getResources().getColor(R.color.white));
						break;
					case R.id.d_my_order_3:
						d_my_order_3.setTextColor(getResources().getColor(R.color.white));
						break;
					default:
						break;
				}
			}
		});
		d_my_order_bg_1.startAnimation(translateAnimation);
		// Records the new resting offset so the next tap starts its slide from here.
		currentLsft = translateWidth * currentItem;
		// Redraws at once, so the cleared list empties the screen while the new page loads.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initHead() {
		setTitle(R.string.d_order);
		setLeftBack();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the page reloads the current tab from offset 0, with the blocking dialog
		// shown.
		list.clear();
		adapter.notifyDataSetChanged();
		showProgressDialog();
		getlist();
	}

	/**
	 * 获取列表
	 */
	private void getlist() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		params.addQueryStringParameter("userType", UserType.doctor.toString());
		params.addQueryStringParameter("orderStatus", orderStatus.toString());
		params.addQueryStringParameter("start", list.size()+"");
		params.addQueryStringParameter("limit", "10");
		// Example: tapping tabs 2 and then 3 quickly sends requests numbered 1 and 2. Request 1's
		// late reply finds requestNo equal to 2 and is dropped, so its rows never mix into tab 3.
		final int no = ++requestNo;

		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.ORDER_LIST, params, new IOAuthCallBack() {

			@Override
			public void getIOAuthCallBack(AppResponse appApiResponse) {
				// 只认最后一次请求的返回（如切换标签前的请求）
				if (no != requestNo)
					return;
				DMyOrderActivity.this.appApiResponse = appApiResponse;
				handler.sendEmptyMessage(DApiUrlFlag.ORDER_LIST);
			}
		});
	}

	@Override
	protected void initView() {
		initEmptyLayout(listview, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				list.clear();
				getlist();
			}
		});

		adapter = new ListViewAdapter(list, new InitAdapterView() {

			@Override
			public View init(View convertView, Object object, int position) {
				OrderHolder orderHolder = null;
				
				final AppOrderBean orderBean = (AppOrderBean)object;
				if(convertView == null){
					orderHolder = new OrderHolder();
					convertView = LayoutInflater.from(DMyOrderActivity.this).inflate(R.layout.d_my_order_item, null);
					orderHolder.iv_chat = (ImageView)convertView.findViewById(R.id.iv_chat);
					orderHolder.tv_look_recipe = (TextView)convertView.findViewById(R.id.to_look_recipe);
					orderHolder.tv_waiting_comments = (TextView)convertView.findViewById(R.id.waiting_comments);
					orderHolder.btn_daifu = (TextView)convertView.findViewById(R.id.btn_daifu);
					orderHolder.tv_order_pinglun = (TextView)convertView.findViewById(R.id.order_pinglun);
					orderHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
					orderHolder.tv_price = (TextView)convertView.findViewById(R.id.order_price);
					orderHolder.tv_order_no = (TextView)convertView.findViewById(R.id.order_no);
					orderHolder.tv_time =(TextView)convertView.findViewById(R.id.order_time);

					convertView.setTag(orderHolder);
				}else{
					orderHolder = (OrderHolder)convertView.getTag();
				}
				
				orderHolder.tv_name.setText(orderBean.getMemberName());
				// The due amount goes through AppCommon's fenToYuan before 元 is appended.
				orderHolder.tv_price.setText("价格："+ AppCommon.getInstance().fenToYuan(orderBean.getDueAmt().toString())+"元");
				orderHolder.tv_time.setText("下单时间："+DateFormat.getDateToString(orderBean.getCreateTime(), "yyyy年MM月dd日 HH:mm"));
				orderHolder.tv_order_no.setText("订单编号："+orderBean.getOrderNo());

				//调到聊天
				orderHolder.iv_chat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						goToChatActivity(orderBean.getMemberNo(),orderBean.getMemberHead(),orderBean.getMemberName());
					}
				});

				orderHolder.tv_look_recipe.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Bundle bundle = new Bundle();
						bundle.putString("p_name", orderBean.getMemberName());
						bundle.putSerializable("appBaseBean", orderBean);
						AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class, bundle);
					}
				});

				orderHolder.btn_daifu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderBean", orderBean);
						AppCore.getInstance().openActivity(DPayOrderDaiFuActivity.class, bundle);
					}
				});

				// Each tab case sets the visibility of all three toggled views. A reused row
				// therefore never keeps the buttons from another tab.
				switch (selectFlag) {
					case R.id.d_my_order_1:
						orderHolder.tv_waiting_comments.setVisibility(View.GONE);
						orderHolder.tv_order_pinglun.setVisibility(View.GONE);
						// The pay-on-behalf button shows only for waitpay orders whose medicalType
						// equals MedicalType.noMedical.
						if(MedicalType.noMedical.toString().equals(orderBean.getMedicalType())){
							orderHolder.btn_daifu.setVisibility(View.VISIBLE);
						}else{
							orderHolder.btn_daifu.setVisibility(View.GONE);
						}
						break;
					case R.id.d_my_order_2:
						orderHolder.btn_daifu.setVisibility(View.GONE);
						orderHolder.tv_order_pinglun.setVisibility(View.GONE);
						orderHolder.tv_waiting_comments.setVisibility(View.VISIBLE);

						// This listener is attached only in tab 2. In the other tabs the view is
						// hidden.
						orderHolder.tv_waiting_comments.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Bundle bundle = new Bundle();
								// Province, city and address are joined with no separator and
								// passed under the key "addess".
								bundle.putString("addess",new StringBuilder().append(orderBean.getProvince()).append(orderBean.getCity()).append(orderBean.getAddress()).toString());
								AppCore.getInstance().openActivity(DDrugPointMapActivity.class, bundle);
							}
						});
						break;
					case R.id.d_my_order_3:
						orderHolder.btn_daifu.setVisibility(View.GONE);
						orderHolder.tv_waiting_comments.setVisibility(View.GONE);
						orderHolder.tv_order_pinglun.setVisibility(View.VISIBLE);
						// An empty commentNo counts as not yet rated.
						if(AppCommonMethod.isEmpty(orderBean.getCommentNo())){
							orderHolder.tv_order_pinglun.setText("评价状态：未评价");
						}else{
							orderHolder.tv_order_pinglun.setText("评价状态：已评价");
						}
						break;
					default:
						break;
				}
				return convertView;
			}
		});

		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带下拉刷新头部，位置需减一
				AppOrderBean orderBean = (AppOrderBean)list.get(position - 1);
				Bundle bundle = new Bundle();
				// is_pingjia is 1 only for a completed order that has a commentNo. Every other
				// case sends 0.
				if(selectFlag == R.id.d_my_order_3){
					if(AppCommonMethod.isEmpty(orderBean.getCommentNo()))
						bundle.putInt("is_pingjia", 0);
					else
						bundle.putInt("is_pingjia", 1);
				}else{
					bundle.putInt("is_pingjia", 0);
				}
				bundle.putString("p_name", orderBean.getMemberName());
				bundle.putSerializable("orderBean", orderBean);
				// Passes the tab id so the detail page knows which tab the order came from.
				bundle.putInt("selectFlag", selectFlag);
				AppCore.getInstance().openActivity(DMyOrderDetailActivity.class, bundle);

			}
		});
		
		// Pull down resets to the first page of the current status. Pull up appends from the
		// current list size.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				list.clear();
				adapter.notifyDataSetChanged();
				getlist();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getlist();
			}
		});
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
			case DApiUrlFlag.ORDER_LIST:
				try {
					// Status 1 is parsed as data, status 2 goes to goToLoginByInvalid, and any
					// other status shows the server message.
					if (appApiResponse.getStatus() == 1) {
						JSONObject list_data = new JSONObject(appApiResponse.getData());
						List<AppOrderBean> orderBeans = GsonUtils.getInstance().fromJson(list_data.getJSONArray("rows").toString(), new TypeToken<List<AppOrderBean>>() {
						}.getType());

						if(orderBeans.size()>0){
							for (AppOrderBean orderBean:orderBeans){
								list.add(orderBean);
							}

						}
						// A page with no rows switches the pull labels to the no-data variant.
						if (orderBeans != null && orderBeans.size() > 0) {
							setPullToRefreshLable(listview);
						}else
							setPullToRefreshLableNoData(listview);
					} else if (appApiResponse.getStatus() == 2) {
						goToLoginByInvalid();
					} else {
						AppCommonMethod.toast(appApiResponse.getMsg());
					}
				} catch (Exception e) {
					// Any parsing failure shows only a generic toast and still falls through to
					// the cleanup below.
					AppCommonMethod.toast(getString(R.string.list_error));
				}

				// The empty view appears only when the tab has no rows at all. The dialog and the
				// spinner stop in every case.
				if(list.size() <= 0)
					emptyLayout.showEmpty();

				dismissProgressDialog();
				adapter.notifyDataSetChanged();
				listview.onRefreshComplete();
				break;
		default:
			break;
		}
	}
}

/*
 * Shows one pageable list whose data source is picked by the api_flag intent extra: shops, two
 * information categories, or the member's orders in three states. The two message flags get row
 * layouts and click targets but add no request parameters. getList posts a request whose offset is
 * the current size of list, stores the reply in appResponse and posts api_flag to the inherited
 * handler. apiMessage checks the reply status, and apiSuccess parses rows by the same flag,
 * appends them and refreshes the adapter. initConvertView binds rows through view holders, and
 * order rows wire buttons for paying, cancelling, confirming receipt, commenting, viewing a recipe
 * or map, and chatting. Pull-down, retry and onResume clear list and reload from offset zero;
 * pull-up appends the next page.
 */
package com.belriria.bencao.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.activity.doctor.DMyPatientCaseDetailActivity;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.MessBean;
import com.belriria.bencao.bean.app_ret.AppBencaoShopInfoResponse;
import com.belriria.bencao.bean.app_ret.AppInformationListResponse;
import com.belriria.bencao.bean.app_ret.AppOrderListResponse;
import com.belriria.bencao.bean.enums.OrderStatus;
import com.belriria.bencao.bean.enums.UserType;
import com.belriria.bencao.dialog.AppTipDialog;
import com.belriria.bencao.holder.InfoHolder;
import com.belriria.bencao.holder.MessHolder;
import com.belriria.bencao.holder.OrderHolder;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.bencao.util.MyLocationListener;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshBase.Mode;
import com.belriria.utils.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.Constant;

@ContentView(R.layout.app_listview)
public class AppListActivity extends BaseActivity {
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;// 列表
	private ListViewAdapter adapter;// 列表数据适配器
	/**
	 * The one backing list shared with the adapter; its size is the paging offset, and its element
	 * type depends on api_flag.
	 */
	private List<Object> list = new ArrayList<Object>();// 列表数据集合
	/**
	 * Chooses the endpoint, parser, row binder and detail page, and is also sent as the handler
	 * message code.
	 */
	private int api_flag;
	/**
	 * Layout resource id inflated for each new row; 0 means rows are never inflated.
	 */
	private int layou_flag;
	private int open_flag;
	/**
	 * Latest reply to the list request, written by the network callback and read by apiMessage.
	 */
	private AppResponse appResponse;
	/**
	 * Holds the cancel-order confirmation so its own buttons can dismiss it.
	 */
	private AlertDialog alertDialog;

	@Override
	protected void onResume() {
		// Each resume reloads from offset zero: clearing list makes getList send start=0, and
		// notifying first empties the visible rows at once. adapter is only created in initView,
		// so that must have run before this.
		super.onResume();
		list.clear();
		adapter.notifyDataSetChanged();
		getList();
	}

	@Override
	protected void initHead() {
	}

	@Override
	protected void initView() {
		// All three extras default to 0 when absent. With layou_flag 0, initConvertView inflates
		// nothing. With an api_flag matching no constant, no extra request parameters are added
		// and no detail page opens.
		layou_flag = getIntent().getIntExtra("layou_flag", 0);
		api_flag = getIntent().getIntExtra("api_flag", 0);
		open_flag = getIntent().getIntExtra("open_flag", 0);

		// 初始化空布局
		initEmptyLayout(listview, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry from the empty layout clears list so the request restarts at start=0.
				list.clear();
				getList();
			}
		});
		// 初始化适配器
		adapter = new ListViewAdapter(list, new InitAdapterView() {
			@Override
			public View init(View convertView, Object object, int position) {
				return initConvertView(convertView, object);
			}
		});
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is one above the adapter index, so position 1 opens the
				// first element of list.
				setOnClick(adapter.getItem(position - 1));
			}
		});

		listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down discards loaded rows so the next request starts at offset 0.
				list.clear();
				adapter.notifyDataSetChanged();
				getList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps the rows, so start equals list.size(); with 20 rows loaded, the
				// request asks for rows from 20 onward, 10 at a time.
				getList();
			}
		});

	}

	/**
	 * 进入详情页面
	 * 
	 * @param object
	 */
	private void setOnClick(Object object) {
		Bundle bundle = new Bundle();
		// The clicked element is passed whole under the key object, so every element type must
		// implement Serializable or this cast throws.
		bundle.putSerializable("object", (Serializable) object);
		Class<?> openClass = null;
		switch (api_flag) {
		/**
		 * 进入系统消息
		 */
		case Constant.MESS_SYSTEM:
			openClass = MessSystemActivity.class;
			break;
		/**
		 * 进入个人消息
		 */
		case Constant.MESS_PERSONAL:
			// This case has no break: it adds the message name as title and then continues into
			// INFO_SHOP, so the shop detail page opens.
			bundle.putString("title", ((MessBean) object).getName());
			/**
			 * 进入所有相关商家
			 */
		case Constant.INFO_SHOP:
			openClass = ShopDetailActivity.class;
			break;
		/**
		 * 进入药膳米食
		 */
		case Constant.INFO_BENCAO:
			openClass = InfoDetailActivity.class;
			break;
		/**
		 * 进入网络专家
		 */
		case Constant.INFO_NETWORK:
			openClass = InfoDetailActivity.class;
			break;
		/**
		 * 进入等待付费
		 */
		case Constant.MY_ORDER_TYPE1:
			openClass = OrderDetailActivity.class;
			break;
		/**
		 * 进入等待收货
		 */
		case Constant.MY_ORDER_TYPE2:
			openClass = OrderDetailActivity.class;
			break;
		/**
		 * 进入交易完成
		 */
		case Constant.MY_ORDER_TYPE3:
			openClass = OrderDetailActivity.class;
			break;
		}
		// Flags matching no case leave openClass null, and the click does nothing.
		if (openClass != null) {
			AppCore.getInstance().openActivity(openClass, bundle);
		}

	}

	/**
	 * 获取数据
	 */
	private void getList() {
		try {
			if (list.size() <= 0) {
				showProgressDialog();
			}

			// Paging sends list.size() as start with a fixed limit of 10, so after two full pages
			// start is 20. If reading the member token throws, the catch only prints the stack
			// trace and no request is sent.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("start", list.size() + "");
			params.addQueryStringParameter("limit", "10");
			params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
			// The base path gets an endpoint suffix per flag; the two message flags match no case,
			// so they post to the base path with only paging and token.
			String api_url = Constant.APIPATH;
			switch (api_flag) {
			/**
			 * 所有商家
			 */
			case Constant.INFO_SHOP:
				api_url += "shop/list";
				// When AppCommonMethod.isEmpty reports the city empty, an empty string is sent, so
				// the city parameter is always present.
				params.addQueryStringParameter("city", AppCommonMethod.isEmpty(MyLocationListener.city) ? "" : MyLocationListener.city);
				params.addQueryStringParameter("menuId", "18");
				// Shops switch the list to pull-down only, so the pull-up handler, and with it
				// paging past the first page, is not reached for this flag.
				listview.setMode(Mode.PULL_FROM_START);
				break;
			/**
			 * 药膳米食
			 */
			case Constant.INFO_BENCAO:
				api_url += "information/list";
				params.addQueryStringParameter("menuId", "19");
				break;
			/**
			 * 网络专家
			 */
			case Constant.INFO_NETWORK:
				api_url += "information/list";
				params.addQueryStringParameter("menuId", "20");
				break;
			/**
			 * 等待付费
			 */
			case Constant.MY_ORDER_TYPE1:
				api_url += "order/list";
				// The three order flags share the order/list endpoint, the member user type and
				// memberNo, and differ only in orderStatus: waitpay, receipt or success.
				params.addQueryStringParameter("userType", UserType.member.toString());
				params.addQueryStringParameter("orderStatus", "waitpay");
				params.addQueryStringParameter("memberNo", AppCommonMethod.getMemberBean().getMemberNo());
				break;
			/**
			 * 等待收货
			 */
			case Constant.MY_ORDER_TYPE2:
				api_url += "order/list";
				params.addQueryStringParameter("userType", UserType.member.toString());
				params.addQueryStringParameter("orderStatus", "receipt");
				params.addQueryStringParameter("memberNo", AppCommonMethod.getMemberBean().getMemberNo());
				break;
			/**
			 * 交易完成
			 */
			case Constant.MY_ORDER_TYPE3:
				api_url += "order/list";
				params.addQueryStringParameter("userType", UserType.member.toString());
				params.addQueryStringParameter("orderStatus", "success");
				params.addQueryStringParameter("memberNo", AppCommonMethod.getMemberBean().getMemberNo());
				break;
			}
			ApiHttpUtils.getInstance().doPost(api_url, params, new IOAuthCallBack() {
				@Override
				public void getIOAuthCallBack(AppResponse appResponse) {
					// The callback only stores the reply in the shared field and posts api_flag as
					// the message code, so the handling side sees the same flag that chose the
					// request.
					AppListActivity.this.appResponse = appResponse;
					handler.sendEmptyMessage(api_flag);
				}
			});
			showProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理接口信息
	 * 
	 * @param what
	 */
	@Override
	protected void apiMessage(int what) {
		dismissProgressDialog();
		// Status 1 is success. Status 2 sends the user to login through goToLoginByInvalid. Any
		// other status shows the empty layout if nothing is loaded, or toasts the server message
		// when earlier pages are on screen, so a failed second page keeps the first page visible.
		if (appResponse.getStatus() == 1) {
			apiSuccess(what, appResponse);
		} else if (appResponse.getStatus() == 2) {
			goToLoginByInvalid();
		} else {
			if (list.size() <= 0) {
				list.clear();
				emptyLayout.showEmpty();
			} else {
				AppCommonMethod.toast(appResponse.getMsg());
			}
			// The refresh header is released here and in apiSuccess; the status-2 path leaves it
			// untouched.
			listview.onRefreshComplete();
		}
	}

	/**
	 * 接口成功的时候
	 * 
	 * @param what
	 * @param appResponse
	 */
	private void apiSuccess(int what, AppResponse appResponse) {
		try {
			dismissProgressDialog();
			switch (what) {
			case Constant.INFO_SHOP:
				// Shop data is a bare JSON array, unlike the other flags, whose data is an object
				// holding a rows array.
				List<AppBencaoShopInfoResponse> shopList = GsonUtils.getInstance().fromJson(appResponse.getData().toString(), new TypeToken<List<AppBencaoShopInfoResponse>>() {
				}.getType());
				for (AppBencaoShopInfoResponse shop : shopList) {
					list.add(shop);
				}
				// A non-empty page keeps the normal pull labels, and an empty page switches to the
				// no-more-data label. For example, 25 rows arrive as 10, 10 and 5, and the fourth
				// request returns 0 and flips the label.
				if (null != shopList && shopList.size() > 0) {
					// 设置自定义标签
					setPullToRefreshLable(listview);
				} else {
					// 没有更多数据
					setPullToRefreshLableNoData(listview);
				}
				break;
			case Constant.INFO_BENCAO:
				// getData() is parsed as a JSON object and only its rows array is deserialized; a
				// missing rows key throws JSONException, which the catch turns into the error
				// layout.
				JSONObject bencaoJson = new JSONObject(appResponse.getData());
				List<AppInformationListResponse> bencaoInfoList = GsonUtils.getInstance().fromJson(bencaoJson.getJSONArray("rows").toString(),
						new TypeToken<List<AppInformationListResponse>>() {
						}.getType());
				for (AppInformationListResponse bencaoInfo : bencaoInfoList) {
					list.add(bencaoInfo);
				}
				if (null != bencaoInfoList && bencaoInfoList.size() > 0) {
					// 设置自定义标签
					setPullToRefreshLable(listview);
				} else {
					// 没有更多数据
					setPullToRefreshLableNoData(listview);
				}
				break;
			case Constant.INFO_NETWORK:
				JSONObject networkJson = new JSONObject(appResponse.getData());
				List<AppInformationListResponse> networkInfoList = GsonUtils.getInstance().fromJson(networkJson.getJSONArray("rows").toString(),
						new TypeToken<List<AppInformationListResponse>>() {
						}.getType());
				for (AppInformationListResponse networkInfo : networkInfoList) {
					list.add(networkInfo);
				}
				if (null != networkInfoList && networkInfoList.size() > 0) {
					// 设置自定义标签
					setPullToRefreshLable(listview);
				} else {
					// 没有更多数据
					setPullToRefreshLableNoData(listview);
				}
				break;
			case Constant.MY_ORDER_TYPE1:
				JSONObject orderJson = new JSONObject(appResponse.getData());
				List<AppOrderListResponse> orderList = GsonUtils.getInstance().fromJson(orderJson.getJSONArray("rows").toString(),
						new TypeToken<List<AppOrderListResponse>>() {
						}.getType());
				for (AppOrderListResponse order : orderList) {
					list.add(order);
				}
				if (null != orderList && orderList.size() > 0) {
					// 设置自定义标签
					setPullToRefreshLable(listview);
				} else {
					// 没有更多数据
					setPullToRefreshLableNoData(listview);
				}
				break;
			case Constant.MY_ORDER_TYPE2:
				JSONObject order2Json = new JSONObject(appResponse.getData());
				List<AppOrderListResponse> order2List = GsonUtils.getInstance().fromJson(order2Json.getJSONArray("rows").toString(),
						new TypeToken<List<AppOrderListResponse>>() {
						}.getType());
				for (AppOrderListResponse order : order2List) {
					list.add(order);
				}
				if (null != order2List && order2List.size() > 0) {
					// 设置自定义标签
					setPullToRefreshLable(listview);
				} else {
					// 没有更多数据
					setPullToRefreshLableNoData(listview);
				}
				break;
			case Constant.MY_ORDER_TYPE3:
				JSONObject order3Json = new JSONObject(appResponse.getData());
				List<AppOrderListResponse> order3List = GsonUtils.getInstance().fromJson(order3Json.getJSONArray("rows").toString(),
						new TypeToken<List<AppOrderListResponse>>() {
						}.getType());
				for (AppOrderListResponse order : order3List) {
					list.add(order);
				}
				if (null != order3List && order3List.size() > 0) {
					// 设置自定义标签
					setPullToRefreshLable(listview);
				} else {
					// 没有更多数据
					setPullToRefreshLableNoData(listview);
				}
				break;
			}
			// Every branch ends here: the adapter is notified and the refresh header released. If
			// list is still empty, as with a first page of 0 rows, the empty layout is shown.
			adapter.notifyDataSetChanged();
			listview.onRefreshComplete();
			if (list.size() <= 0) {
				list.clear();
				emptyLayout.showEmpty();
			}
		} catch (Exception e) {
			// Any parse or cast failure lands here and shows the error layout, even when earlier
			// pages were already loaded.
			e.printStackTrace();
			emptyLayout.showError();
		}
	}

	/**
	 * 实例化item布局
	 * 
	 * @param convertView
	 * @param object
	 * @return
	 */
	@SuppressLint("CutPasteId")
	private View initConvertView(View convertView, final Object object) {
		// Each case uses the view holder pattern: a new row is inflated from layou_flag and its
		// child views are cached in the tag, while a recycled row reuses that tag. If convertView
		// is null and layou_flag is 0, no holder is made, nothing is bound and null is returned.
		// The casts assume every row comes from the same api_flag case.
		switch (api_flag) {
		/**
		 * 初始化系统消息
		 */
		case Constant.MESS_SYSTEM:
			MessHolder systemMessHolder = null;
			MessBean systemMess = (MessBean) object;
			if (null == convertView) {
				if (layou_flag != 0) {
					convertView = LayoutInflater.from(this).inflate(layou_flag, null);
					systemMessHolder = new MessHolder();
					systemMessHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					systemMessHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
					systemMessHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
					systemMessHolder.iv_read = (ImageView) convertView.findViewById(R.id.iv_read);
					convertView.setTag(systemMessHolder);
				}
			} else {
				systemMessHolder = (MessHolder) convertView.getTag();
			}
			if (null != systemMessHolder) {
				// getImagePath is used as a drawable resource id here, and the read icon follows
				// isRead.
				systemMessHolder.iv_image.setImageResource(systemMess.getImagePath());
				systemMessHolder.tv_name.setText(systemMess.getName());
				systemMessHolder.tv_content.setText(systemMess.getContent());
				systemMessHolder.iv_read.setImageResource(systemMess.isRead() ? R.drawable.icon_yidu : R.drawable.icon_weidu);

			}
			break;
		/**
		 * 初始化个人消息
		 */
		case Constant.MESS_PERSONAL:
			MessHolder personalMessHolder = null;
			MessBean personalMess = (MessBean) object;
			if (null == convertView) {
				if (layou_flag != 0) {
					convertView = LayoutInflater.from(this).inflate(layou_flag, null);
					personalMessHolder = new MessHolder();
					personalMessHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					personalMessHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
					personalMessHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
					personalMessHolder.iv_read = (ImageView) convertView.findViewById(R.id.iv_read);
					convertView.setTag(personalMessHolder);
				}
			} else {
				personalMessHolder = (MessHolder) convertView.getTag();
			}
			if (null != personalMessHolder) {
				personalMessHolder.iv_image.setImageResource(personalMess.getImagePath());
				personalMessHolder.tv_name.setText(personalMess.getName());
				personalMessHolder.tv_content.setText(personalMess.getContent());
				personalMessHolder.iv_read.setImageResource(personalMess.isRead() ? R.drawable.icon_yidu : R.drawable.icon_weidu);

			}
			break;
		/**
		 * 初始化所有商家
		 */
		case Constant.INFO_SHOP:
			InfoHolder shopHolder = null;
			AppBencaoShopInfoResponse shop = (AppBencaoShopInfoResponse) object;
			if (null == convertView) {
				if (layou_flag != 0) {
					convertView = LayoutInflater.from(this).inflate(layou_flag, null);
					shopHolder = new InfoHolder();
					shopHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					shopHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
					shopHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
					convertView.setTag(shopHolder);
				}
			} else {
				shopHolder = (InfoHolder) convertView.getTag();
			}
			if (null != shopHolder) {
				// Shop images load from getImgpath, with default_img as the placeholder.
				ImageLoaderUtils.getInstance().display(shopHolder.iv_image, shop.getImgpath(), R.drawable.default_img);
				shopHolder.tv_name.setText(shop.getShopName());
				shopHolder.tv_content.setText(shop.getAddress());
			}
			break;
		/**
		 * 初始化药膳米食
		 */
		case Constant.INFO_BENCAO:
			InfoHolder bencaoHolder = null;
			AppInformationListResponse bencaoInfo = (AppInformationListResponse) object;
			if (null == convertView) {
				if (layou_flag != 0) {
					convertView = LayoutInflater.from(this).inflate(layou_flag, null);
					bencaoHolder = new InfoHolder();
					bencaoHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					bencaoHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
					bencaoHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
					convertView.setTag(bencaoHolder);
				}
			} else {
				bencaoHolder = (InfoHolder) convertView.getTag();
			}
			if (null != bencaoHolder) {
				// Information rows show the logo path image, the title and the content text; the
				// network-expert case below binds the same way.
				ImageLoaderUtils.getInstance().display(bencaoHolder.iv_image, bencaoInfo.getLogopath(), R.drawable.default_img);
				bencaoHolder.tv_name.setText(bencaoInfo.getTitle());
				bencaoHolder.tv_content.setText(bencaoInfo.getContent());
			}
			break;
		/**
		 * 初始化网络专家
		 */
		case Constant.INFO_NETWORK:
			InfoHolder networkHolder = null;
			AppInformationListResponse networkInfo = (AppInformationListResponse) object;
			if (null == convertView) {
				if (layou_flag != 0) {
					convertView = LayoutInflater.from(this).inflate(layou_flag, null);
					networkHolder = new InfoHolder();
					networkHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					networkHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
					networkHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
					convertView.setTag(networkHolder);
				}
			} else {
				networkHolder = (InfoHolder) convertView.getTag();
			}
			if (null != networkHolder) {
				ImageLoaderUtils.getInstance().display(networkHolder.iv_image, networkInfo.getLogopath(), R.drawable.default_img);
				networkHolder.tv_name.setText(networkInfo.getTitle());
				networkHolder.tv_content.setText(networkInfo.getContent());
			}
			break;
		/**
		 * 初始化等待付款
		 */
		case Constant.MY_ORDER_TYPE1:
			OrderHolder orderHolder = null;
			// Final so the listeners below capture this row's order. Listeners are set again on
			// each bind, so a recycled row always acts on the order it currently shows.
			final AppOrderListResponse orderBean = (AppOrderListResponse) object;
			if (null == convertView) {
				if (layou_flag != 0) {
					convertView = LayoutInflater.from(this).inflate(layou_flag, null);
					orderHolder = new OrderHolder();
					orderHolder.iv_chat = (ImageView) convertView.findViewById(R.id.iv_chat);
					orderHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					orderHolder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
					orderHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
					orderHolder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
					orderHolder.tv_look_recipe = (TextView) convertView.findViewById(R.id.tv_look_recipe);
					orderHolder.tv_look_place = (TextView) convertView.findViewById(R.id.tv_look_place);
					orderHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
					orderHolder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
					orderHolder.tv_cancel_order = (TextView) convertView.findViewById(R.id.tv_cancel_order);
					orderHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
					orderHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
					convertView.setTag(orderHolder);
				}
			} else {
				orderHolder = (OrderHolder) convertView.getTag();
			}
			if (null != orderHolder) {
				orderHolder.tv_name.setText(orderBean.getDoctorName());
				orderHolder.tv_order_no.setText("订单编号：" + orderBean.getOrderNo());
				orderHolder.tv_hospital.setText("(" + orderBean.getDoctorAddress() + ")");
				// The due amount goes to fenToYuan as a string, and the result is shown with a 元
				// suffix.
				orderHolder.tv_price.setText("价格：" + AppCommon.getInstance().fenToYuan(orderBean.getDueAmt().toString()) + "元");
				orderHolder.tv_time.setText("下单时间：" + orderBean.getCreateTime());
				orderHolder.tv_status.setText("订单状态：等待付款");
				orderHolder.tv_pay.setVisibility(View.VISIBLE);
				orderHolder.tv_cancel_order.setVisibility(View.GONE);
				orderHolder.tv_cancel_order.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog is kept in alertDialog so its own button handlers can dismiss
						// it, and setCancelable(false) below leaves the two buttons as the only
						// way to close it.
						alertDialog = new AlertDialog.Builder(AppListActivity.this).setMessage("确定取消订单？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								alertDialog.dismiss();
								showProgressDialog();
								RequestParams params = new RequestParams();
								params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
								params.addQueryStringParameter("orderNo", orderBean.getOrderNo());
								// Cancellation posts the token and order number to ORDERCANCEL. On
								// status 1, the captured object is removed from list by equality,
								// and the empty layout shows once the last row goes.
								ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.ORDERCANCEL, params, new IOAuthCallBack() {
									@Override
									public void getIOAuthCallBack(AppResponse appResponse) {
										dismissProgressDialog();
										if (appResponse.getStatus() == 1) {
											AppCommonMethod.toast("取消订单成功!");
											list.remove(object);
											adapter.notifyDataSetChanged();
											if (list.size() <= 0) {
												emptyLayout.showEmpty();
											}

										} else if (appResponse.getStatus() == 2) {
											goToLoginByInvalid();
										} else {
											AppCommonMethod.toast(appResponse.getMsg());
										}
									}
								});
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								alertDialog.dismiss();
							}
						}).create();

						alertDialog.setCancelable(false);
						alertDialog.show();

					}
				});

				orderHolder.tv_pay.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The pay page gets the order fields as separate extras plus the whole
						// order under orderBean; orderPrice is the raw due amount, not the
						// fenToYuan result.
						Bundle bundle = new Bundle();
						bundle.putString("createTime", orderBean.getCreateTime());
						bundle.putString("orderDoctorName", orderBean.getDoctorName());
						bundle.putString("orderNo", orderBean.getOrderNo());
						bundle.putString("orderPrice", orderBean.getDueAmt() + "");
						bundle.putSerializable("orderBean", orderBean);
						AppCore.getInstance().openActivity(PayOrderActivity.class, bundle);
					}
				});
				orderHolder.iv_chat.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Chat opens with the doctor's number, head image and name taken from this
						// order.
						goToChatActivity(orderBean.getDoctorNo(),orderBean.getDoctorHead(), orderBean.getDoctorName());
					}
				});
			}
			break;

		/**
		 * 初始化等待收货
		 */
		case Constant.MY_ORDER_TYPE2:
			OrderHolder order2Holder = null;
			final AppOrderListResponse order2Bean = (AppOrderListResponse) object;
			if (null == convertView) {
				if (layou_flag != 0) {
					convertView = LayoutInflater.from(this).inflate(layou_flag, null);
					order2Holder = new OrderHolder();
					order2Holder.iv_chat = (ImageView) convertView.findViewById(R.id.iv_chat);
					order2Holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					order2Holder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
					order2Holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
					order2Holder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
					order2Holder.tv_look_recipe = (TextView) convertView.findViewById(R.id.tv_look_recipe);
					order2Holder.tv_look_place = (TextView) convertView.findViewById(R.id.tv_look_place);
					order2Holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
					order2Holder.tv_confirm_receipt = (TextView) convertView.findViewById(R.id.tv_confirm_receipt);
					order2Holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
					order2Holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
					convertView.setTag(order2Holder);
				}
			} else {
				order2Holder = (OrderHolder) convertView.getTag();
			}
			if (null != order2Holder) {
				order2Holder.tv_name.setText(order2Bean.getDoctorName());
				order2Holder.tv_order_no.setText("订单编号：" + order2Bean.getOrderNo());
				order2Holder.tv_hospital.setText("(" + order2Bean.getDoctorAddress() + ")");
				order2Holder.tv_time.setText("下单时间：" + order2Bean.getCreateTime());
				// Waiting rows show the recipe, place and confirm-receipt buttons.
				order2Holder.tv_look_recipe.setVisibility(View.VISIBLE);
				order2Holder.tv_price.setText("价格：" + AppCommon.getInstance().fenToYuan(order2Bean.getDueAmt().toString()) + "元");
				order2Holder.tv_look_place.setVisibility(View.VISIBLE);
				order2Holder.tv_confirm_receipt.setVisibility(View.VISIBLE);
				order2Holder.tv_status.setText("订单状态：等待取药");
				order2Holder.tv_look_recipe.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The recipe page receives the whole order under the key appBaseBean.
						bundle.putSerializable("appBaseBean", order2Bean);
						AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class, bundle);
					}
				});
				order2Holder.tv_look_place.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The key is spelled addess and must match the key the map page reads.
						// Province, city and address are joined with no separator, so A, B and C
						// give ABC.
						bundle.putString("addess", order2Bean.getProvince() + order2Bean.getCity() + order2Bean.getAddress());
						AppCore.getInstance().openActivity(DrugPointMapActivity.class, bundle);
					}
				});
				order2Holder.iv_chat.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goToChatActivity(order2Bean.getDoctorNo(),order2Bean.getDoctorHead(), order2Bean.getDoctorName());
					}
				});

				order2Holder.tv_confirm_receipt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is stored in appTipDialog so the confirm handler can dismiss
						// it, and it is made non-cancelable so only its buttons close it.
						appTipDialog = new AppTipDialog(AppListActivity.this, "确定确认收货？", null, true);
						appTipDialog.setCancelable(false);
						appTipDialog.open(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								appTipDialog.dismiss();
								showProgressDialog();
								RequestParams params = new RequestParams();
								params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
								params.addQueryStringParameter("orderNo", order2Bean.getOrderNo());
								// Confirming receipt posts the token and order number to
								// ORDERRECEIPT and, on success, removes the order from this list
								// the same way cancellation does.
								ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.ORDERRECEIPT, params, new IOAuthCallBack() {
									@Override
									public void getIOAuthCallBack(AppResponse appResponse) {
										dismissProgressDialog();
										if (appResponse.getStatus() == 1) {
											AppCommonMethod.toast("确认收货成功!");
											list.remove(object);
											adapter.notifyDataSetChanged();
											if (list.size() <= 0) {
												emptyLayout.showEmpty();
											}

										} else if (appResponse.getStatus() == 2) {
											goToLoginByInvalid();
										} else {
											AppCommonMethod.toast(appResponse.getMsg());
										}
									}
								});

							}
						});
					}
				});
			}
			break;
		/**
		 * 初始化交易完成
		 */
		case Constant.MY_ORDER_TYPE3:
			OrderHolder order3Holder = null;
			final AppOrderListResponse order3Bean = (AppOrderListResponse) object;
			if (null == convertView) {
				if (layou_flag != 0) {
					convertView = LayoutInflater.from(this).inflate(layou_flag, null);
					order3Holder = new OrderHolder();
					order3Holder.iv_chat = (ImageView) convertView.findViewById(R.id.iv_chat);
					order3Holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					order3Holder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
					order3Holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
					order3Holder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
					order3Holder.tv_look_recipe = (TextView) convertView.findViewById(R.id.tv_look_recipe);
					order3Holder.tv_look_place = (TextView) convertView.findViewById(R.id.tv_look_place);
					order3Holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
					order3Holder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
					order3Holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
					order3Holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
					convertView.setTag(order3Holder);
				}
			} else {
				order3Holder = (OrderHolder) convertView.getTag();
			}
			if (null != order3Holder) {
				order3Holder.tv_name.setText(order3Bean.getDoctorName());
				order3Holder.tv_order_no.setText("订单编号：" + order3Bean.getOrderNo());
				order3Holder.tv_hospital.setText("(" + order3Bean.getDoctorAddress() + ")");
				order3Holder.tv_time.setText("下单时间：" + order3Bean.getCreateTime());
				order3Holder.tv_price.setText("价格：" + AppCommon.getInstance().fenToYuan(order3Bean.getDueAmt().toString()) + "元");
				order3Holder.tv_look_recipe.setVisibility(View.VISIBLE);
				// The completed-status text is set only for orders in confirmReceipt or complete.
				if (OrderStatus.confirmReceipt.equals(order3Bean.getOrderState())||OrderStatus.complete.equals(order3Bean.getOrderState())) {
					order3Holder.tv_status.setText("订单状态：交易完成");
				}
				// The comment button has three states: visible with a listener when the order is
				// in confirmReceipt and has no comment number, INVISIBLE (keeping its space) once
				// a comment exists, and GONE for any other state.
				if (order3Bean.getOrderState().toString().equals(OrderStatus.confirmReceipt.toString())) {
					if (AppCommonMethod.isEmpty(order3Bean.getCommentNo())) {
						order3Holder.tv_comment.setVisibility(View.VISIBLE);
						order3Holder.tv_comment.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								// The comment page receives the whole order under the key object.
								bundle.putSerializable("object", order3Bean);
								AppCore.getInstance().openActivity(CommentActivity.class, bundle);
							}
						});
					} else {
						order3Holder.tv_comment.setVisibility(View.INVISIBLE);
					}
				} else {
					order3Holder.tv_comment.setVisibility(View.GONE);
				}

				order3Holder.tv_look_recipe.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("appBaseBean", order3Bean);
						AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class, bundle);
					}
				});
				order3Holder.iv_chat.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goToChatActivity(order3Bean.getDoctorNo(),order3Bean.getDoctorHead(), order3Bean.getDoctorName());
					}
				});
			}
			break;

		}
		return convertView;
	}

	/**
	 * 实现数据加载的线程类
	 * 
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		/**
		 * getList runs on the background thread, and a one-second sleep then delays onPostExecute,
		 * which releases the refresh header on the UI thread; an interrupt simply ends the wait
		 * early.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {

				getList();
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

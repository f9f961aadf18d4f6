/*
 * Shows one order received in the launching intent, fills the labels from it and picks which
 * actions to offer by the order's state. Clicks on the bound views go through selectClick. The
 * phone views confirm and then place a call. The place views open the map screen. The chat icon
 * opens a chat with the doctor. Confirm-receipt posts the order number with the member token and
 * closes the screen on success. Every handler reads the order field, which is set only in
 * initView. A one-row list shows the order's stored comment.
 */
package com.belriria.bencao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.activity.doctor.DMyPatientCaseDetailActivity;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.CommentBean;
import com.belriria.bencao.bean.app_ret.AppOrderListResponse;
import com.belriria.bencao.bean.enums.OrderStatus;
import com.belriria.bencao.dialog.AppTipDialog;
import com.belriria.bencao.holder.CommentHolder;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.Constant;

/**
 * 订单详情
 */
@ContentView(R.layout.activity_order_datail)
public class OrderDetailActivity extends BaseActivity {
	@ViewInject(R.id.tv_price)//价格
	private TextView tv_price;
	
	@ViewInject(R.id.tv_time)//创建时间
	private TextView tv_time;
	
	@ViewInject(R.id.tv_status)//状态
	private TextView tv_status;
	
	@ViewInject(R.id.tv_phone)//电话
	private TextView tv_phone;
	
	@ViewInject(R.id.tv_place)//地点
	private TextView tv_place;
	
	@ViewInject(R.id.tv_name)//医生名字
	private TextView tv_name;
	
	@ViewInject(R.id.tv_order_no)//订单编号
	private TextView tv_order_no;
	
	@ViewInject(R.id.ll_comment)//评论内容
	private LinearLayout ll_comment;
	
	@ViewInject(R.id.listview)//评论内容
	private PullToRefreshListView listview;
	
	/**
	 * Phone number captured when the click happens, so the dialog's confirm listener dials the
	 * value current at that moment.
	 */
	private String number;
	
	@ViewInject(R.id.ll_place)//地点
	private RelativeLayout ll_place;
	
	@ViewInject(R.id.tv_pay)//立即支付
	private TextView tv_pay;
	
	@ViewInject(R.id.tv_comment)//立即评论
	private TextView tv_comment;
	
	@ViewInject(R.id.tv_look_place)
	private TextView tv_look_place;
	
	@ViewInject(R.id.tv_confirm_receipt)
	private TextView tv_confirm_receipt;
	
	@ViewInject(R.id.tv_look_recipe)
	private TextView tv_look_recipe;
	
	private ListViewAdapter adapter;
	
	private List<Object> list;
	
	/**
	 * Assigned only in initView from the "object" extra; every click handler dereferences it.
	 */
	private AppOrderListResponse order;//处方订单bean

	/**
	 * Reused for each confirmation; the confirm listeners dismiss whatever instance the field
	 * holds when they run.
	 */
	private AppTipDialog appTipDialog;
	/**
	 * The phone icon and phone text lead to the same action, as do the place text and marker. The
	 * Bundle is created for every click but only the map cases fill it.
	 */
	@OnClick({R.id.iv_phone,R.id.tv_phone,R.id.iv_chat,R.id.tv_place,R.id.iv_marker,R.id.tv_look_recipe,R.id.tv_confirm_receipt})
	private void selectClick(View view) {
		Bundle bundle = new Bundle();
		switch (view.getId()) {
			case R.id.iv_phone:
				number = order.getTelephone();
				appTipDialog = new AppTipDialog(this, "确定要拨打取药点电话?");
				appTipDialog.setCancelable(false);
				appTipDialog.open(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						appTipDialog.dismiss();
						// ACTION_CALL places the call directly rather than opening the dialer,
						// using a "tel:" URI built from number.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
						startActivity(intent); 
					}
				});
				break;
			case R.id.tv_phone:
				number = order.getTelephone();
				appTipDialog = new AppTipDialog(this, "确定要拨打取药点电话?");
				appTipDialog.setCancelable(false);
				appTipDialog.open(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						appTipDialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
						startActivity(intent); 
					}
				});
				break;
			case R.id.iv_chat://去聊天界面
				goToChatActivity(order.getDoctorNo(), order.getDoctorHead(), order.getDoctorName());
				break;
			case R.id.tv_place:
				// Province, city and address are joined with no separator and stored under the key
				// "addess", which the map screen must read with that exact spelling.
				bundle.putString("addess",order.getProvince()+order.getCity()+order.getAddress());
				AppCore.getInstance().openActivity(DrugPointMapActivity.class,bundle);
				break;
			case R.id.iv_marker:
				bundle.putString("addess",order.getProvince()+order.getCity()+order.getAddress());
				AppCore.getInstance().openActivity(DrugPointMapActivity.class,bundle);
				break;
			case R.id.tv_look_recipe:
				// Opens the recipe screen without passing the order.
				AppCore.getInstance().openActivity(RecipeActivity.class);
				break;
			case R.id.tv_confirm_receipt:
				appTipDialog = new AppTipDialog(this, "确定确认收货？",null,true);
				appTipDialog.setCancelable(false);
				appTipDialog.open(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						appTipDialog.dismiss();
						
						// The progress dialog is dismissed first thing in the callback, whatever
						// the outcome.
						showProgressDialog();
						RequestParams params = new RequestParams();
						//添加验证参数
						params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
						//添加参数
						params.addQueryStringParameter("orderNo", order.getOrderNo());
						ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.ORDERRECEIPT, params, new IOAuthCallBack() {
							@Override
							public void getIOAuthCallBack(AppResponse response) {
									dismissProgressDialog();
									// Status 1 toasts success and closes this screen, status 2 is
									// handled as an invalid login and sends the user to login, and
									// any other status toasts the server message.
									if (response.getStatus() == 1) {
										AppCommonMethod.toast("确认收货成功!");
										AppManager.getInstance().killActivity(OrderDetailActivity.this);
									} else if(response.getStatus() == 2) {
										goToLoginByInvalid();
									}else {
										AppCommonMethod.toast(response.getMsg());
									}
								}
						});
					}
				});
				break;
			default:
				break;
		}
	}
	@Override
	protected void initHead() {
		// Sets the order-detail title and a back button.
		super.setTitle(R.string.order_detail);
		super.setLeftBack();
	}
	@Override
	protected void initView() {
		// Hidden by default; only the completePay branch below shows it again.
		tv_confirm_receipt.setVisibility(View.GONE);
		// The extra must be an AppOrderListResponse; if it is missing, order is null and the next
		// line throws.
		order = (AppOrderListResponse) getIntent().getSerializableExtra("object");
		// Default status text from the state's Chinese name; the branches below overwrite it for
		// the states they handle.
		tv_status.setText("订单状态："+order.getOrderState().getChName().toString());//本地解析 
		// The due amount is passed as a string to fenToYuan and shown with a yuan suffix.
		tv_price.setText("价格："+AppCommon.getInstance().fenToYuan(order.getDueAmt().toString())+"元");
		tv_phone.setText("取药点电话："+order.getTelephone());
		tv_place.setText("取药点："+order.getProvince()+order.getCity()+order.getAddress());
		tv_name.setText(order.getDoctorName());
		tv_order_no.setText("订单编号："+order.getOrderNo());
		tv_time.setText("下单时间："+order.getCreateTime());
		// Unpaid orders hide the place and comment sections and show only the pay button.
		if (order.getOrderState().toString().equals(OrderStatus.nopay.toString())) {
			tv_status.setText("订单状态：等待付款");
			ll_place.setVisibility(View.GONE);
			ll_comment.setVisibility(View.GONE);
			tv_pay.setVisibility(View.VISIBLE);
			tv_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("createTime", order.getCreateTime());
					bundle.putString("orderDoctorName", order.getDoctorName());
					bundle.putString("orderNo", order.getOrderNo());
					// The price is passed raw, not converted, with the whole order also sent as
					// "orderBean".
					bundle.putString("orderPrice", order.getDueAmt()+"");
					bundle.putSerializable("orderBean", order);
					AppCore.getInstance().openActivity(PayOrderActivity.class, bundle);
				}
			});
		}else if (order.getOrderState().toString().equals(OrderStatus.completePay.toString())){
			// Paid orders awaiting pickup offer confirm-receipt, recipe viewing and a map of the
			// pickup point, with no comment section.
			tv_status.setText("订单状态：等待取药");
			tv_confirm_receipt.setVisibility(View.VISIBLE);
			ll_comment.setVisibility(View.GONE);
			tv_look_recipe.setVisibility(View.VISIBLE);
			tv_look_place.setVisibility(View.VISIBLE);
			tv_look_recipe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("appBaseBean", order);
					AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class, bundle);
				}
			});
			tv_look_place.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("addess",order.getProvince()+order.getCity()+order.getAddress());
					AppCore.getInstance().openActivity(DrugPointMapActivity.class,bundle);
				}
			});
		}else if (OrderStatus.confirmReceipt.equals(order.getOrderState()) || OrderStatus.complete.equals(order.getOrderState())){
			tv_status.setText("订单状态：交易完成");
			// An empty comment number means the order has not been commented on, so the comment
			// button replaces the comment list; otherwise the list is shown.
			if (AppCommonMethod.isEmpty(order.getCommentNo())) {
				ll_comment.setVisibility(View.GONE);
				tv_comment.setVisibility(View.VISIBLE);
				tv_comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("object", order);
						// CommentActivity receives the order under the same "object" key this
						// screen reads.
						AppCore.getInstance().openActivity(CommentActivity.class, bundle);
					}
				});
			}else {
				tv_comment.setVisibility(View.GONE);
				ll_comment.setVisibility(View.VISIBLE);
			}
			// The recipe button is shown whether or not a comment exists.
			tv_look_recipe.setVisibility(View.VISIBLE);
			tv_look_recipe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The recipe detail screen receives the order under "appBaseBean".
					bundle.putSerializable("appBaseBean", order);
					AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class, bundle);
				}
			});
		}else if (order.getOrderState().toString().equals(OrderStatus.complete.toString())){
			tv_status.setText("订单状态：交易完成");
			tv_look_recipe.setVisibility(View.VISIBLE);
			tv_look_recipe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("appBaseBean", order);
					AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class);
				}
			});
		}
		// The list always holds exactly one CommentBean built from the order's comment fields,
		// even when there is no comment. It is seen only when ll_comment is visible.
		list = new ArrayList<>();
		CommentBean commentBean = new CommentBean();
		commentBean.setContent(order.getCommentContent());
		commentBean.setScore(order.getCommentScore());
		list.add(commentBean);
		// Uses the view-holder pattern. A row is inflated on first use and its holder is stored in
		// the tag. Recycled rows reuse the holder instead of looking up the views again.
		adapter = new ListViewAdapter(list, new InitAdapterView() {
			@Override
			public View init(View convertView, Object object, int position) {
				// Takes the row item from the adapter by position rather than from the object
				// parameter.
				CommentBean commentBean = (CommentBean) adapter.getItem(position);
				final CommentHolder commentHolder;
				if (convertView == null) {
					commentHolder = new CommentHolder();
					convertView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.comment_list_item, null);
					commentHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
					commentHolder.star1 = (ImageView) convertView.findViewById(R.id.star1);
					commentHolder.star2 = (ImageView) convertView.findViewById(R.id.star2);
					commentHolder.star3 = (ImageView) convertView.findViewById(R.id.star3);
					commentHolder.star4 = (ImageView) convertView.findViewById(R.id.star4);
					commentHolder.star5 = (ImageView) convertView.findViewById(R.id.star5);
					convertView.setTag(commentHolder);
				} else {
					commentHolder = (CommentHolder) convertView.getTag();
				}
				commentHolder.tv_content.setText(commentBean.getContent());
				// The holder turns the numeric score into the five star images.
				commentHolder.showScore(commentBean.getScore());
				return convertView;
			}
		});
		listview.setAdapter(adapter);
		// Pull-to-refresh is turned off because the single row never reloads.
		listview.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	@Override
	protected void apiMessage(int what) {
		
	}
	
	
}

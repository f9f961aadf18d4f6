/*
 * Shows one order's details to a doctor, opened with the order, a status selector and a reviewed
 * flag passed as intent extras. initView fills the text fields from the order, uses selectFlag to
 * choose the status text and which action buttons show, and builds a one-row list holding the
 * order's own comment. Each onResume posts the order number and doctor token to the comment-info
 * endpoint. The callback stores the response and sends the COMMENT_INFO flag, which apiMessage
 * handles by checking the status and refreshing the list. Clicks on four views open the case
 * detail, chat, drug-point map or DPayOrderDaiFuActivity screens, each built from the stored
 * orderBean.
 */
package com.belriria.bencao.activity.doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.base.NoScrollListView;
import com.belriria.bencao.bean.AppOrderBean;
import com.belriria.bencao.bean.CommentBean;
import com.belriria.bencao.bean.enums.MedicalType;
import com.belriria.bencao.holder.CommentHolder;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.format.DateFormat;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.config.doctor.DApiUrl;
import com.belriria.bencao.config.doctor.DApiUrlFlag;

@ContentView(R.layout.d_my_order_detail_layout)
public class DMyOrderDetailActivity extends BaseActivity
{
	@ViewInject(R.id.order_no)
	private TextView order_no;// 订单编号
	@ViewInject(R.id.tv_name)
	private TextView tv_name;// 会员姓名
	@ViewInject(R.id.iv_status)
	private TextView iv_status;// 订单状态
	@ViewInject(R.id.waiting_comments)
	private TextView waiting_comments;// 等待评价
	@ViewInject(R.id.btn_daifu)
	private TextView btn_daifu;// 帮助代付
	@ViewInject(R.id.iv_yishegn)
	private TextView iv_yishegn;// 医生姓名
	@ViewInject(R.id.iv_price)
	private TextView iv_price;// 价格
	@ViewInject(R.id.iv_phone)
	private TextView iv_phone;// 取药点电话
	@ViewInject(R.id.iv_place)
	private TextView iv_place;// 取药点地址
	@ViewInject(R.id.add_time)
	private TextView add_time;// 下单时间
	@ViewInject(R.id.listview)
	private NoScrollListView listview;
	/**
	 * Read from the is_pingjia extra: only the value 1 shows the comment list, and any other value
	 * shows txt_wei_pingj instead.
	 */
	private int is_pingjia = 0;// 0 未评价 1 评价
	/**
	 * Holds a view id passed as the selectFlag extra. initView compares it with R.id.d_my_order_1
	 * to 3 to choose the status text and buttons; any other value leaves them as laid out.
	 */
	private int selectFlag = 0;
	@ViewInject(R.id.txt_wei_pingj)
	private TextView txt_wei_pingj;// 未评价时显示
	/**
	 * Backing list for the comment adapter; initView puts exactly one CommentBean in it.
	 */
	private List<Object> list;
	private ListViewAdapter adapter;
	/**
	 * Order from the orderBean extra, read later by the click handler and by getComment as well as
	 * by initView.
	 */
	private AppOrderBean orderBean;

	@OnClick(
	{ R.id.tv_look_recipe, R.id.d_my_patient_icon, R.id.waiting_comments,
			R.id.btn_daifu })
	private void selectClick(View view)
	{
		// One bundle serves all the cases; the waiting_comments case replaces it with a fresh one
		// before filling it.
		Bundle bundle = new Bundle();
		switch (view.getId())
		{
			case R.id.tv_look_recipe:
				// Passes the displayed member name and the whole order, using the key appBaseBean
				// that DMyPatientCaseDetailActivity reads.
				bundle.putString("p_name", tv_name.getText().toString());
				bundle.putSerializable("appBaseBean", orderBean);
				AppCore.getInstance().openActivity(
						DMyPatientCaseDetailActivity.class, bundle);
				break;

			case R.id.d_my_patient_icon:
				goToChatActivity(orderBean.getMemberNo(),
						orderBean.getMemberHead(), orderBean.getMemberName());
				break;

			case R.id.waiting_comments:
				bundle = new Bundle();
				// The waiting_comments view opens the drug-point map, passing under the key addess
				// the province, city and address joined with no separator, the same text iv_place
				// shows.
				bundle.putString(
						"addess",
						orderBean.getProvince() + orderBean.getCity()
								+ orderBean.getAddress());
				AppCore.getInstance().openActivity(DDrugPointMapActivity.class,
						bundle);
				break;

			case R.id.btn_daifu:
				// Hands the whole order to DPayOrderDaiFuActivity under the key orderBean.
				bundle.putSerializable("orderBean", orderBean);
				AppCore.getInstance().openActivity(DPayOrderDaiFuActivity.class,
						bundle);
				break;

			default:
				break;
		}

	}

	@Override
	protected void initHead()
	{
		setTitle(R.string.order_detail);
		setLeftBack();
	}

	@Override
	protected void initView()
	{
		// Missing extras default to 0, which matches no status case and hides the comment list.
		is_pingjia = getIntent().getIntExtra("is_pingjia", 0);
		selectFlag = getIntent().getIntExtra("selectFlag", 0);
		orderBean = (AppOrderBean) getIntent().getSerializableExtra("orderBean");

		if (orderBean != null)
		{
			order_no.setText("订单编号：" + orderBean.getOrderNo());// 订单编号
			tv_name.setText(orderBean.getMemberName());// 会员姓名
			iv_yishegn.setText("医生：" + orderBean.getDoctorName());// 医生姓名
			// The amount goes through fenToYuan in its string form, and 元 is appended after it.
			iv_price.setText("价格："
					+ AppCommon.getInstance().fenToYuan(
							orderBean.getDueAmt().toString()) + "元");// 价格
			iv_phone.setText("取药点电话：" + orderBean.getTelephone());// 取药点电话
			iv_place.setText("取药点：" + orderBean.getProvince()
					+ orderBean.getCity() + orderBean.getAddress());// 取药点地址
			add_time.setText("下单时间："
					+ DateFormat.getDateToString(orderBean.getCreateTime(),
							"yyyy年MM月dd日 HH:mm"));// 下单时间
		}

		switch (selectFlag)
		{
			case R.id.d_my_order_1:
				// Calling equals on the constant means a null medical type does not throw.
				// btn_daifu shows only when the type equals MedicalType.noMedical.
				if (MedicalType.noMedical.toString().equals(orderBean.getMedicalType()))
				{
					btn_daifu.setVisibility(View.VISIBLE);
				}
				else
				{
					btn_daifu.setVisibility(View.GONE);
				}
				waiting_comments.setVisibility(View.GONE);
				iv_status.setText("订单状态：" + getString(R.string.d_order_1));// 订单状态
				break;

			// The second status shows waiting_comments, the entry that opens the map, and hides
			// btn_daifu.
			case R.id.d_my_order_2:
				btn_daifu.setVisibility(View.GONE);
				waiting_comments.setVisibility(View.VISIBLE);
				iv_status.setText("订单状态：" + getString(R.string.d_order_2));// 订单状态
				break;

			case R.id.d_my_order_3:
				btn_daifu.setVisibility(View.GONE);
				waiting_comments.setVisibility(View.GONE);
				iv_status.setText("订单状态：" + getString(R.string.d_order_3));// 订单状态
				break;

			default:
				break;
		}

		// The list holds a single CommentBean built from the order's own comment fields;
		// apiMessage never adds to it.
		list = new ArrayList<Object>();
		CommentBean commentBean = new CommentBean();
		commentBean.setContent(orderBean.getCommentContent());
		commentBean.setScore(orderBean.getCommentScore());
		list.add(commentBean);
		adapter = new ListViewAdapter(list, new InitAdapterView()
		{
			@Override
			public View init(View convertView, Object object, int position)
			{

				CommentHolder commentHolder;
				// Reads the row's item from the adapter by position rather than from the object
				// parameter. This local shadows the outer commentBean.
				CommentBean commentBean = (CommentBean) adapter.getItem(position);
				// Reuses a recycled row when one is given. Only when convertView is null is a new
				// row inflated and its views cached as a CommentHolder in the tag.
				if (convertView == null)
				{
					commentHolder = new CommentHolder();
					convertView = LayoutInflater.from(DMyOrderDetailActivity.this)
							.inflate(R.layout.comment_list_item, null);
					commentHolder.tv_content = (TextView) convertView
							.findViewById(R.id.tv_content);
					commentHolder.star1 = (ImageView) convertView
							.findViewById(R.id.star1);
					commentHolder.star2 = (ImageView) convertView
							.findViewById(R.id.star2);
					commentHolder.star3 = (ImageView) convertView
							.findViewById(R.id.star3);
					commentHolder.star4 = (ImageView) convertView
							.findViewById(R.id.star4);
					commentHolder.star5 = (ImageView) convertView
							.findViewById(R.id.star5);
					convertView.setTag(commentHolder);
				}
				else
				{
					commentHolder = (CommentHolder) convertView.getTag();
				}
				commentHolder.tv_content.setText(commentBean.getContent());
				commentHolder.showScore(commentBean.getScore());
				return convertView;
			}
		});
		listview.setAdapter(adapter);
		if (is_pingjia == 1)
		{
			listview.setVisibility(View.VISIBLE);
			txt_wei_pingj.setVisibility(View.GONE);
		}
		else
		{
			listview.setVisibility(View.GONE);
			txt_wei_pingj.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Refetches the comment on every resume, so returning from any of the screens opened here
		// sends a fresh request.
		getComment();
	}

	private void getComment()
	{
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean()
				.getToken());
		params.addQueryStringParameter("orderNo", orderBean.getOrderNo());
		// Sends token and orderNo as query parameters on a POST. The callback only stores the
		// response in appApiResponse and sends COMMENT_INFO, leaving the status checks to
		// apiMessage.
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.COMMENT_INFO, params,
				new IOAuthCallBack()
				{
					@Override
					public void getIOAuthCallBack(AppResponse appResponse)
					{
						appApiResponse = appResponse;
						handler.sendEmptyMessage(DApiUrlFlag.COMMENT_INFO);
					}
				});
	}

	@Override
	protected void apiMessage(int what)
	{
		switch (what)
		{
			case DApiUrlFlag.COMMENT_INFO:// 评价信息返回
				try
				{
					// Status 1 takes no action, 2 calls goToLoginByInvalid, and any other status
					// shows the server message as a toast. An exception here is caught so the
					// steps below still run.
					if (appApiResponse.getStatus() == 1)
					{

					}
					else if (appApiResponse.getStatus() == 2)
					{
						goToLoginByInvalid();
					}
					else
					{
						AppCommonMethod.toast(appApiResponse.getMsg());
					}
				}
				catch (Exception e)
				{
				}
				// These run after every response: the empty layout shows if list has no items, the
				// progress dialog is dismissed and the adapter redraws.
				if (list.size() <= 0)
					emptyLayout.showEmpty();
				dismissProgressDialog();
				adapter.notifyDataSetChanged();
				break;
		}
	}
}

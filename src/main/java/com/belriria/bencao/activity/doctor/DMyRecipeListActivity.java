/*
 * Shows a doctor's prescription list with swipe-to-delete and tap-to-open details, and starts a QR
 * scan whose member number leads to writing a new prescription. The list and member-lookup
 * callbacks only store the reply in a field and post a message id to handler, and apiMessage later
 * reads that field, so each field must be set before its id is sent. The list field backs the
 * adapter and also drives paging, since its size is sent as the start offset. The delete reply is
 * handled directly in its callback instead of going through apiMessage.
 */
package com.belriria.bencao.activity.doctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.activity.SweepActivity;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.AppInquiryBean;
import com.belriria.bencao.bean.AppPrescriptionBean;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.bean.enums.OrderType;
import com.belriria.bencao.dialog.AppTipDialog;
import com.belriria.bencao.holder.RecipeHolder;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.format.DateFormat;
import com.belriria.utils.widgets.emptylayout.EmptyLayout;
import com.belriria.utils.widgets.listview.SwipeMenu;
import com.belriria.utils.widgets.listview.SwipeMenuCreator;
import com.belriria.utils.widgets.listview.SwipeMenuItem;
import com.belriria.utils.widgets.listview.SwipeMenuListView;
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

@ContentView(R.layout.d_my_patient_case_layout)
public class DMyRecipeListActivity extends BaseActivity {

	/**
	 * Latest prescription-list reply, written by the getlist callback and read in apiMessage under
	 * DOCTORPRESCRIPTION_LIST.
	 */
	protected AppResponse appApiResponseList;
	/**
	 * Latest member-lookup reply after a scan, read in apiMessage under MEMBER_FIND.
	 */
	protected AppResponse appApiResponseSaoMao;
	/**
	 * Shared by the adapter, paging and deletion; its size becomes the start offset of the next
	 * list request.
	 */
	private List<Object> list = new ArrayList<>();// 数据集
	private String name;// 搜索框
	private ListViewAdapter adapter;
	@ViewInject(R.id.listview)
	private SwipeMenuListView listview;

	@OnClick({ R.id.btn_saoma_kaifang })
	private void selectClick(View v) {
		switch (v.getId()) {
		case R.id.btn_saoma_kaifang:
			Intent openCameraIntent = new Intent(this, SweepActivity.class);
			openCameraIntent.putExtra("str_title", getString(R.string.sweep_kaifa));
			openCameraIntent.putExtra("str_saoma_tip", "提示：对准扫描二维码");
			// Request code 0 is the only one started in this class, so onActivityResult does not
			// check it.
			startActivityForResult(openCameraIntent, 0);
			break;
		}
	}

	@Override
	protected void initHead() {
		setTitle(R.string.recipe);
		setLeftBack();
		setRightBtn(R.drawable.add_recipe, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppCore.getInstance().openActivity(DAddRecipeActivity.class);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first makes each return to the screen reload from offset 0 instead of appending
		// the same rows again after the current ones.
		list.clear();
		getlist();
	}

	/**
	 * 得到列表
	 */
	private void getlist() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("name", name);
		// Paging offset: with 20 rows already loaded, the next request asks for start=20 with
		// limit=10.
		params.addQueryStringParameter("start", String.valueOf(list.size()));
		params.addQueryStringParameter("limit", "10");
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.DOCTORPRESCRIPTION_LIST, params,
				new IOAuthCallBack() {
					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						appApiResponseList = appResponse;
						handler.sendEmptyMessage(DApiUrlFlag.DOCTORPRESCRIPTION_LIST);
					}
				});
		// Dismissed in apiMessage once the list reply is handled.
		showProgressDialog();
	}

	private void initEmptyLayout() {

		emptyLayout = new EmptyLayout(this, listview);
		emptyLayout.setEmptyMessage(getString(R.string.list_no_data));
		emptyLayout.setLoadingMessage(getString(R.string.list_load));
		emptyLayout.setErrorMessage(getString(R.string.list_error));
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retrying does not clear list, so the request resumes from the current list size.
				emptyLayout.showLoading();
				showProgressDialog();
				getlist();
			}
		});
	}

	@Override
	protected void initView() {
		// listview初始化adapter
		initEmptyLayout();

		adapter = new ListViewAdapter(list, new InitAdapterView() {
			@Override
			public View init(View view, Object listData, int position) {
				AppPrescriptionBean bean = (AppPrescriptionBean) listData;
				RecipeHolder holder;
				// View-holder reuse: only a fresh row inflates the layout and looks up the three
				// TextViews, while recycled rows take the holder from their tag.
				if (view == null) {
					holder = new RecipeHolder();
					view = LayoutInflater.from(DMyRecipeListActivity.this).inflate(R.layout.d_my_recipe_list_item, null);
					holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
					holder.tv_no = (TextView) view.findViewById(R.id.tv_no);
					holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
					view.setTag(holder);
				} else {
					holder = (RecipeHolder) view.getTag();
				}
				// The labels read "Symptom:", "Prescription no.:" and "Prescribed at:", and the
				// time uses the pattern yyyy年MM月dd日 HH:mm.
				holder.tv_name.setText("症状：" + bean.getDiagnosis());
				holder.tv_no.setText("处方号：" + bean.getPrescriptionNo());
				holder.tv_time.setText("开方时间：" + DateFormat.getDateToString(bean.getCreateTime(), "yyyy年MM月dd日 HH:mm"));
				return view;
			}
		});
		listview.setAdapter(adapter);

		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// Every row gets the same single delete action.
				createMenuDatele(menu);
			}
		};
		// set creator
		listview.setMenuCreator(creator);

		// listener item click event
		listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				AppPrescriptionBean bean = (AppPrescriptionBean) adapter.getItem(position);
				deletePrescriptionBean(bean);
			}
		});

		// 设置item点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppPrescriptionBean bean = (AppPrescriptionBean) list.get(position);
				Bundle bun = new Bundle();
				// 跳转详情
				bun.putSerializable("prescriptionBean", bean);
				AppCore.getInstance().openActivity(DSelectRecipeDetailActivity.class, bun);
			}
		});

	}

	private void createMenuDatele(SwipeMenu menu) {
		SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
		openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
		// 90 dp is converted to pixels for the current screen density.
		openItem.setWidth(AppCommon.getInstance().Dp2Px(90));
		openItem.setTitle("删除");
		openItem.setTitleSize(14);
		openItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(openItem);
	}

	private void deletePrescriptionBean(AppPrescriptionBean bean) {

		final AppPrescriptionBean prescriptionBean = bean;
		// The dialog cannot be cancelled, and the delete request only goes out after the confirm
		// click.
		appTipDialog = new AppTipDialog(this, "确定删除该处方吗？", null, true);
		appTipDialog.setCancelable(false);
		appTipDialog.open(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				appTipDialog.dismiss();
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
				// The server identifies the prescription to delete by its prescription number.
				params.addQueryStringParameter("prescriptionNo", prescriptionBean.getPrescriptionNo());

				ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.DOCTORPRESCRIPTION_DELETE, params, new IOAuthCallBack() {
					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						dismissProgressDialog();
						// Status 1 is treated as success, 2 sends the user to log in again through
						// goToLoginByInvalid, and any other status shows the server message;
						// apiMessage uses the same three-way split.
						if (appResponse.getStatus() == 1) {
							AppCommonMethod.toast("删除成功");
							// Removing the row locally avoids reloading the whole list, and an
							// emptied list switches the layout to the empty message.
							list.remove(prescriptionBean);
							adapter.notifyDataSetChanged();
							if (list.size() <= 0) {
								list.clear();
								emptyLayout.showEmpty();
							}
						} else if (appResponse.getStatus() == 2) {
							goToLoginByInvalid();
						} else {
							AppCommonMethod.toast(appResponse.getMsg());
						}
					}
				});
				showProgressDialog();
			}
		});
	}

	@Override
	protected void apiMessage(int msgId) {
		switch (msgId) {
		case DApiUrlFlag.DOCTORPRESCRIPTION_LIST:
			try {
				if (appApiResponseList.getStatus() == 1) {
					// Rows are read from the "rows" array inside the data JSON and appended after
					// the existing entries.
					JSONObject allStr = new JSONObject(appApiResponseList.getData());
					List<AppPrescriptionBean> beans = GsonUtils.getInstance().fromJson(allStr.getJSONArray("rows").toString(),
							new TypeToken<List<AppPrescriptionBean>>() {
							}.getType());
					if (beans.size() > 0) {

						for (AppPrescriptionBean bean : beans) {
							list.add(bean);
						}

					}

				} else if (appApiResponseList.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponseList.getMsg());
				}
			} catch (Exception e) {
			}
			// Runs whatever the status or parse result, so a failed first load with no rows still
			// shows the empty message and closes the dialog.
			if (list.size() <= 0) {
				emptyLayout.showEmpty();
			}
			dismissProgressDialog();
			adapter.notifyDataSetChanged();
			break;
		case DApiUrlFlag.MEMBER_FIND:
			try {
				if (appApiResponseSaoMao.getStatus() == 1) {
					AppMemberInfoResponse memberBean = GsonUtils.getInstance().fromJson(
							appApiResponseSaoMao.getData(), AppMemberInfoResponse.class);
					System.out.println(memberBean);
					AppInquiryBean inquiryBean = new AppInquiryBean();
					Bundle b = new Bundle();

					inquiryBean.setMemberNo(memberBean.getMemberNo());
					inquiryBean.setMemberAge(memberBean.getAge() + "");
					inquiryBean.setMemberHead(memberBean.getHeadPath());
					inquiryBean.setMemberSex(memberBean.getSex());
					inquiryBean.setMemberName(memberBean.getMemberName());
					// The order type saoyisao is passed as its string name to
					// DWriteRecipeActivity, along with the member fields copied into the inquiry
					// bean.
					b.putString("orderType", OrderType.saoyisao.toString());
					b.putSerializable("inquiryBean", inquiryBean);
					// 得到Member信息跳转写处方
					AppCore.getInstance().openActivity(DWriteRecipeActivity.class, b);

				} else if (appApiResponseSaoMao.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponseSaoMao.getMsg());
				}

			} catch (Exception e) {
			}
			dismissProgressDialog();
			break;
		}
	}

	/** 扫码返回 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			try {
				// The scan text is read as a URI and its memberNo query parameter is used, so text
				// whose query is memberNo=123 looks up member "123".
				if (data != null && data.getExtras().getString("result") != null) {
					String result = data.getExtras().getString("result");
					Uri uri = Uri.parse(result);
					String memberNo = uri.getQueryParameter("memberNo");
					findMemberByNo(memberNo);
				}
			} catch (Exception e) {
				AppCommonMethod.toast("没有扫描到结果 请对准重试！");
			}
		} else if (resultCode == 404) {
			AppCommonMethod.toast("没有扫描到结果 请对准重试！");
		}
	}

	/** 根据memberNo拿到mmeberBean 跳转写处方 */
	private void findMemberByNo(String memberNo) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		params.addQueryStringParameter("memberNo", memberNo);
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.MEMBER_FIND, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponseSaoMao = appResponse;
				// Handled in apiMessage under MEMBER_FIND, which opens the prescription writer on
				// success.
				handler.sendEmptyMessage(DApiUrlFlag.MEMBER_FIND);
			}
		});
		showProgressDialog();
	}
}

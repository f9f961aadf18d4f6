/*
 * Lists prescriptions grouped under prescription menu categories in an expandable list, and lets a
 * doctor search by name, open a prescription's detail screen, or take its medicines directly.
 * Loading runs in two steps: the menu categories are fetched once into listData, and then the
 * prescription list is fetched and each returned prescription is appended to every category whose
 * menu id matches. The prescription response is not parsed in its callback. It is stored in
 * appApiResponse and routed through the handler to apiMessage, which fills the groups and
 * refreshes the adapter. Every reload first clears each category's children, so results from an
 * earlier query or visit are not kept.
 */
package com.belriria.bencao.activity.doctor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.AppMenuBean;
import com.belriria.bencao.bean.AppPrescriptionBean;
import com.belriria.bencao.bean.MedicineBean;
import com.belriria.bencao.bean.enums.MenuType;
import com.belriria.bencao.config.Application;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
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

@ContentView(R.layout.d_select_recipe_changjian_layout)
public class DSelectRecipeChangJianActivity extends BaseActivity {
	@ViewInject(R.id.expandablelistview)
	private ExpandableListView expandableList;
	private TreeViewAdapter adapter;
	@ViewInject(R.id.et_search)
	private IconCenterEditText et_search;
	@ViewInject(R.id.img_search)
	private ImageView img_search;
	/**
	 * Category groups shown by the adapter, filled once from the menu request and kept across
	 * resumes, while each group's child list is rebuilt on every prescription load.
	 */
	private List<AppMenuBean> listData = new ArrayList<AppMenuBean>();
	/**
	 * Search text sent as the name filter; null when the search box is empty, and kept between
	 * reloads, so onResume repeats the last search.
	 */
	private String name;
	@Override
	protected void initHead() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Children must be cleared before any reload because apiMessage only appends; without
		// this, returning to the screen would list each prescription twice.
		for(AppMenuBean menuBean :listData){
			menuBean.getListData().clear();
		}
		// An empty listData means the categories were never loaded, either on the first resume or
		// after a failed menu request, so fetch them; that request chains into getlist itself.
		if(listData.size()==0){
			getPrescriptionMenuBeans();
		}else{
			getlist();
		}
	}
	
	/**
	 * Requests the prescription-type menu categories, appends them to listData and then loads the
	 * prescriptions; on a non-1 status or a response that fails to parse nothing is added, so the
	 * next onResume tries again.
	 */
	private void getPrescriptionMenuBeans(){
		//处方菜单
		RequestParams params1 = new RequestParams();
		params1.addQueryStringParameter("menuType",MenuType.prescriptionType.toString());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.MENU_LIST, params1, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				if(appResponse.getStatus() == 1){
					try{
						List<AppMenuBean> retList = GsonUtils.getInstance().fromJson(appResponse.getData(), new TypeToken<List<AppMenuBean>>(){}.getType());
						for (int i = 0; i < retList.size(); i++) {
						 listData.add(retList.get(i));
						}
						getlist();
					}catch(Exception e){
						
					}
				}
				dismissProgressDialog();
				adapter.notifyDataSetChanged();
			}
		});
		showProgressDialog();
	}
	
	/**
	 * Fetches prescriptions from row 0 with a limit of 10000 in one page, filtered by name and
	 * sent with the doctor's token; the response is handed to apiMessage through the handler
	 * instead of being parsed here.
	 */
	private void getlist(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("name", name);
		params.addQueryStringParameter("start","0");
		params.addQueryStringParameter("limit","10000");
		params.addQueryStringParameter("token",AppCommonMethod.getDoctorBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.PUBLICPRESCRIPTION_LIST, params,new IOAuthCallBack() {
			
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				handler.sendEmptyMessage(DApiUrlFlag.PUBLICPRESCRIPTION_LIST);
			}
		});
		showProgressDialog();
	}
	@Override
	protected void initView() {
		adapter = new TreeViewAdapter(this);
		expandableList.setAdapter(adapter);
		//实现点击响应事件
		expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Children are the AppPrescriptionBean rows added in apiMessage; showFlag true
				// makes the detail screen show its submit button.
				AppPrescriptionBean prescriptionBean = (AppPrescriptionBean) adapter.getChild(groupPosition, childPosition);
                Bundle bundle = new Bundle();
                bundle.putSerializable("prescriptionBean", prescriptionBean);
                bundle.putBoolean("showFlag", true);
                AppCore.getInstance().openActivity(DSelectRecipeDetailActivity.class, bundle);
				return true;
			}
		});
		// The search image and the keyboard search action run the same steps: read the text, use
		// null for an empty box, drop the current children and reload with the new filter.
		img_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				name =  et_search.getText().toString();
				if(AppCommonMethod.isEmpty(name)){
					name = null;
				}
				for(AppMenuBean menuBean :listData){
					menuBean.getListData().clear();
				}
				getlist();
			}
		});
		
		et_search.setOnSearchClickListener(new IconCenterEditText.OnSearchClickListener(){
            @Override
            public void onSearchClick(View view) {
            	name =  et_search.getText().toString();
				if(AppCommonMethod.isEmpty(name)){
					name = null;
				}
				for(AppMenuBean menuBean :listData){
					menuBean.getListData().clear();
				}
				getlist();
            }
        });
	}
	
	@Override
	protected void apiMessage(int what) {
	        switch (what) {
	                case DApiUrlFlag.PUBLICPRESCRIPTION_LIST:
	                        try {
	                        	// Status 1 carries a JSON object whose rows array holds the
	                        	// prescriptions; status 2 means the login is no longer valid, and
	                        	// any other status is shown to the user as a toast.
	                        	if (appApiResponse.getStatus() == 1) {
	                        		JSONObject list_data = new JSONObject(appApiResponse.getData());
	                        		List<AppPrescriptionBean> prescriptionBeans = GsonUtils.getInstance().fromJson(list_data.getJSONArray("rows").toString(), new TypeToken<List<AppPrescriptionBean>>(){}.getType());
	                        		if(prescriptionBeans.size()>0){
	                        			for(AppPrescriptionBean appPrescriptionBean:prescriptionBeans){
	                        				for(AppMenuBean menuBean :listData){
	                        					// Menu ids are compared by their toString text; a
	                        					// prescription whose menu id matches no category is
	                        					// dropped, and one that matches several categories
	                        					// is added to each of them.
	                        					if(menuBean.getMenuId().toString().equals(appPrescriptionBean.getMenuId().toString())){
	                        						menuBean.getListData().add(appPrescriptionBean);
	                        					}
	                        				}
	                        			}
	                        		}
	                        	}else if (appApiResponse.getStatus() == 2) {
									goToLoginByInvalid();
								} else {
									AppCommonMethod.toast(appApiResponse.getMsg());
								}
	                        }catch (Exception e) {
	                        }
	                        // Runs on every status and after a caught exception, so the progress
	                        // dialog shown by getlist is closed whatever the outcome.
	                        dismissProgressDialog();
	                        adapter.notifyDataSetChanged();
	                break;
	                default:
	                        break;
	        }
	}
	
	/**
	 * Reads straight from listData: each AppMenuBean is a group and its getListData entries are
	 * the children; it holds no copy, so changes appear after notifyDataSetChanged.
	 */
	public class TreeViewAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;// 一级view
		private LayoutInflater inflater1;// 二级view

		public TreeViewAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
			this.inflater1 = LayoutInflater.from(context);
		}

		// 重写ExpandableListAdapter中的各个方法
		@Override
		public Object getGroup(int groupPosition) {
			return listData.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return listData.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		// override getGroupView方法
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View myView = null;
			// A new row is inflated on every call; convertView is not reused.
			myView = inflater.inflate(R.layout.d_select_category_list_item, null);
			LinearLayout ll = new LinearLayout(DSelectRecipeChangJianActivity.this);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			
			myView.setBackgroundResource(R.color.button_text_color);//颜色
			View v_botton = myView.findViewById(R.id.v_bottom);
			
			TextView tv_doctor = (TextView) myView.findViewById(R.id.tv_doctor);
			tv_doctor.setText(listData.get(groupPosition).getName());
			
			ImageView Arrow = (ImageView) myView.findViewById(R.id.iv_Arrow);
			// Expanded groups hide the bottom separator view and show icon_arrow1; collapsed
			// groups show the separator and icon_arrow2.
			if (isExpanded) {//伸开
				v_botton.setVisibility(View.GONE);
				Arrow.setImageResource(R.drawable.icon_arrow1);
			} else {//合并
				v_botton.setVisibility(View.VISIBLE);
				Arrow.setImageResource(R.drawable.icon_arrow2);
			}
			return myView;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns null for a group with no children; getChildrenCount reports 0 for such a
			// group.
			return listData.get(groupPosition).getListData().size()>0?listData.get(groupPosition).getListData().get(childPosition):null;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return listData.get(groupPosition).getListData().size();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			final AppPrescriptionBean prescriptionBean = (AppPrescriptionBean) getChild( groupPosition,  childPosition);
			
			
			// Only a non-null prescription gets a freshly inflated row.
			if(prescriptionBean!=null){
				convertView = inflater1.inflate(R.layout.d_select_recipe_siyou_item, null);
				TextView diagnosis = (TextView) convertView.findViewById(R.id.diagnosis);
				TextView prescriptionNo = (TextView) convertView.findViewById(R.id.prescriptionNo);
				TextView to_look_recipe = (TextView) convertView.findViewById(R.id.to_look_recipe);
				
				diagnosis.setText("症状："+prescriptionBean.getDiagnosis());
				prescriptionNo.setText("处方号："+prescriptionBean.getPrescriptionNo());
				
				// Taking a prescription from this row skips the detail screen: its content JSON is
				// parsed into MedicineBean items, stored in Application as the selected list, and
				// the three selection screens are closed.
				to_look_recipe.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						List<Object> list_data = GsonUtils.getInstance().fromJson(prescriptionBean.getContent(), new TypeToken<List<MedicineBean>>(){}.getType());
						Application.setListData(list_data);
						
						AppManager.getInstance().killActivity(DSelectRecipeChangJianActivity.class);
						AppManager.getInstance().killActivity(DSelectRecipeActivity.class);
						AppManager.getInstance().killActivity(DSelectRecipeSiYouActivity.class);
					}
				});
			}
			
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, which shift whenever the children are rebuilt, so they are
			// reported as not stable.
			return false;
		}

		private Object getResources() {
			return null;
		}

	}
}

/*
 * Shows doctors grouped under menu categories in an expandable list, with a sliding drawer for
 * picking the city used in the doctor query. Loading runs in two steps. getMenuList posts the menu
 * request, and its callback stores the response and posts ApiUrlFlag.MENULIST to handler.
 * apiMessage then parses the menus and, if there are any, calls getList for the doctors. When the
 * doctor response arrives, apiMessage sorts the doctors under their menus into list, which
 * TreeViewAdapter reads for both groups and children.
 */
package com.belriria.bencao.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.DoctorMenuList;
import com.belriria.bencao.bean.app_ret.AppAreaResponse;
import com.belriria.bencao.bean.app_ret.AppDoctorListResponse;
import com.belriria.bencao.bean.app_ret.AppMenuListResponse;
import com.belriria.bencao.bean.enums.MenuType;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.bencao.util.MyLocationListener;
import com.belriria.bencao.widget.MultiDirectionSlidingDrawer;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.widgets.button.FButton;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.ApiUrlFlag;

@ContentView(R.layout.activity_doctor_inquiry)
public class DoctorInquiryActivity extends BaseActivity {

	@ViewInject(R.id.drawer)
	private MultiDirectionSlidingDrawer mDrawer;
	@ViewInject(R.id.btn_city)
	private FButton btn_city;
	/**
	 * Adapter for the city drawer list, built in init_citys over city_list.
	 */
	private ListViewAdapter city_adapter;
	@ViewInject(R.id.city_listview)
	private ListView city_listview;
	private ExpandableListView expandableList;

	/**
	 * Filled from Constant.CITYLIST; its items are cast to AppAreaResponse when rows are bound and
	 * when they are clicked.
	 */
	private List<Object> city_list = new ArrayList<Object>();

	/**
	 * Holds the menu response apart from the inherited appApiResponse used for doctors, so the two
	 * callbacks don't overwrite each other before apiMessage reads them.
	 */
	protected AppResponse appMenuApiResponse;
	/**
	 * Menu categories from the last successful MENULIST response; they set the group order.
	 */
	private List<AppMenuListResponse> menu_list = new ArrayList<AppMenuListResponse>();
	/**
	 * Group model rebuilt on each DOCTORLIST success, one entry per menu with its matching
	 * doctors; TreeViewAdapter reads only this.
	 */
	private List<DoctorMenuList> list = new ArrayList<DoctorMenuList>();
	/**
	 * Flat doctor list from the last DOCTORLIST response, before grouping.
	 */
	private List<AppDoctorListResponse> doctor_list = new ArrayList<AppDoctorListResponse>();
	private TreeViewAdapter adapter;
	
	/**
	 * 抽屉控制
	 */
	private void controlDrawer() {
		// Toggles on the drawer's current state, and the button's arrow icon flips with it.
		if (mDrawer.isOpened()) {
			closeDrawer();
		} else {
			openDrawer();
		}
	}

	private void closeDrawer() {
		// The drawer is set GONE before animateClose, and openDrawer sets it VISIBLE before
		// animateOpen, so it takes no space while closed.
		mDrawer.setVisibility(View.GONE);
		mDrawer.animateClose();
		Drawable img = this.getResources().getDrawable(R.drawable.icon_xia);
		// setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
		// minimum size first; without bounds the icon would not show.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		btn_city.setCompoundDrawables(img, null, null, null);

	}

	private void openDrawer() {
		mDrawer.setVisibility(View.VISIBLE);
		mDrawer.animateOpen();
		// Same as closeDrawer, with the drawer shown and icon_shang on the button.
		Drawable img = this.getResources().getDrawable(R.drawable.icon_shang);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		btn_city.setCompoundDrawables(img, null, null, null);

	}

	/**
	 * The city button toggles the drawer, while a click on the drawer itself can only close it.
	 */
	@OnClick({ R.id.btn_city, R.id.drawer })
	protected void selectOnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_city:
			controlDrawer();
			break;
		case R.id.drawer:
			if (mDrawer.isOpened()) {
				closeDrawer();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void initHead() {
		setTitle(R.string.doctor_online);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// Binds the city list first; getMenuList only posts the request, and the groups are filled
		// later from its response in apiMessage.
		init_citys();
		getMenuList();
		expandableList = (ExpandableListView) findViewById(R.id.expandablelistview);
		adapter = new TreeViewAdapter(this);
		expandableList.setAdapter(adapter);

	}
	
	private void getMenuList(){
		RequestParams params = new RequestParams();
		// Menus are requested for MenuType.doctorType with the member's token; the returned menus
		// decide which groups appear.
		params.addQueryStringParameter("menuType", MenuType.doctorType.toString());
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.MENULIST, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(final AppResponse appMenuApiResponse) {
				DoctorInquiryActivity.this.appMenuApiResponse=appMenuApiResponse;
				// The callback only stores the response and posts a code; all parsing happens in
				// apiMessage.
				DoctorInquiryActivity.this.handler.sendEmptyMessage(ApiUrlFlag.MENULIST);
			}
		});
		// The dialog is dismissed at the start of the matching apiMessage branch.
		showProgressDialog();
	}
	
	private void getList() {
		RequestParams params = new RequestParams();
		// shopType and menuId are sent empty; grouping by menu is done locally in apiMessage.
		params.addQueryStringParameter("shopType", "");
		// City comes from the setting written when a city is picked, defaulting to 深圳 when none is
		// saved.
		params.addQueryStringParameter("city", AppCore.getInstance().getSetting().getString("SELECTAREA", "深圳"));
		params.addQueryStringParameter("menuId", "");
		// Current coordinates from MyLocationListener's static fields, turned into strings by
		// concatenation.
		params.addQueryStringParameter("jingdu", MyLocationListener.longtitude+"");
		params.addQueryStringParameter("weidu", MyLocationListener.latitude+"");
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.DOCTORLIST, params, new IOAuthCallBack() {

			@Override
			public void getIOAuthCallBack(final AppResponse appApiResponse) {
				DoctorInquiryActivity.this.appApiResponse = appApiResponse;
				DoctorInquiryActivity.this.handler.sendEmptyMessage(ApiUrlFlag.DOCTORLIST);
			}
		});
		showProgressDialog();

	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case ApiUrlFlag.DOCTORLIST:
			try {
				dismissProgressDialog();
				if (appApiResponse.getStatus() == 1) {
					List<AppDoctorListResponse> retList = GsonUtils.getInstance().fromJson(appApiResponse.getData().toString(), new TypeToken<List<AppDoctorListResponse>>() {
					}.getType());
					doctor_list.clear();
					doctor_list.addAll(retList);
					list.clear();
					// Each menu gets the doctors whose menuId equals its own. For example, menus A
					// and B with doctors of menuId A, A and C give A two children and B none; the
					// C doctor is left out.
					for (AppMenuListResponse menu : menu_list) {
						DoctorMenuList data = new DoctorMenuList();
						data.setMenu(menu);
						List<AppDoctorListResponse> d_list = new ArrayList<AppDoctorListResponse>();
						for (AppDoctorListResponse doctor : doctor_list) {
							if (menu.getMenuId().equals(doctor.getMenuId())) {
								d_list.add(doctor);
							}
						}
						data.setDoctor_list(d_list);
						list.add(data);
					}
					// The adapter is told to redraw only after list is fully rebuilt.
					adapter.notifyDataSetChanged();
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressDialog();
			}
			break;
		case ApiUrlFlag.MENULIST:
			try {
				dismissProgressDialog();
				if (appMenuApiResponse.getStatus() == 1) {
					List<AppMenuListResponse> retList = GsonUtils.getInstance().fromJson(appMenuApiResponse.getData().toString(),
							new TypeToken<List<AppMenuListResponse>>() {
							}.getType());
					menu_list.clear();
					menu_list.addAll(retList);
					// Doctors are fetched only when at least one menu exists. Otherwise the groups
					// are cleared and the list is drawn empty, since there is nothing to group
					// doctors under.
					if(menu_list.size()>0){
						// getList shows its own progress dialog, replacing the one dismissed
						// above.
						getList();
					}else{
						list.clear();
						adapter.notifyDataSetChanged();
					}
				} else if (appMenuApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appMenuApiResponse.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressDialog();
			}
			break;
		}

	}

	/**
	 * 用来初始化城市列表
	 */
	private void init_citys() {

		city_list.clear();
		city_list.addAll(Constant.CITYLIST);

		// Button label shows the saved city, with the same default as getList.
		btn_city.setText(AppCore.getInstance().getSetting().getString("SELECTAREA", "深圳"));

		city_adapter = new ListViewAdapter(city_list, new InitAdapterView() {

			@Override
			public View init(View convertView, Object object, int position) {
				final AppAreaResponse area_reaponse = (AppAreaResponse) city_adapter.getItem(position);
				TextView city_name;
				// The row's TextView is stored as the view's tag on first inflate and read back
				// when a recycled row is passed in.
				if (convertView == null) {
					convertView = LayoutInflater.from(DoctorInquiryActivity.this).inflate(R.layout.listview_city_item, null);
					city_name = (TextView) convertView.findViewById(R.id.city_name);
					convertView.setTag(city_name);
				} else {
					city_name = (TextView) convertView.getTag();
				}
				city_name.setText(area_reaponse.getCity());
				return convertView;
			}
		});

		city_listview.setAdapter(city_adapter);
		city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a city saves its name and area number to settings, closes the drawer and
				// reruns the whole load from getMenuList, so getList sends the new city.
				AppAreaResponse area_reaponse = (AppAreaResponse) city_list.get(position);

				btn_city.setText(area_reaponse.getCity());

				AppCore.getInstance().getSetting().putString("SELECTAREA", area_reaponse.getCity());
				AppCore.getInstance().getSetting().putString("SELECTAREANO", area_reaponse.getAreaNo());

				if (mDrawer.isOpened()) {
					closeDrawer();
				}
				getMenuList();
			}
		});
	}

	
	/**
	 * Exposes list as an expandable tree: groups are menus and children are that menu's doctors,
	 * both indexed by position.
	 */
	public class TreeViewAdapter extends BaseExpandableListAdapter {
		private LayoutInflater groupInflater;
		private LayoutInflater childInflater;

		public TreeViewAdapter(Context c) {
			groupInflater = LayoutInflater.from(c);
			childInflater = LayoutInflater.from(c);
		}

		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Each child row shows one doctor with appointment and chat actions; the doctor is
			// looked up by group, then by child position.
			View myView = childInflater.inflate(R.layout.doctor_list_item, null);

			final AppDoctorListResponse doctor = list.get(groupPosition).getDoctor_list().get(childPosition);

			TextView tv_name = (TextView) myView.findViewById(R.id.tv_name);
			TextView tv_appointment = (TextView) myView.findViewById(R.id.tv_appointment);
			ImageView iv_chat = (ImageView) myView.findViewById(R.id.iv_chat);
			ImageView iv_portrait = (ImageView) myView.findViewById(R.id.iv_portrait);
			TextView tv_score = (TextView) myView.findViewById(R.id.tv_score);
			TextView tv_number = (TextView) myView.findViewById(R.id.tv_number);
			TextView tv_price = (TextView) myView.findViewById(R.id.tv_price);
			TextView tv_place = (TextView) myView.findViewById(R.id.tv_place);
			TextView tv_distance = (TextView) myView.findViewById(R.id.tv_distance);
			
			ImageLoaderUtils.getInstance().display(iv_portrait, doctor.getHeadPath(), R.drawable.default_member_photo);
			tv_name.setText(doctor.getName());
			tv_score.setText(doctor.getScore().doubleValue()+" 分");
			tv_price.setText(doctor.getReservationPrice()+" 元");
			tv_number.setText(doctor.getFansNum()+" 人");
			// juli is shown as-is in km when it has a decimal point. Otherwise it is taken as
			// metres: above 1000 it is divided by 1000 with three decimals ("2500" gives "2.500
			// km"), and up to 1000 it stays in metres ("1000" gives "1000 m").
			if(doctor.getJuli().contains(".")){
				tv_distance.setText(doctor.getJuli()+" km");
			}else{
				if(Double.valueOf(doctor.getJuli())>1000){
					DecimalFormat df = new DecimalFormat("0.000");//格式化小数
					df.format(Double.valueOf(doctor.getJuli()));
					tv_distance.setText(df.format(Double.valueOf(doctor.getJuli())/1000)+" km");
				}else{
					tv_distance.setText(doctor.getJuli()+" m");
				}
			}
			tv_place.setText("("+doctor.getHospital()+")");
			
			// Menu name is captured for the appointment page along with the doctor.
			final String menu_name=list.get(groupPosition).getMenu().getName();
			tv_appointment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle=new Bundle();
					// The doctor is passed as a Serializable under "object", with its menu name
					// under "menuName".
					bundle.putSerializable("object", doctor);
					bundle.putString("menuName", menu_name);
					AppCore.getInstance().openActivity(AppointmentActivity.class,bundle);
				}
			});
			
			/**会话单点*/
			iv_portrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToChatActivity(doctor.getDoctorNo(), doctor.getHeadPath(), doctor.getName());
				}
			});
			
			// The portrait and the chat icon both open the chat with the doctor's number, head
			// image path and name.
			iv_chat.setImageResource(R.drawable.icon_chat_on);
			
			iv_chat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToChatActivity(doctor.getDoctorNo(), doctor.getHeadPath(), doctor.getName());
				}
			});

			return myView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Comes from the grouped doctors, so it is zero for a menu that matched none.
			return list.get(groupPosition).getDoctor_list().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return list.get(groupPosition).getMenu();
		}

		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions; hasStableIds returns false accordingly.
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View myView = groupInflater.inflate(R.layout.category_list_item, null);
			final AppMenuListResponse menu = list.get(groupPosition).getMenu();
			LinearLayout ll =new LinearLayout(DoctorInquiryActivity.this);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			myView.setBackgroundResource(R.color.button_text_color);
			View v_botton = myView.findViewById(R.id.v_bottom);
			TextView tv_doctor=(TextView) myView.findViewById(R.id.tv_doctor);
			tv_doctor.setText(menu.getName());
			ImageView iv_portrait = (ImageView) myView.findViewById(R.id.iv_portrait);
			ImageLoaderUtils.getInstance().display(iv_portrait, menu.getLogo(), R.drawable.default_img);
			ImageView Arrow = (ImageView) myView.findViewById(R.id.iv_Arrow);
			
			// v_bottom is hidden only when the group is expanded and has doctors; it stays visible
			// when the group is collapsed or empty. The arrow icon follows the expanded state.
			if (isExpanded) {
				v_botton.setVisibility(list.get(groupPosition).getDoctor_list().size()>0 ? View.GONE : View.VISIBLE);
				Arrow.setImageResource(R.drawable.icon_arrow1);
			} else{
				v_botton.setVisibility(View.VISIBLE);
				Arrow.setImageResource(R.drawable.icon_arrow2);
			}

			return myView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
		
		private Object getResources() {
			return null;
		}
	}

}

/*
 * Drives the home screen, where five tiles open feature screens, a banner cycles local images
 * until the server returns image paths, and a side drawer shows a profile header over seven menu
 * rows. initView starts the banner, fetches banner and city data over HTTP, logs in to the IM
 * server and registers the new-message and forced-offline listeners. Each HTTP callback stores its
 * response in a field and posts a flag to the handler, and apiMessage then reads that field back.
 * The message listener refreshes the unread badge and the group and contact caches in
 * UserInfoManagerNew, and forwards messages to AppRecentActivity when that is the current
 * activity. onResume rebuilds the drawer and recounts unread messages.
 */
package com.belriria.bencao.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belriria.bencao.R;
import com.belriria.bencao.activity.doctor.AppRecentActivity;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseFragmentActivity;
import com.belriria.bencao.bean.MenuBean;
import com.belriria.bencao.bean.app_ret.AppAreaResponse;
import com.belriria.bencao.config.Application;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.dialog.AppTipDialog;
import com.belriria.bencao.holder.MenuHolder;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.bencao.tencent.PushUtil;
import com.belriria.bencao.tencent.TLSHelper;
import com.belriria.bencao.tencent.UserInfo;
import com.belriria.bencao.tencent.UserInfoManagerNew;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.banner.BannerView;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMSNSChangeInfo;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMSNSSystemType;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.tencent.tls.model.LoginSession;
import com.tencent.tls.service.TLSConfiguration;
import com.tencent.tls.service.TLSService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.ApiUrlFlag;

//首页MainActivity
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Simple class name, used as the log tag; isTopActivity also matches it against the top task's
	 * class name.
	 */
	private static String TAG = MainActivity.class.getSimpleName();

	// 即时通信服务的 SdkAppId 与 accountType（占位值）
	private static final int IM_SDK_APP_ID = 0;
	/**
	 * Account type, as a string, for guest and default logins.
	 */
	private static final int IM_ACCOUNT_TYPE = 0;

	@ViewInject(R.id.ll_doctor)
	private LinearLayout ll_doctor;

	@ViewInject(R.id.ll_shop)
	private LinearLayout ll_shop;

	@ViewInject(R.id.ll_info)
	private LinearLayout ll_info;

	@ViewInject(R.id.ll_disease)
	private LinearLayout ll_disease;

	@ViewInject(R.id.ll_map)
	private LinearLayout ll_map;

	@ViewInject(R.id.ovalLayout)
	private LinearLayout ovalLayout;

	@ViewInject(R.id.recent_unread_num)
	private TextView recent_unread_num;

	@ViewInject(R.id.drawer_layout)
	private DrawerLayout mDrawerLayout;

	@ViewInject(R.id.left_drawer)
	private ListView mDrawerList;

	// 广告图
	@ViewInject(R.id.adgallery)
	private BannerView adgallery;
	/**
	 * Local drawables the banner always receives, so it has images to show before the server paths
	 * arrive.
	 */
	private int[] imageId = new int[] {R.drawable.icon_advertisement1,
			R.drawable.icon_advertisement2, R.drawable.icon_advertisement3};

	/**
	 * Drawer icons. Row i+1 pairs icon i with mPlanetTitles[i], so planets_array needs at least
	 * seven entries or initDrawerList throws ArrayIndexOutOfBoundsException.
	 */
	private int[] imagePaths = new int[] { R.drawable.icon_menu1,
			R.drawable.icon_menu2, R.drawable.icon_menu3,
			R.drawable.icon_menu4, R.drawable.icon_menu5,
			R.drawable.icon_menu6, R.drawable.icon_menu7 };

	/**
	 * Assigned in initDrawerList; the row callback reads items back through it with getItem.
	 */
	private ListViewAdapter adapter;


	/**
	 * Loaded from R.array.planets_array in initView and indexed in step with imagePaths.
	 */
	private String[] mPlanetTitles;



	// 获取轮播图片响应
	protected AppResponse appBannerApiResponse;

	// 获取城市列表响应
	protected AppResponse appCityApiResponse;

	/**
	 * Each tile opens its screen through AppCore; an id not in the switch does nothing.
	 */
	@OnClick({ R.id.ll_doctor, R.id.ll_shop, R.id.ll_info, R.id.ll_disease,
			R.id.ll_map })
	private void selectClick(View view) {
		switch (view.getId()) {
		// 网上邀医
		case R.id.ll_doctor:
			AppCore.getInstance().openActivity(DoctorInquiryActivity.class);
			break;
		// 我要中药
		case R.id.ll_shop:
			AppCore.getInstance().openActivity(MedicinalPointActivity.class);
			break;
		// 中医资讯
		case R.id.ll_info:
			AppCore.getInstance().openActivity(InformationActivity.class);
			break;
		// 中医常识
		case R.id.ll_disease:
			AppCore.getInstance().openActivity(CommonDiseaseActivity.class);
			break;
		// 名中医
		case R.id.ll_map:
			AppCore.getInstance().openActivity(MedicineMapActivity.class);
			break;
		}
	}

	@Override
	protected void initHead() {
		setTitle(R.string.app_name);
		// Right header button opens the message screen.
		setRightBtn(R.drawable.icon_mess, "", new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppCore.getInstance().openActivity(MessageActivity.class);

			}
		});

		setLeftBtn(R.id.btn_left, R.drawable.icon_menu, "",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggles the drawer on its current state, so one button both opens and
						// closes it.
						if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
							mDrawerLayout.closeDrawer(mDrawerList);
						} else {
							mDrawerLayout.openDrawer(mDrawerList);
						}

					}
				});

	}

	@Override
	protected void initView() {

		// 轮播初始化
		initBanner(null);

		// 获取轮播图
		apiGetImages();

		// 获取城市列表
		apiGetCitys();

		// 登录IMserver
		LoginToIMServer();

		// 初始化覆盖在headerlayout上的设置菜单
		mPlanetTitles = getResources().getStringArray(R.array.planets_array);
		initDrawerLayout();

		// Added here and removed in onDestroy, so the listener lives only as long as this
		// activity.
		SetMessageListener();

		SetForceLogout();

		initEmoji();
	}

	/**
	 * 基于IMServer的登录方案
	 */
	private void LoginToIMServer() {

		// With no intent, the method returns before logging in; the other steps of initView still
		// run.
		Intent data = getIntent();
		TIMUser user = new TIMUser();
		String userID;
		String userSig;
		if (data == null) {
			Log.e(TAG, "LoginToIMServer data null");
			return;
		} else {

			// Stays 0 when there is no session, which falls through to the last-user branch.
			int login_way = 0;
			LoginSession session = Application.getInstance().getLoginSession();
			if (session != null) {
				login_way = session.getLoginWay();
			}

			// Ways 2, 4 and 8 log in with the session's openid as identifier and its access token
			// as signature. Each sets its own account type and app id constant and flags a
			// third-party login; for example, way 4 gives account type "2" with WX_APP_ID.
			if (login_way == 2) {
				userID = session.getOpenid();
				userSig = session.getAccess_token();
				user.setIdentifier(userID);
				user.setAccountType("1");
				user.setAppIdAt3rd(TLSConfiguration.QQ_APP_ID);
				Application.getInstance().setThirdIdLogin(true);
			} else if (login_way == 4) {
				userID = session.getOpenid();
				userSig = session.getAccess_token();
				user.setIdentifier(userID);
				user.setAccountType("2");
				user.setAppIdAt3rd(TLSConfiguration.WX_APP_ID);
				Application.getInstance().setThirdIdLogin(true);
			} else if (login_way == 8) {
				userID = session.getOpenid();
				userSig = session.getAccess_token();
				user.setIdentifier(userID);
				user.setAccountType("3");
				user.setAppIdAt3rd(TLSConfiguration.SINA_WEIBO_APP_ID);
				Application.getInstance().setThirdIdLogin(true);
			} else if (login_way == 64) {
				// Way 64 logs in as the TLS guest identifier, with the signature TLSService holds
				// for it.
				userID = TLSService.getInstance().getGuestIdentifier();
				userSig = TLSService.getInstance().getUserSig(userID);
				user.setIdentifier(userID);
				user.setAccountType(String.valueOf(IM_ACCOUNT_TYPE));
				user.setAppIdAt3rd(String.valueOf(IM_SDK_APP_ID));
				Application.getInstance().setThirdIdLogin(false);
			} else {
				// Any other way reuses the last identifier TLSService logged in with.
				userID = TLSService.getInstance().getLastUserIdentifier();
				userSig = TLSService.getInstance().getUserSig(userID);
				user.setIdentifier(userID);
				user.setAccountType(String.valueOf(IM_ACCOUNT_TYPE));
				user.setAppIdAt3rd(String.valueOf(IM_SDK_APP_ID));
				Application.getInstance().setThirdIdLogin(false);
			}

			// Static, so other classes can read the identifier chosen above.
			TLSHelper.userID = userID;
			System.out.println(login_way + ":" + userID);
		}

		// Asynchronous; the callbacks below run after this method has returned.
		TIMManager.getInstance().login(IM_SDK_APP_ID, user, userSig,
				new TIMCallBack() {
					@Override
					public void onSuccess() {
						System.out.println("login succ");
						// When bHostRelaytionShip is set, the caches are cleared first and then
						// refilled with groups, own profile, contacts and black list, so stale
						// entries from an earlier session do not remain.
						Application.getInstance().bLogin = true;
						if (Application.getInstance().bHostRelaytionShip) {
							UserInfoManagerNew.getInstance().ClearData();
							UserInfoManagerNew.getInstance()
									.getGroupListFromServer();
							UserInfoManagerNew.getInstance()
									.getSelfProfile();
							UserInfoManagerNew.getInstance()
									.getContactsListFromServer();
							UserInfoManagerNew.getInstance()
									.getBlackListFromServer();
						}

						System.out.println("start main activity");
						// The profile is pushed only after a successful login, since the
						// friendship calls need a logged-in user.
						updateNicknameAndFaceURL();
					}

					@Override
					public void onError(int code, String desc) {
						Toast.makeText(getBaseContext(),
								"IMServer登录失败:" + code + ":" + desc,
								Toast.LENGTH_SHORT).show();
						Log.e(TAG, "login imserver failed. code: " + code
								+ " errmsg: " + desc);
					}
				});

	}

	/**
	 * 登录im更新头像和昵称
	 */
	private void updateNicknameAndFaceURL() {
		// Sends the member's name and head path to the IM profile and, without waiting for either
		// callback, mirrors them into UserInfoManagerNew and into the contacts map entry keyed by
		// member number.
		String newNickName = AppCommonMethod.getMemberBean().getMemberName();
		TIMFriendshipManager.getInstance().setNickName(newNickName,
				new TIMCallBack() {

					@Override
					public void onError(int code, String desc) {
						System.out.println("设置新昵称("
								+ AppCommonMethod.getMemberBean().getMemberName()
								+ "):" + code);
						System.out.println("设置新昵称("
								+ AppCommonMethod.getMemberBean().getMemberName()
								+ "):" + desc);
					}

					@Override
					public void onSuccess() {
						System.out.println("设置新昵称("
								+ AppCommonMethod.getMemberBean().getMemberName()
								+ "):onSuccess");
					}
				});

		String newFaceUrl = AppCommonMethod.getMemberBean().getHeadPath();
		TIMFriendshipManager.getInstance().setFaceUrl(newFaceUrl,
				new TIMCallBack() {

					@Override
					public void onError(int code, String desc) {
						System.out.println("设置新头像("
								+ AppCommonMethod.getMemberBean().getHeadPath()
								+ "):" + code);
						System.out.println("设置新头像("
								+ AppCommonMethod.getMemberBean().getHeadPath()
								+ "):" + desc);
					}

					@Override
					public void onSuccess() {
						System.out.println("设置新头像("
								+ AppCommonMethod.getMemberBean().getHeadPath()
								+ "):onSuccess");
					}
				});

		UserInfoManagerNew.getInstance().setNickName(newNickName);
		UserInfoManagerNew.getInstance().setmMyFaceUrl(newFaceUrl);

		// update in ContactList
		UserInfo userInfo = UserInfoManagerNew.getInstance().getContactsList()
				.get(AppCommonMethod.getMemberBean().getMemberNo());
		// A member missing from the contacts map gets a new UserInfo, which the put below inserts.
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		userInfo.setNick(newNickName);
		userInfo.setFaceUrl(newFaceUrl);
		UserInfoManagerNew.getInstance().getContactsList()
				.put(AppCommonMethod.getMemberBean().getMemberNo(), userInfo);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilt on every resume, so the header picks up a changed name or photo.
		initDrawerList();

		PushUtil.resetPushNum();

		getRecentUnreadNum();
	}

	/**
	 * Sums the unread counts of all conversations by index; for example, two conversations with 3
	 * and 0 unread show "3", and a total of 0 hides the badge.
	 */
	private void getRecentUnreadNum() {
		long conversation_num = TIMManager.getInstance()
				.getConversationCount();
		long unreadNum = 0;

		for (long i = 0; i < conversation_num; i++) {
			TIMConversation conversation = TIMManager.getInstance()
					.getConversationByIndex(i);
			unreadNum += conversation.getUnreadMessageNum();
		}

		if (unreadNum > 0) {
			recent_unread_num.setVisibility(View.VISIBLE);
			recent_unread_num.setText(unreadNum + "");
		} else {
			recent_unread_num.setVisibility(View.GONE);
			recent_unread_num.setText("0");
		}
	}

	/**
	 * Looks only at the top activity of the first running task. It counts as top when that class
	 * name contains TAG, so any class whose name contains "MainActivity" matches.
	 */
	private boolean isTopActivity() {
		boolean isTop = false;

		ActivityManager am;
		am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

		if (cn.getClassName().contains(TAG)) {
			isTop = true;
		}
		Log.d(TAG, "is Top Activity:" + isTop);
		return isTop;
	}

	private void SetMessageListener() {
		TIMManager.getInstance().addMessageListener(msgListener);
	}

	/**
	 * For each batch, notifies on the first message, refreshes the badge, updates caches per
	 * element, then refreshes the recent list if that screen is current.
	 */
	private TIMMessageListener msgListener = new TIMMessageListener() {
		@Override
		public boolean onNewMessages(List<TIMMessage> msgs) {

			System.out.println("============================");
			System.out.println(msgs.size());
			System.out.println("============================");

			// Only the first message of a batch produces a push notification.
			if (msgs != null && msgs.size() > 0) {
				PushUtil.PushNotify(msgs.get(0), MainActivity.this);
			}
			getRecentUnreadNum();

			for (TIMMessage msg : msgs) {
				for (int i = 0; i < msg.getElementCount(); ++i) {
					Log.d(TAG, "new msg:" + msg.getElement(i).getType());

					if (msg.getElement(i).getType() == TIMElemType.GroupTips) {
						TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) msg
								.getElement(i);
						Log.d(TAG, "new gourp tips:" + tipsElem.getTipsType()
								+ ":" + tipsElem.getGroupName());

						// Join, quit and group-info changes each reload the whole group list from
						// the server.
						if (tipsElem.getTipsType() == TIMGroupTipsType.Join) {
							UserInfoManagerNew.getInstance()
									.getGroupListFromServer();
						} else if (tipsElem.getTipsType() == TIMGroupTipsType.Quit) {
							UserInfoManagerNew.getInstance()
									.getGroupListFromServer();
						} else if (tipsElem.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
							UserInfoManagerNew.getInstance()
									.getGroupListFromServer();
						}

					} else if (msg.getElement(i).getType() == TIMElemType.SNSTips) {
						TIMSNSSystemElem snsElem = (TIMSNSSystemElem) msg
								.getElement(i);
						Log.d(TAG, "snsn tips type:" + snsElem.getSubType());
						// Added friends are fetched into the contact list by identifier; deleted
						// friends are removed from the map.
						if (snsElem.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND) {
							for (TIMSNSChangeInfo info : snsElem
									.getChangeInfoList()) {
								UserInfoManagerNew.getInstance()
										.UpdateContactList(
												info.getIdentifier());
							}
						} else if (snsElem.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND) {
							for (TIMSNSChangeInfo info : snsElem
									.getChangeInfoList()) {
								UserInfoManagerNew.getInstance()
										.getContactsList()
										.remove(info.getIdentifier());
							}
						}

						// When this activity is on top, the conversation's unread count is stored
						// as unread system messages and the batch ends here, skipping the
						// recent-list refresh below.
						if (isTopActivity()) {
							Log.d(TAG,
									"sns tips : "
											+ msg.getConversation()
													.getUnreadMessageNum());
							UserInfoManagerNew.getInstance()
									.setUnReadSystem(
											msg.getConversation()
													.getUnreadMessageNum());
							return true;
						}
					} else if (msg.getElement(i).getType() == TIMElemType.GroupSystem) {
						// Group system elements always store the unread count; processing stops
						// only when this activity is on top.
						UserInfoManagerNew.getInstance()
								.setUnReadSystem(
										msg.getConversation()
												.getUnreadMessageNum());
						Log.d(TAG,
								"group system : "
										+ msg.getConversation()
												.getUnreadMessageNum());
						if (isTopActivity()) {
							return true;
						}
					}

					isTopActivity();

					// Checking i == 0 forwards each message once, whatever its element count, and
					// only while AppRecentActivity is the current activity.
					if (i == 0 && AppRecentActivity.class.getName().equals(
							Application.getInstance().currentActivity
									.getClass().getName())) {
						((AppRecentActivity) Application.getInstance().currentActivity)
								.ProcessNewMsg(msg);
					}
				}
			}

			Log.d(TAG, "new messge:" + msgs.size());

			// The recent list is reloaded once per batch, after every message has been forwarded.
			if (AppRecentActivity.class.getName().equals(
					Application.getInstance().currentActivity.getClass()
							.getName())) {
				((AppRecentActivity) Application.getInstance().currentActivity)
						.loadRecentContent();
			}
			return false; // 返回true将终止回调链，不再调用下一个新消息监听器
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, TIMManager would keep calling a listener bound to a destroyed activity.
		TIMManager.getInstance().removeMessageListener(msgListener);
	}

	/**
	 * 编辑侧滑菜单
	 */
	private void initDrawerList() {
		ArrayList<String> strings = new ArrayList<String>();

		List<Object> list = new ArrayList<Object>();

		//默认占位 0
		MenuBean menuBean = new MenuBean();
		// Placeholder at position 0 for the profile header, so menu item i sits at list position
		// i+1, matching the cases in selectItem.
		list.add(menuBean);

		// adapter
		for (int i = 0; i < imagePaths.length; i++) {
			MenuBean menuItem = new MenuBean();
			menuItem.setName(mPlanetTitles[i]);
			menuItem.setImagePath(imagePaths[i]);
			list.add(menuItem);
		}

		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		adapter = new ListViewAdapter(list, new InitAdapterView() {
			@Override
			public View init(View convertView, Object object, int position) {
				// The header is inflated fresh each time and never tagged. A recycled header view
				// therefore has a null tag, and the check below inflates a new menu row instead of
				// casting it.
				if (position == 0) {
					convertView = LayoutInflater.from(MainActivity.this)
							.inflate(R.layout.drawer_my_item, null);
					CircleImageView my_img = (CircleImageView) convertView
							.findViewById(R.id.my_img);
					TextView tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);
					ImageLoaderUtils.getInstance().display(
							my_img,
							AppCommonMethod.getMemberBean().getHeadPath(),
							R.drawable.default_member_photo);
					tv_name.setText(AppCommonMethod.getMemberBean()
							.getMemberName());
				} else {
					MenuBean menuBean = (MenuBean) adapter.getItem(position);
					MenuHolder menuHolder;
					if (convertView == null || convertView.getTag() == null) {
						menuHolder = new MenuHolder();
						convertView = LayoutInflater.from(MainActivity.this)
								.inflate(R.layout.drawer_list_item, null);
						menuHolder.iv_image = (ImageView) convertView
								.findViewById(R.id.iv_image);
						menuHolder.tv_name = (TextView) convertView
								.findViewById(R.id.tv_name);
						convertView.setTag(menuHolder);
					} else {
						menuHolder = (MenuHolder) convertView.getTag();
					}
					menuHolder.iv_image.setImageResource(menuBean
							.getImagePath());
					menuHolder.tv_name.setText(menuBean.getName());
				}

				return convertView;
			}
		});

		// Setting the click listener here sends drawer taps to onItemClick.
		mDrawerList.setAdapter(adapter);
		// Set the list's click listener
		mDrawerList.setOnItemClickListener(this);
	}

	private void initDrawerLayout() {
		// The shadow is drawn on the start edge, where the drawer list slides in.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Set the drawer's shadow
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
	}

	/**
	 * 获取轮播图
	 */
	private void apiGetImages() {
		RequestParams params = new RequestParams();
		// Token query parameter, which the server checks; status 2 in apiMessage sends the user
		// back to login.
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean()
				.getToken());

		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.BANNER, params,
				new IOAuthCallBack() {
					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						appBannerApiResponse = appResponse;
						handler.sendEmptyMessage(ApiUrlFlag.BANNER);
					}
				});

	}

	/**
	 * 获取城市列表
	 */
	private void apiGetCitys() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean()
				.getToken());

		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.CITY, params,
				new IOAuthCallBack() {
					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						appCityApiResponse = appResponse;
						handler.sendEmptyMessage(ApiUrlFlag.CITY);
					}
				});

	}

	/**
	 * 轮播
	 */
	public void initBanner(String urls[]) {

		// A null urls array leaves the banner on the local imageId drawables; slides advance every
		// 3000 ms.
		adgallery.start(this, urls, imageId,// 轮播图片
				3000,// 轮播时间
				ovalLayout,// 轮播点LinearLayout
				R.drawable.focused, // 焦点图，又称：当前显示的小点
				R.drawable.normal, // 普通图，又称：背景点
				null, null, R.drawable.banner_default_img);
	}

	@Override
	protected void apiMessage(int what) {
		// Status 1 is success, 2 sends the user to login via goToLoginByInvalid, and any other
		// status toasts the server message.
		switch (what) {


		case ApiUrlFlag.BANNER:
			try {
				if (appBannerApiResponse.getStatus() == 1) {

					String str_imgPath = appBannerApiResponse.getData();

					if (str_imgPath.equals("") || str_imgPath == null
							|| str_imgPath.equals("null") || str_imgPath == null
							|| str_imgPath.equals("")) {

					} else {
						// Data is comma-separated paths; prefixing IMG_PATH after each comma and
						// at the start turns "a.jpg,b.jpg" into IMG_PATH+"a.jpg" and
						// IMG_PATH+"b.jpg".
						str_imgPath = str_imgPath.replaceAll(",",
								"," + Constant.IMG_PATH);
						str_imgPath = Constant.IMG_PATH
								+ str_imgPath;
						String[] imgPaths = str_imgPath.split(",");
						if (imgPaths != null && imgPaths.length > 0) {
							initBanner(imgPaths);
						}
					}
				} else if (appBannerApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appBannerApiResponse.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case ApiUrlFlag.CITY:
			try {
				if (appCityApiResponse.getStatus() == 1) {
					// Parsing comes before clear, so a parse failure leaves the previous city list
					// intact.
					List<AppAreaResponse> retList = GsonUtils.getInstance().fromJson(
							appCityApiResponse.getData().toString(),
							new TypeToken<List<AppAreaResponse>>(){}.getType());

					// Constant.CITYLIST is filled in place, so code holding the shared list sees
					// the new contents.
					Constant.CITYLIST.clear();
					Constant.CITYLIST.addAll(retList);
				} else if (appCityApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appCityApiResponse.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Only city errors toast a network error; banner errors are just printed.
				AppCommonMethod.toast(getString(R.string.network_error));
			}

			break;

		}
	}


	/**
	 * Back-press window in milliseconds. touchTime starts at 0, so the first press always shows
	 * the toast.
	 */
	private long waitTime = 2000;
	private long touchTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean handled = true;
		// A press at t shows the toast; a second press at t+1500 exits, while one at t+2500 shows
		// the toast again and restarts the window. Other keys go to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - touchTime) > waitTime) {
				AppCommonMethod.toast("再点一次退出系统");
				touchTime = currentTime;
			} else {
				AppManager.getInstance().AppExit(getApplicationContext());
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}


	/* The click listener for ListView in the navigation drawer */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectItem(position);
	}

	/** 打开侧滑菜单项对应的页面 */
	private void selectItem(int position) {
		Log.i("==position==", position + "");

		// Positions follow the list built in initDrawerList: 0 is the header, 1 to 7 are the menu
		// rows.
		switch (position) {
		case 0://我的头像或用户名
			AppCore.getInstance().openActivity(MyActivity.class);
			break;
		case 1://扫一扫
			Intent startScan = new Intent(this, SweepActivity.class);
			startScan.putExtra("str_title", getString(R.string.sweep));
			//加入提示信息
			startScan.putExtra("str_saoma_tip", getString(R.string.sweep_text2));
			// Request code 0; the scan result comes back through onActivityResult.
			startActivityForResult(startScan, 0);
			break;
		case 2://我的问诊
			AppCore.getInstance().openActivity(MyInquiryActivity.class);
			break;
		case 3://我的处方
			AppCore.getInstance().openActivity(MyRecipeActivity.class);
			break;
		case 4://我的订单
			AppCore.getInstance().openActivity(MyOrderActivity.class);
			break;
		case 5://我的账号
			AppCore.getInstance().openActivity(MyAccountActivity.class);
			break;
		case 6://帮助中心
			AppCore.getInstance().openActivity(MyActivity.class);
			break;
		case 7://系统设置
			AppCore.getInstance().openActivity(AppSystemSetActivity.class);
			break;
		default:
			break;
		}

		// The drawer closes after every tap, including positions with no case.
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode only. RESULT_OK passes the "result" extra on to
		// SweepResultActivity, and 404 tells the user that nothing was scanned.
		switch(resultCode){
		case Activity.RESULT_OK:
			Bundle bundle = new Bundle();
			bundle.putString("result", data.getExtras().getString("result"));
			AppCore.getInstance().openActivity(SweepResultActivity.class, bundle);
			break;
		case 404:
				AppCommonMethod.toast("没有扫描到结果 请对准重试！");
			break;
		default:
			break;
		}

	}


	/**
	 * 订阅强制下线消息
	 */
	private void SetForceLogout() {
		TIMManager.getInstance().setUserStatusListener(
				new TIMUserStatusListener() {

					@Override
					public void onForceOffline() {
						Log.d(TAG, "onForceOffline");

						// Climbs getParent to the top-level activity so the dialog attaches to the
						// window owner. It is not cancelable, so the user must confirm, which
						// clears data and goes to login.
						Activity activity = Application.getInstance().currentActivity;
						while (activity.getParent() != null) {
							activity = activity.getParent();
						}
						appTipDialog = new AppTipDialog(activity,
								getString(R.string.force_loginout), null, false);

						appTipDialog.setCancelable(false);
						appTipDialog.open(new OnClickListener() {

							@Override
							public void onClick(View v) {
								appTipDialog.dismiss();

								clearData();
								goToLogin();

							}
						});

					}
				});
	}

	/**
	 * Reads ARG_PLANET_NUMBER from the arguments, so they must be set. It takes that title from
	 * planets_array and loads the drawable named after the lowercased title; getIdentifier returns
	 * 0 when no such drawable exists.
	 */
	public static class PlanetFragment extends Fragment {
		public static final String ARG_PLANET_NUMBER = "planet_number";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_planet,
					container, false);
			int i = getArguments().getInt(ARG_PLANET_NUMBER);
			String planet = getResources()
					.getStringArray(R.array.planets_array)[i];

			int imageId = getResources().getIdentifier(
					planet.toLowerCase(Locale.getDefault()), "drawable",
					getActivity().getPackageName());
			((ImageView) rootView.findViewById(R.id.image))
					.setImageResource(imageId);
			// Sets the host activity's title to the selected entry.
			getActivity().setTitle(planet);
			return rootView;
		}
	}
}

/*
 * Doctor home screen with tiles for bookings, inquiries, orders, prescriptions, patients, profile,
 * account and messages, plus badges for new bookings and unread chat messages. initView loads the
 * city list into the shared Constant.CITYLIST and logs into the IM server with the last TLS
 * identity. It also registers a message listener that lives as long as this activity, and a
 * forced-offline listener. onResume refreshes name and hospital, resets the push counter and
 * recomputes both badges. The city and new-booking requests can be in flight at the same time, so
 * each callback writes to its own response field before signalling the handler.
 */
package com.belriria.bencao.activity.doctor;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppAreaResponse;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.ApiUrlFlag;
import com.belriria.bencao.config.Application;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.config.doctor.DApiUrl;
import com.belriria.bencao.config.doctor.DApiUrlFlag;
import com.belriria.bencao.dialog.AppTipDialog;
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
import com.belriria.utils.manager.AppManager;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.tencent.tls.service.TLSService;

import java.util.List;

/**
 * 医生首页
 */
@ContentView(R.layout.d_activity_main)
public class DMainActivity extends BaseActivity {
	private static String TAG = DMainActivity.class.getSimpleName();

	/** 姓名 */
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	/** 医院 */
	@ViewInject(R.id.tv_hospital)
	private TextView tv_hospital;
	/** 新预约数 */
	@ViewInject(R.id.tv_booking_num)
	private TextView tv_booking_num;
	/** 未读消息数 */
	@ViewInject(R.id.recent_unread_num)
	private TextView recent_unread_num;

	// 获取城市列表响应
	protected AppResponse appCityApiResponse;

	// 获取新预约数响应
	protected AppResponse appNewSumApiResponse;

	@OnClick({ R.id.ll_d_booking, R.id.ll_d_inquiry, R.id.ll_d_order, R.id.ll_d_recipe,
			R.id.ll_d_patient, R.id.ll_d_personal, R.id.ll_d_account, R.id.ll_d_message })
	private void selectClick(View view) {
		switch (view.getId()) {
		// 我的预约
		case R.id.ll_d_booking:
			AppCore.getInstance().openActivity(DMyBookingActivity.class);
			break;
		// 我的问诊
		case R.id.ll_d_inquiry:
			AppCore.getInstance().openActivity(DInquiryActivity.class);
			break;
		// 我的订单
		case R.id.ll_d_order:
			AppCore.getInstance().openActivity(DMyOrderActivity.class);
			break;
		// 我的处方
		case R.id.ll_d_recipe:
			AppCore.getInstance().openActivity(DMyRecipeListActivity.class);
			break;
		// 我的患者
		case R.id.ll_d_patient:
			AppCore.getInstance().openActivity(DMyFansActivity.class);
			break;
		// 个人资料
		case R.id.ll_d_personal:
			AppCore.getInstance().openActivity(DMyPersonalActivity.class);
			break;
		// 账户明细
		case R.id.ll_d_account:
			AppCore.getInstance().openActivity(DAccountDetailsActivity.class);
			break;
		// 我的消息
		case R.id.ll_d_message:
			AppCore.getInstance().openActivity(DMessageActivity.class);
			break;
		}
	}

	@Override
	protected void initHead() {
		setTitle(R.string.app_name);
		// The message icon in the title bar opens the same screen as the message tile.
		setRightBtn(R.drawable.icon_mess, "", new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppCore.getInstance().openActivity(DMessageActivity.class);
			}
		});
	}

	@Override
	protected void initView() {
		// 获取城市列表
		apiGetCitys();

		// 登录IMserver
		LoginToIMServer();

		// The listener is added once here and removed only in onDestroy. So notifications and
		// badge updates keep coming while other screens are on top.
		SetMessageListener();

		SetForceLogout();

		initEmoji();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Name and hospital are read from the global doctor bean on every resume, so profile edits
		// show up on return.
		tv_name.setText(AppCommonMethod.getDoctorBean().getName());
		tv_hospital.setText(AppCommonMethod.getDoctorBean().getHospital());

		PushUtil.resetPushNum();

		// The unread badge is also recomputed after IM login succeeds and on every incoming
		// message batch.
		getRecentUnreadNum();

		// The new-booking count is requested on each resume; DMyBookingActivity.inquiryLastTime
		// decides which bookings count as new.
		apiGetNewSum();
	}

	/**
	 * 基于IMServer的登录方案
	 */
	private void LoginToIMServer() {
		TIMUser user = new TIMUser();
		// Uses the identity most recently logged in through TLS and its stored signature, so this
		// relies on an earlier TLS login.
		String userID = TLSService.getInstance().getLastUserIdentifier();
		String userSig = TLSService.getInstance().getUserSig(userID);
		user.setIdentifier(userID);
		user.setAccountType(String.valueOf(Constant.ACCOUNT_TYPE));
		user.setAppIdAt3rd(String.valueOf(Constant.SDK_APPID));
		Application.getInstance().setThirdIdLogin(false);
		// Stores the identifier in TLSHelper's static field, where any class can read it.
		TLSHelper.userID = userID;

		TIMManager.getInstance().login(Constant.SDK_APPID, user, userSig,
				new TIMCallBack() {
					@Override
					public void onSuccess() {
						// Sets the global logged-in flag. When bHostRelaytionShip is set, cached
						// user data is cleared and groups, own profile, contacts and blacklist are
						// reloaded from the server.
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
						// After login, the IM nickname and face URL are overwritten with the
						// doctor's name and head path from the app's own account.
						updateNicknameAndFaceURL();
						getRecentUnreadNum();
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
		String newNickName = AppCommonMethod.getDoctorBean().getName();
		// Both profile updates are fire-and-forget: failures are only logged, and the local cache
		// below is updated regardless.
		TIMFriendshipManager.getInstance().setNickName(newNickName,
				new TIMCallBack() {

					@Override
					public void onError(int code, String desc) {
						Log.e(TAG, "设置新昵称:" + code + ":" + desc);
					}

					@Override
					public void onSuccess() {
					}
				});

		String newFaceUrl = AppCommonMethod.getDoctorBean().getHeadPath();
		TIMFriendshipManager.getInstance().setFaceUrl(newFaceUrl,
				new TIMCallBack() {

					@Override
					public void onError(int code, String desc) {
						Log.e(TAG, "设置新头像:" + code + ":" + desc);
					}

					@Override
					public void onSuccess() {
					}
				});

		UserInfoManagerNew.getInstance().setNickName(newNickName);
		UserInfoManagerNew.getInstance().setmMyFaceUrl(newFaceUrl);

		// update in ContactList
		UserInfo userInfo = UserInfoManagerNew.getInstance().getContactsList()
				.get(AppCommonMethod.getDoctorBean().getDoctorNo());
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		userInfo.setNick(newNickName);
		userInfo.setFaceUrl(newFaceUrl);
		UserInfoManagerNew.getInstance().getContactsList()
				.put(AppCommonMethod.getDoctorBean().getDoctorNo(), userInfo);
	}

	private void getRecentUnreadNum() {
		// Sums unread counts over every conversation the SDK holds. For example, three
		// conversations with 2, 0 and 5 unread give a badge of 7.
		long conversation_num = TIMManager.getInstance()
				.getConversationCount();
		long unreadNum = 0;

		for (long i = 0; i < conversation_num; i++) {
			TIMConversation conversation = TIMManager.getInstance()
					.getConversationByIndex(i);
			unreadNum += conversation.getUnreadMessageNum();
		}

		// The badge is shown only when at least one message is unread; otherwise it is hidden and
		// reset to "0".
		if (unreadNum > 0) {
			recent_unread_num.setVisibility(View.VISIBLE);
			recent_unread_num.setText(unreadNum + "");
		} else {
			recent_unread_num.setVisibility(View.GONE);
			recent_unread_num.setText("0");
		}
	}

	private void SetMessageListener() {
		TIMManager.getInstance().addMessageListener(msgListener);
	}

	private TIMMessageListener msgListener = new TIMMessageListener() {
		@Override
		public boolean onNewMessages(List<TIMMessage> msgs) {
			// Only the first message of each batch raises a notification.
			if (msgs != null && msgs.size() > 0) {
				PushUtil.PushNotify(msgs.get(0), DMainActivity.this);
			}
			getRecentUnreadNum();

			// When the recent-conversations screen is in front, it is updated in place: each
			// message goes through ProcessNewMsg, then the list reloads.
			if (AppRecentActivity.class.getName().equals(
					Application.getInstance().currentActivity.getClass()
							.getName())) {
				for (TIMMessage msg : msgs) {
					((AppRecentActivity) Application.getInstance().currentActivity)
							.ProcessNewMsg(msg);
				}
				((AppRecentActivity) Application.getInstance().currentActivity)
						.loadRecentContent();
			}
			return false; // 返回true将终止回调链，不再调用下一个新消息监听器
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This removal pairs with SetMessageListener in initView.
		TIMManager.getInstance().removeMessageListener(msgListener);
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

						// Climbs to the outermost parent of the current activity so the dialog
						// attaches to its window.
						Activity activity = Application.getInstance().currentActivity;
						while (activity.getParent() != null) {
							activity = activity.getParent();
						}
						// The dialog cannot be cancelled; its button is the only way out, and it
						// clears data and returns to login.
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
	 * 获取城市列表
	 */
	private void apiGetCitys() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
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
	 * 获取上次查看预约之后的新预约数
	 */
	private void apiGetNewSum() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		// When no last-view time is stored, the lastTime parameter is left out.
		if (DMyBookingActivity.inquiryLastTime != null) {
			params.addQueryStringParameter("lastTime", DMyBookingActivity.inquiryLastTime + "");
		}
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.INQUIRY_NEWSUM, params,
				new IOAuthCallBack() {
					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						appNewSumApiResponse = appResponse;
						handler.sendEmptyMessage(DApiUrlFlag.INQUIRY_NEWSUM);
					}
				});
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case ApiUrlFlag.CITY:
			try {
				if (appCityApiResponse.getStatus() == 1) {
					List<AppAreaResponse> retList = GsonUtils.getInstance().fromJson(
							appCityApiResponse.getData().toString(),
							new TypeToken<List<AppAreaResponse>>(){}.getType());

					// Replaces the contents of the shared list in place, so every holder of
					// Constant.CITYLIST sees the new cities.
					Constant.CITYLIST.clear();
					Constant.CITYLIST.addAll(retList);
				} else if (appCityApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appCityApiResponse.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case DApiUrlFlag.INQUIRY_NEWSUM:
			try {
				if (appNewSumApiResponse.getStatus() == 1) {
					// The data field is the count as a decimal string. A non-number throws, the
					// exception is caught, and the badge keeps its previous state.
					int num = Integer.valueOf(appNewSumApiResponse.getData());
					if (num > 0) {
						tv_booking_num.setVisibility(View.VISIBLE);
						tv_booking_num.setText(num + "");
					} else {
						tv_booking_num.setVisibility(View.GONE);
					}
				} else if (appNewSumApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appNewSumApiResponse.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Two back presses within waitTime milliseconds exit the app.
	 */
	private long waitTime = 2000;
	private long touchTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			// Example: the first press at time t sets touchTime. A second press at t+1500 exits,
			// while one at t+2500 only shows the toast again and restarts the window.
			if ((currentTime - touchTime) > waitTime) {
				AppCommonMethod.toast("再点一次退出系统");
				touchTime = currentTime;
			} else {
				AppManager.getInstance().AppExit(getApplicationContext());
			}
		} else {
			// Keys other than back go to the default handling, and its result is returned.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}

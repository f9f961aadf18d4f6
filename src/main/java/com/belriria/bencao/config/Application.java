/*
 * The process-wide application object. It stores itself in a static field when it is created and
 * registers the shared Foreground tracker for every activity's lifecycle. It also keeps the IM
 * login state, and static slots that let one screen hand a chosen pickup point, shop and
 * prescription items to another.
 */
package com.belriria.bencao.config;

import android.app.Activity;

import com.belriria.bencao.bean.AppBencaoShopBean;
import com.belriria.bencao.bean.app_ret.AppMedicinalPointListResponse;
import com.belriria.bencao.tencent.Foreground;
import com.tencent.tls.model.LoginSession;

import java.util.List;

/**
 * 本草App Application：登录状态与页面之间传递的全局数据
 */
public class Application extends android.app.Application {

	/**
	 * Set only in onCreate, so getInstance returns null before the application is created.
	 */
	private static Application instance;

	// 当前显示的页面（BaseActivity在onCreate/onResume中设置）
	public Activity currentActivity;
	// IM是否已登录
	public boolean bLogin = false;
	// 关系链是否托管（托管时保留好友和群组列表）
	public boolean bHostRelaytionShip = true;

	/**
	 * Holds the login session given by setLoginSession; it stays null until then.
	 */
	private LoginSession loginSession;
	// 是否第三方帐号登录
	private boolean thirdIdLogin = false;

	// 选中的取药点
	public static AppMedicinalPointListResponse selected_medicinal_point;
	// 选中的代煎商家
	public static AppBencaoShopBean shopbean;
	// 选中的处方药材
	private static List<Object> listData;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Foreground.get() returns one shared instance, so its flag reflects the activities of the
		// whole process.
		registerActivityLifecycleCallbacks(Foreground.get());
	}

	public static Application getInstance() {
		return instance;
	}

	public LoginSession getLoginSession() {
		return loginSession;
	}

	public void setLoginSession(LoginSession loginSession) {
		this.loginSession = loginSession;
	}

	public void setThirdIdLogin(boolean thirdIdLogin) {
		this.thirdIdLogin = thirdIdLogin;
	}

	/**
	 * Returns whatever list was last stored, or null if setListData was never called.
	 */
	public static List<Object> getListData() {
		return listData;
	}

	/**
	 * 把处方保存在全局变量中
	 */
	public static void setListData(List<Object> list) {
		// Stores the caller's list reference itself, so later changes to that list show up in
		// getListData.
		listData = list;
	}
}

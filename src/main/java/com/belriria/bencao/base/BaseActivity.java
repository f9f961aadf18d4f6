/*
 * Shared base for the app's screens, layered on FdBaseActivity. onCreate builds a reusable loading
 * dialog and starts a location client before the parent's onCreate, and both create and resume
 * record the activity as the application's current one. onDestroy dismisses the dialog and stops
 * location. Subclasses get helpers for header buttons, pull-to-refresh labels with empty and error
 * layouts, emoji loading, and navigation to the login, main and chat screens; clearData wipes the
 * session before the return to login. The activity also installs itself as the process-wide
 * uncaught exception handler, which logs out and exits.
 */
package com.belriria.bencao.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belriria.bencao.R;
import com.belriria.bencao.activity.LoginActivity;
import com.belriria.bencao.activity.MainActivity;
import com.belriria.bencao.activity.doctor.ChatNewActivity;
import com.belriria.bencao.activity.doctor.DMainActivity;
import com.belriria.bencao.bean.AppDoctorBean;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.config.Application;
import com.belriria.bencao.dialog.AppTipDialog;
import com.belriria.bencao.holder.EmojiXmlParserHandler;
import com.belriria.bencao.interfaces.WaitingProcessInterface;
import com.belriria.bencao.tencent.EmojiInfo;
import com.belriria.bencao.tencent.EmojiUtil;
import com.belriria.bencao.tencent.PushUtil;
import com.belriria.bencao.tencent.TLSHelper;
import com.belriria.bencao.tencent.UserInfo;
import com.belriria.bencao.tencent.UserInfoManagerNew;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.bencao.util.MyLocationListener;
import com.belriria.utils.activity.FdBaseActivity;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.pulltorefresh.ILoadingLayout;
import com.belriria.utils.pulltorefresh.PullToRefreshGridView;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.belriria.utils.widgets.button.FButton;
import com.belriria.utils.widgets.emptylayout.EmptyLayout;
import com.belriria.utils.widgets.emptylayout.EmptyLayoutGridView;
import com.tencent.TIMManager;
import com.tencent.tls.service.TLSService;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Subclasses may use progressDialog only after onCreate, and emptyLayout or emptyLayoutGridView
 * only after the matching init method has run.
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends FdBaseActivity implements WaitingProcessInterface,Thread.UncaughtExceptionHandler{
	protected final static String TAG = BaseActivity.class.getSimpleName();
	//加载框
	protected ProgressDialog progressDialog;
	//加载提示文本
	protected TextView progressMessage;
	//加载框布局
	protected View progressView = null;
	//空数据提示
	protected EmptyLayout emptyLayout;
	//空数据提示
	protected EmptyLayoutGridView emptyLayoutGridView;
	protected AppResponse appApiResponse ;
	/**
	 * Holds the most recent tip dialog; goToLoginByInvalid and the crash handler each overwrite
	 * it, and their click listeners dismiss whatever it holds when the click happens.
	 */
	protected AppTipDialog appTipDialog;
	
	/**
	 * Non-null once onCreate has run, and serves as the marker that the location client is already
	 * set up.
	 */
	private MyLocationListener mLocationListener;  
	private LocationClient mLocationClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every activity except the two matched by simple class name passes its own class to
		// AppManager.killActivity, and this runs before any setup or super.onCreate.
		if (!"AppListActivity".equals(getClass().getSimpleName()) && !"GuidePageActivity".equals(getClass().getSimpleName())) {
			AppManager.getInstance().killActivity(getClass());
		}
		//加载框实例化
		if (progressDialog == null) {
			// The dialog cannot be cancelled by the user, and its custom view is inflated once
			// here and then reused by every showProgressDialog call.
			progressDialog=new ProgressDialog(this, R.style.LodingDialog);
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressView=getLayoutInflater().inflate(R.layout.custom_load_dialog, null);
			progressMessage=(TextView)progressView.findViewById(R.id.tv_loading);
		}
		if (mLocationListener == null) {
			// The listener is registered before InitLocation so that it is in place when the
			// client starts.
			mLocationClient = new LocationClient(getApplicationContext());
			mLocationListener = new MyLocationListener();
			mLocationClient.registerLocationListener(mLocationListener);
			InitLocation();
		}
		// The parent's onCreate runs only after the dialog and location client exist.
		super.onCreate(savedInstanceState);   
		Application.getInstance().currentActivity = this;
	}
	@Override
	public void onStart(){
		super.onStart();
		// Re-installed on every start, so the most recently started activity becomes the handler
		// for uncaught exceptions on all threads.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	@Override  
	protected void onStop() {  
	    super.onStop();  
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName()); 
		// Set again on resume because onCreate alone would leave it pointing at another screen
		// after the user returns from that screen.
		Application.getInstance().currentActivity = this;
	}
	@Override
	public void showProgressDialog(){
		hideKeyboard();
		showProgressDialog("");
	}
	@Override
	public void showProgressDialog(CharSequence message){
		hideKeyboard();
        if (progressMessage != null) {
        	progressMessage.setText(message);
        }
        // If the dialog is already showing, repeated calls only change the text. This requires
        // onCreate to have run, because progressDialog is used here without a null check.
        if (!progressDialog.isShowing()) {
        	progressDialog.show();
        	// The custom view is set after show(), since a dialog builds its own layout on first
        	// show and would replace a view set earlier.
        	progressDialog.setContentView(progressView);
        }
    }
	@Override
	public void dismissProgressDialog(){
		if (progressDialog != null && progressDialog.isShowing()) {
        	progressDialog.dismiss();
        }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed so the dialog is not left attached to a destroyed activity; the location
		// updates started in InitLocation are then stopped.
		if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
		mLocationClient.stop();
	}
	@Override
	public void setLeftBack() {
		// The left button gets the back icon and no text; a tap hides the keyboard and closes the
		// top activity through AppManager.
		setLeftBtn(R.id.btn_left, R.drawable.left_back, "",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideKeyboard();
						AppManager.getInstance().killTopActivity();
					}
				});
	}
	/**
	 * Restyles the header for a dark title bar: both buttons are shown with transparent
	 * backgrounds and white text, and the title turns white. An image id of 0 removes the icon,
	 * and a null string gives empty text.
	 */
	public void setHeaderPanelThemW(int leftImg, String leftStr, int rightImg, String rightStr) {
		FButton leFButton = (FButton) findViewById(R.id.btn_left);
		FButton rightButton = (FButton) findViewById(R.id.btn_right);
		TextView title = (TextView) findViewById(R.id.app_title_context);
	    //设置显示左侧按钮，以及内容
	    leFButton.setVisibility(View.VISIBLE);
	    if (leftImg!=0) {
	    	Drawable nav_up = getResources().getDrawable(leftImg);
	    	// setCompoundDrawables draws with the drawable's own bounds, so they are first set to
	    	// its minimum size; otherwise the icon would keep empty bounds and not show.
	    	nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			leFButton.setCompoundDrawables(nav_up, null, null, null);
	    } else {
	    	leFButton.setCompoundDrawables(null, null, null, null);
	    }
	    leFButton.setButtonColor(getResources().getColor(android.R.color.transparent));
		leFButton.setTextColor(getResources().getColor(android.R.color.white));
		if (leftStr ==null) {
			leFButton.setText("");
		} else {
			leFButton.setText(leftStr);
		}
	    //设置右边按钮以及内容
	    rightButton.setVisibility(View.VISIBLE);
		if (rightImg!=0) {
	    	Drawable nav_up = getResources().getDrawable(rightImg);
	    	nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			// The right button's icon also goes in the left compound slot, before its text.
			rightButton.setCompoundDrawables(nav_up, null, null, null);
		} else {
			rightButton.setCompoundDrawables(null, null, null, null);
		}
		rightButton.setButtonColor(getResources().getColor(android.R.color.transparent));
		rightButton.setTextColor(getResources().getColor(android.R.color.white));
		if (rightStr ==null) {
			rightButton.setText("");
		} else {
			rightButton.setText(rightStr);
		}
		title.setTextColor(getResources().getColor(android.R.color.white));
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Ends the MobclickAgent page that onResume started under the same simple class name.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	//列表下拉刷新数据
  	protected void setPullToRefreshLable(PullToRefreshListView listview){
  		// getLoadingLayoutProxy(true, false) reaches the header shown on pull-down and (false,
  		// true) the footer shown on pull-up; each gets its pull, refreshing and release texts.
  		ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
  		startLabels.setPullLabel(getString(R.string.xia_1));// 刚下拉时，显示的提示
  		startLabels.setRefreshingLabel(getString(R.string.xia_2));// 刷新时
  		startLabels.setReleaseLabel(getString(R.string.xia_3));// 下来达到一定距离时，显示的提示

  		ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
  		endLabels.setPullLabel(getString(R.string.shang_1));// 刚下拉时，显示的提示
  		endLabels.setRefreshingLabel(getString(R.string.shang_2));// 刷新时
  		endLabels.setReleaseLabel(getString(R.string.shang_3));// 下来达到一定距离时，显示的提示
  		// Also stamps the current time as the last-updated label.
  		setLastTime(listview);
  	}
	//列表数据初始化
  	protected void initEmptyLayout(PullToRefreshListView listview,View.OnClickListener errorButtonClickListener){
  		setPullToRefreshLable(listview);
  		// EmptyLayout wraps the list's inner view to show empty, loading or error messages, and
  		// the given listener is attached to the error state's button.
  		emptyLayout=new EmptyLayout(this,listview.getRefreshableView());
		emptyLayout.setEmptyMessage(getString(R.string.list_no_data));
		emptyLayout.setLoadingMessage(getString(R.string.list_load));
		emptyLayout.setErrorMessage(getString(R.string.list_error));
		emptyLayout.setErrorButtonClickListener(errorButtonClickListener);
  	}
  	
  //列表下拉刷新数据
  	protected void setPullToRefreshLable(PullToRefreshGridView listview){
  		ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
  		startLabels.setPullLabel(getString(R.string.xia_1));// 刚下拉时，显示的提示
  		startLabels.setRefreshingLabel(getString(R.string.xia_2));// 刷新时
  		startLabels.setReleaseLabel(getString(R.string.xia_3));// 下来达到一定距离时，显示的提示

  		ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
  		endLabels.setPullLabel(getString(R.string.shang_1));// 刚下拉时，显示的提示
  		endLabels.setRefreshingLabel(getString(R.string.shang_2));// 刷新时
  		endLabels.setReleaseLabel(getString(R.string.shang_3));// 下来达到一定距离时，显示的提示
  		setLastTime(listview);
  	}
  	
  	/**
  	 * The header labels are the same, but all three footer states show one no-data text, so
  	 * pulling up only tells the user there is nothing more.
  	 */
  	protected void setPullToRefreshLableNoData(PullToRefreshGridView listview){
  		ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
  		startLabels.setPullLabel(getString(R.string.xia_1));// 刚下拉时，显示的提示
  		startLabels.setRefreshingLabel(getString(R.string.xia_2));// 刷新时
  		startLabels.setReleaseLabel(getString(R.string.xia_3));// 下来达到一定距离时，显示的提示

  		ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
  		endLabels.setPullLabel(getString(R.string.shang_no_data));// 刚下拉时，显示的提示
  		endLabels.setRefreshingLabel(getString(R.string.shang_no_data));// 刷新时
  		endLabels.setReleaseLabel(getString(R.string.shang_no_data));// 下来达到一定距离时，显示的提示
  		setLastTime(listview);
  	}
  	
  	protected void setPullToRefreshLableNoData(PullToRefreshListView listview){
  		ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
  		startLabels.setPullLabel(getString(R.string.xia_1));// 刚下拉时，显示的提示
  		startLabels.setRefreshingLabel(getString(R.string.xia_2));// 刷新时
  		startLabels.setReleaseLabel(getString(R.string.xia_3));// 下来达到一定距离时，显示的提示
  		ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
  		endLabels.setPullLabel(getString(R.string.shang_no_data));// 刚下拉时，显示的提示
  		endLabels.setRefreshingLabel(getString(R.string.shang_no_data));// 刷新时
  		endLabels.setReleaseLabel(getString(R.string.shang_no_data));// 下来达到一定距离时，显示的提示
  		setLastTime(listview);
  	}
  	//列表数据初始化
  	protected void initEmptyLayoutGridView(PullToRefreshGridView listview,View.OnClickListener errorButtonClickListener){
  		setPullToRefreshLable(listview);
  		// Grid counterpart of initEmptyLayout, filling emptyLayoutGridView instead.
  		emptyLayoutGridView=new EmptyLayoutGridView(this,listview.getRefreshableView());
  		emptyLayoutGridView.setEmptyMessage(getString(R.string.list_no_data));
  		emptyLayoutGridView.setLoadingMessage(getString(R.string.list_load));
  		emptyLayoutGridView.setErrorMessage(getString(R.string.list_error));
  		emptyLayoutGridView.setErrorButtonClickListener(errorButtonClickListener);
  	}
  	/**
  	 * Returns a new opaque grey bitmap and only reads the source. Each pixel becomes 0.3·red +
  	 * 0.59·green + 0.11·blue, truncated and copied into all three channels with alpha forced to
  	 * 0xFF. Example: 0xFF804020 gives 38.4+37.76+3.52=79.68, truncated to 79 (0x4F), so the pixel
  	 * becomes 0xFF4F4F4F. The RGB_565 result stores fewer bits per channel than the computed
  	 * value.
  	 */
  	public static Bitmap  convertToBlackWhite(Bitmap bmp){ 
	    int width = bmp.getWidth();  
	    int height = bmp.getHeight();  
	    int[] pixels = new int[width * height];  
	    int alpha=0xFF<<24;
	    bmp.getPixels(pixels, 0, width, 0, 0, width, height);  
	    for(int i=0;i<height;++i){  
	        for(int j=0;j<width;++j){  
	             int grey=pixels[width*i+j];
	             // Each mask takes its 8-bit channel before the shift, so the alpha byte's sign
	             // bit cannot leak in.
	             int red=((grey  & 0x00FF0000 ) >> 16);  
	             int green=((grey & 0x0000FF00) >> 8);  
	             int blue= (grey & 0x000000FF);
	             grey=(int)((float) red*0.3 + (float)green * 0.59 + (float) blue * 0.11);  
	             grey=alpha | (grey << 16) | (grey << 8) | grey;  
	             pixels[width*i+j]=grey;  
	        }  
	    }  
	    Bitmap newBmp=Bitmap.createBitmap(width, height,Bitmap.Config.RGB_565);  
	    newBmp.setPixels(pixels, 0, width, 0, 0, width, height);  
	    return newBmp; 
	}
  	/**
  	 * Called once from onCreate after the listener is registered. It requests GPS, addresses and
  	 * the bd09ll coordinate type with a scan span of 10000, then starts the client.
  	 */
  	private void InitLocation(){
  		LocationClientOption option = new LocationClientOption();
  		option.setOpenGps(true);
  		option.setCoorType("bd09ll");// 设置坐标类型
  		option.setScanSpan(10000);
  		option.setIsNeedAddress(true);
  		option.setPriority(1);
  		mLocationClient.setLocOption(option);
  		mLocationClient.start();
  	}
  	/**
  	 * Opens the login screen first, then lets AppManager close the other activities relative to
  	 * it; no session data is cleared here.
  	 */
  	protected void goToLogin(){
  		AppCore.getInstance().openActivity(LoginActivity.class);
  		AppManager.getInstance().killAllToLoginActivity(LoginActivity.class);
  	}
  	protected void goToLoginByInvalid(){
  		// The dialog cannot be cancelled, so the user can leave only through its button, which
  		// clears session data before navigating to login.
  		appTipDialog=new AppTipDialog(BaseActivity.this, getString(R.string.loginout), null, false);
		appTipDialog.setCancelable(false);
		appTipDialog.open(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appTipDialog.dismiss();
				//清除session
				clearData();
				goToLogin();
			}
		});
  	}
  	/**
  	 * Logs the user out locally. It sets the stored password and last login date to null, replaces
  	 * the member and doctor beans with empty instances, logs out of TIM, resets the push count and
  	 * clears bLogin. Stored TLS user info and contacts are cleared only when bHostRelaytionShip is
  	 * true.
  	 */
  	protected void clearData(){
  		AppCore.getInstance().getSetting().putString("login_password", null);
  		AppCore.getInstance().getSetting().putString("login_last_date", null);
  		AppCommonMethod.setMemberBean(new AppMemberInfoResponse());
  		AppCommonMethod.setDoctorBean(new AppDoctorBean());
  		TIMManager.getInstance().logout();
		PushUtil.resetPushNum();
		Application.getInstance().bLogin = false;
  		if (Application.getInstance().bHostRelaytionShip){
  			TLSService.getInstance().clearUserInfo(TLSHelper.userID);
  			Log.d(TAG, "log out:" + TLSHelper.userID);
  			UserInfoManagerNew.getInstance().ClearData();
  		}
  	}
  	
  	protected void goToMain(){
  		AppCore.getInstance().openActivity(MainActivity.class);
  		AppManager.getInstance().killAllToLoginActivity(MainActivity.class);
  	}
  	
  	protected void goToDMain(){
  		AppCore.getInstance().openActivity(DMainActivity.class);
  		AppManager.getInstance().killAllToLoginActivity(DMainActivity.class);
  	}
  	
  	protected void goToChatActivity(String userName, String faceUrl, String nickName)
  	{
  		// Reuses the cached contact stored under userName as given, or makes a new one. It
  		// overwrites the name, nick and face URL and stores the contact back under the same key.
  		UserInfo userInfo = UserInfoManagerNew.getInstance().getContactsList().get(userName);
  		if (userInfo == null) {
  			userInfo = new UserInfo();
  		}
  		userInfo.setName(userName);
  		userInfo.setNick(nickName);
  		userInfo.setFaceUrl(faceUrl);
  		UserInfoManagerNew.getInstance().getContactsList().put(userName, userInfo);
  		Intent intent = new Intent(BaseActivity.this, ChatNewActivity.class);
    	// FLAG_ACTIVITY_CLEAR_TOP brings an existing chat activity forward and closes the
    	// activities above it instead of stacking another.
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
        // The chat receives the lower-cased name while the contacts map above is keyed by userName
        // as given; for example, Abc is stored as Abc and passed as abc.
        intent.putExtra("userName",getTLSLoginName(userName));
        intent.putExtra("nickName", nickName);
        intent.putExtra("faceUrl", faceUrl);
        // Request code 1 identifies this chat's result in onActivityResult.
        startActivityForResult(intent,1);
  	}
  	
	/**
	 * Posts a dialog to the UI thread. Then, on the crashing thread, it logs the error, logs out
	 * of TIM and calls System.exit(0), which ends the process without waiting for the dialog.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		runOnUiThread(new Runnable() { // 对话框须在主线程创建，异常可能发生在后台线程
			@Override
			public void run() {
				appTipDialog=new AppTipDialog(BaseActivity.this, "很抱歉，程序异常，即将退出", "确定" , false);
				appTipDialog.setCancelable(false);
				appTipDialog.open(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								appTipDialog.dismiss();
							}
						});
			}
		});
		Log.e(TAG,"exit:"+ex.toString());
		ex.printStackTrace();
		TIMManager.getInstance().logout();
		System.exit(0);
	}
	
	protected String getTLSLoginName(String username) {
		// Lower-cases using the default locale.
		return username.toLowerCase();
	}
	
	protected String getTLSLoginPwd(String username) {
		// Takes characters 8 to 23 of the MD5 string of the username, 16 characters, lower-cased;
		// substring throws if that string is shorter than 24 characters.
		return AppCommonMethod.mademd5.toMd5(username).substring(8, 24).toLowerCase();
	}
	
	/**
	 * Fills EmojiUtil's map from the assets file default.xml, keyed by getEmojiNameChs and valued
	 * with a drawable id. Image names lose .png before the drawable lookup, so smile.png is looked
	 * up as smile. Entries whose drawable is missing or whose name is empty are skipped, and any
	 * failure is caught and printed, leaving the map with whatever was added so far.
	 */
	@SuppressWarnings("deprecation")
	protected void initEmoji()
	{
		AssetManager am = this.getAssets();
        try {
        	InputStream ims = am.open("default.xml");
        	SAXParserFactory spf = SAXParserFactory.newInstance();
        	spf.setNamespaceAware(true); // EmojiXmlParserHandler reads the localName, which only a namespace-aware parser gives
        	
        	SAXParser sp = spf.newSAXParser();
        	EmojiXmlParserHandler parserHandler = new EmojiXmlParserHandler();
        	sp.parse(ims, parserHandler);
        	ims.close();
        	for (EmojiInfo info : parserHandler.getEmojiInfos()) {
        		int id = getImage(info.getEmojiImgId().replace(".png", ""));
        		if (id != 0 && !AppCommonMethod.isEmpty(info.getEmojiNameChs()))
        			EmojiUtil.getInstace().mEmojis.put(info.getEmojiNameChs(), id);
				
			}
        	
        } catch (Throwable e) {
        	e.printStackTrace();
        }
	}
	
	/**
	 * Called after the labels are set, so the list shows when it was last refreshed.
	 */
	public void setLastTime(PullToRefreshListView listview){
  		listview.setLastUpdatedLabel(getListTime());
  	}
	
	public void setLastTime(PullToRefreshGridView listview){
  		listview.setLastUpdatedLabel(getListTime());
  	}
	
	/**
	 * Formats the current time as HH:mm in 24-hour form after a fixed prefix that always says
	 * today; at 14:05 the label ends in 今天 14:05.
	 */
	public String getListTime(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
  		Date date = new Date(System.currentTimeMillis());  
		return "最近更新："+"今天 "+simpleDateFormat.format(date);
	}
	
	/**
	 * Looks up a drawable id by field name on R.drawable through reflection. Null, blank or
	 * unknown names give 0, because every reflection exception is swallowed, and getInt ignores
	 * its argument since the field is static.
	 */
	public int getImage(String pic) {
		int drawableId = 0;
		if (pic != null && !pic.trim().equals("")) {
			Class<R.drawable> draw = R.drawable.class; 
			try {
				Field field = null;
				field = draw.getDeclaredField(pic);
				drawableId = field.getInt(pic);
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		}
		return drawableId;
	}
	
}

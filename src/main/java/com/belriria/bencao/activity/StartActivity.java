/*
 * Runs the splash screen. After a three-second countdown it either opens the guide on first start
 * or tries an automatic login from saved settings. A member logs in with one request. A doctor
 * logs in and then fetches doctor info with the returned token. Each reply arrives through
 * appApiResponse and handler in apiMessage. After the server login, the member number or doctor
 * number is used to log in to the TLS service, registering the account there first if needed. Only
 * a successful TLS login leads to the main screen for the saved role; every failure path calls
 * goToLogin.
 */
package com.belriria.bencao.activity;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.AppDoctorBean;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.config.Application;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.tencent.tls.model.LoginSession;
import com.tencent.tls.service.TLSService;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSStrAccRegListener;
import tencent.tls.platform.TLSUserInfo;
import com.belriria.bencao.config.ApiUrlFlag;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.config.doctor.DApiUrl;
import com.belriria.bencao.config.doctor.DApiUrlFlag;

@ContentView(R.layout.activity_start)
public class StartActivity extends BaseActivity {
	private TimeCount time;
	private String login_mobile;
	private String login_pwd;
	private String login_last_time;
	/**
	 * Saved role, either member or anything else, which is treated as doctor; it picks both the
	 * login URL and the main screen.
	 */
	private String member_or_doctor;
	/**
	 * Token from the doctor login reply, kept so it can be put on the bean built from the doctor
	 * info reply.
	 */
	private String token;
	
	
	@Override
	protected void initHead() {

	}

	@Override
	protected void initView() {
		// Total of 3000 ms with 1000 ms ticks; only onFinish does anything.
		time = new TimeCount(3000, 1000);
		time.start();
		
	}

	
	@Override
	protected void apiMessage(int what) {
		try {
		// Any status other than 1, or any exception below, sends the user to the login screen.
		if(appApiResponse.getStatus() == 1){
			switch (what) {
			case ApiUrlFlag.MEMBER_LOGIN:
				try {
				// If the member data cannot be parsed, an empty member bean is stored, and the TLS
				// login still runs with its member number.
				AppMemberInfoResponse member = GsonUtils.getInstance().fromJson(appApiResponse.getData(), AppMemberInfoResponse.class);
				AppCommonMethod.setMemberBean(member);
				} catch (Exception e) {
					AppMemberInfoResponse memberInfo = new AppMemberInfoResponse();
					AppCommonMethod.setMemberBean(memberInfo);
				}
				StrAccLoginService(AppCommonMethod.getMemberBean().getMemberNo());
				break;
			case DApiUrlFlag.DOCTOR_LOGIN:
				// Doctor login takes a second request: its token is used to fetch the full doctor
				// info.
				AppDoctorBean doctorInfo = GsonUtils.getInstance().fromJson(appApiResponse.getData(), AppDoctorBean.class);
				getDoctorInfo(doctorInfo);
				break;
				
			case DApiUrlFlag.DOCTOR_INFO:
				try {
					AppDoctorBean doctor = GsonUtils.getInstance().fromJson(appApiResponse.getData(), AppDoctorBean.class);
					AppCommonMethod.setDoctorBean(doctor);
				} catch (Exception e) {
					AppDoctorBean emptyDoctor = new AppDoctorBean();
					AppCommonMethod.setDoctorBean(emptyDoctor);
				}
				// The token is put back on the bean because the info reply is not relied on to
				// carry it; this depends on getDoctorInfo having set token first.
				AppCommonMethod.getDoctorBean().setToken(token);
				StrAccLoginService(AppCommonMethod.getDoctorBean().getDoctorNo());
				break;
			}
		} else {
			goToLogin();
		}
		} catch (Exception e) {
			e.printStackTrace();
			goToLogin();
		}
	}
	
	//获取医生信息
	private void getDoctorInfo(AppDoctorBean doctorBean){
		RequestParams params = new RequestParams();
		token = doctorBean.getToken();
		params.addQueryStringParameter("token", token);
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.DOCTOR_INFO, params, new IOAuthCallBack() {
			
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				handler.sendEmptyMessage(DApiUrlFlag.DOCTOR_INFO);
			}
		});
	}
	
	//TLS登录服务
    private void StrAccLoginService(final String username)
    {		
		// TLS login name and password both come from the member or doctor number through
		// getTLSLoginName and getTLSLoginPwd.
		TLSService.getInstance().TLSPwdLogin(getTLSLoginName(username), getTLSLoginPwd(username), new TLSPwdLoginListener()
        {
			@Override
			public void OnPwdLoginFail(TLSErrInfo errInfo) {
				System.out.println(errInfo.ErrCode);
				System.out.println( errInfo.Msg);
				// Only error code 229 leads to registering the account; any other failure code
				// goes to login.
				if (errInfo.ErrCode == 229) {
					TLSService.getInstance().TLSStrAccReg(getTLSLoginName(username), getTLSLoginPwd(username), new TLSStrAccRegListener() {
		                
		                @Override
		                public void OnStrAccRegFail(TLSErrInfo errInfo)
		                {
		                	// A failed registration is tried once more, and a second failure goes
		                	// to login.
		                	TLSService.getInstance().TLSStrAccReg(getTLSLoginName(username), getTLSLoginPwd(username), new TLSStrAccRegListener() {
				                
				                @Override
				                public void OnStrAccRegFail(TLSErrInfo errInfo)
				                {
				                	goToLogin();
				                }
				                
				                @Override
				                public void OnStrAccRegSuccess(TLSUserInfo userInfo)
				                {
				                	// After registration succeeds, the whole login is run again,
				                	// this time against the new account.
				                	StrAccLoginService(username);
				                }
				                
				                @Override
				                public void OnStrAccRegTimeout(TLSErrInfo errInfo)
				                {
				                	goToLogin();
				                }
				            });
		                }
		                
		                @Override
		                public void OnStrAccRegSuccess(TLSUserInfo userInfo)
		                {
		                	StrAccLoginService(username);
		                }
		                
		                @Override
		                public void OnStrAccRegTimeout(TLSErrInfo errInfo)
		                {
		                	goToLogin();
		                }
		            });
				} else {
					goToLogin();
				}
				
			}

			@Override
			public void OnPwdLoginNeedImgcode(byte[] imgcode, TLSErrInfo errInfo) {
				goToLogin();
			}

			@Override
			public void OnPwdLoginReaskImgcodeSuccess(byte[] imgcode) {
				goToLogin();
			}

			@Override
			public void OnPwdLoginSuccess(TLSUserInfo userInfo) {
				// The session records the TLS identifier with login way 16 on the Application
				// object before the main screen opens.
				LoginSession loginSession = new LoginSession();
				loginSession.setLoginWay(16);
				loginSession.setIdentifer(userInfo.identifier);
				Application.getInstance().setLoginSession(loginSession);
				// Role member opens the member main screen; any other role opens the doctor main
				// screen.
				if(member_or_doctor.equals("member")){
					goToMain();
				}else{
					goToDMain();
				}
				
			}

			@Override
			public void OnPwdLoginTimeout(TLSErrInfo errInfo) {
				goToLogin();
				System.out.println( errInfo.Msg);
			}
        });
    }
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		@SuppressLint("NewApi")
		public void onFinish() {// 计时完毕时触发
			// isFirstStart defaults to true, so a fresh install sees the guide and this screen is
			// closed.
			if (AppCore.getInstance().getSetting().getBoolean("isFirstStart", true)) {
				AppCore.getInstance().openActivity(GuideActivity.class);
				AppManager.getInstance().killActivity(
						StartActivity.class);
			} else {
				login_mobile = AppCore.getInstance().getSetting().getString("login_mobileNo", null);
				login_pwd = AppCore.getInstance().getSetting().getString("login_password",null);
				login_last_time = AppCore.getInstance().getSetting().getString("login_last_date", null);
				member_or_doctor = AppCore.getInstance().getSetting().getString("member_or_doctor", null);

				// If the mobile number, password or last login time is missing, there is no auto
				// login.
				if (login_mobile == null || login_last_time == null ||  login_pwd == null){
					goToLogin(); 
				}else{
					Long now_date = System.currentTimeMillis();
					Long last_time = Long.valueOf(login_last_time);
					// Whole days are found by integer division. For example, 31 days and 1 hour
					// gives 31, which is over 30, so the user must log in; 30 days and 23 hours
					// gives 30, so auto login goes ahead.
					if(((now_date-last_time)/(1000*60*60*24)) > 30){
						goToLogin();    //有登录信息，但登录超过30天不自动登录
					}else{
						RequestParams params = new RequestParams();
						params.addQueryStringParameter("mobile", login_mobile);
						params.addQueryStringParameter("loginPwd", login_pwd);
						// "member".equals works even when the saved role is null; a null or other
						// role uses the doctor endpoint.
						String url = Constant.APIPATH+("member".equals(member_or_doctor) ? "member/login" :  "doctor/login");
						ApiHttpUtils.getInstance().doPost(url, params, new IOAuthCallBack() {
							
							@Override
							public void getIOAuthCallBack(AppResponse appResponse) {
								appApiResponse = appResponse;
								// The flag sent matches the role, so apiMessage parses the reply
								// as either a member or a doctor.
								if (member_or_doctor
										.equals("member")) {
									handler.sendEmptyMessage(ApiUrlFlag.MEMBER_LOGIN);
								}else{
									handler.sendEmptyMessage(DApiUrlFlag.DOCTOR_LOGIN);
								}
							}
						});
					}
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}

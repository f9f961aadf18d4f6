/*
 * Books an appointment with a doctor: shows the doctor passed in through the intent, lets the
 * member pick a date and a quarter-hour time, then posts the booking and, on success, goes on to
 * payment or straight to a success screen. The date and time pickers write their values both into
 * the mYear…minute fields and into tv_date and tv_time, and submission reads the text back from
 * those views. Each network callback stores its response in a field and sends a flag to handler,
 * and apiMessage switches on that flag. onResume refreshes the member profile, which the submit
 * check relies on.
 */
package com.belriria.bencao.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppDoctorListResponse;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.dialog.AppTipDialog;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.bencao.util.DurationTimePickDialog;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.ApiUrlFlag;
import com.belriria.bencao.config.Constant;

@ContentView(R.layout.activity_appointment)
public class AppointmentActivity extends BaseActivity{
	
	@ViewInject(R.id.iv_image)private ImageView iv_image;
	@ViewInject(R.id.tv_name)private TextView tv_name;
	@ViewInject(R.id.tv_hospital)private TextView tv_hospital;
	@ViewInject(R.id.tv_people_no)private TextView tv_people_no;
	@ViewInject(R.id.tv_distance)private TextView tv_distance;
	@ViewInject(R.id.tv_score)private TextView tv_score;
	@ViewInject(R.id.tv_price)private TextView tv_price;
	@ViewInject(R.id.tv_sex)private TextView tv_sex;
	@ViewInject(R.id.tv_age)private TextView tv_age;
	@ViewInject(R.id.tv_address)private TextView tv_address;
	@ViewInject(R.id.tv_school)private TextView tv_school;
	@ViewInject(R.id.tv_sign)private TextView tv_sign;
	@ViewInject(R.id.btn_submit)private Button btn_submit;
	@ViewInject(R.id.tv_expertise)private TextView tv_expertise;
	@ViewInject(R.id.tv_date)private TextView tv_date;
	@ViewInject(R.id.tv_time)private TextView tv_time;
	
	
	/**
	 * Doctor read from the "object" intent extra in initView; initView dereferences it straight
	 * away, so that extra must be present.
	 */
	private AppDoctorListResponse doctor;
	private String menu_name;
	/**
	 * Built from the displayed date and time texts at submit, then rewritten to the "yyyy-MM-dd
	 * HH:mm" form that is sent and later put into the next screen's bundle.
	 */
	private String inquiryTime;
	/**
	 * Member-info responses get their own field, apart from appApiResponse, so that the refresh
	 * started in onResume and a booking request can both be in flight without one result
	 * overwriting the other.
	 */
	private AppResponse appMemberApiResponse;
	
	/**
	 * Current picker values, used to reopen each dialog where the user left it; mMonth is 0-based
	 * like Calendar and DatePicker, so it is shown as mMonth+1.
	 */
	private int mYear,mMonth,mDay,hourOfDay,minute;
	
	/**
	 * Minute step shared by the time dialog and by the rounding of the start time in initView, so
	 * the initial time is always one the dialog can show.
	 */
	public static final int TIME_PICKER_INTERVAL=15;
	
	private DatePickerDialog.OnDateSetListener dateListener = 
			new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// Zero-pads month and day so the text matches the "yyyy年MM月dd日" pattern parsed
					// at submit; month index 2 with day 5 shows as "03月05日".
					String mm=(monthOfYear+1<10)?"0":"";
					String dd=(dayOfMonth<10)?"0":"";
					
					mYear=year;
					mMonth=monthOfYear;
					mDay=dayOfMonth;
					tv_date.setText(year+"年"+mm+(monthOfYear+1)+"月"+dd+dayOfMonth+"日");
				}
	};
	
	@OnClick({R.id.tv_time,R.id.tv_date,R.id.btn_submit})
	private void selectClick(View v){
		switch (v.getId()) {
		case R.id.tv_time:
			
			// Pads hour and minute to two digits so the text fits the "HH:mm" half of the submit
			// pattern; hour 9 and minute 0 show as "09:00".
			TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener(){
                public void onTimeSet(TimePicker view, int hour, int mins) {
                	String HH=(hour<10)?"0":"";
                	String mi=(mins<10)?"0":"";
                	
                	hourOfDay=hour;
                	minute=mins;
                	tv_time.setText(HH+hour+":"+mi+mins);
                }
            };

            
            DurationTimePickDialog timePickerDialog = new DurationTimePickDialog(this, timeSetListener, hourOfDay, minute, true, TIME_PICKER_INTERVAL);
            timePickerDialog.show();
			
			break;
		case R.id.tv_date:
			
			new DatePickerDialog(this, dateListener, mYear, mMonth, mDay).show();
			
			break;
		case R.id.btn_submit:
			
			// Every one of name, sex, address, job and signature must be non-empty and age
			// non-zero before booking. These values come from the member bean that getMemberInfo
			// refreshes, so edits made in MyEditActivity count once this screen resumes.
			if(AppCommonMethod.isEmpty(AppCommonMethod.getMemberBean().getMemberName()) ||
					AppCommonMethod.isEmpty(AppCommonMethod.getMemberBean().getSex().toString()) ||
					AppCommonMethod.isEmpty(AppCommonMethod.getMemberBean().getAddress()) ||
					AppCommonMethod.getMemberBean().getAge()==0 ||
					AppCommonMethod.isEmpty(AppCommonMethod.getMemberBean().getJob()) ||
					AppCommonMethod.isEmpty(AppCommonMethod.getMemberBean().getPsignature())){
				
				appTipDialog = new AppTipDialog(this, "请先完善您的资料", "提醒",false);
				appTipDialog.open(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						appTipDialog.dismiss();
						
						Bundle bundle=new Bundle();
						bundle.putSerializable("object", AppCommonMethod.getMemberBean());
						AppCore.getInstance().openActivity(MyEditActivity.class, bundle);
					}
					
				});
				return;
			}
			
			// Joins the two view texts with a space, which is exactly the "yyyy年MM月dd日 HH:mm"
			// layout that compare_date and format1 parse.
			inquiryTime=tv_date.getText().toString()+" "+tv_time.getText().toString();
			
			// A true result means the chosen moment is before the current minute, so the booking
			// stops here with a toast.
			if(compare_date(inquiryTime)){
				
				AppCommonMethod.toast("不能选当前日期之前的时间,请重新选择时间");
				return;
			}
			
			// Converts the display form to the server form. If parsing fails, inquiryTime keeps
			// its display form and that string is sent.
			java.text.DateFormat format1 = new java.text.SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			try {
				java.util.Date date = format1.parse(inquiryTime);
				
				java.text.DateFormat format2 = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
				inquiryTime = format2.format(date);
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			
			RequestParams params=new RequestParams();
			params.addQueryStringParameter("doctorNo", doctor.getDoctorNo());
			params.addQueryStringParameter("reservationTime", inquiryTime);
			params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
			ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.INQUIRYADD, params, new IOAuthCallBack() {
				@Override
				public void getIOAuthCallBack(AppResponse appResponse) {
					appApiResponse = appResponse;
					handler.sendEmptyMessage(ApiUrlFlag.INQUIRYADD);
				}
			});
			// The progress dialog stays up until apiMessage handles the INQUIRYADD flag, where it
			// is dismissed.
			showProgressDialog();
			
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Parses the given text and the current time with the same minute-precision pattern and
	 * reports whether the text is earlier. A parse failure is only logged and yields false, so the
	 * caller then lets submission continue.
	 */
	public boolean compare_date(String date) {
		System.out.println(date);

		DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		boolean is_before=false;
		try {
			Date dt1 = df.parse(date);

			// Current time truncated to minutes, as shown in the pickers
			Date dtSystem=new Date(System.currentTimeMillis());
			Date dt2 = df.parse(df.format(dtSystem));
			if (dt1.before(dt2)) {
				is_before = true;
			} else {
				is_before = false;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return is_before;

	}
	
	@Override
	protected void initHead() {
		setTitle(R.string.appointment);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// Also reads "menuName", which is shown as the expertise line.
		doctor=(AppDoctorListResponse)getIntent().getSerializableExtra("object");
		menu_name=getIntent().getStringExtra("menuName");
		ImageLoaderUtils.getInstance().display(iv_image,doctor.getHeadPath(), R.drawable.default_member_photo);
		
		tv_name.setText(doctor.getName());
		tv_hospital.setText(doctor.getHospital());
		tv_people_no.setText(doctor.getFansNum()+" 人");
		tv_distance.setText(doctor.getJuli()+" km");
		tv_score.setText(doctor.getScore().doubleValue()+" 分");
		tv_price.setText(doctor.getReservationPrice()+" 元");
		
		tv_sex.setText("性别："+doctor.getSex().getChName().toString());
		tv_address.setText("地址："+doctor.getProvince()+doctor.getCity()+doctor.getArea()+doctor.getAddress());
		tv_age.setText("年龄："+doctor.getAge());
		tv_school.setText("师承："+doctor.getGraduateSchool());
		tv_expertise.setText("专长："+menu_name);
		tv_sign.setText("个人简介："+doctor.getSimpleIntro());
		
		final Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);
		// Starts the date fields at today, so the date dialog first opens on the current day.
		mYear=dateAndTime.get(Calendar.YEAR);
		mMonth=dateAndTime.get(Calendar.MONTH);
		mDay=dateAndTime.get(Calendar.DAY_OF_MONTH);
		
		Calendar now=Calendar.getInstance();  
		
		String mm=(mMonth+1<10)?"0":"";
    	String dd=(mDay<10)?"0":"";
		
		tv_date.setText(mYear+"年"+mm+(mMonth+1)+"月"+dd+mDay+"日");
		
		hourOfDay=now.get(Calendar.HOUR_OF_DAY);
		minute=now.get(Calendar.MINUTE);
		// Round up to the next picker interval
		minute=(minute/TIME_PICKER_INTERVAL+1)*TIME_PICKER_INTERVAL;
		
		// Rounding always moves forward: minute 37 gives 37/15=2, (2+1)*15=45; minute 30 gives 45;
		// minute 50 gives (3+1)*15=60, which this branch turns into minute 0 of the next hour.
		if(minute>=60){
    		minute=00;
    		hourOfDay++;
    	}
		
		String HH=(hourOfDay<10)?"0":"";
    	String mi=(minute<10)?"0":"";
    	
		tv_time.setText(HH+hourOfDay+":"+mi+minute);
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case ApiUrlFlag.INQUIRYADD:
			dismissProgressDialog();
			// Status 1 is success, 2 sends the user to log in, and any other value shows the
			// server's message.
			if(appApiResponse.getStatus()==1){
				
				// A positive reservation price leads to PayActivity with the inquiry number the
				// server returned in data; a free booking goes straight to PaySuccessActivity.
				if(doctor.getReservationPrice().doubleValue()>0){
					
					String inquiryNo=appApiResponse.getData();
					
					Bundle bundle=new Bundle();
					bundle.putString("inquiryTime", inquiryTime);
					bundle.putString("inquiryDoctorName", doctor.getName());
					bundle.putString("inquiryNo", inquiryNo);
					bundle.putString("inquiryPrice", doctor.getReservationPrice()+"");
					AppCore.getInstance().openActivity(PayActivity.class, bundle);
				} else {
					
					Bundle bundle=new Bundle();
					bundle.putString("inquiryDoctorName", doctor.getName());
					bundle.putString("inquiryTime", inquiryTime);
					bundle.putString("inquiryPrice", doctor.getReservationPrice()+"");
					AppCore.getInstance().openActivity(PaySuccessActivity.class, bundle);
					// Only the free path closes this screen; on the paid path it stays in the back
					// stack under PayActivity.
					AppManager.getInstance().killActivity(this);
				}
				
			}else if(appApiResponse.getStatus()==2){
				goToLoginByInvalid();
			}else{
				AppCommonMethod.toast(appApiResponse.getMsg());
			}
			break;
		case ApiUrlFlag.MEMBERINFO:
			if(appMemberApiResponse.getStatus()==1){
				// The token is saved first because the profile parsed from the response replaces
				// the member bean, and it is written back onto the new bean afterwards.
				String token=AppCommonMethod.getMemberBean().getToken();
				AppCommonMethod.setMemberBean(GsonUtils.getInstance().fromJson(appMemberApiResponse.getData().toString(), AppMemberInfoResponse.class));
				AppCommonMethod.getMemberBean().setToken(token);
			}else if(appMemberApiResponse.getStatus()==2){
				goToLoginByInvalid();
			}else{
				AppCommonMethod.toast(appMemberApiResponse.getMsg());
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, including the return from MyEditActivity, so the profile check at
		// submit sees current data.
		getMemberInfo();
	}

	private void getMemberInfo(){
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.MEMBERINFO, params, new IOAuthCallBack() {
			
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appMemberApiResponse = appResponse;
				handler.sendEmptyMessage(ApiUrlFlag.MEMBERINFO);
			}
		});
	}

}

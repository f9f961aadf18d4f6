/*
 * Shows one prescription's symptoms, number, creation and update times and its medicines with gram
 * amounts, all built from the AppPrescriptionBean passed in the intent extras. When the caller
 * sets showFlag, a submit button lets the doctor take the whole medicine list: it is stored in
 * Application, and the selection screens and this one are closed.
 */
package com.belriria.bencao.activity.doctor;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.base.NoScrollListView;
import com.belriria.bencao.bean.AppPrescriptionBean;
import com.belriria.bencao.bean.MedicineBean;
import com.belriria.bencao.config.Application;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.format.DateFormat;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.d_select_recipe_detail_layout)
public class DSelectRecipeDetailActivity extends BaseActivity  {
	@ViewInject(R.id.listview)
	private NoScrollListView listview;
	private ListViewAdapter adapter;
	/**
	 * Medicines parsed from the prescription content; replaced in initView, never left null there,
	 * and handed to Application on submit.
	 */
	private List<Object> list_data = new ArrayList<Object>();
	@ViewInject(R.id.btn_submit)
	private FButton btn_submit;
	@ViewInject(R.id.diagnosis)
	private TextView diagnosis;
	@ViewInject(R.id.prescriptionNo)
	private TextView prescriptionNo;
	@ViewInject(R.id.add_time)
	private TextView add_time;
	@ViewInject(R.id.update_time)
	private TextView update_time;
	@ViewInject(R.id.txt_count2)
	private TextView txt_count2;
	
	private AppPrescriptionBean prescriptionBean;
	/**
	 * Read from the showFlag extra, which defaults to false when absent; only true makes the
	 * submit button visible here.
	 */
	private boolean showFlag;
	@OnClick({R.id.btn_submit})
	private void mianOnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			//把处方保存在全局变量中
			Application.setListData(list_data);
			// Closes every screen of the selection flow, this one last.
			AppManager.getInstance().killActivity(DSelectRecipeChangJianActivity.class);
			AppManager.getInstance().killActivity(DSelectRecipeActivity.class);
			AppManager.getInstance().killActivity(DSelectRecipeSiYouActivity.class);
			AppManager.getInstance().killActivity(this);
			break;
		default:
			break;
		}
	}
	@Override
	protected void initHead() {
		setTitle("处方详细");
		setLeftBack();
	}

	@Override
	protected void apiMessage(int what) {
	  
	}

	@Override
	protected void initView() {
		// The child click in DSelectRecipeChangJianActivity puts both extras, with showFlag set to
		// true.
		prescriptionBean = (AppPrescriptionBean) getIntent().getSerializableExtra("prescriptionBean");
		showFlag = getIntent().getBooleanExtra("showFlag", false);
		if(showFlag){
			btn_submit.setVisibility(View.VISIBLE);
		}
		if(prescriptionBean!=null){
			// Content is a JSON array of MedicineBean objects.
			list_data = GsonUtils.getInstance().fromJson(prescriptionBean.getContent(), new TypeToken<List<MedicineBean>>(){}.getType());
			diagnosis.setText("症状："+prescriptionBean.getDiagnosis());
			prescriptionNo.setText("处方号："+prescriptionBean.getPrescriptionNo());
			add_time.setText("处方添加时间："+DateFormat.getDateToString(prescriptionBean.getCreateTime(),"yyyy年MM月dd日 HH:mm"));//注意字母大小写
			update_time.setText("处方修改时间："+DateFormat.getDateToString(prescriptionBean.getUpdateTime(),"yyyy年MM月dd日 HH:mm"));
		}
		
		// Covers a missing prescription and content that parses to null, so the adapter always
		// receives a list.
		if(list_data==null){
			list_data = new ArrayList<Object>();
		}
		adapter = new ListViewAdapter(list_data, new InitAdapterView() {
			@SuppressWarnings("deprecation")
			@Override
			public View init(View convertView, Object object, final int position) {
				MedicineBean medicineBean = (MedicineBean) object;
				// Each row is inflated fresh and shows the medicine name and its amount in grams;
				// the price field is hidden.
				convertView = LayoutInflater.from( DSelectRecipeDetailActivity.this).inflate(R.layout.d_select_recipe_detail_item, null);
				TextView iv_medicine = (TextView) convertView.findViewById(R.id.iv_medicine);
				TextView iv_metering = (TextView) convertView.findViewById(R.id.iv_metering);
				TextView iv_yuan = (TextView) convertView.findViewById(R.id.iv_yuan);
				
				iv_medicine.setText(medicineBean.getMedicineName());
				iv_metering.setText(medicineBean.getMedicineNum()+"克");
				iv_yuan.setVisibility(View.GONE);
				
				return convertView;
			}
		});
		listview.setAdapter(adapter);
	}
	
	private void setCount(){
		Long countPrice = 0l;
		for (Object object : list_data) {
			MedicineBean medicineBean = (MedicineBean) object;
			countPrice += medicineBean.getPrice()*Integer.valueOf(medicineBean.getMedicineNum());
		}
		txt_count2.setText(AppCommon.getInstance().fenToYuan(countPrice.toString())+"元");
	}
}

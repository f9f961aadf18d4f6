/*
 * Shows a prescription's details from the AppBaseBean under the appBaseBean extra, which
 * DMyOrderDetailActivity fills with its order. initView copies patient and doctor fields into text
 * views and parses the JSON content into MedicineBean items. Each item becomes a name and
 * gram-amount map for a SimpleAdapter grid. Up to three diagnosis images load from a
 * comma-separated list. When the extra is missing, every field keeps its layout text and the grid
 * is bound to an empty list.
 */
package com.belriria.bencao.activity.doctor;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.base.NoScrollGridView;
import com.belriria.bencao.bean.AppBaseBean;
import com.belriria.bencao.bean.MedicineBean;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.format.DateFormat;
import com.belriria.utils.image.ImageLoaderUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.belriria.bencao.config.Constant;

@ContentView(R.layout.d_my_patient_case_detail_layout)
public class DMyPatientCaseDetailActivity extends BaseActivity
{
	@ViewInject(R.id.age)
	private TextView age;// 年龄
	@ViewInject(R.id.sex)
	private TextView sex;// 性别
	@ViewInject(R.id.tv_name)
	private TextView tv_name;// 会员姓名
	@ViewInject(R.id.diagnosis)
	private TextView diagnosis;// 诊断
	@ViewInject(R.id.doctorName)
	private TextView doctorName;// 医生姓名
	@ViewInject(R.id.add_time)
	private TextView add_time;// 添加时间
	@ViewInject(R.id.prescriptionNo)
	private TextView prescriptionNo;// 处方编号
	@ViewInject(R.id.gridview)
	private NoScrollGridView gridview;// 处方药材
	/**
	 * Row maps for the grid. The keys medicine and metering must match the from array of the
	 * SimpleAdapter in initView.
	 */
	private ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
	/**
	 * Replaced by the parsed content in initView and iterated once to fill lst.
	 */
	private List<MedicineBean> list_data = new ArrayList<MedicineBean>();
	@ViewInject(R.id.ly_no_img)
	private LinearLayout ly_no_img;// 没照片时显示
	@ViewInject(R.id.ly_img)
	private HorizontalScrollView ly_img;// 有图片时显示
	@ViewInject(R.id.tv_treatment_num)
	private TextView tv_treatment_num;// 疗程数量
	@ViewInject(R.id.tv_treatment)
	private TextView tv_treatment;// 疗程说明

	@ViewInject(R.id.my_img_1)
	private ImageView my_img_1;
	@ViewInject(R.id.my_img_2)
	private ImageView my_img_2;
	@ViewInject(R.id.my_img_3)
	private ImageView my_img_3;
	private AppBaseBean appBaseBean;// 接收传过来的处方详细信息

	@Override
	protected void initHead()
	{
		setTitle(R.string.recipe_detail);
		setLeftBack();
	}

	@Override
	protected void initView()
	{

		appBaseBean = (AppBaseBean) getIntent().getSerializableExtra("appBaseBean");

		if (appBaseBean != null)
		{
			tv_name.setText(appBaseBean.getMemberName());// 会员姓名
			sex.setText(appBaseBean.getMemberSex().getChName());// 性别
			age.setText(appBaseBean.getMemberAge());// 年龄
			prescriptionNo.setText(appBaseBean.getPrescriptionNo());// 处方编号
			diagnosis.setText(AppCommonMethod.ToDBC(appBaseBean.getDiagnosis()));// 诊断
			doctorName.setText("医生：" + appBaseBean.getDoctorName());// 医生姓名
			add_time.setText("时间："
					+ DateFormat.getDateToString(appBaseBean.getPrescriptionTime(),
							"yyyy年MM月dd日 HH:mm"));// 添加时间
			// content holds a JSON array of MedicineBean, and the TypeToken keeps the List element
			// type for Gson.
			list_data = GsonUtils.getInstance().fromJson(appBaseBean.getContent(),
					new TypeToken<List<MedicineBean>>()
					{
					}.getType());
			for (MedicineBean bean : list_data)
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("medicine", bean.getMedicineName());
				// Each amount gets 克 appended, so a medicine number of 10 shows as 10克.
				map.put("metering", bean.getMedicineNum() + "克");
				lst.add(map);
			}
			
			
			// Images show only when diagnosisImg is non-null, not empty and not exactly ",,";
			// otherwise the no-image layout shows.
			if (appBaseBean.getDiagnosisImg() != null && !",,".equals(appBaseBean.getDiagnosisImg()) && !"".equals(appBaseBean.getDiagnosisImg()))
			{
				ly_no_img.setVisibility(View.GONE);
				ly_img.setVisibility(View.VISIBLE);

				// String.split drops trailing empty entries. So "a,,c" gives three entries and
				// ",b," gives two, an empty one then b. Empty entries are skipped by index, so
				// their slot keeps its layout visibility.
				String[] imgs = appBaseBean.getDiagnosisImg().split(",");
				for (int i = 0; i < imgs.length; i++)
				{
					if (!AppCommonMethod.isEmpty(imgs[i]))
					{
						// The entry index picks the slot: indexes 0 to 2 load into my_img_1 to
						// my_img_3, with IMG_PATH prefixed and default_img passed. Any entry from
						// index 3 on is ignored.
						switch (i)
						{
							case 0:
								my_img_1.setVisibility(View.VISIBLE);
								ImageLoaderUtils.getInstance().display(
										my_img_1,
										Constant.IMG_PATH
												+ imgs[i], R.drawable.default_img);
								break;
							case 1:
								my_img_2.setVisibility(View.VISIBLE);
								ImageLoaderUtils.getInstance().display(
										my_img_2,
										Constant.IMG_PATH
												+ imgs[i], R.drawable.default_img);
								break;
							case 2:
								my_img_3.setVisibility(View.VISIBLE);
								ImageLoaderUtils.getInstance().display(
										my_img_3,
										Constant.IMG_PATH
												+ imgs[i], R.drawable.default_img);
								break;

							default:
								break;
						}
					}
				}
			}
			else
			{
				ly_no_img.setVisibility(View.VISIBLE);
				ly_img.setVisibility(View.GONE);
			}

			tv_treatment_num.setText("疗程数量：" + appBaseBean.getTreatmentNum()
					+ "个疗程");// 疗程数量
			tv_treatment.setText("疗程说明：" + appBaseBean.getTreatment());// 疗程说明

		}

		// Built outside the null check, so with no extra the grid still gets an adapter over the
		// empty lst.
		SimpleAdapter adpter = new SimpleAdapter(this, lst,
				R.layout.recipe_girdview_item, new String[]
				{ "medicine", "metering" }, new int[]
				{ R.id.iv_medicine, R.id.iv_metering });
		gridview.setAdapter(adpter);
	}

	@Override
	protected void apiMessage(int what)
	{
	}
}

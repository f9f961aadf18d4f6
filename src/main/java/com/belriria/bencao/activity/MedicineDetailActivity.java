/*
 * Shows one medicine passed in as a Serializable under "object": its name, its image with a
 * default placeholder, and its introduction rendered from HTML. It makes no API calls, so
 * apiMessage is empty.
 */
package com.belriria.bencao.activity;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppMedicinalListResponse;
import com.belriria.utils.image.ImageLoaderUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 类名称：MedicineDetailActivity
 * 类描述：药品详细
 */
@ContentView(R.layout.activity_medicine_datail)
public class MedicineDetailActivity extends BaseActivity {
	// 药品图片
	@ViewInject(R.id.iv_image)
	private ImageView iv_image;
	// 药品简介
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	// 药名
	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	private AppMedicinalListResponse medicinal;

	@Override
	protected void initHead() {
		this.setTitle(R.string.medicine_detail);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// 获取上个界面传递信息
		medicinal = (AppMedicinalListResponse) getIntent().getSerializableExtra("object");
		// With no extra, the views keep whatever the layout shows by default.
		if (medicinal != null) {
			// 药品简介
			tv_content.setText(Html.fromHtml(medicinal.getContent()));
			// 图片
			ImageLoaderUtils.getInstance().display(iv_image,
					medicinal.getImgpath(), R.drawable.default_img);
			// 药名
			tv_name.setText(medicinal.getName());
		}
	}

	@Override
	protected void apiMessage(int what) {
	}
}

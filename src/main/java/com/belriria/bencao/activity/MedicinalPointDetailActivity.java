/*
 * Shows one medicine shop passed in as a Serializable under "object". It displays the shop's
 * image, its HTML introduction, name, address, phone and distance, using the same km/m rule as the
 * shop list. Tapping the phone number asks for confirmation and then places a call. Tapping the
 * address opens DrugPointMapActivity with the full address.
 */
package com.belriria.bencao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppMedicinalPointListResponse;
import com.belriria.bencao.dialog.AppTipDialog;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;

/**
 * 类描述：商铺详细
 */
@ContentView(R.layout.activity_medicinal_point_datail)
@SuppressLint("NewApi")
public class MedicinalPointDetailActivity extends BaseActivity {
	// 商家图片
	@ViewInject(R.id.iv_image)
	private ImageView iv_image;
	// 商家简介
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	// 店名
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	// 地址
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	// 距离
	@ViewInject(R.id.tv_distance)
	private TextView tv_distance;
	// 电话
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;

	/**
	 * Set once in initView; both click branches read it, so they depend on initView having run.
	 */
	private AppMedicinalPointListResponse shop;

	private AppTipDialog appTipDialog;
	// 电话
	private String number;

	@OnClick({ R.id.tv_address, R.id.tv_phone })
	private void setOnclick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone:
			// 弹出对话框
			number = shop.getTelephone();
			appTipDialog = new AppTipDialog(MedicinalPointDetailActivity.this,
					"确定要拨打商家电话?");
			appTipDialog.setCancelable(false);
			appTipDialog.open(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					appTipDialog.dismiss();
					// ACTION_CALL dials immediately rather than opening the dialer, so the dialog
					// is the only confirmation step.
					Intent intent = new Intent(
							"android.intent.action.CALL",
							Uri.parse("tel:" + number));
					startActivity(intent);
				}
			});

			break;
		case R.id.tv_address:
			Bundle bundle = new Bundle();
			// Province, city and address are joined with no separator and sent under the key
			// "addess", spelled as written.
			bundle.putString("addess", shop.getProvince() + shop.getCity()
					+ shop.getAddress());
			AppCore.getInstance().openActivity(DrugPointMapActivity.class,
					bundle);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initHead() {
		this.setTitle(R.string.medicinal_point_datail);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// No null check is made here, so every getter below assumes the extra is present.
		shop = (AppMedicinalPointListResponse) getIntent().getSerializableExtra("object");
		String html = shop.getContent();
		// 图片
		ImageLoaderUtils.getInstance().display(iv_image, shop.getImgpath(),
				R.drawable.default_img);
		// 商家简介
		tv_content.setText(Html.fromHtml(html));
		// 店名
		tv_name.setText(shop.getName());
		// 地址
		tv_address.setText(shop.getAddress());
		// 距离
		if (shop.getJuli().contains(".")) {
			// A value with a dot is shown as km as is. A whole number over 1000 is divided by 1000
			// with three decimals, so "1500" becomes "1.500km". Any other whole number is shown in
			// metres.
			tv_distance.setText(shop.getJuli() + "km");
		} else {
			// 返回小于1000直接显示米单位,大于1000,换算成千米
			if (Double.valueOf(shop.getJuli()) > 1000) {
				DecimalFormat df = new DecimalFormat("0.000");
				df.format(Double.valueOf(shop.getJuli()));
				tv_distance.setText(df.format(Double.valueOf(shop.getJuli()) / 1000) + "km");
			} else {
				tv_distance.setText(shop.getJuli() + "m");
			}
		}
		// 电话
		tv_phone.setText(shop.getTelephone());
	}

	@Override
	protected void apiMessage(int what) {
	}
}

/*
 * Shows one shop passed in the launching Intent under the key object, offers a map view of its
 * full address and a confirmed phone call, and makes no server requests.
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
import com.belriria.bencao.bean.app_ret.AppBencaoShopInfoResponse;
import com.belriria.bencao.dialog.AppTipDialog;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_shop_datail)
@SuppressLint("NewApi")
public class ShopDetailActivity extends BaseActivity {

	@ViewInject(R.id.iv_image)
	private ImageView iv_image;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;

	private AppBencaoShopInfoResponse shop;
	private AppTipDialog appTipDialog;
	/**
	 * Telephone copied from shop when the phone text is tapped, so the dialog listener can build
	 * the call URI later.
	 */
	private String number;

	@OnClick({ R.id.tv_address, R.id.tv_phone })
	private void setOnclick(View v) {
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.tv_address:
			bundle = new Bundle();
			// The map screen gets province, city and street joined with no separator, under the
			// key addess.
			bundle.putString("addess", shop.getProvince() + shop.getCity()
					+ shop.getAddress());
			AppCore.getInstance().openActivity(DrugPointMapActivity.class,
					bundle);
			break;
		case R.id.tv_phone:
			number = shop.getTelephone();
			appTipDialog = new AppTipDialog(ShopDetailActivity.this, "确定要拨打商家电话?");
			appTipDialog.setCancelable(false);
			// The call starts only after the user confirms in the non-cancelable dialog, using
			// ACTION_CALL with a tel: URI.
			appTipDialog.open(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					appTipDialog.dismiss();
					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + number));
					startActivity(intent);
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	protected void initHead() {
		setTitle(R.string.shop_datail);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// The shop extra must be present and serializable before any field is bound, because every
		// line below reads from it.
		shop = (AppBencaoShopInfoResponse) getIntent().getSerializableExtra(
				"object");
		ImageLoaderUtils.getInstance().display(iv_image, shop.getImgpath(),
				R.drawable.default_img);

		// The content holds HTML markup, so Html.fromHtml renders it as styled text.
		tv_content.setText(Html.fromHtml(shop.getContent()));
		tv_name.setText(shop.getShopName());
		tv_address.setText(shop.getAddress());
		tv_phone.setText(shop.getTelephone());
	}

	@Override
	protected void apiMessage(int what) {
	}
}

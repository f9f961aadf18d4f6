/*
 * Shows one guide page: the image whose drawable id arrives as the "Img_id" extra, which falls
 * back to 0 when missing. When the "btn_is_show" extra is true, it also reveals a button that
 * records that the first start is done, opens LoginActivity and closes the hosting GuideActivity.
 * Closing GuideActivity also destroys this page, since GuideActivity's manager owns it.
 */
package com.belriria.bencao.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.guide_page)
public class GuidePageActivity extends BaseActivity {
	private int Img_id;
	private boolean btn_is_show =false;
	private String fs_bg_color = "#efefef";
	@ViewInject(R.id.guide_img)
	private ImageView guide_img;
	@ViewInject(R.id.btn_first_next)
	private ImageView btn_first_next;
	@ViewInject(R.id.fs_bg)
	private FrameLayout fs_bg;
	@Override
	protected void initHead() {

	}
	@SuppressLint("ResourceAsColor")
	@Override
	protected void initView() {
		Img_id =  getIntent().getIntExtra("Img_id", 0);
		btn_is_show =  getIntent().getBooleanExtra("btn_is_show", false);
		// getStringExtra returns null when the extra is absent, which replaces the "#efefef"
		// default.
		fs_bg_color =  getIntent().getStringExtra("fs_bg");
        if(btn_is_show){
        	btn_first_next.setVisibility(View.VISIBLE);
        	btn_first_next.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Order matters here: the isFirstStart setting is written false first, then
					// login opens, then the guide host is killed.
					AppCore.getInstance().getSetting().putBoolean("isFirstStart", false);
					AppCore.getInstance().openActivity(LoginActivity.class);
					AppManager.getInstance().killActivity(GuideActivity.class);
				}
			});
		}
        guide_img.setImageBitmap(readBitMap(this, Img_id));
	}

	@Override
	protected void apiMessage(int what) {

	}

}

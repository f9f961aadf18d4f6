/*
 * Shows a swipeable first-run guide whose pages are separate GuidePageActivity instances, run
 * inside this activity through a LocalActivityManager. onCreate creates the manager and dispatches
 * its create before the base onCreate runs. initView asks get_listViews for three embedded pages,
 * each started from an intent that carries an image id and a background colour. It wraps their
 * root views in a ViewPagerAdapter. onDestroy forwards the destroy to the manager so the embedded
 * pages end with this activity.
 */
package com.belriria.bencao.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.utils.chat.ViewPagerAdapter;
import com.belriria.utils.widgets.viewpage.ScrollbleViewPager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.guide)
public class GuideActivity extends BaseActivity {
	private List<View> listViews;
	/**
	 * Stays null until onCreate, so getView works only after onCreate has run.
	 */
	private LocalActivityManager manager = null;
	@ViewInject(R.id.viewPager)
	private ScrollbleViewPager viewPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// the manager has to exist before super.onCreate builds the pages
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing isFinishing() lets the manager finish the embedded page activities when this
		// activity is really closing.
		manager.dispatchDestroy(isFinishing());
	}
	@Override
	protected void initHead() {
	}
	@Override
	protected void initView() {
		ViewPagerAdapter adapter = new ViewPagerAdapter(this.get_listViews());
		viewPager.setAdapter(adapter);
		viewPager.setScrollble(true);
	}
	public List<View> get_listViews(){
		 // Replaces the list on each call, and starts the page activities again.
		 listViews = new ArrayList<View>();
		 Intent guide_page3=new Intent(this,GuidePageActivity.class);
		 guide_page3.putExtra("Img_id", R.drawable.app_guide_page3);
		 guide_page3.putExtra("fs_bg", "#efefef");
		 listViews.add(getView("app_guide_page3", guide_page3));
		 Intent guide_page4=new Intent(this,GuidePageActivity.class);
		 guide_page4.putExtra("Img_id", R.drawable.app_guide_page4);
		 guide_page4.putExtra("fs_bg", "#efefef");
		 listViews.add(getView("app_guide_page4", guide_page4));
		 Intent guide_page5=new Intent(this,GuidePageActivity.class);
		 guide_page5.putExtra("Img_id", R.drawable.app_guide_page5);
		 guide_page5.putExtra("fs_bg", "#efefef");
		 // Only the last page gets this flag, so only it shows the button that leaves the guide.
		 guide_page5.putExtra("btn_is_show", true);
		 listViews.add(getView("app_guide_page5", guide_page5));
		 return listViews;
	}
	public View getView(String id,Intent intent){
		// startActivity returns the embedded activity's Window, keyed by id in the manager; its
		// decor view is the root view used as a pager page.
		return manager.startActivity(id, intent).getDecorView();
	}
	@Override
	protected void apiMessage(int what) {

	}

}

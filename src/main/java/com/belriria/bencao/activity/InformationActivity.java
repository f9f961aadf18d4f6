/*
 * Shows three tabs, each hosting an AppListActivity that gets the same row layout but a different
 * API constant. Three buttons switch between the tabs. mainChangeClick resets all button text
 * colours, selects the tab by its tag and slides the highlight view d_my_order_bg_0 from its last
 * offset to the chosen button's offset. When the slide ends, it turns the chosen button's text
 * white. currentLsft carries the end offset from one click to the next, so each slide starts where
 * the previous one stopped.
 */
package com.belriria.bencao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseTabActivity;
import com.belriria.bencao.config.Constant;
import com.belriria.utils.widgets.tabhost.AnimationTabHost;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_information)
@SuppressLint("NewApi")
public class InformationActivity extends BaseTabActivity {
	private Intent mAIntent;
	private Intent mBIntent;
	private Intent mCIntent;
	@ViewInject(R.id.d_my_order_0)
	private Button d_my_order_0;
	@ViewInject(R.id.d_my_order_1)
	private Button d_my_order_1;
	@ViewInject(R.id.d_my_order_2)
	private Button d_my_order_2;
	@ViewInject(R.id.d_my_order_bg_0)
	private Button d_my_order_bg_0;
	@ViewInject(R.id.d_my_order_bg_1)
	private Button d_my_order_bg_1;
	@ViewInject(android.R.id.tabhost)
	public AnimationTabHost mTabHost;
	/**
	 * X offset in pixels where the highlight rests after the last slide. It starts at 0, under the
	 * first button.
	 */
	private int currentLsft;
	private int translateWidth;
	private int currentItem;
	private Animation translateAnimation;
	/**
	 * Starts as the middle button's id and is replaced on every click. It is only read when an
	 * animation ends.
	 */
	private int selectFlag =R.id.d_my_order_1;
	
	@OnClick({R.id.d_my_order_0,R.id.d_my_order_1,R.id.d_my_order_2})
	 public void  mainChangeClick(View v){
		 selectFlag =  v.getId();
		 // Offsets are this width times the tab index, so the highlight lines up with each button
		 // only if all three buttons have this width.
		 translateWidth= d_my_order_1.getWidth();
		 d_my_order_0.setTextColor(getResources().getColor(R.color.text_color2));
		 d_my_order_1.setTextColor(getResources().getColor(R.color.text_color2));
    	 d_my_order_2.setTextColor(getResources().getColor(R.color.text_color2));
		 switch (v.getId()) {
		 case R.id.d_my_order_0:
			    currentItem = 0;  
			    mTabHost.setCurrentTabByTag("A_TAB");
				break;
		 case R.id.d_my_order_1:
			    currentItem = 1;  
			    mTabHost.setCurrentTabByTag("B_TAB");
				break;
		 case R.id.d_my_order_2:
			    currentItem = 2;  
			    mTabHost.setCurrentTabByTag("C_TAB");
		      break;
		default:
			break;
		}
		 // slide the highlight from the previous tab to the selected one
		 translateAnimation = new TranslateAnimation(currentLsft, translateWidth*currentItem, 0, 0);
		 // Example with 120 px buttons: moving from tab 0 to tab 2 slides from 0 to 240 over 300
		 // ms.
		 translateAnimation.setDuration(300);
		 // A view animation does not move the view's layout position, so fill-after only keeps it
		 // drawn at the end offset. That is why the next slide must start from currentLsft and not
		 // from 0.
		 translateAnimation.setFillAfter(true);
		 translateAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					// Reads the field rather than v, so the button whitened is the one most
					// recently clicked when the slide ends.
					switch (selectFlag) {
					case R.id.d_my_order_0:
						 d_my_order_0.setTextColor(getResources().getColor(R.color.white));
						break;
					case R.id.d_my_order_1:
						 d_my_order_1.setTextColor(getResources().getColor(R.color.white));
						break;
					case R.id.d_my_order_2:
						 d_my_order_2.setTextColor(getResources().getColor(R.color.white));
					  break;
					default:
						break;
					}
				}
		});
		 d_my_order_bg_0.startAnimation(translateAnimation);
		 // In the example above, this stores 240, and the next click to tab 1 slides from 240 to
		 // 120.
		 currentLsft = translateWidth*currentItem;  
	}

	@Override
	protected void initHead() {
		setTitle(R.string.info);
		setLeftBack();
	}

	@Override
	protected void initView() {
        this.mAIntent = new Intent(this ,AppListActivity.class);
        // The three intents differ only in api_flag. The extra key is spelled "layou_flag" and
        // must stay that way for the receiver.
        this.mAIntent.putExtra("layou_flag", R.layout.info_list_item);
        this.mAIntent.putExtra("api_flag", Constant.INFO_SHOP);
        this.mBIntent = new Intent(this ,AppListActivity.class);
        this.mBIntent.putExtra("layou_flag", R.layout.info_list_item);
        this.mBIntent.putExtra("api_flag", Constant.INFO_BENCAO);
        this.mCIntent = new Intent(this  ,AppListActivity.class);
        this.mCIntent.putExtra("layou_flag", R.layout.info_list_item);
        this.mCIntent.putExtra("api_flag", Constant.INFO_NETWORK);
        // The tags A_TAB, B_TAB and C_TAB must match the strings passed to setCurrentTabByTag in
        // mainChangeClick. All three tabs share the same label and icon.
        this.mTabHost.addTab(buildTabSpec(this.mTabHost, "A_TAB", R.string.app_name, R.drawable.ic_launcher, this.mAIntent));
        this.mTabHost.addTab(buildTabSpec(this.mTabHost, "B_TAB", R.string.app_name, R.drawable.ic_launcher, this.mBIntent));
        this.mTabHost.addTab(buildTabSpec(this.mTabHost, "C_TAB", R.string.app_name, R.drawable.ic_launcher, this.mCIntent));
	}

	@Override
	protected void apiMessage(int what) {

	}

}

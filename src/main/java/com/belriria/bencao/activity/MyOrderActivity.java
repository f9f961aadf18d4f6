/*
 * Switches among three order lists with three buttons and slides a highlight view under the chosen
 * one. initView registers three tabs tagged A_TAB, B_TAB and C_TAB. Each tab hosts AppListActivity
 * with the same item layout and a different api_flag order constant. mainOnClick selects a tab by
 * tag and animates the highlight from currentLsft, the offset where it last stopped, to the new
 * slot. It then stores that slot as the next start.
 */
package com.belriria.bencao.activity;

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

/**
 * 我的订单
 */
@ContentView(R.layout.activity_my_order)
public class MyOrderActivity extends BaseTabActivity {

	@ViewInject(R.id.d_my_order_1)
	private Button d_my_order_1;
	@ViewInject(R.id.d_my_order_2)
	private Button d_my_order_2;
	@ViewInject(R.id.d_my_order_3)
	private Button d_my_order_3;
	@ViewInject(R.id.d_my_order_bg_1)
	private Button d_my_order_bg_1;

	@ViewInject(android.R.id.tabhost)
	public AnimationTabHost mTabHost;

	private Intent mAIntent;
	private Intent mBIntent;
	private Intent mCIntent;

	/**
	 * Id of the last tapped button. It is read when the slide ends to decide which label turns
	 * white.
	 */
	private int selectFlag = R.id.d_my_order_1;
	private int translateWidth;
	private int currentItem;
	private Animation translateAnimation;
	/**
	 * X offset where the highlight stopped after the previous slide, used as the start of the next
	 * one.
	 */
	private int currentLsft;

	@OnClick({ R.id.d_my_order_1, R.id.d_my_order_2, R.id.d_my_order_3 })
	protected void mainOnClick(final View view) {
		selectFlag = view.getId();
		// The first button's width is the step for all three slots, so the highlight goes to 0, 1
		// or 2 widths.
		translateWidth = d_my_order_1.getWidth();
		// All labels go back to the normal color now. Only the selected one turns white, and only
		// once the animation finishes.
		d_my_order_1.setTextColor(getResources().getColor(R.color.text_color2));
		d_my_order_2.setTextColor(getResources().getColor(R.color.text_color2));
		d_my_order_3.setTextColor(getResources().getColor(R.color.text_color2));
		switch (view.getId()) {
		case R.id.d_my_order_1:
			currentItem = 0;
			mTabHost.setCurrentTabByTag("A_TAB");
			break;
		case R.id.d_my_order_2:
			currentItem = 1;
			mTabHost.setCurrentTabByTag("B_TAB");
			break;
		case R.id.d_my_order_3:
			currentItem = 2;
			mTabHost.setCurrentTabByTag("C_TAB");
			break;
		}
		// For example, with 200px buttons, moving from the first tab to the third slides from 0 to
		// 400, and currentLsft then becomes 400.
		translateAnimation = new TranslateAnimation(currentLsft, translateWidth * currentItem, 0, 0);
		translateAnimation.setDuration(300);
		// Fill-after keeps the highlight at its end position once the animation stops.
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			// 动画开始的时候调用
			@Override
			public void onAnimationStart(Animation animation) {

			}

			// 动画重复的时候调用
			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// 动画结束的时候调用
			@Override
			public void onAnimationEnd(Animation animation) {
				// The field is read at end time, not the id from when this animation was built.
				switch (selectFlag) {
				case R.id.d_my_order_1:
					d_my_order_1.setTextColor(getResources().getColor(R.color.white));
					break;
				case R.id.d_my_order_2:
					d_my_order_2.setTextColor(getResources().getColor(R.color.white));
					break;
				case R.id.d_my_order_3:
					d_my_order_3.setTextColor(getResources().getColor(R.color.white));
					break;
				}
			}

		});
		d_my_order_bg_1.startAnimation(translateAnimation);

		currentLsft = translateWidth * currentItem;
	}

	@Override
	protected void initHead() {
		setTitle(R.string.my_order);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// All three intents differ only in their api_flag order constant.
		mAIntent = new Intent(this, AppListActivity.class);
		mAIntent.putExtra("layou_flag", R.layout.my_order_list_item);
		mAIntent.putExtra("api_flag", Constant.MY_ORDER_TYPE1);

		mBIntent = new Intent(this, AppListActivity.class);
		mBIntent.putExtra("layou_flag", R.layout.my_order_list_item);
		mBIntent.putExtra("api_flag", Constant.MY_ORDER_TYPE2);

		mCIntent = new Intent(this, AppListActivity.class);
		mCIntent.putExtra("layou_flag", R.layout.my_order_list_item);
		mCIntent.putExtra("api_flag", Constant.MY_ORDER_TYPE3);

		// These tags must match the ones mainOnClick passes to setCurrentTabByTag.
		mTabHost.addTab(buildTabSpec(mTabHost, "A_TAB", R.string.app_name, R.drawable.ic_launcher, mAIntent));
		mTabHost.addTab(buildTabSpec(mTabHost, "B_TAB", R.string.app_name, R.drawable.ic_launcher, mBIntent));
		mTabHost.addTab(buildTabSpec(mTabHost, "C_TAB", R.string.app_name, R.drawable.ic_launcher, mCIntent));
	}

	@Override
	protected void apiMessage(int what) {

	}
}

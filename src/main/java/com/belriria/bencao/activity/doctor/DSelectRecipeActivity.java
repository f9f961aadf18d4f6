/*
 * Holds two tabs, common and private prescriptions, each a separate activity inside an
 * AnimationTabHost. Two header buttons switch between the tabs and slide a highlight button under
 * the chosen one.
 */
package com.belriria.bencao.activity.doctor;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseTabActivity;
import com.belriria.utils.widgets.tabhost.AnimationTabHost;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.d_select_recipe_layout)
public class DSelectRecipeActivity extends BaseTabActivity {
	@ViewInject(R.id.d_my_order_1)
	private Button d_my_order_1;
	@ViewInject(R.id.d_my_order_2)
	private Button d_my_order_2;
	@ViewInject(R.id.d_my_order_bg_1)
	private Button d_my_order_bg_1;
	/**
	 * Holds the last clicked id so the animation-end listener knows which label to turn white.
	 */
	private int selectFlag = R.id.d_my_order_1;
	private int translateWidth;
	/**
	 * X offset where the highlight currently rests; each new slide starts from it.
	 */
	private int currentLsft;
	private Animation translateAnimation;
	
	private int currentItem;

	@ViewInject(android.R.id.tabhost)
	public AnimationTabHost mTabHost;
	private Intent mAIntent;
	private Intent mBIntent;

	@OnClick(value = { R.id.d_my_order_1, R.id.d_my_order_2, 2131558726 })
	protected void mainOnClick(View v) {
		selectFlag = v.getId();
		translateWidth = d_my_order_1.getWidth();
		// Both labels go grey right away; only the chosen one turns white, and only when the slide
		// ends.
		d_my_order_1.setTextColor(getResources().getColor(R.color.text_color2));
		d_my_order_2.setTextColor(getResources().getColor(R.color.text_color2));
		switch (v.getId()) {
		case R.id.d_my_order_1:// 常见处方
			currentItem = 0;
			mTabHost.setCurrentTabByTag("A_TAB");
			break;
		case R.id.d_my_order_2:// 私有处方
			currentItem = 1;
			mTabHost.setCurrentTabByTag("B_TAB");
			break;
		}
		// The target is width × tab index. For example, with 200px buttons, moving to tab 1 slides
		// from 0 to 200. setFillAfter keeps the highlight at the end position after the animation.
		translateAnimation = new TranslateAnimation(
				currentLsft, translateWidth * currentItem, 0f, 0f);
		translateAnimation.setDuration(300);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				switch (selectFlag) {
				case R.id.d_my_order_1:
					d_my_order_1.setTextColor(getResources().getColor(R.color.white));
					break;
				case R.id.d_my_order_2:
					d_my_order_2.setTextColor(getResources().getColor(R.color.white));
					break;
				}
			}
		});
		d_my_order_bg_1.startAnimation(translateAnimation);
		// Updated at once rather than at animation end, so a quick second click starts from this
		// target.
		currentLsft = translateWidth * currentItem;
	}

	@Override
	protected void initHead() {
		setTitle("选择处方");
		setLeftBack();
	}

	@Override
	protected void initView() {
		// The tags A_TAB and B_TAB must match the ones mainOnClick passes to setCurrentTabByTag.
		mAIntent = new Intent(this, DSelectRecipeChangJianActivity.class);
		mBIntent = new Intent(this, DSelectRecipeSiYouActivity.class);
		mTabHost.addTab(buildTabSpec(mTabHost, "A_TAB", R.string.app_name,
				R.drawable.ic_launcher, mAIntent));
		mTabHost.addTab(buildTabSpec(mTabHost, "B_TAB", R.string.app_name,
				R.drawable.ic_launcher, mBIntent));
	}

	@Override
	protected void apiMessage(int what) {
	}
}

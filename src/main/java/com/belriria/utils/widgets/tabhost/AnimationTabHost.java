/*
 * Makes a TabHost fade the newly shown page in on each change of tab. Selecting the tab that is
 * already current, or a tab without a content view, plays no animation.
 */
package com.belriria.utils.widgets.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

/**
 * 切换选项卡时淡入新页面的 TabHost。
 */
public class AnimationTabHost extends TabHost {

	public AnimationTabHost(Context context) {
		super(context);
	}

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentTab(int index) {
		// This is read before the super call because afterwards getCurrentTab already returns the
		// new index.
		int old = getCurrentTab();
		super.setCurrentTab(index);
		if (old != getCurrentTab() && getCurrentView() != null) {
			getCurrentView().startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
		}
	}
}

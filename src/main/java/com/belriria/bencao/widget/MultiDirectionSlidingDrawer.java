/*
 * Frame layout that plays a vertical slide for opening or closing and remembers which one was
 * asked for last.
 */
package com.belriria.bencao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 抽屉面板：从上方滑出/收回，isOpened()为当前状态
 */
public class MultiDirectionSlidingDrawer extends FrameLayout {

	private static final int ANIMATION_DURATION = 300;
	/**
	 * Set before the animation starts, so isOpened reports the target state even while the slide
	 * is still running.
	 */
	private boolean mExpanded = false;

	public MultiDirectionSlidingDrawer(Context context) {
		super(context);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isOpened() {
		return mExpanded;
	}

	public void animateOpen() {
		mExpanded = true;
		slide(-1f, 0f);
	}

	public void animateClose() {
		mExpanded = false;
		slide(0f, -1f);
	}

	/**
	 * Offsets are fractions of the view's own height: -1 is one full height above its place and 0
	 * is its laid-out position. Only a view animation is started; layout position and visibility
	 * are not changed.
	 */
	private void slide(float fromY, float toY) {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(ANIMATION_DURATION);
		startAnimation(animation);
	}
}

/*
 * A ViewPager whose swipe paging can be switched off. While the flag is false, it neither
 * intercepts nor handles touches, so its child views still receive them.
 */
package com.belriria.utils.widgets.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的 ViewPager。
 */
public class ScrollbleViewPager extends ViewPager {

	private boolean scrollble = true;

	public ScrollbleViewPager(Context context) {
		super(context);
	}

	public ScrollbleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 是否允许手势滑动切换页面
	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Because of the short-circuit, the superclass never sees the event while scrolling is
		// off, so no drag can begin or continue.
		return scrollble && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollble && super.onInterceptTouchEvent(ev);
	}
}

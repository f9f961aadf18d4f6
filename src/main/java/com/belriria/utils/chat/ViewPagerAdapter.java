/*
 * Serves a fixed list of ready-made Views as ViewPager pages: each page's key object is the View
 * itself, added to the pager when instantiated and removed when destroyed.
 */
package com.belriria.utils.chat;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以 View 列表为页面的 ViewPager 适配器。
 */
public class ViewPagerAdapter extends PagerAdapter {

	private final List<View> listViews;

	public ViewPagerAdapter(List<View> listViews) {
		this.listViews = listViews;
	}

	@Override
	public int getCount() {
		return listViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page View itself as its
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = listViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

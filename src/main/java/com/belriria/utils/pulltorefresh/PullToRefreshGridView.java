/*
 * Puts the pull-to-refresh container around a GridView, inserting the header as the container's
 * first child above the grid, and forwards adapter and item clicks to the grid.
 */
package com.belriria.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可下拉刷新的 GridView：刷新提示在表格上方，不占表格的位置。
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
		// Done after super because headerLayout only exists once the base constructor has run.
		addView(headerLayout, 0);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(headerLayout, 0);
	}

	@Override
	protected GridView createRefreshableView(Context context) {
		return new GridView(context);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}

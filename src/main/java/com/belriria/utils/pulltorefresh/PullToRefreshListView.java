/*
 * Puts the pull-to-refresh container around a ListView and adds the header as a non-selectable
 * list header, so it scrolls with the rows; adapter and item-click calls go straight to the list.
 */
package com.belriria.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView：刷新提示是列表的头部（第 0 行），数据从第 1 行开始。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
		// Being child 0, the header is what the base class's top check measures.
		getRefreshableView().addHeaderView(headerLayout, null, false);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().addHeaderView(headerLayout, null, false);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}

/*
 * Subclass of EmptyLayout that adds nothing; any AbsListView, such as a GridView, is accepted.
 */
package com.belriria.utils.widgets.emptylayout;

import android.content.Context;
import android.widget.AbsListView;

/**
 * GridView 没有数据时的提示，同 EmptyLayout。
 */
public class EmptyLayoutGridView extends EmptyLayout {

	public EmptyLayoutGridView(Context context, AbsListView gridView) {
		super(context, gridView);
	}
}

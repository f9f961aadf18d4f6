/*
 * ListView that wraps the given adapter so each row becomes a SwipeMenuLayout: the row's own view
 * plus a menu strip placed off its right edge. On touch down it finds the row under the finger and
 * closes any other open row. A mostly horizontal move past touch slop on a row with a menu starts
 * a swipe, cancels the list's own handling, and scrolls the row to reveal the menu. On release the
 * row snaps open or shut, and openView remembers it if open.
 */
package com.belriria.utils.widgets.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * 可侧滑的 ListView：行向左滑出由 SwipeMenuCreator 创建的菜单，点击菜单项通知 OnMenuItemClickListener。
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {

		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private final int touchSlop;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private float downX;
	private float downY;
	/**
	 * The touched row's scroll at touch down, so a swipe continues from where the row already was.
	 */
	private int startScroll;
	private boolean swiping;
	// 按下的行与已展开菜单的行
	private SwipeMenuLayout touchView;
	private SwipeMenuLayout openView;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchDown(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !swiping && isSwipe(ev)) {
			// Returning true takes the rest of the gesture from the row's children; later moves
			// arrive at onTouchEvent.
			startSwipe(ev);
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (!swiping && isSwipe(ev)) {
					startSwipe(ev);
				}
				if (swiping) {
					// Finger moving left raises the scroll: a row open at 180, touched at x=300
					// and now at 400, gives 180 - 100 = 80.
					touchView.swipeTo(startScroll + (int) (downX - ev.getX()));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping) {
					swiping = false;
					touchView.settle();
					openView = touchView.isOpen() ? touchView : null;
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void touchDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		int position = pointToPosition((int) downX, (int) downY);
		// Rows not built by MenuAdapter, such as header views, fail the instanceof and leave
		// touchView null.
		View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		touchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
		// Touching anywhere but the open row closes it.
		if (openView != null && openView != touchView) {
			openView.close();
			openView = null;
		}
		startScroll = touchView == null ? 0 : touchView.getScrollX();
	}

	private boolean isSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		return touchView != null && touchView.hasMenu() && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
	}

	// 开始侧滑：取消列表自身的点击与滚动
	private void startSwipe(MotionEvent ev) {
		swiping = true;
		// A copied CANCEL sent to the ListView's own handler stops its pending click, long press
		// or scroll; the copy is recycled after use.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/**
	 * 把原适配器的每一行包进带菜单的 SwipeMenuLayout。
	 */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views come from this adapter, so the cast holds.
			SwipeMenuLayout layout = (SwipeMenuLayout) convertView;
			// The wrapped adapter gets the inner row view to reuse, not the wrapper.
			View content = adapter.getView(position, layout == null ? null : layout.content, parent);
			// A new content view means a new wrapper and a new menu; the creator receives no
			// position.
			if (layout == null || layout.content != content) {
				SwipeMenu menu = new SwipeMenu();
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(content, menu);
			}
			// Updated on every bind so a recycled row's menu clicks report the row now shown;
			// close drops any open state left from its previous row.
			layout.position = position;
			layout.close();
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go to the wrapped adapter so its data changes still reach the list.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// View types pass through, so rows are recycled only among wrappers holding the same
			// kind of content.
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}

	/**
	 * 一行：内容占满宽度，菜单在内容右侧，横向滚动时露出。
	 */
	private class SwipeMenuLayout extends FrameLayout {

		final View content;
		private final LinearLayout menuView;
		private int menuWidth;
		int position;

		SwipeMenuLayout(View content, final SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			this.content = content;
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			menuView = new LinearLayout(getContext());
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView title = new TextView(getContext());
				title.setGravity(Gravity.CENTER);
				title.setText(item.getTitle());
				title.setTextColor(item.getTitleColor());
				// A size of 0 or less keeps the TextView's default text size.
				if (item.getTitleSize() > 0) {
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				}
				title.setBackground(item.getBackground());
				final int index = i;
				title.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						close();
						if (onMenuItemClickListener != null) {
							onMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
					}
				});
				menuView.addView(title, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
				menuWidth += item.getWidth();
			}
			addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT));
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The row takes the parent's width and the content's height; the menu adds nothing to
			// the row size and is forced to menuWidth by that height.
			measureChild(content, widthMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), content.getMeasuredHeight());
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			int width = getMeasuredWidth();
			content.layout(0, 0, width, content.getMeasuredHeight());
			// The menu sits just past the right edge: in a 1080 px row with a 360 px menu it spans
			// 1080 to 1440 and is seen only after scrolling right by up to 360.
			menuView.layout(width, 0, width + menuWidth, getMeasuredHeight());
		}

		boolean hasMenu() {
			return menuWidth > 0;
		}

		void swipeTo(int x) {
			// Clamped to 0..menuWidth so the row never scrolls past either end of the menu.
			scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
		}

		// 松手：滑出超过一半则展开，否则收起
		void settle() {
			// Strictly more than half: with menuWidth 300, a scroll of 160 opens and 150 closes.
			swipeTo(getScrollX() > menuWidth / 2 ? menuWidth : 0);
		}

		boolean isOpen() {
			return getScrollX() > 0;
		}

		void close() {
			scrollTo(0, 0);
		}
	}
}

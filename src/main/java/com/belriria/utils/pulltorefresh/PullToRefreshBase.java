/*
 * Vertical LinearLayout holding a list weighted to fill the space, a footer LoadingLayout, and a
 * header LoadingLayout that subclasses place. Once a vertical drag passes touch slop while the
 * list sits at its top, or in BOTH mode its bottom, the container takes the gesture and grows the
 * matching layout by half the finger travel. Releasing past refreshHeight calls the listener and
 * enters the refreshing state, during which, as in DISABLED mode, no gesture is taken until
 * onRefreshComplete.
 */
package com.belriria.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 下拉刷新/上拉加载的容器：包着一个列表，在列表顶部下拉或底部上拉并松开后通知 OnRefreshListener2。
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public enum Mode {
		// 不能拉动
		DISABLED,
		// 只能下拉刷新
		PULL_FROM_START,
		// 下拉刷新、上拉加载（默认）
		BOTH
	}

	public interface OnRefreshListener2<V extends AbsListView> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_START = 1;
	private static final int PULL_END = 2;
	// 拉动距离与手指移动距离之比
	private static final float FRICTION = 2.0f;

	final LoadingLayout headerLayout;
	final LoadingLayout footerLayout;
	private final T refreshableView;
	private final int touchSlop;
	private final int refreshHeight;
	private Mode mode = Mode.BOTH;
	private OnRefreshListener2<T> onRefreshListener;
	private float startY;
	private int pullState = PULL_NONE;
	private int pullHeight;
	private boolean refreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels, e.g. 120 px at density 2; with FRICTION the finger must travel 240 px.
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		headerLayout = new LoadingLayout(context);
		footerLayout = new LoadingLayout(context);
		// Called from this constructor, before any subclass field initialisers run, so an override
		// must not rely on them.
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener = listener;
	}

	// 通知刷新完毕
	public void onRefreshComplete() {
		refreshing = false;
		headerLayout.reset();
		footerLayout.reset();
	}

	public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence pullLabel) {
				if (includeStart) {
					headerLayout.setPullLabel(pullLabel);
				}
				if (includeEnd) {
					footerLayout.setPullLabel(pullLabel);
				}
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				if (includeStart) {
					headerLayout.setRefreshingLabel(refreshingLabel);
				}
				if (includeEnd) {
					footerLayout.setRefreshingLabel(refreshingLabel);
				}
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				if (includeStart) {
					headerLayout.setReleaseLabel(releaseLabel);
				}
				if (includeEnd) {
					footerLayout.setReleaseLabel(releaseLabel);
				}
			}
		};
	}

	public void setLastUpdatedLabel(CharSequence label) {
		headerLayout.setLastUpdatedLabel(label);
		footerLayout.setLastUpdatedLabel(label);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startY = event.getY();
			pullState = PULL_NONE;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && pullState == PULL_NONE) {
			// The direction is decided once per gesture; after that the state holds until the next
			// DOWN.
			pullState = checkPull(event.getY() - startY);
		}
		// True takes the rest of the gesture from the list, so later events go to onTouchEvent.
		return pullState != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = event.getY();
				pullState = PULL_NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (pullState == PULL_NONE) {
					pullState = checkPull(event.getY() - startY);
				}
				if (pullState != PULL_NONE) {
					float distance = event.getY() - startY;
					// Only travel toward the chosen edge counts, clamped at 0: a start pull from
					// y=100 to 400 gives 300 / 2 = 150 px, which at refreshHeight 120 shows the
					// release label.
					pullHeight = (int) (Math.max(0, pullState == PULL_START ? distance : -distance) / FRICTION);
					getPullLayout().pull(pullHeight, pullHeight >= refreshHeight);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pullState != PULL_NONE) {
					// Only an UP past refreshHeight triggers a refresh; CANCEL always collapses.
					release(event.getAction() == MotionEvent.ACTION_UP && pullHeight >= refreshHeight);
				}
				// Reset only after release, which still needs the state to pick the layout and the
				// callback.
				pullState = PULL_NONE;
				break;
		}
		return true;
	}

	private int checkPull(float distance) {
		// A downward drag is checked first; an upward one also needs BOTH mode, so PULL_FROM_START
		// never pulls the footer.
		if (distance > touchSlop && isReadyForPullStart()) {
			return PULL_START;
		}
		if (distance < -touchSlop && mode == Mode.BOTH && isReadyForPullEnd()) {
			return PULL_END;
		}
		return PULL_NONE;
	}

	// 松开：拉够距离则刷新并通知监听，否则收起
	private void release(boolean refresh) {
		LoadingLayout layout = getPullLayout();
		// Too short a pull, or no listener, collapses the layout without entering the refreshing
		// state.
		if (!refresh || onRefreshListener == null) {
			layout.reset();
			return;
		}
		refreshing = true;
		layout.refreshing(refreshHeight);
		if (pullState == PULL_START) {
			onRefreshListener.onPullDownToRefresh(this);
		} else {
			onRefreshListener.onPullUpToRefresh(this);
		}
	}

	private LoadingLayout getPullLayout() {
		return pullState == PULL_START ? headerLayout : footerLayout;
	}

	// 列表已在顶部
	private boolean isReadyForPullStart() {
		if (refreshableView.getVisibility() != View.VISIBLE || refreshableView.getChildCount() == 0) {
			return true;
		}
		// At the top when the first adapter position is visible and its view is not scrolled above
		// the top padding.
		return refreshableView.getFirstVisiblePosition() == 0
				&& refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
	}

	// 列表已在底部
	private boolean isReadyForPullEnd() {
		int count = refreshableView.getChildCount();
		if (refreshableView.getVisibility() != View.VISIBLE || count == 0) {
			return true;
		}
		// Mirror of the top check: last position visible and its view's bottom within the bottom
		// padding.
		return refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1
				&& refreshableView.getChildAt(count - 1).getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
	}
}

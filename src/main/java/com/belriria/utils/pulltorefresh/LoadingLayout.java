/*
 * Header or footer view holding one centred TextView that starts hidden with zero height.
 * PullToRefreshBase drives it: pull and refreshing set the label's height and text and show it,
 * reset hides it. The three labels default to empty text, and a last-updated line, when set, is
 * appended below whichever label is shown.
 */
package com.belriria.utils.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 列表头部/底部的刷新提示，平时高度为 0，拉动时显示。
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private final TextView label;
	private CharSequence pullLabel = "";
	private CharSequence refreshingLabel = "";
	private CharSequence releaseLabel = "";
	private CharSequence lastUpdatedLabel;

	LoadingLayout(Context context) {
		super(context);
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setVisibility(View.GONE);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	void setLastUpdatedLabel(CharSequence lastUpdatedLabel) {
		this.lastUpdatedLabel = lastUpdatedLabel;
	}

	// 拉动中：未到刷新距离显示 pullLabel，到了显示 releaseLabel
	void pull(int height, boolean release) {
		show(height, release ? releaseLabel : pullLabel);
	}

	void refreshing(int height) {
		show(height, refreshingLabel);
	}

	void reset() {
		// Only hides the label; its height stays until the next show sets a new one.
		label.setVisibility(View.GONE);
	}

	private void show(int height, CharSequence text) {
		label.setText(lastUpdatedLabel == null ? text : text + "\n" + lastUpdatedLabel);
		// Height comes from the caller in pixels, so the label grows with the pull distance.
		label.getLayoutParams().height = height;
		label.setVisibility(View.VISIBLE);
		label.requestLayout();
	}
}

/*
 * On the first show call, builds a centred vertical panel with a spinner, a message and a retry
 * button, adds it to the list's parent and registers it as the list's empty view. Each show
 * variant then sets the message and toggles the spinner and button. Messages set later take effect
 * on the next show call, while the retry listener is read at click time, so it can be set at any
 * point.
 */
package com.belriria.utils.widgets.emptylayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表没有数据时的提示：加载中、暂无数据、加载失败（带重试按钮）。
 * 作为列表的 EmptyView，列表有数据时自动隐藏。
 */
public class EmptyLayout {

	private final Context context;
	private final AbsListView listView;
	private LinearLayout emptyView;
	private ProgressBar progressBar;
	private TextView messageView;
	private Button errorButton;
	private String emptyMessage = "";
	private String loadingMessage = "";
	private String errorMessage = "";
	private View.OnClickListener errorButtonClickListener;

	public EmptyLayout(Context context, AbsListView listView) {
		this.context = context;
		this.listView = listView;
	}

	public void setEmptyMessage(String emptyMessage) {
		this.emptyMessage = emptyMessage;
	}

	public void setLoadingMessage(String loadingMessage) {
		this.loadingMessage = loadingMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setErrorButtonClickListener(View.OnClickListener errorButtonClickListener) {
		this.errorButtonClickListener = errorButtonClickListener;
	}

	public void showEmpty() {
		show(emptyMessage, false, false);
	}

	public void showLoading() {
		show(loadingMessage, true, false);
	}

	public void showError() {
		show(errorMessage, false, true);
	}

	private void show(String message, boolean loading, boolean error) {
		if (emptyView == null) {
			// The list must already have a parent ViewGroup by the first show call, since the
			// panel is added there.
			createEmptyView();
		}
		messageView.setText(message);
		// Loading shows only the spinner, error only the retry button, empty neither.
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		errorButton.setVisibility(error ? View.VISIBLE : View.GONE);
	}

	// 提示放在列表的父布局中，并设为列表的 EmptyView
	private void createEmptyView() {
		emptyView = new LinearLayout(context);
		emptyView.setOrientation(LinearLayout.VERTICAL);
		emptyView.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		emptyView.addView(progressBar);
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		emptyView.addView(messageView);
		errorButton = new Button(context);
		errorButton.setText("重新加载");
		errorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (errorButtonClickListener != null) {
					errorButtonClickListener.onClick(v);
				}
			}
		});
		emptyView.addView(errorButton);
		((ViewGroup) listView.getParent()).addView(emptyView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The AdapterView then shows the panel and hides the list while its adapter is null or
		// empty, and the reverse once rows exist.
		listView.setEmptyView(emptyView);
	}
}

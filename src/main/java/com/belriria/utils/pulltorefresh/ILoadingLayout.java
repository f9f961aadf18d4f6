package com.belriria.utils.pulltorefresh;

/**
 * 下拉/上拉提示的文字设定。
 */
public interface ILoadingLayout {

	// 刚拉动时显示的提示
	void setPullLabel(CharSequence pullLabel);

	// 刷新时显示的提示
	void setRefreshingLabel(CharSequence refreshingLabel);

	// 拉到一定距离、松开即可刷新时显示的提示
	void setReleaseLabel(CharSequence releaseLabel);
}

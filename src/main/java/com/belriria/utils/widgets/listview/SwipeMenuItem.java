/*
 * Plain holder of one menu item's settings; the constructor ignores its Context and the list reads
 * the values through package-private getters.
 */
package com.belriria.utils.widgets.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单项：背景、宽度（px）、文字、文字大小（sp）与颜色。
 */
public class SwipeMenuItem {

	private Drawable background;
	/**
	 * Used directly as pixels; the menu width is the sum of all items' widths, and a total of 0
	 * means the row cannot swipe.
	 */
	private int width;
	private String title;
	private int titleSize;
	private int titleColor;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	Drawable getBackground() {
		return background;
	}

	int getWidth() {
		return width;
	}

	String getTitle() {
		return title;
	}

	int getTitleSize() {
		return titleSize;
	}

	int getTitleColor() {
		return titleColor;
	}
}

/*
 * Button whose only addition, setButtonColor, replaces the whole background with a solid color
 * drawable.
 */
package com.belriria.utils.widgets.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 扁平按钮：底色为纯色。
 */
public class FButton extends Button {

	public FButton(Context context) {
		super(context);
	}

	public FButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 设置按钮底色
	public void setButtonColor(int color) {
		setBackgroundColor(color);
	}
}

/*
 * Single-line EditText whose keyboard action is set to search; its editor-action callback forwards
 * a search action or a hardware Enter press to the registered listener.
 */
package com.belriria.utils.widgets.editText;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 搜索输入框：按键盘上的搜索（或回车）时通知 OnSearchClickListener。
 */
public class IconCenterEditText extends EditText {

	public interface OnSearchClickListener {

		void onSearchClick(View view);
	}

	private OnSearchClickListener listener;

	public IconCenterEditText(Context context) {
		super(context);
		init();
	}

	public IconCenterEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setSingleLine(true);
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Soft-keyboard actions may pass a null event; only Enter's key-down counts, so
				// one press does not fire twice for down and up.
				boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN;
				if (listener != null && (actionId == EditorInfo.IME_ACTION_SEARCH || enter)) {
					listener.onSearchClick(v);
					return true;
				}
				// Returning false when nothing was handled leaves the default editor behaviour in
				// place.
				return false;
			}
		});
	}

	public void setOnSearchClickListener(OnSearchClickListener listener) {
		this.listener = listener;
	}
}

/*
 * Flow layout for text tags: setTags builds one rounded, outlined TextView per string, onMeasure
 * wraps them into lines to find the size, and onLayout places them with the same wrap rule. Both
 * passes use the same density-scaled spacing, so a change to the wrap test must go into both or
 * the measured height and the placement drift apart. Clicks report the tag text through the
 * listener, which may be null.
 */
package com.belriria.bencao.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 标签组：标签按行排列，点击标签回调标签文字
 */
public class TagGroup extends ViewGroup {

	private OnTagClickListener mOnTagClickListener;
	/**
	 * Screen density, used to turn dp into pixels: 8 dp of spacing is 16 px at density 2.
	 */
	private final float density;
	private final int horizontalSpacing;
	private final int verticalSpacing;

	public TagGroup(Context context) {
		this(context, null);
	}

	public TagGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getResources().getDisplayMetrics().density;
		horizontalSpacing = (int) (8 * density);
		verticalSpacing = (int) (8 * density);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	/**
	 * 设置标签
	 */
	public void setTags(List<String> tags) {
		// Old tags are removed first, so each call replaces the whole set; tags must not be null,
		// and duplicates get separate views that report the same text.
		removeAllViews();
		for (final String tag : tags) {
			TextView tagView = new TextView(getContext());
			tagView.setText(tag);
			tagView.setTextSize(14);
			tagView.setTextColor(Color.rgb(73, 193, 32));
			int paddingH = (int) (12 * density);
			int paddingV = (int) (4 * density);
			tagView.setPadding(paddingH, paddingV, paddingH, paddingV);
			GradientDrawable background = new GradientDrawable();
			background.setColor(Color.WHITE);
			background.setStroke((int) density, Color.rgb(73, 193, 32));
			background.setCornerRadius(12 * density);
			tagView.setBackground(background);
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(tag);
					}
				}
			});
			addView(tagView);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int maxLineWidth = widthSize - getPaddingLeft() - getPaddingRight();
		int width = 0;
		int height = 0;
		int lineWidth = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// Wrap when the line already holds a tag and the next would pass the inner width;
			// lineWidth carries a trailing spacing, matching x in onLayout. Example with 300 px
			// inner width, 100 px tags and 8 px spacing: lineWidth goes 108, then 216, then 216 +
			// 100 > 300 wraps the third tag. A tag wider than a line still sits alone on its own
			// line, and with an UNSPECIFIED width nothing wraps.
			if (widthMode != MeasureSpec.UNSPECIFIED && lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
				height += lineHeight + verticalSpacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += childWidth + horizontalSpacing;
			lineHeight = Math.max(lineHeight, childHeight);
			// The trailing spacing is taken off so the widest line counts only tags and the gaps
			// between them.
			width = Math.max(width, lineWidth - horizontalSpacing);
		}
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		width += getPaddingLeft() + getPaddingRight();
		// An EXACTLY width is kept as given; otherwise the content width is limited by the spec,
		// and the height likewise.
		setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// Same test as onMeasure: here x minus paddingLeft equals lineWidth there, and
			// maxRight minus paddingLeft is the same inner width.
			if (x > getPaddingLeft() && x + childWidth > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + childWidth, y + childHeight);
			x += childWidth + horizontalSpacing;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}

	/**
	 * 标签点击回调
	 */
	public interface OnTagClickListener {
		void onTagClick(String tag);
	}
}

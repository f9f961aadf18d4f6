/*
 * ViewPager that builds, in start, one ImageView page and one dot per image, from URLs through
 * ImageLoaderUtils or else from local resource ids. A main-thread task advances one page per
 * switchTime with wrap-around, and a page-change listener repaints the dots for user swipes too.
 * start cancels any pending task before rebuilding, and detaching from the window cancels it;
 * nothing here reposts it on reattach.
 */
package com.belriria.utils.widgets.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belriria.utils.chat.ViewPagerAdapter;
import com.belriria.utils.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：按时间间隔自动切换图片，下方的小点标出当前图片。
 */
public class BannerView extends ViewPager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<View> images = new ArrayList<View>();
	private LinearLayout ovalLayout;
	private int focusedId;
	private int normalId;
	private int switchTime;

	// 切换到下一张
	private final Runnable switchTask = new Runnable() {
		@Override
		public void run() {
			// Wraps to the first page: with 3 pages, from index 2 it goes to (2 + 1) % 3 = 0.
			setCurrentItem((getCurrentItem() + 1) % images.size());
			handler.postDelayed(this, switchTime);
		}
	};

	public BannerView(Context context) {
		super(context);
		init();
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setOval(position);
			}
		});
	}

	/**
	 * 开始轮播
	 *
	 * @param urls         网络图片地址，为空时显示 imageIds 的本地图片
	 * @param imageIds     本地图片
	 * @param switchTime   轮播时间（毫秒）
	 * @param ovalLayout   轮播点布局
	 * @param focusedId    当前显示的小点
	 * @param normalId     背景点
	 * @param unused1      未使用，传 null
	 * @param unused2      未使用，传 null
	 * @param defaultImgId 网络图片加载前后失败时的默认图
	 */
	public void start(Context context, String[] urls, int[] imageIds, int switchTime, LinearLayout ovalLayout,
			int focusedId, int normalId, Object unused1, Object unused2, int defaultImgId) {
		// Clears a timer left by an earlier start, so a restart does not run two timers.
		handler.removeCallbacks(switchTask);
		this.ovalLayout = ovalLayout;
		this.focusedId = focusedId;
		this.normalId = normalId;
		this.switchTime = switchTime;
		images.clear();
		boolean online = urls != null && urls.length > 0;
		// With no URLs, imageIds supplies both the count and the pictures.
		int count = online ? urls.length : imageIds.length;
		ovalLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (online) {
				ImageLoaderUtils.getInstance().display(image, urls[i], defaultImgId);
			} else {
				image.setImageResource(imageIds[i]);
			}
			images.add(image);
			// Dots are plain ImageViews whose images setOval sets.
			ovalLayout.addView(new ImageView(context));
		}
		setAdapter(new ViewPagerAdapter(images));
		setCurrentItem(0);
		setOval(0);
		// A single page gets no timer, so switchTask is only posted with two or more pages to take
		// the modulo over.
		if (count > 1) {
			handler.postDelayed(switchTask, switchTime);
		}
	}

	private void setOval(int position) {
		for (int i = 0; i < ovalLayout.getChildCount(); i++) {
			((ImageView) ovalLayout.getChildAt(i)).setImageResource(i == position ? focusedId : normalId);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(switchTask);
		super.onDetachedFromWindow();
	}
}

/*
 * Base class for the app's activities. onCreate fixes the window and orientation, registers the
 * activity with AppManager, runs xUtils view injection and only then calls initHead and initView.
 * The header helpers look up fixed title and button ids, so the layout must contain them. Network
 * callbacks reach subclasses as bare message codes through apiMessage.
 */
package com.belriria.utils.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.utils.calligraphy.CalligraphyContextWrapper;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.lidroid.xutils.ViewUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Activity 基类：注入布局与控件、加入页面栈、初始化头部与内容，并把接口消息交给 apiMessage。
 */
public abstract class FdBaseActivity extends Activity {

	// 接口回调通过 handler 发送消息，在主线程交给 apiMessage 处理
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		// Only msg.what is passed on; obj and arg values of the message do not reach apiMessage.
		public void handleMessage(Message msg) {
			apiMessage(msg.what);
		}
	};

	protected abstract void initHead();

	protected abstract void initView();

	protected abstract void apiMessage(int what);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes ahead of
		// super.onCreate and injection.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// No window background is drawn, so the layout itself must paint one.
		getWindow().setBackgroundDrawable(null);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		AppManager.getInstance().addActivity(this);
		// Runs before initHead and initView so the views it binds are ready when they run.
		ViewUtils.inject(this);
		initHead();
		initView();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Every resource and inflater lookup of this activity goes through the context returned by
		// CalligraphyContextWrapper.wrap.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	// 设置 Android Activity 的 Title
	public void setTitle(String title) {
		// The layout must contain R.id.app_title_context, or findViewById returns null and this
		// throws; the title view is also made visible.
		TextView tvTitle = (TextView) findViewById(R.id.app_title_context);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(title);
	}

	// 设置 Android Activity 的 Title
	@Override
	public void setTitle(int titleId) {
		setTitle(getResources().getString(titleId));
	}

	/**
	 * 公共头部左边按钮的点击返回事件
	 */
	public void setLeftBack() {
		setLeftBtn(R.id.btn_left, R.drawable.left_back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before AppManager.killTopActivity runs.
				hideKeyboard();
				AppManager.getInstance().killTopActivity();
			}
		});
	}

	/**
	 * 左上角按钮的设定和响应。
	 */
	public void setLeftBtn(int resId, int imgResId, String content, View.OnClickListener click) {
		initHeadBtn(resId, imgResId, content, click);
	}

	/**
	 * 右上角只带一个按钮的按钮控件的设定和响应。
	 */
	public void setRightBtn(int imgResId, String content, View.OnClickListener click) {
		initHeadBtn(R.id.btn_right, imgResId, content, click);
	}

	private void initHeadBtn(int resId, int imgResId, String content, View.OnClickListener click) {
		FButton btn = (FButton) findViewById(resId);
		btn.setVisibility(View.VISIBLE);
		if (imgResId != 0) {
			Drawable icon = getResources().getDrawable(imgResId);
			// setCompoundDrawables uses the drawable's own bounds, which start empty, so they are
			// set to its minimum size or the icon would not show; an id of 0 clears any icon.
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			btn.setCompoundDrawables(icon, null, null, null);// 设定Button的左图标
		} else {
			btn.setCompoundDrawables(null, null, null, null);
		}
		btn.setText(content == null ? "" : content);
		btn.setOnClickListener(click);
	}

	/**
	 * 将本地图片资源转换成位图
	 *
	 * @param resId 图片资源ID
	 */
	public Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel and drops alpha, half of ARGB_8888; the stream closes via
		// try-with-resources, an IOException gives null, and decodeStream can also return null.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		try (InputStream is = context.getResources().openRawResource(resId)) {
			return BitmapFactory.decodeStream(is, null, opt);
		} catch (IOException e) {
			return null;
		}
	}

	protected void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus is null when nothing has focus; the exception that follows is
			// swallowed, so the call then does nothing.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}
}

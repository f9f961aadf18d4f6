/*
 * Lazily created singleton of small helpers: screen size and dp conversion from the system display
 * metrics, fen/yuan money conversion with BigDecimal, and a short toast shown through AppManager's
 * application context.
 */
package com.belriria.utils.common;

import android.content.res.Resources;
import android.widget.Toast;

import com.belriria.utils.manager.AppManager;

import java.math.BigDecimal;

/**
 * 常用方法：屏幕尺寸、dp 换算、金额分元换算、提示。
 */
public class AppCommon {

	private static AppCommon instance;

	public static synchronized AppCommon getInstance() {
		if (instance == null) {
			instance = new AppCommon();
		}
		return instance;
	}

	public int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public int Dp2Px(float dp) {
		// The added 0.5 rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	// 分转元，保留两位小数；不是数字时为 0.00
	public String fenToYuan(String fen) {
		try {
			// Null input also ends in the catch through trim; "12345" gives "123.45".
			return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (RuntimeException e) {
			return "0.00";
		}
	}

	// 元转分，四舍五入
	public Long yuanToFen(double yuan) {
		// 12.345 becomes 1234.5, which rounds half up to 1235.
		return BigDecimal.valueOf(yuan).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
	}

	public void toast(String message) {
		Toast.makeText(AppManager.getInstance().getAppContext(), message, Toast.LENGTH_SHORT).show();
	}
}

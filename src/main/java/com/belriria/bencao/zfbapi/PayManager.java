/*
 * Starts an Alipay payment: AliPay builds and signs the order with AppPay, runs the blocking
 * PayTask call on a new thread and returns the raw result through the caller's handler as message
 * ALIPAY_RESULT, which ResultChecker can parse.
 */
package com.belriria.bencao.zfbapi;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * 支付宝支付：结果以消息1000（obj为支付宝返回的结果）交给调用者的Handler
 */
public class PayManager {

	public static final int ALIPAY_RESULT = 1000;

	private Activity activity;

	public PayManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param orderNo 订单号
	 * @param price 金额（元）
	 */
	public void AliPay(String orderNo, Double price, String subject, String body, final Handler handler, String notifyUrl) {
		// The amount is rounded half up to two decimals: 12.345 becomes "12.35" and 5.0 becomes
		// "5.00"; price must not be null.
		String orderInfo = AppPay.getOrderInfo(subject, body,
				BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), orderNo, notifyUrl);
		String sign = AppPay.sign(orderInfo);
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AppPay.getSignType();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pay() blocks until the user is done, hence the worker thread; handler must be
				// non-null.
				String result = new PayTask(activity).pay(payInfo);
				handler.sendMessage(handler.obtainMessage(ALIPAY_RESULT, result));
			}
		}).start();
	}
}

/*
 * Holds the WeChat app id in a static field; null until assigned.
 */
package com.belriria.bencao.wxapi;

/**
 * 微信支付APP_ID（支付前由服务器返回的参数赋值）
 */
public class WXPayKey {

	public static String APP_ID;
}

/*
 * Builds the Alipay order string and its RSA signature; PayManager joins the order, the
 * URL-encoded signature and getSignType into the final pay info.
 */
package com.belriria.bencao.zfbapi;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单信息与签名
 */
public class AppPay {

	// 商户PID、收款账号、商户私钥（PKCS8，Base64）：不在源码中
	public static final String PARTNER = "";
	public static final String SELLER = "";
	public static final String RSA_PRIVATE = "";

	/**
	 * 订单信息
	 */
	public static String getOrderInfo(String subject, String body, String price, String outTradeNo, String notifyUrl) {
		// Each field is written as key="value" and joined with &; values are inserted as given,
		// with no escaping.
		String orderInfo = "partner=\"" + PARTNER + "\"";
		orderInfo += "&seller_id=\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=\"" + outTradeNo + "\"";
		orderInfo += "&subject=\"" + subject + "\"";
		orderInfo += "&body=\"" + body + "\"";
		orderInfo += "&total_fee=\"" + price + "\"";
		orderInfo += "&notify_url=\"" + notifyUrl + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		return orderInfo;
	}

	/**
	 * 对订单签名（RSA SHA1），没有商户私钥时为空
	 */
	public static String sign(String content) {
		// A key of length zero skips signing; any failure while decoding, parsing or signing also
		// yields an empty string.
		if (RSA_PRIVATE.length() == 0) {
			return "";
		}
		try {
			// The key is Base64 PKCS#8 text; the signature is SHA1withRSA over the UTF-8 bytes of
			// content, Base64-encoded without line breaks.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
			PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(privateKey);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}

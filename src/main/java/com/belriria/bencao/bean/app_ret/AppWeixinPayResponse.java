/*
 * Holds the fields returned for a WeChat Pay request: app id, partner id, prepay id, nonce string,
 * timestamp and signature. Each getter passes its value through AppCommonMethod.getStringField.
 * Unlike the list responses, it does not extend AppBaseBean and declares no serialVersionUID.
 */
package com.belriria.bencao.bean.app_ret;

import com.belriria.bencao.util.AppCommonMethod;

/**
 * 微信支付请求返回字段
 */
public class AppWeixinPayResponse {
	
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	/**
	 * Kept as text and never parsed or checked in this class.
	 */
	private String timestamp;
	/**
	 * Stored exactly as set; nothing here computes the signature or checks it against the other
	 * fields.
	 */
	private String sign;
	
	public String getAppid() {
		return AppCommonMethod.getStringField(appid);
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getPartnerid() {
		return AppCommonMethod.getStringField(partnerid);
	}
	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}
	public String getPrepayid() {
		return AppCommonMethod.getStringField(prepayid);
	}
	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}
	public String getNoncestr() {
		return AppCommonMethod.getStringField(noncestr);
	}
	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}
	public String getTimestamp() {
		return AppCommonMethod.getStringField(timestamp);
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getSign() {
		return AppCommonMethod.getStringField(sign);
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	@Override
	public String toString() {
		// Prints the raw fields rather than the getter results.
		return "AppWeixinPayResponse [appid=" + appid + ", partnerid=" + partnerid + ", prepayid=" + prepayid
				+ ", noncestr=" + noncestr + ", timestamp=" + timestamp + ", sign=" + sign + "]";
	}
}

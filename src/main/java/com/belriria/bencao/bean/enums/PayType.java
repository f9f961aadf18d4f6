/*
 * Payment method: balance, WeChat, Alipay, online, medical insurance or offline, each with a
 * Chinese display label.
 */
package com.belriria.bencao.bean.enums;

/**
 * 支付类型
 */
public enum PayType {
	
	yu_e("余额支付"),
	weixin("微信支付"),
	zhifubao("支付宝支付"),
	online("线上支付"),
	medicare("医保支付"),
	offline("线下支付");

	private String chName;
	
	PayType(String chName) {
		this.chName = chName;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}
	
}

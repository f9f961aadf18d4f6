/*
 * Top-up channel: Alipay, WeChat, UnionPay, POS terminal or cash, each with a Chinese display
 * label.
 */
package com.belriria.bencao.bean.enums;

/**
 * 充值类型
 */
public enum RechargeType {

	zhifubao("支付宝"),
	weixin("微信"),
	yinlian("银联"),
	posji("pos机充值"),
	xianjin("现金充值");
	private String chName;
	
	private RechargeType(String chName) {
		this.chName = chName;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}
	
}

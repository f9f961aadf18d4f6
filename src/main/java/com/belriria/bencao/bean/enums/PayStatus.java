/*
 * Payment progress: not paid, paying, cancelled or completed, each with a Chinese label.
 */
package com.belriria.bencao.bean.enums;

/**
 * 支付状态
 */
public enum PayStatus {

	nopay("未支付"),
	nowpay("支付中"),
	invalidpay("支付取消"),
	completepay("支付完成");
	private String chName;
	
	PayStatus(String chName) {
		this.chName = chName;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}
	
}

/*
 * Order origin, labelled as appointment payment, appointment prescription or prescription by
 * scanning a code.
 */
package com.belriria.bencao.bean.enums;

/**
 * 订单类型
 */
public enum OrderType {

	inquiryPay("预约支付"),
	inquiry("预约开方"),
	saoyisao("扫码开方");
	private String chName;
	
	OrderType(String chName) {
		this.chName = chName;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}
	
}

/*
 * Classifies account transactions as top-up, withdrawal, appointment payment, appointment refund
 * or prescription, each with a Chinese display label in chName.
 */
package com.belriria.bencao.bean.enums;

public enum AccountWaterType {
	chongzhi("充值"),
	tixian("提现"),
	yuyue_fukuan("预约付款"),
	yuyue_tuikuan("预约退款"),
	chufang("处方");

	private String chName;

	AccountWaterType(String chName) {
		this.chName = chName;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}

}

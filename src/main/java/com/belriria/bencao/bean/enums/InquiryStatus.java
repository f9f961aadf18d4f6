/*
 * Lifecycle of an appointment consultation: awaiting payment, awaiting acceptance, refused or
 * accepted, cancelled by the user or an administrator, and completed, each labelled in Chinese.
 */
package com.belriria.bencao.bean.enums;

/**
 * 问诊状态  (预约状态)
 */
public enum InquiryStatus {

	nopay("等待付款"),
	pay("待接受"),
	doctorRefuse("已拒绝"),
	doctorVerify("已接受"),
	memberCancel("用户取消"),
	adminCancel("管理员取消"),
	complete("问诊完成");
	private String chName;
	
	InquiryStatus(String chName) {
		this.chName = chName;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}
	
}

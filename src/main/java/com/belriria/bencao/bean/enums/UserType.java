/*
 * Distinguishes members from doctors, each with a Chinese label.
 */
package com.belriria.bencao.bean.enums;

/**
 * 用户种类
 */
public enum UserType {

	member("会员"),
	doctor("医生");
	private String chName;
	
	UserType(String chName) {
		this.chName = chName;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}
	
}

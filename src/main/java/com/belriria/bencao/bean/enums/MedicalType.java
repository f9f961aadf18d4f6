/*
 * Marks a user as covered by medical insurance or not, with a Chinese label for each case.
 */
package com.belriria.bencao.bean.enums;

/**
 * 是否是医保用户
 */
public enum MedicalType {

	medical("医保"),
	noMedical("非医保");
	private String chName;
	
	MedicalType(String chName) {
		this.chName = chName;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}

}

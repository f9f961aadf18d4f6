/*
 * Gender of a person: male, female or unknown, each with a Chinese label.
 */
package com.belriria.bencao.bean.enums;

public enum Sex {

	MALE("男"),
	FEMALE("女"),
	UNKNOWN("未知");
	private String chName;
	
	Sex(String chName)
	{
		this.chName = chName;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}
	
}

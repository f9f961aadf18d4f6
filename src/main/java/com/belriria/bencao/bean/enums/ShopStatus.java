/*
 * Shop state: applying, refused, normal, closed for the day, banned or deregistered, each labelled
 * in Chinese.
 */
package com.belriria.bencao.bean.enums;

public enum ShopStatus {

	apply("申请中"),
	refuse("拒绝"),
	common("正常"),
	shut("打烊"),
	seal("被封"),
	logout("注销");
	private String chName;
	
	ShopStatus(String chName) {
		this.chName = chName;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}
}

/*
 * Product categories labelled as film equipment, packages and shooting scenes, each held in
 * chName.
 */
package com.belriria.bencao.bean.enums;

/**
 * 产品类型
 */
public enum ProductType {

	equipment("影视器材"),
	packet("套餐"),
	scene("拍摄场景");
	private String chName;
	
	private ProductType(String chName)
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

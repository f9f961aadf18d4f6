/*
 * Menu categories for grouping content: information, diseases, famous doctors and prescriptions,
 * each with a Chinese label.
 */
package com.belriria.bencao.bean.enums;

/**
 * 菜单类型
 */
public enum MenuType {

	informationType("资讯分类"),
	diseaseType("病症分类"),
	doctorType("名医分类"),
	prescriptionType("处方分类");
	private String chName;
	
	MenuType(String chName) {
		this.chName = chName;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}
	
}

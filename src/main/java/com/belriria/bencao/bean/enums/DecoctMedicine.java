/*
 * Records whether an order's herbs are decocted or not, with a Chinese label for each choice.
 */
package com.belriria.bencao.bean.enums;

public enum DecoctMedicine {

	decoct("煎药"),
	noDecoct("不煎药");
	private String chName;
	
	DecoctMedicine(String chName) {
		this.chName = chName;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}
}

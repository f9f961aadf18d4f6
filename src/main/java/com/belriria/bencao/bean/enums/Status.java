/*
 * General record state: normal, deleted, taken off the shelves, sold out or frozen, with Chinese
 * labels.
 */
package com.belriria.bencao.bean.enums;

public enum Status {
	common("正常"),
	delete("删除"),
	removeShelves("下架"),
	soldOut("售罄"),
	freeze("冻结");
	private String chName;
	
	Status(String chName)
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

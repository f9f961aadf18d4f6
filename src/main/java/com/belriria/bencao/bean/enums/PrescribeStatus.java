/*
 * Whether a prescription has been issued yet, with a Chinese label for each state.
 */
package com.belriria.bencao.bean.enums;

public enum PrescribeStatus {

	prescribe("已开方"),
	noPrescribe("未开方");
	private String chName;
	
	PrescribeStatus(String chName) {
		this.chName = chName;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}
}

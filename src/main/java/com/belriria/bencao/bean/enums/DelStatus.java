/*
 * Deletion state of a record: normal, or deleted by the member, the doctor or an administrator,
 * each with a Chinese label.
 */
package com.belriria.bencao.bean.enums;

public enum DelStatus {

	common("正常"),
	memberdelete("会员删除"),
	doctordelete("医生删除"),
	admindelete("管理员删除");
	private String chName;
	
	DelStatus(String chName)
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

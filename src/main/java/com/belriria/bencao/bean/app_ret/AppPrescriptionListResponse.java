/*
 * Describes one prescription formula in a list sent to the app: its name, Status, group code,
 * author, total price and timestamps. The string getters pass values through
 * AppCommonMethod.getStringField, and the price getter reports null as 0. Timestamps are returned
 * as stored strings, without the date parsing the order list response applies.
 */
package com.belriria.bencao.bean.app_ret;

import com.belriria.bencao.bean.AppBaseBean;
import com.belriria.bencao.bean.enums.Status;
import com.belriria.bencao.util.AppCommonMethod;

public class AppPrescriptionListResponse extends AppBaseBean {
	
	private static final long serialVersionUID = 1361474070931467178L;

	
	private String name;//方剂名称
	
	private Status status;
	
	private String groupId;//分类组编码
	
	private String author;//方剂创建者
	
	private Long totalPrice;//总价
	
	private String createTime;//创建时间
	
	private String updateTime;//修改时间
	

	
	public String getName() {
		return AppCommonMethod.getStringField(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getGroupId() {
		return AppCommonMethod.getStringField(groupId);
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	

	public String getAuthor() {
		return AppCommonMethod.getStringField(author);
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public Long getTotalPrice() {
		// A null total becomes Long 0 through the long-typed conditional; a stored 1200 is
		// returned unchanged.
		return totalPrice==null ? 0 : totalPrice ;
	}

	public void setTotalPrice(Long totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getCreateTime() {
		return AppCommonMethod.getStringField(createTime);
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return AppCommonMethod.getStringField(updateTime);
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Static accessor for the serialization ID; calling it has no effect on serialization itself.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Prints raw fields, so a null totalPrice shows as "null" here even though its getter
		// returns 0.
		return "AppPrescriptionListResponse [name=" + name + ", status=" + status + ", groupId=" + groupId
				+ ", author=" + author + ", totalPrice=" + totalPrice + ", createTime=" + createTime + ", updateTime="
				+ updateTime + "]";
	}
}

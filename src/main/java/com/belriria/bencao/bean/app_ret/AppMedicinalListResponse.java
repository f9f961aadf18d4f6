/*
 * Holds one medicinal-material entry for a list and normalises its values when they are read. Text
 * fields pass through AppCommonMethod.getStringField, the two image fields through getImagePath,
 * and a null menuId reads as 0. Both time fields come back as text through getStringField with no
 * date parsing. Setters store values unchanged, and toString prints the raw fields.
 */
package com.belriria.bencao.bean.app_ret;

import com.belriria.bencao.bean.enums.Status;
import com.belriria.bencao.util.AppCommonMethod;

import java.io.Serializable;

public class AppMedicinalListResponse implements Serializable {

	private static final long serialVersionUID = -7082102887147196037L;

	/** 药材编号 */
	private String medicinalNo;
	
	/** 分类编号 */
	private Long menuId;
	
	/** 药材名称  */
	private String name;
	
	/** 缩略图  */
	private String logopath;
	
	/** 药材图  */
	private String imgpath;
	
	/** 药材介绍  */
	private String content;
	
	/** 药材状态 */
	private Status status;
	
	/** 创建时间 */
	private String createTime;
	
	/** 修改时间 */
	private String updateTime;

	public String getMedicinalNo() {
		return AppCommonMethod.getStringField(medicinalNo);
	}

	public void setMedicinalNo(String medicinalNo) {
		this.medicinalNo = medicinalNo;
	}
	
	public Long getMenuId() {
		// A null menuId comes back as 0L: the int literal is widened to long in the conditional
		// and boxed again, so callers cannot tell a missing id from 0.
		return menuId==null ? 0 : menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public String getName() {
		return AppCommonMethod.getStringField(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogopath() {
		return AppCommonMethod.getImagePath(logopath);
	}

	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}

	public String getImgpath() {
		return AppCommonMethod.getImagePath(imgpath);
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getContent() {
		return AppCommonMethod.getStringField(content);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Status getStatus() {
		// Returned as stored and may be null.
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getCreateTime() {
		// Times stay strings and are never parsed, so no NumberFormatException can arise here.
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

	@Override
	public String toString() {
		return "AppMedicinalListResponse [medicinalNo=" + medicinalNo 
				+ ", menuId=" + menuId + ", name=" + name
				+ ", logopath=" + logopath + ", imgpath=" + imgpath
				+ ", content=" + content + ", status=" + status
				+ ", createTime=" + createTime + ", updateTime=" + updateTime
				+ "]";
	}		
}

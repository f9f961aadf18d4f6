/*
 * Carries one information or news entry for a list response, with its number, menu id, title,
 * logo, resource URL, author, status, group, admin, timestamps and content. Setters store values
 * unchanged. String getters pass values through AppCommonMethod.getStringField, and the logo alone
 * uses getImagePath. menuId returns 0L for null, and status is returned raw. No getter depends on
 * another, and no call order is required.
 */
package com.belriria.bencao.bean.app_ret;

import com.belriria.bencao.bean.enums.Status;
import com.belriria.bencao.util.AppCommonMethod;

import java.io.Serializable;

public class AppInformationListResponse implements Serializable{

	/**
	 * Fixed serialization id; changing it breaks deserialization of instances serialized with the
	 * previous id.
	 */
	private static final long serialVersionUID = -7808749136041032392L;

	//动态信息编号
	private String informationNo;
	//菜单ID
	private Long menuId;
	//标题
	private String title;
	//Logo路径
	private String logopath;
	//资源路径
	private String resourceUrl;
	//作者
	private String author;
	//状态STATUS 
	private Status status;
	//群编号
	private String groupId;
	//管理员编号
	private String adminNo;
	//创建时间
	private String createTime;
	//更新时间
	private String updateTime;
	//内容
	private String content;
	
	/**
	 * content is the last field declared but has the first getter; the order of getters has no
	 * effect on behaviour.
	 */
	public String getContent() {
		return AppCommonMethod.getStringField(content);
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getInformationNo() {
		return AppCommonMethod.getStringField(informationNo);
	}
	public void setInformationNo(String informationNo) {
		this.informationNo = informationNo;
	}
	/**
	 * Null reads as 0L, so callers cannot tell an unset menu from menu id 0.
	 */
	public Long getMenuId() {
		return menuId==null?0L:menuId;
	}
	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}
	public String getTitle() {
		return AppCommonMethod.getStringField(title);
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Only the logo uses getImagePath; resourceUrl is handled as plain text below.
	 */
	public String getLogopath() {
		return AppCommonMethod.getImagePath(logopath);
	}
	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}
	/**
	 * Passed through getStringField, not getImagePath, so this URL gets no image path treatment.
	 */
	public String getResourceUrl() {
		return AppCommonMethod.getStringField(resourceUrl);
	}
	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}
	public String getAuthor() {
		return AppCommonMethod.getStringField(author);
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	/**
	 * Returned as stored, so it is null when unset; callers switching on it must handle that case.
	 */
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
	public String getAdminNo() {
		return AppCommonMethod.getStringField(adminNo);
	}
	public void setAdminNo(String adminNo) {
		this.adminNo = adminNo;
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
	@Override
	public String toString() {
		// Uses raw fields, so the logo path appears unconverted and unset values print as "null".
		return "AppInformationListResponse [informationNo=" + informationNo + ", menuId=" + menuId + ", title=" + title
				+ ", logopath=" + logopath + ", resourceUrl=" + resourceUrl + ", author=" + author + ", status="
				+ status + ", groupId=" + groupId + ", adminNo=" + adminNo + ", createTime=" + createTime
				+ ", updateTime=" + updateTime + ", content=" + content + "]";
	}
	
}

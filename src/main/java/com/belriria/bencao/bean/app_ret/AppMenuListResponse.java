/*
 * Holds one menu or category entry for a list, plus an isSelected flag that defaults to false and
 * changes only through setSelected. Getters turn a null menuId, parentId or sort into 0, pass text
 * through AppCommonMethod.getStringField and the logo through getImagePath. Setters store values
 * unchanged.
 */
package com.belriria.bencao.bean.app_ret;

import com.belriria.bencao.util.AppCommonMethod;

import java.io.Serializable;

public class AppMenuListResponse implements Serializable {

	private static final long serialVersionUID = -4497226155286096538L;

	/** 菜单编号 */
	private Long menuId;
	
	/** 菜单分类  */
	private String menuType;
	
	/** 菜单名称  */
	private String name;
	
	/** 菜单分类id  */
	private Long parentId;
	
	/** 排序  */
	private Integer sort;
	
	/** 图标  */
	private String logo;
	
	/** 是否选中  */
	private boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public Long getMenuId() {
		// A null menuId reads as 0L, so a missing id looks the same as an id of 0.
		return menuId==null?0:menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public String getMenuType() {
		return AppCommonMethod.getStringField(menuType);
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	public String getName() {
		return AppCommonMethod.getStringField(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getParentId() {
		// A null parentId likewise reads as 0L, the same as an explicit parent of 0.
		return parentId==null?0:parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public Integer getSort() {
		// A null sort reads as 0, so entries without a sort value rank the same as an explicit 0.
		return sort==null?0:sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public String getLogo() {
		return AppCommonMethod.getImagePath(logo);
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	@Override
	public String toString() {
		return "AppMenuListResponse [menuId=" + menuId + ", menuType="
				+ menuType + ", name=" + name + ", parentId=" + parentId
				+ ", sort=" + sort + ", logo=" + logo + ", isSelected="
				+ isSelected + "]";
	}
	
}

/*
 * Pairs one prescription category, given by its id and name, with the list of prescriptions that
 * the client puts under it.
 */
package com.belriria.bencao.bean;

import com.belriria.bencao.util.AppCommonMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方分类菜单及其下的处方
 */
public class AppMenuBean extends BaseBean {

	private static final long serialVersionUID = -2071592361466483527L;

	/** 菜单编号 */
	private Long menuId;

	/** 菜单名称  */
	private String name;

	/** 该分类下的处方（客户端填充） */
	private List<Object> listData = new ArrayList<Object>();

	public Long getMenuId() {
		// A null id reads as 0, so callers get a non-null Long without checking.
		return menuId == null ? 0 : menuId;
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

	/**
	 * Returns the list itself, not a copy, so adding to it changes this bean; setListData can also
	 * replace it with null.
	 */
	public List<Object> getListData() {
		return listData;
	}

	public void setListData(List<Object> listData) {
		this.listData = listData;
	}

	@Override
	public String toString() {
		return "AppMenuBean [menuId=" + menuId + ", name=" + name + ", listData=" + listData + "]";
	}

}

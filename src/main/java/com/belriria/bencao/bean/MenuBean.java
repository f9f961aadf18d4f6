/*
 * Describes one entry of the side menu: a display label and the int resource id of its icon.
 */
package com.belriria.bencao.bean;

import com.belriria.bencao.util.AppCommonMethod;

/**
 * 侧滑菜单项
 */
public class MenuBean extends BaseBean {

	private static final long serialVersionUID = 5520153092417766338L;
	private String name;// 菜单名
	/**
	 * Holds a drawable resource id, not a path, so it defaults to 0 when unset.
	 */
	private int imagePath;// 图标资源id

	public String getName() {
		// The label goes through getStringField on read, and toString prints the raw value.
		return AppCommonMethod.getStringField(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImagePath() {
		return imagePath;
	}

	public void setImagePath(int imagePath) {
		this.imagePath = imagePath;
	}

	@Override
	public String toString() {
		return "MenuBean [name=" + name + ", imagePath=" + imagePath + "]";
	}

}

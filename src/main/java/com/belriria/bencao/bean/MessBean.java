/*
 * Carries one message shown to the user: its title, body, icon resource id and read state. The
 * read flag defaults to false until setRead is called.
 */
package com.belriria.bencao.bean;

import com.belriria.bencao.util.AppCommonMethod;

/**
 * 消息
 */
public class MessBean extends BaseBean {

	private static final long serialVersionUID = -3948114027362958245L;
	private String name;// 标题
	private String content;// 内容
	/**
	 * A drawable resource id, not a file path, so it defaults to 0 when unset.
	 */
	private int imagePath;// 图标资源id
	private boolean read;// 是否已读

	public String getName() {
		// Both text getters pass through getStringField, but toString prints the raw fields, so a
		// missing title shows there as null.
		return AppCommonMethod.getStringField(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return AppCommonMethod.getStringField(content);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getImagePath() {
		return imagePath;
	}

	public void setImagePath(int imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * A boolean property, so it uses the isRead and setRead accessor pair.
	 */
	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	@Override
	public String toString() {
		return "MessBean [name=" + name + ", content=" + content + ", imagePath=" + imagePath + ", read=" + read + "]";
	}

}

/*
 * Describes one IM group by its id, name and type, all set once in the constructor. Only the name
 * and the message option can be read back.
 */
package com.belriria.bencao.tencent;

import com.tencent.TIMGroupReceiveMessageOpt;

/**
 * IM群组信息
 */
public class GroupInfo {

	private String id;
	private String name;
	private String type;// Private / Public / ChatRoom
	// 群消息接收选项，null为默认（接收并提示）
	private TIMGroupReceiveMessageOpt messageOpt;

	/**
	 * The type string is kept exactly as given; UserInfoManagerNew passes the group type it files
	 * the group under.
	 */
	public GroupInfo(String id, String name, String type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public TIMGroupReceiveMessageOpt getMessageOpt() {
		return messageOpt;
	}

	@Override
	public String toString() {
		return "GroupInfo [id=" + id + ", name=" + name + ", type=" + type + ", messageOpt=" + messageOpt + "]";
	}
}

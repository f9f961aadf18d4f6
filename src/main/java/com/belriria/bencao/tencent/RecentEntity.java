/*
 * Holds one row of the recent-conversation list: the peer or group id, display name, avatar URL,
 * whether it is a group chat, its last message and its unread count. RecentListAdapter reads these
 * fields to draw the row.
 */
package com.belriria.bencao.tencent;

import com.tencent.TIMMessage;

/**
 * 最近会话
 */
public class RecentEntity {

	private String name;// 会话对方编号或群ID
	private String nick;// 显示名称
	private String faceUrl;// 头像
	private boolean isGroupMsg;// 是否群消息
	private TIMMessage message;// 最后一条消息
	/**
	 * A long, so it starts at 0, and the adapter shows a badge only when it is above zero.
	 */
	private long count;// 未读数

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	/**
	 * The accessor is named getIsGroupMsg, not isGroupMsg, so callers must use this exact name.
	 */
	public boolean getIsGroupMsg() {
		return isGroupMsg;
	}

	public void setIsGroupMsg(boolean isGroupMsg) {
		this.isGroupMsg = isGroupMsg;
	}

	/**
	 * May be null; the adapter then shows an empty summary and an empty time.
	 */
	public TIMMessage getMessage() {
		return message;
	}

	public void setMessage(TIMMessage message) {
		this.message = message;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "RecentEntity [name=" + name + ", nick=" + nick + ", faceUrl=" + faceUrl + ", isGroupMsg="
				+ isGroupMsg + ", count=" + count + "]";
	}
}

/*
 * Holds one IM contact: the member or doctor number used as its key, a nickname and an avatar URL.
 * UserInfoManagerNew fills it from a server lookup.
 */
package com.belriria.bencao.tencent;

/**
 * IM联系人
 */
public class UserInfo {

	/**
	 * UserInfoManagerNew uses this value as the key in its contacts map.
	 */
	private String name;// 会员/医生编号
	private String nick;// 昵称
	private String faceUrl;// 头像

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

	@Override
	public String toString() {
		return "UserInfo [name=" + name + ", nick=" + nick + ", faceUrl=" + faceUrl + "]";
	}
}

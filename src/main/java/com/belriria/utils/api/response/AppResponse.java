/*
 * Immutable result of an API call; ApiHttpUtils also builds it with status -1 for local network or
 * parse failures and 0 when the reply has no status.
 */
package com.belriria.utils.api.response;

/**
 * 接口返回：status 1 成功，2 登录失效，其他为失败；data 为 JSON 原文（字符串时为字符串本身）。
 */
public class AppResponse {

	private final int status;
	private final String msg;
	private final String data;

	public AppResponse(int status, String msg, String data) {
		this.status = status;
		this.msg = msg;
		this.data = data;
	}

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}
}

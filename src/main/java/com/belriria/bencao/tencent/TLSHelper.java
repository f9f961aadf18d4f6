package com.belriria.bencao.tencent;

/**
 * TLS登录状态
 */
public class TLSHelper {

	// 当前登录IM的用户
	public static String userID;
}

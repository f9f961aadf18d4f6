/*
 * One Gson built at class load is shared by every caller.
 */
package com.belriria.utils.api;

import com.google.gson.Gson;

/**
 * 共用的 Gson 实例。
 */
public class GsonUtils {

	private static final Gson gson = new Gson();

	public static Gson getInstance() {
		return gson;
	}
}

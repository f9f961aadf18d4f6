/*
 * A lazily created singleton that holds a map from emoji name to drawable resource id.
 */
package com.belriria.bencao.tencent;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情：表情名称到图片资源id（由BaseActivity.initEmoji从assets/default.xml填充）
 */
public class EmojiUtil {

	private static EmojiUtil instance;

	/**
	 * A public mutable map, so any caller can fill or change it directly.
	 */
	public Map<String, Integer> mEmojis = new HashMap<String, Integer>();

	public static EmojiUtil getInstace() {
		// The null check is unsynchronized, so first use should happen on a single thread.
		if (instance == null) {
			instance = new EmojiUtil();
		}
		return instance;
	}
}

package com.belriria.utils.format;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化。
 */
public class DateFormat {

	// 毫秒时间按 pattern 格式化，如 "yyyy-MM-dd HH:mm"
	public static String getDateToString(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}
}

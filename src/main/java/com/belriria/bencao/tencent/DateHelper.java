/*
 * Static chat-time helpers: one formats a time in seconds as month, day and clock time, and one
 * tests whether two times differ by more than DIS_INTERVAL.
 */
package com.belriria.bencao.tencent;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateHelper {
	public final static long DIS_INTERVAL = 300;

	public static String GetStringFormat(long time) {

		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd HH:mm");

		// The input time is in seconds and is scaled to milliseconds here.
		Date dt = new java.sql.Date(time * 1000);
		return sdf.format(dt); // 得到字符串形式的时间
	}

	public static boolean LongInterval(long time_cmp, long time) {
		// The test is strictly greater: (1000, 700) gives false and (1000, 699) gives true.
		if (time_cmp - time > DIS_INTERVAL)
			return true;
		else
			return false;
	}
}

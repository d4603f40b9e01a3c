/*
 * Formats a date with a given pattern and returns null for a null date. A new SimpleDateFormat is
 * created on every call, so no instance is shared.
 */
package com.brirolor.intercom.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	public static final String FORMAT_YMDHMS_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 格式化时间
     */
	public static String format(Date date, String formatString) {
		if (date == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);
		return sdf.format(date);
	}
}

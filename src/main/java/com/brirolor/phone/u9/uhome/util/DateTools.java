/*
 * Formats dates at minute or second precision; null gives "".
 */
package com.brirolor.phone.u9.uhome.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateTools {

	public enum Resolution {
		MINUTE, SECOND
	}

	/**
	 * 按精度格式化：MINUTE为yyyy-MM-dd HH:mm，SECOND为yyyy-MM-dd HH:mm:ss；null为""
	 */
	public static String dateToString(Date date, Resolution resolution) {
		if (date == null) {
			return "";
		}
		// Any resolution other than MINUTE, including null, uses the seconds pattern.
		String pattern = resolution == Resolution.MINUTE ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
		return new SimpleDateFormat(pattern).format(date);
	}
}

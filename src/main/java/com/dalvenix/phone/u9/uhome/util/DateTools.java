/*
 * Date helpers: today's date as yyyy-MM-dd in the default zone, a Gregorian leap-year test on a
 * string's first four characters, and validateValue forwarded to Util.
 */
package com.dalvenix.phone.u9.uhome.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateTools {

	/** 今天的日期，yyyy-MM-dd */
	public static String getStringToday() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 日期（以年份开头，如 yyyy-MM-dd）所在的年是否为闰年 */
	public static boolean isLeapYear(String date) {
		int year = Integer.parseInt(date.substring(0, 4));
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/** 空串或anyType{}转为null */
	public static String validateValue(String value) {
		return Util.validateValue(value);
	}
}

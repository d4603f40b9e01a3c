/*
 * Parses text flags; a null argument throws NullPointerException at trim, and any other text gives
 * false.
 */
package com.brirolor.util;

public class BooleanUtil {
	
	/**
	 * 解析字符串,去除首尾空白后为1或true(忽略大小写)的字符串解析为true
	 */
	public static boolean parseBoolean(String str){
		boolean reBoolean = false ;
		if (str.trim().equals("1")) {
			reBoolean = true ;
		}else if (str.trim().equalsIgnoreCase("true")) {
			reBoolean = true ;
		}
		return reBoolean ;
	}
	
}

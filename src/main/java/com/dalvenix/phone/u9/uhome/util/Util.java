/*
 * Small string helpers for normalising values, plus a public static AppPCPersonnel list any class
 * can read or replace.
 */
package com.dalvenix.phone.u9.uhome.util;

import com.dalvenix.phone.u9.uhome.entity.AppPCPersonnel;

import java.util.List;

public class Util {
	static String TAG = "Util";
	public static List<AppPCPersonnel>  list;
	public static String timeNoT(String time) {//替换字符串中T
		// Replaces every T, not only a date-time separator, so yyyy-MM-ddTHH:mm:ss becomes
		// yyyy-MM-dd HH:mm:ss.
		String t = time.replace("T", " ");
		return t;
		
	}
	
	public static String noNullString(String string) {//替换null为空
		if (string == null) {
			string = "";
		}
		return string;
		
	}
public static String validateValue(String string) {//空串或anyType{}转为null
		
		// The literal anyType{} is treated like an empty value and becomes null.
		if (string == null || "".equals(string) || "anyType{}".equals(string)) {
			string = null;
		}
		return string;
		
	}
}

/*
 * General helpers: hex dumps of bytes, a lowercase MD5 of UTF-8 text, dip to pixel conversion, and
 * format checks for mobile numbers and IP addresses.
 */
package com.dalvenix.phone.u9.uhome.util;

import android.content.Context;

import java.security.MessageDigest;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class Tools {

	/** 字节数组转为十六进制字符串，每字节两位，以空格分隔 */
	public static String cmdFormat(byte[] data) {
		StringBuilder sb = new StringBuilder();
		if (data != null) {
			for (byte b : data) {
				// The & 0xFF mask keeps negative bytes to two digits: (byte)-1 prints FF, not
				// FFFFFFFF.
				sb.append(String.format("%02X ", b & 0xFF));
			}
		}
		// Trim drops the trailing space; null or empty input gives "".
		return sb.toString().trim();
	}

	/** 字符串的MD5值（32位小写十六进制） */
	public static String getMd5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			// The Java platform requires MD5 and UTF-8 to exist, so this is wrapped as unchecked.
			throw new RuntimeException(e);
		}
	}

	/** dip转为像素 */
	public static int convertDIP2PX(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dip * scale + 0.5f);
	}

	/** 是否为11位手机号码 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		return phoneNumber != null && Pattern.matches("^1\\d{10}$", phoneNumber);
	}

	/** IP地址格式是否正确 */
	public static boolean checkIPAddress(String ip) {
		return NetUtil.checkIPFormat(ip);
	}
}

package com.dalvenix.phone.u9.uhome.util;

import java.util.regex.Pattern;

/**
 * Format checks for identity card and mobile numbers typed by the user.
 */
public class RegexUtil {

	/** 15 digits (first generation), or 17 digits and a digit or X (second generation). */
	private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

	/** 11 digits starting with 1. */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	public static boolean checkIdCard(String idCard) {
		return idCard != null && ID_CARD.matcher(idCard.trim()).matches();
	}

	public static boolean isMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}
}

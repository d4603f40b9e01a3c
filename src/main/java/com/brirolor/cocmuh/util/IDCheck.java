package com.brirolor.cocmuh.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland resident ID number: 15 digits, or 17 digits and a check character (0-9 or
 * X), with a valid birth date; for 18 characters the ISO 7064 MOD 11-2 check character.
 */
public class IDCheck {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECKS = "10X98765432";

	public static boolean IDCardValidate(String id) {
		if (id == null) {
			return false;
		}
		id = id.trim().toUpperCase(Locale.US);
		String birth;
		if (id.matches("\\d{15}")) {
			birth = "19" + id.substring(6, 12);
		} else if (id.matches("\\d{17}[0-9X]")) {
			birth = id.substring(6, 14);
		} else {
			return false;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
		f.setLenient(false);
		try {
			Date d = f.parse(birth);
			if (d.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		if (id.length() == 15) {
			return true;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECKS.charAt(sum % 11) == id.charAt(17);
	}
}

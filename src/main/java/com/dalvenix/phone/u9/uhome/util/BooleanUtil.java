/*
 * True only for "1" or "true" in any case after trimming; every other string is false, and null
 * throws.
 */
package com.dalvenix.phone.u9.uhome.util;

public class BooleanUtil {

    public static boolean parseBoolean(String str) {
        boolean flag = false;
        if (str.trim().equals("1")) {
            flag = true;
        } else if (str.trim().equalsIgnoreCase("true")) {
            flag = true;
        }
        return flag;

    }

}

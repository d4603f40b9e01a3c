/*
 * Integer codes for device kinds, with TYPE_ALL as -1 and gaps between the listed codes.
 */
package com.brirolor.cocassistlib.util;

public class DeviceType {

	public static final int TYPE_ALL = -1;
	public static final int TYPE_CENTER = 0;
	public static final int TYPE_DOOR = 1;
	public static final int TYPE_USER = 3;
	public static final int TYPE_MOBILE = 9;
}

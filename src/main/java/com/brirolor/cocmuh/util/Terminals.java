/*
 * Holds screen width, height and density in static fields, which stay zero until one of the init
 * overloads is called; the DisplayMetrics overload copies the same three values.
 */
package com.brirolor.cocmuh.util;

import android.util.DisplayMetrics;

public class Terminals {
	public static int widthPixels;
	public static int heightPixels;
	public static float density;

	public static void init(int widthPixels, int heightPixels, float density) {
		Terminals.widthPixels = widthPixels;
		Terminals.heightPixels = heightPixels;
		Terminals.density = density;
	}

	public static void init(DisplayMetrics m) {
		init(m.widthPixels, m.heightPixels, m.density);
	}
}

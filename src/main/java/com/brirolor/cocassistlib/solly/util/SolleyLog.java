package com.brirolor.cocassistlib.solly.util;

import android.util.Log;

/**
 * 配置调试信息
 * 
 */
public class SolleyLog {

	/**
	 * On by default. The flag is static and process-wide, and Request.setIsDebug changes it for
	 * all callers.
	 */
	private static boolean mbDebugMode = true;

	/**
	 * 设置是否为调试模式
	 * 
	 * @param bState
	 */
	public static void setInDebugMode( boolean bState ) {
		mbDebugMode = bState;
	}

	/**
	 * 输出调试信息
	 * 
	 * @param tag 标记
	 * @param tip 提示
	 * @param msg 信息
	 */
	public static void d( String tag, String tip, String msg ) {
		if ( mbDebugMode ) {
			Log.d( tag, "[ " + tip + " ] : " + msg );
		}
	}
}

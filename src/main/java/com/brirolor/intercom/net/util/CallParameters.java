/*
 * Process-wide, mutable call flags and video settings shared through static fields; the defaults
 * describe an idle line.
 */
package com.brirolor.intercom.net.util;

/**
 * 通话状态与视频参数
 */
public class CallParameters {

	public static boolean CALL_IN = false;
	public static boolean CALL_OUT = false;
	public static boolean CALL_BUSY = false;
	public static boolean CALL_NOTIFICATION = false;
	public static boolean CALL_RETURN = false;
	public static boolean ISSENDVIDEO = false;
	public static boolean ISLEAVEMESSAGE = false;

	public static int CALL_FROMADDRESS = 0;

	public static int VIDEO_CONFIG_LENGTH = 0;
	public static byte[] VIDEO_CONFIG_DATA = null;

	/**
	 * Stored already encoded by DataConvert: 640 x 480, with type code 0 for H.264 and 1 for
	 * MPEG-4.
	 */
	public static byte[] VIDEO_WIDTH = DataConvert.intToByteArray(640);
	public static byte[] VIDEO_HEIGHT = DataConvert.intToByteArray(480);
	public static byte[] VIDEO_TYPE_H264 = DataConvert.intToByteArray(0);
	public static byte[] VIDEO_TYPE_MPEG4 = DataConvert.intToByteArray(1);
}

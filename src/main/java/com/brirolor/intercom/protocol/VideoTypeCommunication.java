package com.brirolor.intercom.protocol;

/**
 * 文件：视频类型
 * 
 */
public class VideoTypeCommunication {
	/**
	 * h264视频格式
	 */
	public static final int TYPE_H264 = 0x00;
	/**
	 * MPEG4视频格式
	 */
	public static final int TYPE_MPEG4 = 0x01;
}

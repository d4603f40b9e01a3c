/*
 * Shared constants: network ports, the config file name, the update server base and descriptor
 * name, and the video type codes.
 */
package com.brirolor.intercom.util;

public class Config {
	/** 数据端口号  */
	public static final int DATAPORT = 8800;
	
	/** 命令端口号  */
	public static final int CMDPORT = 7800;
	
	/** 配置文件  */
	public static final String CONFIGURATION_NAME = "config.ini";

	// 升级路径以及配置文件
	public static final String UPDATE_URL="http://update.example/app/mobile/";
	public static final String UPDATE_JFILE = "update.json";

	/** 视频格式类型  */
	public static final int VIDEO_H264 = 0;
	public static final int VIDEO_MP4 = 1;
}

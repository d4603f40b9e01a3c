package com.brirolor.intercom.protocol;

/**
 * 文件：设备类型数据格式
 * 
 * 
 */
public class DeviceTypeCommunication {
	/**
	 * 小中心设备
	 */
	public static final int TYPE_CENTER = 0;
	/**
	 * 围墙机
	 */
	public static final int TYPE_DOOR = 1;
	/**
	 * 小区中心
	 */
	public static final int TYPE_XC = 2;
	/**
	 * 户线机
	 */
	public static final int TYPE_USER = 3;
	/**
	 * 中心拇端机（遥控）
	 */
	public static final int TYPE_REMOTE = 4;
	/**
	 * 小区围墙机
	 */
	public static final int TYPE_XCDOOR = 5;
	/**
	 * 楼梯口
	 */
	public static final int TYPE_FDOOR = 6;
	/**
	 * 智能卡器
	 */
	public static final int TYPE_ZNBOX = 7;
	/**
	 * 模拟数据网关
	 */
	public static final int TYPE_NETRF = 8;
	/**
	 * 移动设备 
	 */
	public static final  int TYPE_MOBILE = 9;
	/**
	 * 所有设备
	 */
	public static final  int TYPE_ALL = 0xFFFFFFFF;
}

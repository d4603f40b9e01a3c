/*
 * Int codes for terminal device kinds, with -1 covering every kind and 0x00 to 0x08 each naming a
 * single kind.
 */
package com.brirolor.enums;

public class DeviceTypeCommunication {
	
	/**
	 * This is the only negative code, so it never clashes with a single device kind.
	 */
	public final static int TYPE_ALL            = -1;//终端设备类型（-1表示所有设备类）
	public final static int TYPE_CENTER         = 0x00;//终端设备类型（整合器/中心）
	public final static int TYPE_DOOR           = 0x01;//终端设备类型（楼宇门口机）
	public final static int TYPE_XC             = 0x02;//终端设备类型（XC数字小区机）
	public final static int TYPE_USER           = 0x03;//终端设备类型（楼宇户内机）
	public final static int TYPE_REMOTE         = 0x04;//终端设备类型（遥控器）
	public final static int TYPE_XCDOOR         = 0x05;//终端设备类型（XC数字小区门口机）
	public final static int TYPE_FDOOR          = 0x06;//终端设备类型（朋友门口机）
	public final static int TYPE_ZNBOX          = 0x07;//终端设备类型（智能盒子）
	public final static int TYPE_NETRF          = 0x08;//终端设备类型（网络射频控制设备）
	
	public DeviceTypeCommunication() {}
}

package com.dalvenix.phone.u9.uhome.enums;

public enum Device {
	DEV_TERMINAL,//定义设备（主机）， 作为本软件本机设备类型,主机
	DEVICE_TYPE_DK(6),//门口机,
	DEVICE_TYPE_TG(7),//梯口机,
	DEVICE_TYPE_KT(8), //空调底座,
	DEVICE_TYPE_CZ(9), //厨卫通风（竖展） DEVICE_TYPE_CW
	DEVICE_TYPE_CL(10), //(灯,插座)窗帘控制（竖展） 

	DEVICE_TYPE_JJ(11), //红外安防，需修改 门磁、手动报警器、烟感、燃气 无线报警
	DEVICE_TYPE_HW(12), //红外灯，无线窗帘
	DEVICE_TYPE_YW(13), //灯，一位面板
	DEVICE_TYPE_WS(14), //灯,五键面板
	DEVICE_TYPE_MC(15), //窗帘模块
	DEVICE_TYPE_CC(16), //电动车充电
	DEVICE_TYPE_TY(17), //红外灯，按键
	DEVICE_TYPE_DS(18), //插座,电视
	DEVICE_TYPE_OT(19)  //其它设备，接口预留
	;
	
	private int typeValue;
	
	/**
	 * Entries without a value take their ordinal, so DEV_TERMINAL is 0 and must stay first; the
	 * rest carry fixed values 6 to 19.
	 */
	private Device() 
	{
		this.typeValue = this.ordinal();
	}
	
	private Device(int typeValue) 
	{
		this.typeValue = typeValue;
	}
	
	public int getValue()
	{
		return this.typeValue;
	}
}

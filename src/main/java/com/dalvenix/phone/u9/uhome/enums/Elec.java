/*
 * Command codes for the electric and scene messages. The first six constants take their ordinals 0
 * to 5 as values, the rest carry explicit values, and getByteValue passes the value to
 * ByteConvert.intTobyte.
 */
package com.dalvenix.phone.u9.uhome.enums;

import com.dalvenix.phone.u9.uhome.util.ByteConvert;

public enum Elec {
	ELEC_GETDEVICE,//获得发电设备信息  
	ELEC_RETDEVICE,//返回发电设备信息 	
	ELEC_GETSTATUS,//获得状态信息
	ELEC_RETSTATUS,//返回
	ELEC_CTRLDEVICE,//控制设备
	ELEC_RETROOM,//返回空调编号
	/**
	 * From here the explicit values skip 6 and 7, so codes no longer equal ordinals.
	 */
	ELEC_GETSCENCE(8),//获取场景信息
	ElEC_RETSCENCE(9),//返回场景信息
	ELEC_ACTIVESCENCE(10),//激活场景
	ELEC_RETACTISCENE(11)//返回激活场景命令结果
	;
	
	private int typeValue;
	
	private Elec() 
	{
		this.typeValue = this.ordinal();
	}
	private Elec(int typeValue) 
	{
		this.typeValue = typeValue;
	}
	
	public int getValue()
	{
		return this.typeValue;
	}
	
	public byte[] getByteValue()
	{
		return ByteConvert.intTobyte(this.typeValue);
	}
}

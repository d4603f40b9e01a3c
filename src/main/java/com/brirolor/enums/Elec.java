/*
 * Electrical-device command codes take their ordinal for values 0 to 5, then explicit values 8 to
 * 11.
 */
package com.brirolor.enums;

import com.dalvenix.phone.u9.uhome.util.ByteConvert;

public enum Elec {
	ELEC_GETDEVICE,//请求获取设备列表
    ELEC_RETDEVICE,//返回设备列表
    ELEC_GETSTATUS,//请求获取状态
    ELEC_RETSTATUS,//返回设备状态
    ELEC_CTRLDEVICE,//控制设备
    ELEC_RETROOM,    //返回房间列表
    /**
     * The ordinal here would be 6, so the explicit 8 leaves 6 and 7 unused as values.
     */
    ELEC_GETSCENCE(8),      //获取情景列表
    ElEC_RETSCENCE(9),      //返回情景列表
    ELEC_ACTIVESCENCE(10),    //设置情景激活状态
    ELEC_RETACTISCENE(11);   //返回情景列表设置是否成功
    private int typeValue;

    private Elec() {
		typeValue = this.ordinal();
	}

	private Elec(int value) {
		typeValue = value;
	}

	public int getValue() {
		return typeValue;
	}

	public byte[] getByteValue() {
		return ByteConvert.intTobyte(typeValue);
	}
}

/*
 * Command codes for the smart gateway. Each reply code is its request code plus 0x8000, for
 * example 0x0302 gives 0x8302, and getValue returns the numeric code.
 */
package com.brirolor.protocol.udp;

/**
 * 智能网关(红外转发盒)命令字。请求经 DDNS 服务器转发(TP_TRANCMDBYSRV)给网关，
 * 网关以对应的 *_REP 命令回复。
 */
public enum Gateway {
	/** 查询网关及其下红外子设备 */
	CMD_ZNBOX_Z1_FW_DEVDATA(0x0301),
	CMD_ZNBOX_Z1_FW_DEVDATA_REP(0x8301),
	/** 发送红外按键 */
	CMD_ZNBOX_IR(0x0302),
	CMD_ZNBOX_IR_REP(0x8302),
	/** 按遥控器编号查询按键名称 */
	CMD_ZNBOX_GET_IR(0x0303),
	CMD_ZNBOX_GET_IR_REP(0x8303),
	/** 查询已学习的按键 */
	CMD_ZNBOX_GET_IR_OK(0x0304),
	CMD_ZNBOX_GET_IR_OK_REP(0x8304);

	private int typeValue;

	private Gateway(int typeValue) {
		this.typeValue = typeValue;
	}

	public int getValue() {
		return this.typeValue;
	}
}

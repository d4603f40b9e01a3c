/*
 * Serializable holder for an infrared device: its id, name and type plus a remote id. There is no
 * SOAP constructor, so values come only from setters; unset ints read as 0 and the name as null.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

/***
 * 遥控器实体类
 */
public class IrRedInfo implements Serializable{

	private static final long serialVersionUID = -9192462995371431967L;

	//红外设备id
	private int IrID;
	//红外设备名称
	private String IrName;
	//红外设备类型
	private int IrType;
	//遥控设备id
	private int remoteID;

	public int getIrID() {
		return IrID;
	}

	public void setIrID(int irID) {
		IrID = irID;
	}

	public String getIrName() {
		return IrName;
	}

	public void setIrName(String irName) {
		IrName = irName;
	}

	public int getIrType() {
		return IrType;
	}

	public void setIrType(int irType) {
		IrType = irType;
	}

	public int getRemoteID() {
		return remoteID;
	}

	public void setRemoteID(int remoteID) {
		this.remoteID = remoteID;
	}


}

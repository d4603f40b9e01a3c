/*
 * Carries the settings of one piece of equipment, built empty or from a ksoap2 SoapObject whose
 * element names are the field names with a leading capital. Most values stay as strings, the ports
 * and IP included, so callers parse them when needed. Only the type id is converted to int and the
 * two flags to boolean. Each raw value first goes through validateValue, which turns blank or
 * placeholder text into null.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 
 * 功能 ：设备信息实体类
 */
public class Equipment implements Serializable{
	private static final long serialVersionUID = 8172851541207965592L;

	//设备ID
	private String equipmentID;
	//所在房间
	private String equipmentRoom;
	//所在房子ID
	private String equipmentHouseID;
	//所在终端
	private String equipmentTerminal;
	//控制设备ID
	private String equipmentCommunication;
	//设备标识
	private String equipmentIdentify;
	//设备名称
	private String equipmentName;
	//设备密码
	private String equipmentPWD;
	//设备连接端口
	private String equipmentPort;
	//设备连接端口1
	private String equipmentPort1;
	//设备IP地址
	private String equipmentIP;
	//设备类型ID
	private int equipmentTypeID;
	//设备命令服务器连接成功标志
	private boolean equipmentMeId;
	//设备视频服务器连接成功标志
	private boolean equipmentConId;
	//设备连接插件的标志（SmartAppliances.SysConst.EquipmentPluginTag）
	private String equipmentPluginTag;
	
	/**
	 * Leaves every string null, the type id 0 and both flags false until the setters fill them.
	 */
	public Equipment(){}
	
	/**
	 * Fields are read in declaration order. Among the conversions, only the int one rejects a null
	 * value; the string fields and the two boolean flags accept it.
	 */
	public Equipment(SoapObject soapObj) throws Exception{
		if(soapObj == null){
			throw new RuntimeException("SoapObj is null");
		}
		
		equipmentID = validateValue(soapObj.getPropertyAsString("EquipmentID"));
		equipmentRoom = validateValue(soapObj.getPropertyAsString("EquipmentRoom"));
		equipmentHouseID = validateValue(soapObj.getPropertyAsString("EquipmentHouseID"));
		equipmentTerminal = validateValue(soapObj.getPropertyAsString("EquipmentTerminal"));
		equipmentCommunication = validateValue(soapObj.getPropertyAsString("EquipmentCommunication"));
		equipmentIdentify = validateValue(soapObj.getPropertyAsString("EquipmentIdentify"));
		equipmentName = validateValue(soapObj.getPropertyAsString("EquipmentName"));
		equipmentPWD = validateValue(soapObj.getPropertyAsString("EquipmentPWD"));
		equipmentPort = validateValue(soapObj.getPropertyAsString("EquipmentPort"));
		equipmentPort1 = validateValue(soapObj.getPropertyAsString("EquipmentPort1"));
		equipmentIP = validateValue(soapObj.getPropertyAsString("EquipmentIP"));
		// A missing or empty EquipmentTypeID becomes null, and Integer.parseInt then throws
		// NumberFormatException, which leaves the constructor. "3" gives 3.
		equipmentTypeID = Integer.parseInt(validateValue(soapObj.getPropertyAsString("EquipmentTypeID")));
		// Boolean.valueOf gives true only for "true" in any letter case, so "True" gives true
		// while null, "1" or "yes" give false. An absent flag therefore reads as false instead of
		// failing.
		equipmentMeId = Boolean.valueOf(validateValue(soapObj.getPropertyAsString("EquipmentMeId")));
		equipmentConId = Boolean.valueOf(validateValue(soapObj.getPropertyAsString("EquipmentConId")));
		equipmentPluginTag = validateValue(soapObj.getPropertyAsString("EquipmentPluginTag"));
	}

	public String getEquipmentID() {
		return equipmentID;
	}

	public void setEquipmentID(String equipmentID) {
		this.equipmentID = equipmentID;
	}

	public String getEquipmentRoom() {
		return equipmentRoom;
	}

	public void setEquipmentRoom(String equipmentRoom) {
		this.equipmentRoom = equipmentRoom;
	}

	public String getEquipmentHouseID() {
		return equipmentHouseID;
	}

	public void setEquipmentHouseID(String equipmentHouseID) {
		this.equipmentHouseID = equipmentHouseID;
	}

	public String getEquipmentTerminal() {
		return equipmentTerminal;
	}

	public void setEquipmentTerminal(String equipmentTerminal) {
		this.equipmentTerminal = equipmentTerminal;
	}

	public String getEquipmentCommunication() {
		return equipmentCommunication;
	}

	public void setEquipmentCommunication(String equipmentCommunication) {
		this.equipmentCommunication = equipmentCommunication;
	}

	public String getEquipmentIdentify() {
		return equipmentIdentify;
	}

	public void setEquipmentIdentify(String equipmentIdentify) {
		this.equipmentIdentify = equipmentIdentify;
	}

	public String getEquipmentName() {
		return equipmentName;
	}

	public void setEquipmentName(String equipmentName) {
		this.equipmentName = equipmentName;
	}

	public String getEquipmentPWD() {
		return equipmentPWD;
	}

	public void setEquipmentPWD(String equipmentPWD) {
		this.equipmentPWD = equipmentPWD;
	}

	public String getEquipmentPort() {
		return equipmentPort;
	}

	public void setEquipmentPort(String equipmentPort) {
		this.equipmentPort = equipmentPort;
	}

	public String getEquipmentPort1() {
		return equipmentPort1;
	}

	public void setEquipmentPort1(String equipmentPort1) {
		this.equipmentPort1 = equipmentPort1;
	}

	public String getEquipmentIP() {
		return equipmentIP;
	}

	public void setEquipmentIP(String equipmentIP) {
		this.equipmentIP = equipmentIP;
	}

	public int getEquipmentTypeID() {
		return equipmentTypeID;
	}

	public void setEquipmentTypeID(int equipmentTypeID) {
		this.equipmentTypeID = equipmentTypeID;
	}

	public boolean isEquipmentMeId() {
		return equipmentMeId;
	}

	public void setEquipmentMeId(boolean equipmentMeId) {
		this.equipmentMeId = equipmentMeId;
	}

	public boolean isEquipmentConId() {
		return equipmentConId;
	}

	public void setEquipmentConId(boolean equipmentConId) {
		this.equipmentConId = equipmentConId;
	}

	public String getEquipmentPluginTag() {
		return equipmentPluginTag;
	}

	public void setEquipmentPluginTag(String equipmentPluginTag) {
		this.equipmentPluginTag = equipmentPluginTag;
	}

	/**
	 * Exposes the fixed serialVersionUID. Changing that constant makes earlier serialized
	 * Equipment objects fail to deserialize with InvalidClassException.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Maps null, "" and "anyType{}" to null and returns any other text as it came, without
	 * trimming.
	 */
	private String validateValue(String str){
		str = ((str == null || "".equals(str) ||"anyType{}".equals(str))? null : str);
		return str;
	}
	
}

/*
 * Describes one device record, built either empty or from a ksoap2 SoapObject whose property names
 * match the field names. Text properties pass through validateValue, so empty or "anyType{}"
 * values become null, while ID, op_deviceType and Status are parsed as ints and must be present.
 * devIp is not read by the SOAP constructor and gets a value only through setDevIp. Fields are
 * public and also have getters and setters, so direct access and accessor calls read and change
 * the same state.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class Sondev implements Serializable{
	
	/**
	 * Fixed serialization id; changing it breaks deserialization of instances written under the
	 * old id.
	 */
	private static final long serialVersionUID = -3801580984916818440L;
	
	public int ID;//主键 编号
	/*
	 * 运营商编号+    厂商+  小区编号+   地址楼号+   单元编号+  户号  
	 */
	
	public String op_DevID;
	public String op_seatId;
	/**
	 * Parsed as an int in the SOAP constructor, unlike the other op_ and operate_ fields, which
	 * stay text.
	 */
	public int op_deviceType; //运营指令字段
	public String operate_id;
	public String operate_ranage;
	public String operate_type;
	public String operate_value;
	public String operate_explain;
	
	/*
	 * explain 运营指令解释字段
	 *  [0,5,9]   [{"B":"灯光"},{"C":"窗帘"},{"S":"智能插座"},{"H":"背景音乐"},
	 *  {"K":"空调"},{"F":"新风系统"},{"A":"可视对讲"},{"I":"门禁"},{"_":"视频监控"}]
	 */
	
	public String DevUnit;//区域单元号   
	/**
	 * Parsed as an int from the Status property; a missing value makes construction throw.
	 */
	public int Status;//在线状态
	public String DevType; //设备类型   第一个字 10进制，  第二个字为主机/分机 ，  第三个字为第几路。    
	
	public String DevName;//智能家居别名
	public String DevOPID;//设备厂商
	
	public String requestMark;//请求标识 （二维码/WIFI/OTHER）
		
	/*
	 * 
	 * 视频监控的IP属性
	 * 
	 */
	public String devIp;


	/**
	 * Leaves all strings null and the int fields zero.
	 */
	public Sondev() {}
	
	/**
	 * Text fields tolerate missing values, but the three int fields do not, so a response lacking
	 * ID, op_deviceType or Status yields no object.
	 */
	public Sondev(SoapObject soapObj) throws Exception{
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		
		// validateValue returns null for an empty value, and Integer.parseInt(null) throws
		// NumberFormatException; a present value such as "12" becomes 12.
		this.ID = Integer.parseInt(this.validateValue(soapObj.getPropertyAsString("ID")));
		this.op_DevID = this.validateValue(soapObj.getPropertyAsString("op_DevID"));
		this.op_seatId = this.validateValue(soapObj.getPropertyAsString("op_seatId"));
		this.op_deviceType = Integer.parseInt(this.validateValue(soapObj.getPropertyAsString("op_deviceType")));
		this.operate_id = this.validateValue(soapObj.getPropertyAsString("operate_id"));
		this.operate_ranage = this.validateValue(soapObj.getPropertyAsString("operate_ranage"));
		this.operate_type = this.validateValue(soapObj.getPropertyAsString("operate_type"));
		this.operate_value = this.validateValue(soapObj.getPropertyAsString("operate_value"));
		this.operate_explain = this.validateValue(soapObj.getPropertyAsString("operate_explain"));
		this.DevUnit = this.validateValue(soapObj.getPropertyAsString("DevUnit"));
		this.Status = Integer.parseInt(this.validateValue(soapObj.getPropertyAsString("Status"))) ;
		this.DevType = this.validateValue(soapObj.getPropertyAsString("DevType"));
		this.DevName = this.validateValue(soapObj.getPropertyAsString("DevName"));
		this.DevOPID = this.validateValue(soapObj.getPropertyAsString("DevOPID"));
		// devIp is not read here, so it stays null after this constructor.
		this.requestMark = this.validateValue(soapObj.getPropertyAsString("requestMark"));
		
	}
	
	public int getID() {
		return ID;
	}
	
	public void setID(int iD) {
		ID = iD;
	}
	
	public String getOp_DevID() {
		return op_DevID;
	}
	
	public void setOp_DevID(String op_DevID) {
		this.op_DevID = op_DevID;
	}
	
	public String getOp_seatId() {
		return op_seatId;
	}
	
	public void setOp_seatId(String op_seatId) {
		this.op_seatId = op_seatId;
	}
	
	public int getOp_deviceType() {
		return op_deviceType;
	}
	
	public void setOp_deviceType(int op_deviceType) {
		this.op_deviceType = op_deviceType;
	}
	
	public String getOperate_id() {
		return operate_id;
	}
	
	public void setOperate_id(String operate_id) {
		this.operate_id = operate_id;
	}
	
	public String getOperate_ranage() {
		return operate_ranage;
	}
	
	public void setOperate_ranage(String operate_ranage) {
		this.operate_ranage = operate_ranage;
	}
	
	public String getOperate_type() {
		return operate_type;
	}
	
	public void setOperate_type(String operate_type) {
		this.operate_type = operate_type;
	}
	
	public String getOperate_value() {
		return operate_value;
	}
	
	public void setOperate_value(String operate_value) {
		this.operate_value = operate_value;
	}
	
	public String getOperate_explain() {
		return operate_explain;
	}
	
	public void setOperate_explain(String operate_explain) {
		this.operate_explain = operate_explain;
	}
	
	public String getDevUnit() {
		return DevUnit;
	}
	
	public void setDevUnit(String devUnit) {
		DevUnit = devUnit;
	}
	
	public int getStatus() {
		return Status;
	}
	
	public void setStatus(int status) {
		Status = status;
	}
	
	public String getDevType() {
		return DevType;
	}
	
	public void setDevType(String devType) {
		DevType = devType;
	}

	public String getDevName() {
		return DevName;
	}

	public void setDevName(String devName) {
		DevName = devName;
	}

	public String getDevOPID() {
		return DevOPID;
	}

	public void setDevOPID(String devOPID) {
		DevOPID = devOPID;
	}
	
	public String getRequestMark() {
		return requestMark;
	}

	public void setRequestMark(String requestMark) {
		this.requestMark = requestMark;
	}
	
	
	public String getDevIp() {
		return devIp;
	}
	
	/**
	 * The only place devIp is assigned, apart from direct writes to the public field.
	 */
	public void setDevIp(String devIp) {
		this.devIp = devIp;
	}
	
	/**
	 * Maps null, the empty string and the literal text "anyType{}" to null and returns other
	 * values unchanged, without trimming.
	 */
	private String validateValue(String value) {
		if (null == value || "".equals(value) || "anyType{}".equals(value)) 
			return null;
		else
			return value;
	}
}

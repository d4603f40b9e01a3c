/*
 * Represents one points-log entry built from a ksoap2 SoapObject or through setters, and is
 * Java-serializable. The SOAP constructor reads twelve named properties, maps null, empty and
 * "anyType{}" to null with validateValue, and converts only IMLogID to int. The score and the
 * record time stay as raw strings, so any arithmetic or date handling falls to the caller.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/***
 * 积分信息实体类
 */
public class IntegralInfo implements Serializable{

	private static final long serialVersionUID = -9199470652525680562L;

	//积分记录编号
	private int IMLogID;
	//积分使用编号
	private String IMLogCode;
	//积分使用编号
	private String IMUsedTypeCode;
	//积分操作表名称
	private String IMLogTableName;
	//积分操作表
	private String IMLogTableMark;
	//用户登录名称
	private String IMLogLoginName;
	//分值
	private String IMLognum;
	//描述
	private String IMLogRemark;
	//积分记录类型（如会员登录、会员评论投诉等）
	private String IMUsedTypename;
	//记录者登录名称（如手机用户或管理员或系统）
	private String IMLogaddLoginName;
	//记录者IP
	private String IMLogaddIP;
	//积分记录时间
	private String  IMLogAddDate;
	
	public IntegralInfo(){
		
	}
	
	/**
	 * A null row throws RuntimeException before any property is read; any later exception also
	 * aborts construction and propagates to the caller.
	 */
	public IntegralInfo(SoapObject soapObj) throws Exception {
		if(soapObj == null) {
			throw new RuntimeException("SoapObj is null"); 
		}
		
		// IMLogID must be integer text: "42" gives 42, while an empty or "anyType{}" value becomes
		// null and makes Integer.parseInt throw NumberFormatException.
		IMLogID = Integer.parseInt(validateValue(soapObj.getPropertyAsString("IMLogID")));
		IMLogCode = validateValue(soapObj.getPropertyAsString("IMLogCode"));
		IMUsedTypeCode = validateValue(soapObj.getPropertyAsString("IMUsedTypeCode"));
		IMLogTableName = validateValue(soapObj.getPropertyAsString("IMLogTableName"));
		IMLogTableMark = validateValue(soapObj.getPropertyAsString("IMLogTableMark"));
		IMLogLoginName = validateValue(soapObj.getPropertyAsString("IMLogLoginName"));
		// Kept as text, so a value such as "-5" or "10" is neither checked nor parsed here.
		IMLognum = validateValue(soapObj.getPropertyAsString("IMLognum"));
		IMLogRemark = validateValue(soapObj.getPropertyAsString("IMLogRemark"));
		IMUsedTypename = validateValue(soapObj.getPropertyAsString("IMUsedTypename"));
		IMLogaddLoginName = validateValue(soapObj.getPropertyAsString("IMLogaddLoginName"));
		IMLogaddIP = validateValue(soapObj.getPropertyAsString("IMLogaddIP"));
		// Stored as the raw response text; no date parsing is done here.
		IMLogAddDate = validateValue(soapObj.getPropertyAsString("IMLogAddDate"));
		
	}
	/**
	 * Normalises a raw property: null, "" and "anyType{}" all return null, and any other text such
	 * as "abc" returns unchanged; it never trims, so " " stays " ".
	 */
	private String validateValue(String value) {
		if (value == null || "".equals(value) || "anyType{}".equals(value)) {
			value = null;
		}
		
		return value;
	}
	public int getIMLogID() {
		return IMLogID;
	}
	public void setIMLogID(int iMLogID) {
		IMLogID = iMLogID;
	}
	public String getIMLogCode() {
		return IMLogCode;
	}
	public void setIMLogCode(String iMLogCode) {
		IMLogCode = iMLogCode;
	}
	public String getIMUsedTypeCode() {
		return IMUsedTypeCode;
	}
	public void setIMUsedTypeCode(String iMUsedTypeCode) {
		IMUsedTypeCode = iMUsedTypeCode;
	}
	public String getIMLogTableName() {
		return IMLogTableName;
	}
	public void setIMLogTableName(String iMLogTableName) {
		IMLogTableName = iMLogTableName;
	}
	public String getIMLogTableMark() {
		return IMLogTableMark;
	}
	public void setIMLogTableMark(String iMLogTableMark) {
		IMLogTableMark = iMLogTableMark;
	}
	public String getIMLogLoginName() {
		return IMLogLoginName;
	}
	public void setIMLogLoginName(String iMLogLoginName) {
		IMLogLoginName = iMLogLoginName;
	}
	/**
	 * Returns the score as text, or null when the response had none.
	 */
	public String getIMLognum() {
		return IMLognum;
	}
	public void setIMLognum(String iMLognum) {
		IMLognum = iMLognum;
	}
	public String getIMLogRemark() {
		return IMLogRemark;
	}
	public void setIMLogRemark(String iMLogRemark) {
		IMLogRemark = iMLogRemark;
	}
	public String getIMLogaddLoginName() {
		return IMLogaddLoginName;
	}
	public void setIMLogaddLoginName(String iMLogaddLoginName) {
		IMLogaddLoginName = iMLogaddLoginName;
	}
	public String getIMLogaddIP() {
		return IMLogaddIP;
	}
	public void setIMLogaddIP(String iMLogaddIP) {
		IMLogaddIP = iMLogaddIP;
	}
	public String getIMLogAddDate() {
		return IMLogAddDate;
	}
	public void setIMLogAddDate(String iMLogAddDate) {
		IMLogAddDate = iMLogAddDate;
	}
	public String getIMUsedTypename() {
		return IMUsedTypename;
	}
	public void setIMUsedTypename(String iMUsedTypename) {
		IMUsedTypename = iMUsedTypename;
	}
	
}

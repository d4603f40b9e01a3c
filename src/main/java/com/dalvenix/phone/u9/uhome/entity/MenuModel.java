/*
 * Describes one app menu entry built from a ksoap2 SoapObject or through setters, and is
 * Java-serializable. The SOAP constructor cleans every property with validateValue, converts type,
 * state, sort order and version to int, and parses the add and last-update times into Dates with
 * one pattern. Every non-text field is required: a missing numeric or time value throws, so a
 * partly filled response produces no object at all.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/***
 * 菜单实体类
 */
public class MenuModel implements Serializable{

	private static final long serialVersionUID = 4384723984719567823L;

	//菜单编号
	private String aM_AutoID;
	//菜单名称
	private String aM_Name;
	//菜单唯一标识（客户在管理后台编辑）
	private String aM_TagID;
	//菜单默认唯一标识（系统）
	private String aM_DefaultTagID;
	//菜单图标地址
	private String aM_PicUrl;
	//下载apk包的地址
	private String aM_DownloadUrl;
	//接服务的基地址
	private String aM_ServerAddress;
	//菜单类型
	private int aM_Type;
	//是否启用
	private int aM_State;
	//菜单显示顺序
	private int aM_Sort;
	//备注
	private String aM_Remark;
	//添加时间
	private Date aM_AddTime;
	//应用最后一次的IP
	private String aM_LastIP;
	//该应用最后一次登录帐号
	private String aM_LastLoginName;
	//最后一次更新时间
	private Date aM_LastTime;
	//该应用版本号
	private int aM_Version;
	
	public MenuModel(){
		
	}
	
	/**
	 * Steps run in field order, so the first bad value stops construction and its exception
	 * propagates; a null row fails earlier with RuntimeException.
	 */
	public MenuModel(SoapObject soapObj) throws Exception {
		if(soapObj == null) {
			throw new RuntimeException("SoapObj is null"); 
		}
		
		aM_AutoID = validateValue(soapObj.getPropertyAsString("AM_AutoID"));
		aM_Name = validateValue(soapObj.getPropertyAsString("AM_Name"));
		// Editable tag, read separately from the system default tag on the next line; both stay as
		// text or null.
		aM_TagID = validateValue(soapObj.getPropertyAsString("AM_TagID"));
		aM_DefaultTagID = validateValue(soapObj.getPropertyAsString("AM_DefaultTagID"));
		aM_PicUrl = validateValue(soapObj.getPropertyAsString("AM_PicUrl"));
		aM_DownloadUrl = validateValue(soapObj.getPropertyAsString("AM_DownloadUrl"));
		aM_ServerAddress = validateValue(soapObj.getPropertyAsString("AM_ServerAddress"));
		// Integer.parseInt gets null for an empty or "anyType{}" value and throws
		// NumberFormatException, while "3" gives 3; the same holds for AM_State, AM_Sort and
		// AM_Version.
		aM_Type = Integer.parseInt(validateValue(soapObj.getPropertyAsString("AM_Type")));
		aM_State = Integer.parseInt(validateValue(soapObj.getPropertyAsString("AM_State")));
		aM_Sort = Integer.parseInt(validateValue(soapObj.getPropertyAsString("AM_Sort")));
		aM_Remark = validateValue(soapObj.getPropertyAsString("AM_Remark"));
		// One local formatter serves both timestamps, and being local it is not shared between
		// threads. The pattern needs a literal T between date and time and uses the device's
		// default time zone.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// No null check guards this call: an empty or "anyType{}" time reaches parse as null,
		// which throws, so both AM_AddTime and AM_LastTime must be present.
		aM_AddTime = format.parse(validateValue(soapObj.getPropertyAsString("AM_AddTime")));
		aM_LastTime = format.parse(validateValue(soapObj.getPropertyAsString("AM_LastTime")));
		aM_LastIP = validateValue(soapObj.getPropertyAsString("AM_LastIP"));
		aM_LastLoginName = validateValue(soapObj.getPropertyAsString("AM_LastLoginName"));
		// Parsed as a whole number, so text such as "2" works but "2.0" throws
		// NumberFormatException.
		aM_Version = Integer.parseInt(validateValue(soapObj.getPropertyAsString("AM_Version")));
		
	}
	
	public String getaM_AutoID() {
		return aM_AutoID;
	}

	public void setaM_AutoID(String aM_AutoID) {
		this.aM_AutoID = aM_AutoID;
	}

	public String getaM_Name() {
		return aM_Name;
	}

	public void setaM_Name(String aM_Name) {
		this.aM_Name = aM_Name;
	}

	public String getaM_TagID() {
		return aM_TagID;
	}

	public void setaM_TagID(String aM_TagID) {
		this.aM_TagID = aM_TagID;
	}

	public String getaM_DefaultTagID() {
		return aM_DefaultTagID;
	}

	public void setaM_DefaultTagID(String aM_DefaultTagID) {
		this.aM_DefaultTagID = aM_DefaultTagID;
	}

	public String getaM_PicUrl() {
		return aM_PicUrl;
	}

	public void setaM_PicUrl(String aM_PicUrl) {
		this.aM_PicUrl = aM_PicUrl;
	}

	public String getaM_DownloadUrl() {
		return aM_DownloadUrl;
	}

	public void setaM_DownloadUrl(String aM_DownloadUrl) {
		this.aM_DownloadUrl = aM_DownloadUrl;
	}


	public String getaM_ServerAddress() {
		return aM_ServerAddress;
	}

	public void setaM_ServerAddress(String aM_ServerAddress) {
		this.aM_ServerAddress = aM_ServerAddress;
	}

	public int getaM_Type() {
		return aM_Type;
	}

	public void setaM_Type(int aM_Type) {
		this.aM_Type = aM_Type;
	}

	public int getaM_State() {
		return aM_State;
	}

	public void setaM_State(int aM_State) {
		this.aM_State = aM_State;
	}

	public int getaM_Sort() {
		return aM_Sort;
	}

	public void setaM_Sort(int aM_Sort) {
		this.aM_Sort = aM_Sort;
	}

	public String getaM_Remark() {
		return aM_Remark;
	}

	public void setaM_Remark(String aM_Remark) {
		this.aM_Remark = aM_Remark;
	}

	public Date getaM_AddTime() {
		return aM_AddTime;
	}

	public void setaM_AddTime(Date aM_AddTime) {
		this.aM_AddTime = aM_AddTime;
	}

	public String getaM_LastIP() {
		return aM_LastIP;
	}

	public void setaM_LastIP(String aM_LastIP) {
		this.aM_LastIP = aM_LastIP;
	}

	public String getaM_LastLoginName() {
		return aM_LastLoginName;
	}

	public void setaM_LastLoginName(String aM_LastLoginName) {
		this.aM_LastLoginName = aM_LastLoginName;
	}

	public Date getaM_LastTime() {
		return aM_LastTime;
	}

	public void setaM_LastTime(Date aM_LastTime) {
		this.aM_LastTime = aM_LastTime;
	}

	public int getaM_Version() {
		return aM_Version;
	}

	public void setaM_Version(int aM_Version) {
		this.aM_Version = aM_Version;
	}

	/**
	 * Returns null for null, "" or "anyType{}" and the input otherwise, so "Home" stays "Home";
	 * callers that parse the result must expect null.
	 */
	private String validateValue(String value) {
		if (value == null || "".equals(value) || "anyType{}".equals(value)) {
			value = null;
		}
		
		return value;
	}
}

/*
 * Builds a news-item record from one ksoap2 SoapObject row, or leaves it empty for setter use, and
 * can be Java-serialized. The SOAP constructor reads each named property as text, turns null,
 * empty or "anyType{}" into null through validateValue, and stores the strings as they are; only
 * the enabled flag is converted to int.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 资讯中心实体类
 */
public class InformationCenter implements Serializable{

	private static final long serialVersionUID = 894706225732065529L;

	//编号（主键）
	private String cC_AutoID;
	//分类编号（主键 类别）
	private String cC_CTTypeID;
	//标题
	private String cC_Caption;
	//正文
	private String cC_Context;
	//发布时间
	private String cC_CreateTime;
	//最后更新时间
	private String cC_UpdateTime;
	//是否启用 （0=无效 1=有效）
	private int cC_Enable;
	//资讯归属小区
	private String cC_CommuntityID;

	public InformationCenter() {
	}

	/**
	 * A null row is rejected up front with a RuntimeException, before any property read; any later
	 * exception also aborts construction and reaches the caller.
	 */
	public InformationCenter(SoapObject soapObj) throws Exception {
		if(soapObj == null) {
			throw new RuntimeException("SoapObj is null"); 
		}
		
		cC_AutoID = validateValue(soapObj.getPropertyAsString("CC_AutoID"));
		cC_CTTypeID = validateValue(soapObj.getPropertyAsString("CC_CTTypeID"));
		cC_Caption = validateValue(soapObj.getPropertyAsString("CC_Caption"));
		cC_Context= validateValue(soapObj.getPropertyAsString("CC_Context"));
		cC_CreateTime = validateValue(soapObj.getPropertyAsString("CC_CreateTime"));
		cC_UpdateTime = validateValue(soapObj.getPropertyAsString("CC_UpdateTime"));
		// CC_Enable must hold integer text: "1" gives 1, but an empty or "anyType{}" value becomes
		// null through validateValue and Integer.parseInt then throws NumberFormatException.
		cC_Enable = Integer.parseInt(validateValue(soapObj.getPropertyAsString("CC_Enable")));
		
	}
	public String getcC_AutoID() {
		return cC_AutoID;
	}

	public void setcC_AutoID(String cC_AutoID) {
		this.cC_AutoID = cC_AutoID;
	}

	public String getcC_CTTypeID() {
		return cC_CTTypeID;
	}

	public void setcC_CTTypeID(String cC_CTTypeID) {
		this.cC_CTTypeID = cC_CTTypeID;
	}

	public String getcC_Caption() {
		return cC_Caption;
	}

	public void setcC_Caption(String cC_Caption) {
		this.cC_Caption = cC_Caption;
	}

	public String getcC_Context() {
		return cC_Context;
	}

	public void setcC_Context(String cC_Context) {
		this.cC_Context = cC_Context;
	}

	public String getcC_CreateTime() {
		return cC_CreateTime;
	}

	public void setcC_CreateTime(String cC_CreateTime) {
		this.cC_CreateTime = cC_CreateTime;
	}

	public String getcC_UpdateTime() {
		return cC_UpdateTime;
	}

	public void setcC_UpdateTime(String cC_UpdateTime) {
		this.cC_UpdateTime = cC_UpdateTime;
	}

	public int getcC_Enable() {
		return cC_Enable;
	}

	public void setcC_Enable(int cC_Enable) {
		this.cC_Enable = cC_Enable;
	}

	/**
	 * Not filled by the SOAP constructor, so it stays null until setcC_CommuntityID is called.
	 */
	public String getcC_CommuntityID() {
		return cC_CommuntityID;
	}

	public void setcC_CommuntityID(String cC_CommuntityID) {
		this.cC_CommuntityID = cC_CommuntityID;
	}

	/**
	 * 验证属性是否为空
	 * 
	 * @param value 属性值
	 * @return 为空、空串或"anyType{}"时返回null，否则返回原值
	 */
	private String validateValue(String value) {
		if (value == null || "".equals(value) || "anyType{}".equals(value)) {
			value = null;
		}
		
		return value;
	}
}

/*
 * Holds one notice record as plain strings, built either from eleven explicit values or from a
 * SOAP response. None of the fields is parsed, so the SoapObject constructor cannot fail on
 * malformed numbers or flags. The class is Serializable, so whole instances can be written out and
 * read back in serialized form.
 */
package com.brirolor.cocmuh.model;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class Notice implements Serializable {

	/**
	 * Kept fixed so that instances serialized earlier still deserialize; changing it makes
	 * existing serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 6175202403642711141L;

	private String CC_AutoID;
	private String CC_CTTypeID;
	private String CC_Caption;
	private String CC_Context;
	private String CC_CreateTime;
	private String CC_UpdateTime;
	/**
	 * Stored as the response text rather than a boolean, so callers compare strings themselves.
	 */
	private String CC_Enable;
	private String CC_CommuntityID;
	private String CC_AreaType;
	private String CC_AreaName;
	private String CT_SortName;

	/**
	 * Leaves every field null for callers that fill the object through setters.
	 */
	public Notice() {

	}

	/**
	 * Each parameter is assigned to the field in the same position; the last parameter has exactly
	 * the field's name and shadows it, hence the explicit this.
	 */
	public Notice(String cC_AutoID, String cC_CTTypeID, String cC_Caption, String cC_Context, String cC_CreateTime, String cC_UpdateTime,
			String cC_Enable, String cC_CommuntityID, String cC_AreaType, String cC_AreaName, String CT_SortName) {
		CC_AutoID = cC_AutoID;
		CC_CTTypeID = cC_CTTypeID;
		CC_Caption = cC_Caption;
		CC_Context = cC_Context;
		CC_CreateTime = cC_CreateTime;
		CC_UpdateTime = cC_UpdateTime;
		CC_Enable = cC_Enable;
		CC_CommuntityID = cC_CommuntityID;
		CC_AreaType = cC_AreaType;
		CC_AreaName = cC_AreaName;
		this.CT_SortName = CT_SortName;

	}

	// CC_CommuntityID 不从响应中读取
	public Notice(SoapObject obj) {

		// After this constructor, CC_CommuntityID stays null until setCC_CommuntityID assigns it.
		this.CC_AutoID = obj.getPropertySafelyAsString("CC_AutoID");
		this.CC_CTTypeID = obj.getPropertySafelyAsString("CC_CTTypeID");
		this.CC_Caption = obj.getPropertySafelyAsString("CC_Caption");
		this.CC_Context = obj.getPropertySafelyAsString("CC_Context");
		this.CC_CreateTime = obj.getPropertySafelyAsString("CC_CreateTime");
		this.CC_UpdateTime = obj.getPropertySafelyAsString("CC_UpdateTime");
		this.CC_Enable = obj.getPropertySafelyAsString("CC_Enable");
		this.CC_AreaType = obj.getPropertySafelyAsString("CC_AreaType");
		this.CC_AreaName = obj.getPropertySafelyAsString("CC_AreaName");
		this.CT_SortName = obj.getPropertySafelyAsString("CT_SortName");
	}

	public String getCT_SortName() {
		return CT_SortName;
	}

	public void setCT_SortName(String CT_SortName) {
		this.CT_SortName = CT_SortName;
	}

	public String getCC_AutoID() {
		return CC_AutoID;
	}

	public void setCC_AutoID(String cC_AutoID) {
		CC_AutoID = cC_AutoID;
	}

	public String getCC_CTTypeID() {
		return CC_CTTypeID;
	}

	public void setCC_CTTypeID(String cC_CTTypeID) {
		CC_CTTypeID = cC_CTTypeID;
	}

	public String getCC_Caption() {
		return CC_Caption;
	}

	public void setCC_Caption(String cC_Caption) {
		CC_Caption = cC_Caption;
	}

	public String getCC_Context() {
		return CC_Context;
	}

	public void setCC_Context(String cC_Context) {
		CC_Context = cC_Context;
	}

	public String getCC_CreateTime() {
		return CC_CreateTime;
	}

	public void setCC_CreateTime(String cC_CreateTime) {
		CC_CreateTime = cC_CreateTime;
	}

	public String getCC_UpdateTime() {
		return CC_UpdateTime;
	}

	public void setCC_UpdateTime(String cC_UpdateTime) {
		CC_UpdateTime = cC_UpdateTime;
	}

	public String getCC_Enable() {
		return CC_Enable;
	}

	public void setCC_Enable(String cC_Enable) {
		CC_Enable = cC_Enable;
	}

	public String getCC_CommuntityID() {
		return CC_CommuntityID;
	}

	public void setCC_CommuntityID(String cC_CommuntityID) {
		CC_CommuntityID = cC_CommuntityID;
	}

	public String getCC_AreaType() {
		return CC_AreaType;
	}

	public void setCC_AreaType(String cC_AreaType) {
		CC_AreaType = cC_AreaType;
	}

	public String getCC_AreaName() {
		return CC_AreaName;
	}

	public void setCC_AreaName(String cC_AreaName) {
		CC_AreaName = cC_AreaName;
	}

	@Override
	public String toString() {
		// Unlike the SoapObject path, toString includes CC_CommuntityID, so the text shows "null"
		// for it when the field was never set.
		return "Notice [CC_AutoID=" + CC_AutoID + ", CC_CTTypeID=" + CC_CTTypeID + ", CC_Caption=" + CC_Caption + ", CC_Context=" + CC_Context
				+ ", CC_CreateTime=" + CC_CreateTime + ", CC_UpdateTime=" + CC_UpdateTime + ", CC_Enable=" + CC_Enable + ", CC_CommuntityID="
				+ CC_CommuntityID + ", CC_AreaType=" + CC_AreaType + ", CC_AreaName=" + CC_AreaName + ", CT_SortName=" + CT_SortName + "]";
	}

}

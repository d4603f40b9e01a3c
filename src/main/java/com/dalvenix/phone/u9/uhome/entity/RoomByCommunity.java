/*
 * Maps a ksoap2 SoapObject onto one record of seven text fields and one int. The SOAP constructor
 * reads each property by name and passes it through validateValue. RBC_IsLast is parsed as an int,
 * and the other values are kept as strings. RBC_ParentID is stored as plain text with no lookup of
 * the record it names. The no-argument constructor leaves every field at its default for
 * setter-driven use.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class RoomByCommunity implements Serializable{

	/**
	 *  @Description:  楼房、楼层、房号实体类
	 */
	private static final long serialVersionUID = 6750516032615013702L;
	
	private String RBC_AutoID;
	private String RBC_CO_AutoID;
	private String RBC_CO_Name;
	private String RBC_ParentID;
	private String RBC_Name;
	private String RBC_SignName;
	/**
	 * This is the only numeric field. Through the SOAP constructor its property must be integer
	 * text, so "1" becomes 1 and "0" becomes 0.
	 */
	private int RBC_IsLast;
	private String RBC_UpdateTime; 
	
	public RoomByCommunity(){
	
	}
	
	public RoomByCommunity(SoapObject soapObj) throws Exception{
		if(soapObj == null)
			throw new RuntimeException("SoapObj is null");
		
		RBC_AutoID = validateValue(soapObj.getPropertyAsString("RBC_AutoID"));
		RBC_CO_AutoID = validateValue(soapObj.getPropertyAsString("RBC_CO_AutoID"));
		RBC_CO_Name = validateValue(soapObj.getPropertyAsString("RBC_CO_Name"));
		RBC_ParentID = validateValue(soapObj.getPropertyAsString("RBC_ParentID"));
		RBC_Name = validateValue(soapObj.getPropertyAsString("RBC_Name"));
		RBC_SignName = validateValue(soapObj.getPropertyAsString("RBC_SignName"));
		// validateValue turns a blank or "anyType{}" value into null, and Integer.parseInt then
		// throws NumberFormatException. This property must therefore hold integer text for the
		// constructor to finish; none of the later fields are set if it fails.
		RBC_IsLast = Integer.parseInt(validateValue(soapObj.getPropertyAsString("RBC_IsLast")));
		// Kept as the raw string the service sent; no date parsing happens here.
		RBC_UpdateTime = validateValue(soapObj.getPropertyAsString("RBC_UpdateTime"));  
	}
	
	/**
	 * Returns null for null, "" or "anyType{}", and otherwise returns the input unchanged.
	 */
	private String validateValue(String str) {
		return str==null||"".equals(str) || "anyType{}".equals(str)? null:str;
	}

	public String getRBC_AutoID() {
		return RBC_AutoID;
	}

	public void setRBC_AutoID(String rBC_AutoID) {
		RBC_AutoID = rBC_AutoID;
	}

	public String getRBC_CO_AutoID() {
		return RBC_CO_AutoID;
	}

	public void setRBC_CO_AutoID(String rBC_CO_AutoID) {
		RBC_CO_AutoID = rBC_CO_AutoID;
	}

	public String getRBC_CO_Name() {
		return RBC_CO_Name;
	}

	public void setRBC_CO_Name(String rBC_CO_Name) {
		RBC_CO_Name = rBC_CO_Name;
	}

	public String getRBC_ParentID() {
		return RBC_ParentID;
	}

	public void setRBC_ParentID(String rBC_ParentID) {
		RBC_ParentID = rBC_ParentID;
	}

	public String getRBC_Name() {
		return RBC_Name;
	}

	public void setRBC_Name(String rBC_Name) {
		RBC_Name = rBC_Name;
	}

	public String getRBC_SignName() {
		return RBC_SignName;
	}

	public void setRBC_SignName(String rBC_SignName) {
		RBC_SignName = rBC_SignName;
	}

	public int getRBC_IsLast() {
		return RBC_IsLast;
	}

	public void setRBC_IsLast(int rBC_IsLast) {
		RBC_IsLast = rBC_IsLast;
	}

	public String getRBC_UpdateTime() {
		return RBC_UpdateTime;
	}
	public void setRBC_UpdateTime(String rBC_UpdateTime) {
		RBC_UpdateTime = rBC_UpdateTime;
	}

}

/*
 * Holds one equipment record built from a ksoap2 SoapObject by copying each named property into a
 * field as text, with EQ_Type parsed to an int; getters and setters then expose or replace the
 * values. The login flow reads EQ_TalkName and EQ_Name from these records to build a map from talk
 * name to equipment name.
 */
package com.brirolor.cocmuh.model;

import org.ksoap2.serialization.SoapObject;

public class TEquipment {
	private String EQ_AutoID;
	private String EQ_Name;
	private String EQ_HouseID;
	private String EQ_Num;
	private String EQ_UserName;
	private String EQ_UserPwd;
	/**
	 * EQ_Type is the only numeric field; every other field keeps the text exactly as the SOAP
	 * object supplied it.
	 */
	private int EQ_Type;
	private String EQ_IP;
	private String EQ_Address;
	private String EQ_AddTime;
	private String EQ_TalkName;
	private String EQ_TalkPwd;
	
	public TEquipment(SoapObject info) {
		super();
		// EQ_HouseID is not among the properties read here, so it stays null until setEQ_HouseID
		// is called.
		EQ_AutoID = info.getPropertySafelyAsString("EQ_AutoID");
		EQ_Name = info.getPropertySafelyAsString("EQ_Name");
		EQ_Num = info.getPropertySafelyAsString("EQ_Num");
		EQ_UserName = info.getPropertySafelyAsString("EQ_UserName"); 
		EQ_UserPwd = info.getPropertySafelyAsString("EQ_UserPwd");
		// Integer.parseInt throws NumberFormatException unless the EQ_Type text is a plain decimal
		// integer within int range, such as "2", so a record whose type is not numeric cannot be
		// built.
		EQ_Type = Integer.parseInt(info.getPropertySafelyAsString("EQ_Type"));
		EQ_IP = info.getPropertySafelyAsString("EQ_IP");
		EQ_Address = info.getPropertySafelyAsString("EQ_Address");
		EQ_AddTime = info.getPropertySafelyAsString("EQ_AddTime");
		EQ_TalkName = info.getPropertySafelyAsString("EQ_TalkName");
		EQ_TalkPwd = info.getPropertySafelyAsString("EQ_TalkPwd");
	}
	
	public String getEQ_AutoID() {
		return EQ_AutoID;
	}
	public void setEQ_AutoID(String eQ_AutoID) {
		EQ_AutoID = eQ_AutoID;
	}
	public String getEQ_Name() {
		return EQ_Name;
	}
	public void setEQ_Name(String eQ_Name) {
		EQ_Name = eQ_Name;
	}
	public String getEQ_HouseID() {
		return EQ_HouseID;
	}
	public void setEQ_HouseID(String eQ_HouseID) {
		EQ_HouseID = eQ_HouseID;
	}
	public String getEQ_Num() {
		return EQ_Num;
	}
	public void setEQ_Num(String eQ_Num) {
		EQ_Num = eQ_Num;
	}
	public String getEQ_UserName() {
		return EQ_UserName;
	}
	public void setEQ_UserName(String eQ_UserName) {
		EQ_UserName = eQ_UserName;
	}
	public String getEQ_UserPwd() {
		return EQ_UserPwd;
	}
	public void setEQ_UserPwd(String eQ_UserPwd) {
		EQ_UserPwd = eQ_UserPwd;
	}
	public int getEQ_Type() {
		return EQ_Type;
	}
	public void setEQ_Type(int eQ_Type) {
		EQ_Type = eQ_Type;
	}
	public String getEQ_IP() {
		return EQ_IP;
	}
	public void setEQ_IP(String eQ_IP) {
		EQ_IP = eQ_IP;
	}
	public String getEQ_Address() {
		return EQ_Address;
	}
	public void setEQ_Address(String eQ_Address) {
		EQ_Address = eQ_Address;
	}
	public String getEQ_AddTime() {
		return EQ_AddTime;
	}
	public void setEQ_AddTime(String eQ_AddTime) {
		EQ_AddTime = eQ_AddTime;
	}
	public String getEQ_TalkName() {
		return EQ_TalkName;
	}
	public void setEQ_TalkName(String eQ_TalkName) {
		EQ_TalkName = eQ_TalkName;
	}
	public String getEQ_TalkPwd() {
		return EQ_TalkPwd;
	}
	public void setEQ_TalkPwd(String eQ_TalkPwd) {
		EQ_TalkPwd = eQ_TalkPwd;
	}
	
}

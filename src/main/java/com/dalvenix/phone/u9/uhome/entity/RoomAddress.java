/*
 * Holds one room record built from a ksoap2 SoapObject. The SOAP constructor reads six named
 * properties as text and stores each one, cleaned by validateValue, in a field of its own. The
 * no-argument constructor leaves every field null so the setters can fill them, and Serializable
 * lets a whole instance be passed along as one value.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class RoomAddress implements Serializable {

	private static final long serialVersionUID = -8191537112004335397L;
	private String R_AutoID;
	private String R_CO_AutoID;
	private String R_CO_Name;
	private String R_RBC_AutoID;
	private String R_RBC_Name;
	private String R_Room_Nb;
	
	public RoomAddress(){
	
	}
	
	/**
	 * Throws RuntimeException on null input before reading anything. Every field is read as text,
	 * so an absent, empty or "anyType{}" value ends up as null rather than as a string the caller
	 * must test.
	 */
	public RoomAddress(SoapObject soapObj) throws Exception{
		if(soapObj == null)
			throw new RuntimeException("SoapObj is null");
		
		R_AutoID = validateValue(soapObj.getPropertyAsString("R_AutoID"));
		R_CO_AutoID = validateValue(soapObj.getPropertyAsString("R_CO_AutoID"));
		R_CO_Name = validateValue(soapObj.getPropertyAsString("R_CO_Name"));
		R_RBC_AutoID = validateValue(soapObj.getPropertyAsString("R_RBC_AutoID"));
		R_RBC_Name = validateValue(soapObj.getPropertyAsString("R_RBC_Name"));
		R_Room_Nb = validateValue(soapObj.getPropertyAsString("R_Room_Nb"));
	}
	
	/**
	 * Maps null, "" and the literal "anyType{}" to null and returns any other text unchanged, so
	 * callers only need to check for null.
	 */
	private String validateValue(String str) {
		return str==null||"".equals(str) || "anyType{}".equals(str)? null:str;
	}


	public String getR_AutoID() {
		return R_AutoID;
	}
	public void setR_AutoID(String r_AutoID) {
		R_AutoID = r_AutoID;
	}
	public String getR_CO_AutoID() {
		return R_CO_AutoID;
	}
	public void setR_CO_AutoID(String r_CO_AutoID) {
		R_CO_AutoID = r_CO_AutoID;
	}
	public String getR_CO_Name() {
		return R_CO_Name;
	}
	public void setR_CO_Name(String r_CO_Name) {
		R_CO_Name = r_CO_Name;
	}
	public String getR_RBC_AutoID() {
		return R_RBC_AutoID;
	}
	public void setR_RBC_AutoID(String r_RBC_AutoID) {
		R_RBC_AutoID = r_RBC_AutoID;
	}
	public String getR_RBC_Name() {
		return R_RBC_Name;
	}
	public void setR_RBC_Name(String r_RBC_Name) {
		R_RBC_Name = r_RBC_Name;
	}
	public String getR_Room_Nb() {
		return R_Room_Nb;
	}
	public void setR_Room_Nb(String r_Room_Nb) {
		R_Room_Nb = r_Room_Nb;
	}

}

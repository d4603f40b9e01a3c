/*
 * Holds one record from a SOAP response, either filled by the SoapObject constructor or assembled
 * through setters after the no-arg constructor. The SoapObject constructor rejects null with a
 * SolleyException before reading anything. It then copies seven properties as text and parses
 * RBC_IsLast as an int.
 */
package com.brirolor.cocmuh.model;

import com.brirolor.cocassistlib.solly.SolleyException;

import org.ksoap2.serialization.SoapObject;

/**
 * 小区内房子
 * 
 */
public class RoomInCommunity {
	private String RBC_AutoID;
	private String RBC_CO_AutoID;
	private String RBC_CO_Name;
	private String RBC_ParentID;
	private String RBC_Name;
	private String RBC_SignName;
	/**
	 * Parsed with Integer.parseInt. Non-numeric text throws NumberFormatException, which is
	 * unchecked and so escapes even though the constructor declares only SolleyException.
	 */
	private int RBC_IsLast;
	private String RBC_UpdateTime;

	/**
	 * Leaves the strings null and RBC_IsLast at 0 until setters assign them.
	 */
	public RoomInCommunity() {

	}

	public RoomInCommunity(SoapObject soapObj) throws SolleyException {
		// Checked first so that a null input yields a SolleyException carrying ERROR_NULL rather
		// than a NullPointerException on the first property read.
		if (soapObj == null)
			throw new SolleyException(SolleyException.ErrorEnum.ERROR_NULL, "SoapObject is null");
		this.RBC_AutoID = soapObj.getPropertySafelyAsString("RBC_AutoID");
		this.RBC_CO_AutoID = soapObj.getPropertySafelyAsString("RBC_CO_AutoID");
		this.RBC_CO_Name = soapObj.getPropertySafelyAsString("RBC_CO_Name");
		this.RBC_ParentID = soapObj.getPropertySafelyAsString("RBC_ParentID");
		this.RBC_Name = soapObj.getPropertySafelyAsString("RBC_Name");
		this.RBC_SignName = soapObj.getPropertySafelyAsString("RBC_SignName");
		this.RBC_IsLast = Integer.parseInt(soapObj.getPropertySafelyAsString("RBC_IsLast"));
		this.RBC_UpdateTime = soapObj.getPropertySafelyAsString("RBC_UpdateTime");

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

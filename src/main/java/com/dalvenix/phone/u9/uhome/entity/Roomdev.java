/*
 * Wraps one ksoap2 SoapObject as a record with one int and four text fields. The fields are public
 * and are also reachable through getters and setters. The SOAP constructor reads each property by
 * name and normalises blank values through validateValue. The no-argument constructor leaves all
 * fields at their defaults.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class Roomdev implements Serializable {
	
	private static final long serialVersionUID = 3582029845398885072L;
	public int rDID;
	public String rD_DevID;
	public String seatid;
	public String seatname;
	public String seat_name;
	
	public Roomdev(SoapObject soapObj) throws Exception{
		if(soapObj == null)
			throw new RuntimeException("SoapObj is null");
		
		// The property key is "RDID" while the field is rDID. A blank or "anyType{}" value becomes
		// null and makes Integer.parseInt throw NumberFormatException, so construction fails
		// unless this is integer text.
		rDID = Integer.parseInt(validateValue(soapObj.getPropertyAsString("RDID")));
		rD_DevID = validateValue(soapObj.getPropertyAsString("RD_DevID"));
		seatid = validateValue(soapObj.getPropertyAsString("seatid"));
		// seatname and seat_name come from two separate properties and are stored independently;
		// neither is derived from the other.
		seatname = validateValue(soapObj.getPropertyAsString("seatname"));
		seat_name = validateValue(soapObj.getPropertyAsString("seat_name"));
	}
	
	public Roomdev(){
	
	}

	public int getrDID() {
		return rDID;
	}

	public void setrDID(int rDID) {
		this.rDID = rDID;
	}

	public String getrD_DevID() {
		return rD_DevID;
	}

	public void setrD_DevID(String rD_DevID) {
		this.rD_DevID = rD_DevID;
	}

	public String getSeatid() {
		return seatid;
	}

	public void setSeatid(String seatid) {
		this.seatid = seatid;
	}

	public String getSeatname() {
		return seatname;
	}

	public void setSeatname(String seatname) {
		this.seatname = seatname;
	}

	public String getSeat_name() {
		return seat_name;
	}

	public void setSeat_name(String seat_name) {
		this.seat_name = seat_name;
	}
	
	private String validateValue(String str) {
		return str==null||"".equals(str) || "anyType{}".equals(str)? null:str;
	}
}

/*
 * Holds one room record copied from a SOAP response: six text fields, four parsed ints and an
 * update date kept as a string. After construction the fields change only through setters. There
 * is no null check, so a null SoapObject throws NullPointerException at the first read.
 */
package com.brirolor.cocmuh.model;

import org.ksoap2.serialization.SoapObject;

public class RoomInfo {

	private String R_AutoID;
	private String R_CO_AutoID;
	private String R_CO_Name;
	private String R_RBC_AutoID;
	private String R_RBC_Name;
	private String R_Room_Nb;
	private int R_Checks;
	private int R_Usual;
	private int R_Reg_Nb;
	private int R_Ren_Nb;
	/**
	 * Kept as text rather than parsed as a date, so its format is whatever the response sends.
	 */
	private String R_UpdateDate;

	/**
	 * The only constructor, so every RoomInfo comes from a response object.
	 */
	public RoomInfo(SoapObject object) {

		this.R_AutoID = object.getPropertySafelyAsString("R_AutoID");
		this.R_CO_AutoID = object.getPropertySafelyAsString("R_CO_AutoID");
		this.R_CO_Name = object.getPropertySafelyAsString("R_CO_Name");
		this.R_RBC_AutoID = object.getPropertySafelyAsString("R_RBC_AutoID");
		this.R_RBC_Name = object.getPropertySafelyAsString("R_RBC_Name");
		this.R_Room_Nb = object.getPropertySafelyAsString("R_Room_Nb");
		// All four counts use Integer.parseInt with no hasProperty guard, and any one failing
		// throws NumberFormatException, so no RoomInfo is created. Example: "3" gives 3, while
		// "3.0" or an empty value throws.
		this.R_Checks = Integer.parseInt(object.getPropertySafelyAsString("R_Checks"));
		this.R_Usual = Integer.parseInt(object.getPropertySafelyAsString("R_Usual"));
		this.R_Reg_Nb = Integer.parseInt(object.getPropertySafelyAsString("R_Reg_Nb"));
		this.R_Ren_Nb = Integer.parseInt(object.getPropertySafelyAsString("R_Ren_Nb"));
		this.R_UpdateDate = object.getPropertySafelyAsString("R_UpdateDate");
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

	public int getR_Checks() {
		return R_Checks;
	}

	public void setR_Checks(int r_Checks) {
		R_Checks = r_Checks;
	}

	public int getR_Usual() {
		return R_Usual;
	}

	public void setR_Usual(int r_Usual) {
		R_Usual = r_Usual;
	}

	public int getR_Reg_Nb() {
		return R_Reg_Nb;
	}

	public void setR_Reg_Nb(int r_Reg_Nb) {
		R_Reg_Nb = r_Reg_Nb;
	}

	public int getR_Ren_Nb() {
		return R_Ren_Nb;
	}

	public void setR_Ren_Nb(int r_Ren_Nb) {
		R_Ren_Nb = r_Ren_Nb;
	}

	public String getR_UpdateDate() {
		return R_UpdateDate;
	}

	public void setR_UpdateDate(String r_UpdateDate) {
		R_UpdateDate = r_UpdateDate;
	}

}

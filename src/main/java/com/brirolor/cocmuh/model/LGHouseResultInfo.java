/*
 * Wraps a login result SOAP response: a nested House object is turned into a HouseInfo, and three
 * further properties are copied as text.
 */
package com.brirolor.cocmuh.model;

import org.ksoap2.serialization.SoapObject;

public class LGHouseResultInfo {
	private HouseInfo House;
	private String H_YZX_UserID;
	private String H_YZX_PWD;
	private String Cur_Sign;

	public LGHouseResultInfo(SoapObject object) {
		// The cast throws ClassCastException if House holds anything other than a SoapObject, and
		// a null value leaves House null, so callers must null-check getHouse().
		SoapObject o = (SoapObject) object.getProperty("House");
		if (o != null) {
			this.House = new HouseInfo(o);
		}
		this.H_YZX_UserID = object.getPropertySafelyAsString("H_YZX_UserID");
		this.H_YZX_PWD = object.getPropertySafelyAsString("H_YZX_PWD");
		this.Cur_Sign = object.getPropertySafelyAsString("Cur_Sign");
	}

	public HouseInfo getHouse() {
		return House;
	}

	public void setHouse(HouseInfo house) {
		House = house;
	}

	public String getH_YZX_UserID() {
		return H_YZX_UserID;
	}

	public void setH_YZX_UserID(String h_YZX_UserID) {
		H_YZX_UserID = h_YZX_UserID;
	}

	public String getH_YZX_PWD() {
		return H_YZX_PWD;
	}

	public void setH_YZX_PWD(String h_YZX_PWD) {
		H_YZX_PWD = h_YZX_PWD;
	}

	public String getCur_Sign() {
		return Cur_Sign;
	}

	public void setCur_Sign(String cur_Sign) {
		Cur_Sign = cur_Sign;
	}

	@Override
	public String toString() {
		return "LGHouseResultInfo [House=" + House + ", H_YZX_UserID=" + H_YZX_UserID + ", H_YZX_PWD=" + H_YZX_PWD + ", Cur_Sign=" + Cur_Sign
				+ "]";
	}

}

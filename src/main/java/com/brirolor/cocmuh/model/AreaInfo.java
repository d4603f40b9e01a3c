/*
 * Holds one area record parsed from a ksoap2 SoapObject. Every field is text except the city flag,
 * and each field has a getter and setter.
 */
package com.brirolor.cocmuh.model;

import org.ksoap2.serialization.SoapObject;

public class AreaInfo {
	private String AreaID;
	private String AreaParentID;
	private String AreaName;
	private String AreaServerID;
	private boolean AreaIsCity;
	private String AreaUpdateTime;

	public AreaInfo(SoapObject object) {
		AreaID = object.getPropertySafelyAsString("AreaID");
		AreaParentID = object.getPropertySafelyAsString("AreaParentID");
		AreaName = object.getPropertySafelyAsString("AreaName");
		AreaServerID = object.getPropertySafelyAsString("AreaServerID");
		// Boolean.valueOf yields true only for "true" in any letter case. "1", "yes" or null all
		// give false, so this step never throws.
		AreaIsCity = Boolean.valueOf(object.getPropertySafelyAsString("AreaIsCity"));
		AreaUpdateTime = object.getPropertySafelyAsString("AreaUpdateTime");
	}

	public String getAreaID() {
		return AreaID;
	}

	public void setAreaID(String areaID) {
		AreaID = areaID;
	}

	public String getAreaParentID() {
		return AreaParentID;
	}

	public void setAreaParentID(String areaParentID) {
		AreaParentID = areaParentID;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getAreaServerID() {
		return AreaServerID;
	}

	public void setAreaServerID(String areaServerID) {
		AreaServerID = areaServerID;
	}

	public boolean isAreaIsCity() {
		return AreaIsCity;
	}

	public void setAreaIsCity(boolean areaIsCity) {
		AreaIsCity = areaIsCity;
	}

	public String getAreaUpdateTime() {
		return AreaUpdateTime;
	}

	public void setAreaUpdateTime(String areaUpdateTime) {
		AreaUpdateTime = areaUpdateTime;
	}

}

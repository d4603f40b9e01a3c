/*
 * Describes one area, either read from a SOAP response or built empty and filled through setters.
 * The SoapObject constructor reads six properties and normalises each through the private
 * validateValue, so empty-looking values become null. It also parses the city flag into a boolean.
 * The fields are public and also have getters and setters.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class AreaInfo implements Serializable {

	private static final long serialVersionUID = 3260481983895516956L;
    public String AreaID;
    public String AreaParentID;
    public String AreaName;
    public String AreaServerID;
    public boolean AreaIsCity;
    public String AreaUpdateTime;

    /**
     * Builds an empty area whose string fields are null and whose city flag is false, for callers
     * that fill it through setters.
     */
    public AreaInfo() {

    }

	public AreaInfo(SoapObject soapObj) throws Exception {
		// A null SoapObject fails at once with a RuntimeException, before any property is read.
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		AreaID = validateValue(soapObj.getPropertyAsString("AreaID"));
		AreaParentID = validateValue(soapObj.getPropertyAsString("AreaParentID"));
		AreaName = validateValue(soapObj.getPropertyAsString("AreaName"));
		AreaServerID = validateValue(soapObj.getPropertyAsString("AreaServerID"));
		// Boolean.valueOf returns true only for "true" in any letter case. A null from
		// validateValue, "1", or any other text gives false.
		AreaIsCity = Boolean.valueOf(validateValue(soapObj.getPropertyAsString("AreaIsCity")));
		AreaUpdateTime = validateValue(soapObj.getPropertyAsString("AreaUpdateTime"));
	}

	/**
	 * The same fields; the second argument only tells this form apart (government affairs area list).
	 */
	public AreaInfo(SoapObject soapObj, int type) throws Exception {
		this(soapObj);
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

	/**
	 * Treats null, empty text and "anyType{}" (which ksoap2 gives for an empty element) the same
	 * way and returns null for all three. For example, "anyType{}" becomes null, while "12" passes
	 * through unchanged.
	 */
	private String validateValue(String str) {
		if (str == null || "".equals(str) || "anyType{}".equals(str)) {
			return null;
		}
		return str;
	}
}

/*
 * Holds one community record, built either empty for the setters or from a ksoap2 SoapObject whose
 * properties are read by exact name. Most fields stay text, including the coordinates and the
 * update time. Two flags are parsed as booleans and CommIsUseMeal as an int. Each field has a
 * getter and setter, with the boolean getters named isX.
 */
package com.brirolor.cocmuh.model;

import org.ksoap2.serialization.SoapObject;

public class CommunityInfo {
	private String CommID;
	private String CommName;
	private String CommAddress;
	private String CommTel;
	private String CommRemark;
	private String CommAreaID;
	private String CommCityProviderID;
	private String CommEnterURL;
	/**
	 * CommLat and CommLon stay as the received text; nothing here parses them as numbers.
	 */
	private String CommLat;
	private String CommLon;
	private String CommUpdteTime;
	private boolean CommEnable;
	private String CommBase64PicPath;
	private boolean CommIsDelete;
	private int CommIsUseMeal;

	/**
	 * Leaves every field at its Java default: null text, false flags and 0 for CommIsUseMeal.
	 */
	public CommunityInfo() {
	};

	public CommunityInfo(SoapObject soapObj) {
		this.CommID = soapObj.getPropertySafelyAsString("CommID");
		this.CommName = soapObj.getPropertySafelyAsString("CommName");
		this.CommAddress = soapObj.getPropertySafelyAsString("CommAddress");
		this.CommTel = soapObj.getPropertySafelyAsString("CommTel");
		this.CommRemark = soapObj.getPropertySafelyAsString("CommRemark");
		this.CommAreaID = soapObj.getPropertySafelyAsString("CommAreaID");
		this.CommCityProviderID = soapObj
				.getPropertySafelyAsString("CommCityProviderID");
		this.CommEnterURL = soapObj.getPropertySafelyAsString("CommEnterURL");
		this.CommLat = soapObj.getPropertySafelyAsString("CommLat");
		this.CommLon = soapObj.getPropertySafelyAsString("CommLon");
		this.CommUpdteTime = soapObj.getPropertySafelyAsString("CommUpdteTime");
		// Boolean.valueOf gives true only for "true" in any letter case. For example, "1" yields
		// false rather than an error.
		this.CommEnable = Boolean.valueOf(soapObj
				.getPropertySafelyAsString("CommEnable"));
		this.CommBase64PicPath = soapObj
				.getPropertySafelyAsString("CommBase64PicPath");
		this.CommIsDelete = Boolean.valueOf(soapObj
				.getPropertySafelyAsString("CommIsDelete"));
		// Integer.parseInt throws NumberFormatException unless the text is a decimal int. For
		// example, "2" parses but "2.0" does not, and the exception ends the constructor with no
		// object, even though the other fields were already read.
		this.CommIsUseMeal = Integer.parseInt(soapObj
				.getPropertySafelyAsString("CommIsUseMeal"));
	}

	public String getCommID() {
		return CommID;
	}

	public void setCommID(String commID) {
		CommID = commID;
	}

	public String getCommName() {
		return CommName;
	}

	public void setCommName(String commName) {
		CommName = commName;
	}

	public String getCommAddress() {
		return CommAddress;
	}

	public void setCommAddress(String commAddress) {
		CommAddress = commAddress;
	}

	public String getCommTel() {
		return CommTel;
	}

	public void setCommTel(String commTel) {
		CommTel = commTel;
	}

	public String getCommRemark() {
		return CommRemark;
	}

	public void setCommRemark(String commRemark) {
		CommRemark = commRemark;
	}

	public String getCommAreaID() {
		return CommAreaID;
	}

	public void setCommAreaID(String commAreaID) {
		CommAreaID = commAreaID;
	}

	public String getCommCityProviderID() {
		return CommCityProviderID;
	}

	public void setCommCityProviderID(String commCityProviderID) {
		CommCityProviderID = commCityProviderID;
	}

	public String getCommEnterURL() {
		return CommEnterURL;
	}

	public void setCommEnterURL(String commEnterURL) {
		CommEnterURL = commEnterURL;
	}

	public String getCommLat() {
		return CommLat;
	}

	public void setCommLat(String commLat) {
		CommLat = commLat;
	}

	public String getCommLon() {
		return CommLon;
	}

	public void setCommLon(String commLon) {
		CommLon = commLon;
	}

	public String getCommUpdteTime() {
		return CommUpdteTime;
	}

	public void setCommUpdteTime(String commUpdteTime) {
		CommUpdteTime = commUpdteTime;
	}

	public boolean isCommEnable() {
		return CommEnable;
	}

	public void setCommEnable(boolean commEnable) {
		CommEnable = commEnable;
	}

	public String getCommBase64PicPath() {
		return CommBase64PicPath;
	}

	public void setCommBase64PicPath(String commBase64PicPath) {
		CommBase64PicPath = commBase64PicPath;
	}

	public boolean isCommIsDelete() {
		return CommIsDelete;
	}

	public void setCommIsDelete(boolean commIsDelete) {
		CommIsDelete = commIsDelete;
	}

	public int getCommIsUseMeal() {
		return CommIsUseMeal;
	}

	public void setCommIsUseMeal(int commIsUseMeal) {
		CommIsUseMeal = commIsUseMeal;
	}

}

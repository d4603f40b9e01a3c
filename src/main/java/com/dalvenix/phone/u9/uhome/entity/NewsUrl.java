/*
 * Holds a city's name, URL and news address, read from three named properties of a ksoap2
 * SoapObject or set one by one on an empty instance.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class NewsUrl implements Serializable {

	/**
	 * Serial version id.
	 */
	private static final long serialVersionUID = 6721857489385584343L;

	private String cityName;

	private String cityUrl;

	private String NewsUrladdr;

	public NewsUrl() {
	}

	/**
	 * A null SoapObject throws a RuntimeException; each property is then read as a string and
	 * normalised by validateValue.
	 */
	public NewsUrl(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}

		this.cityName = validateValue(soapObj.getPropertyAsString("cityName"));
		this.cityUrl = validateValue(soapObj.getPropertyAsString("cityUrl"));
		this.NewsUrladdr = validateValue(soapObj.getPropertyAsString("NewsUrladdr"));
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityUrl() {
		return cityUrl;
	}

	public void setCityUrl(String cityUrl) {
		this.cityUrl = cityUrl;
	}

	public String getNewsUrladdr() {
		return NewsUrladdr;
	}

	public void setNewsUrladdr(String newsUrladdr) {
		NewsUrladdr = newsUrladdr;
	}

	/**
	 * Turns null, "" and "anyType{}" into null; any other value, including one made only of
	 * whitespace, is kept as is.
	 */
	private String validateValue(String str) {
		if ((str == null) || ("".equals(str)) || "anyType{}".equals(str)) {
			return null;
		}
		return str;
	}
}

/*
 * Holds a news item's title and addurl, either set on an empty instance or read by property name
 * from a ksoap2 SoapObject, with blank or "anyType{}" values stored as null.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class NewsInfo implements Serializable {

	/**
	 * Serial version id.
	 */
	private static final long serialVersionUID = 3317156295454144133L;

	private String title;

	private String addurl;

	public NewsInfo() {
	}

	public NewsInfo(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}

		this.title = validateValue(soapObj.getPropertyAsString("title"));
		this.addurl = validateValue(soapObj.getPropertyAsString("addurl"));
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddurl() {
		return addurl;
	}

	public void setAddurl(String addurl) {
		this.addurl = addurl;
	}

	/**
	 * Returns null for null, "" or "anyType{}" and the input itself otherwise, so callers test
	 * these fields for null rather than for emptiness.
	 */
	private String validateValue(String str) {
		if ((str == null) || ("".equals(str)) || "anyType{}".equals(str)) {
			return null;
		}
		return str;
	}
}

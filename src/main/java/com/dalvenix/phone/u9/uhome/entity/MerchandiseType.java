/*
 * Holds one merchandise category and its provider, either as an empty instance filled through
 * setters or as one built from a ksoap2 SoapObject whose four named properties are read as
 * strings. Each value read passes through validateValue, so an empty string or the literal
 * "anyType{}" is stored as null.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class MerchandiseType implements Serializable {

	/**
	 * Serial version id.
	 */
	private static final long serialVersionUID = 5882469090944501452L;

	/**
	 * 商品类别id.
	 */
	private String MerchandiseTypeID;

	/**
	 * 商品类别名称.
	 */
	private String MerchandiseTypeName;

	/**
	 * 商家id.
	 */
	private String ProviderID;

	/**
	 * 商家名称.
	 */
	private String ProviderName;

	public MerchandiseType() {
	}

	/**
	 * A null SoapObject is rejected with a RuntimeException before any property is read; after
	 * that, each field takes the validated string of the property with the same name.
	 */
	public MerchandiseType(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}

		this.MerchandiseTypeID = validateValue(soapObj.getPropertyAsString("MerchandiseTypeID"));
		this.MerchandiseTypeName = validateValue(soapObj.getPropertyAsString("MerchandiseTypeName"));
		this.ProviderID = validateValue(soapObj.getPropertyAsString("ProviderID"));
		this.ProviderName = validateValue(soapObj.getPropertyAsString("ProviderName"));
	}
	public String getMerchandiseTypeID() {
		return MerchandiseTypeID;
	}

	public void setMerchandiseTypeID(String merchandiseTypeID) {
		MerchandiseTypeID = merchandiseTypeID;
	}

	public String getMerchandiseTypeName() {
		return MerchandiseTypeName;
	}
	public void setMerchandiseTypeName(String merchandiseTypeName) {
		MerchandiseTypeName = merchandiseTypeName;
	}

	public String getProviderID() {
		return ProviderID;
	}
	public void setProviderID(String providerID) {
		ProviderID = providerID;
	}

	public String getProviderName() {
		return ProviderName;
	}

	public void setProviderName(String providerName) {
		ProviderName = providerName;
	}
	/**
	 * Maps null, "" and "anyType{}" to null and returns any other string unchanged, e.g.
	 * "anyType{}" gives null while "12" gives "12".
	 */
	private String validateValue(String str) {
		if ((str == null) || ("".equals(str)) || "anyType{}".equals(str)) {
			return null;
		}
		return str;
	}
}

/*
 * Holds one group-buy category with an ID, a name and an integer value, built either empty for the
 * setters or from a SOAP object whose text fields are normalised by validateValue.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class TuanGouType implements Serializable{
	
	//团购种类
	private static final long serialVersionUID = -6469084245944091953L;

	//团购种类ID
	private String GBTypeID;
	
	//团购种类
	private String GBTypeName;
	
	//团购有效时间
	private int GBTypeIsValue;
	
	public TuanGouType()
	{
		
	}
	
	/**
	 * GBTypeIsValue must be integer text: an empty or anyType{} value becomes null, and
	 * Integer.parseInt then throws NumberFormatException out of the constructor.
	 */
	public TuanGouType(SoapObject soapObj) throws Exception
	{
		if(soapObj == null)
			throw new RuntimeException("SoapObj is null");
		
		GBTypeID = validateValue(soapObj.getPropertyAsString("GBTypeID"));

		//种类名称
		GBTypeName = validateValue(soapObj.getPropertyAsString("GBTypeName"));

		//有效时间
		GBTypeIsValue = Integer.parseInt(validateValue(soapObj.getPropertyAsString("GBTypeIsValue")));

	}
	
	private String validateValue(String str)
	{
		return ((str == null) || "".equals(str) || "anyType{}".equals(str)) ? null : str;
	}

	public String getGBTypeID() {
		return GBTypeID;
	}

	public void setGBTypeID(String gBTypeID) {
		GBTypeID = gBTypeID;
	}

	public String getGBTypeName() {
		return GBTypeName;
	}

	public void setGBTypeName(String gBTypeName) {
		GBTypeName = gBTypeName;
	}

	public int getGBTypeIsValue() {
		return GBTypeIsValue;
	}

	public void setGBTypeIsValue(int gBTypeIsValue) {
		GBTypeIsValue = gBTypeIsValue;
	}
	
	

}

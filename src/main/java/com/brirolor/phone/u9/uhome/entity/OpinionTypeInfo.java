/*
 * Public opinion category read from a SOAP object. Both the id and the name are strings, so a
 * missing id reads as "" and not 0.
 */
package com.brirolor.phone.u9.uhome.entity;

import org.ksoap2.serialization.SoapObject;

/**
 * 民意类型
 */
public class OpinionTypeInfo {
	private String GmytypeID;
	private String GmytypeName;

	public OpinionTypeInfo(SoapObject soapObj) throws Exception {
		SoapFields.check(soapObj);
		GmytypeID = SoapFields.str(soapObj, "GmytypeID");
		GmytypeName = SoapFields.str(soapObj, "GmytypeName");
	}

	public String getGmytypeID() {
		return GmytypeID;
	}

	public String getGmytypeName() {
		return GmytypeName;
	}
}

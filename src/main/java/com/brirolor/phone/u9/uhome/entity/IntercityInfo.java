/*
 * City customer service contact: a mobile number read from a SOAP object, "" when the element is
 * missing.
 */
package com.brirolor.phone.u9.uhome.entity;

import org.ksoap2.serialization.SoapObject;

/**
 * 城市客服
 */
public class IntercityInfo {
	private String Mobile;

	public IntercityInfo(SoapObject soapObj) throws Exception {
		SoapFields.check(soapObj);
		Mobile = SoapFields.str(soapObj, "Mobile");
	}

	public String getMobile() {
		return Mobile;
	}
}

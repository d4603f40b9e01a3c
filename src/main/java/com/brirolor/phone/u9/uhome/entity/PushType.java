/*
 * Push notification type as a name and a value, both read as text from a SOAP object. A null
 * object throws NullPointerException before any field is read.
 */
package com.brirolor.phone.u9.uhome.entity;

import org.ksoap2.serialization.SoapObject;

/**
 * 推送类型
 */
public class PushType {
	private String PushTypeName;
	private String PushTypeValue;

	public PushType(SoapObject soapObj) throws Exception {
		SoapFields.check(soapObj);
		PushTypeName = SoapFields.str(soapObj, "PushTypeName");
		PushTypeValue = SoapFields.str(soapObj, "PushTypeValue");
	}

	public String getPushTypeName() {
		return PushTypeName;
	}

	public String getPushTypeValue() {
		return PushTypeValue;
	}
}

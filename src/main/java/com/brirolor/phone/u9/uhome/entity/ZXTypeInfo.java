/*
 * News category read from a SOAP object as an id and a name, both strings that fall back to ""
 * when missing.
 */
package com.brirolor.phone.u9.uhome.entity;

import org.ksoap2.serialization.SoapObject;

/**
 * 资讯类型
 */
public class ZXTypeInfo {
	private String G_zxtypeid;
	private String G_zxtypename;

	public ZXTypeInfo(SoapObject soapObj) throws Exception {
		SoapFields.check(soapObj);
		G_zxtypeid = SoapFields.str(soapObj, "G_zxtypeid");
		G_zxtypename = SoapFields.str(soapObj, "G_zxtypename");
	}

	public String getG_zxtypeid() {
		return G_zxtypeid;
	}

	public String getG_zxtypename() {
		return G_zxtypename;
	}
}

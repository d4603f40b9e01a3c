/*
 * Mailbox entry read from a SOAP object. Unlike several entities here, its id is kept as text. The
 * class is Serializable, so instances can be written with Java serialization.
 */
package com.brirolor.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 信箱
 */
public class GxInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String G_xxid;
	private String G_xxname;
	private String G_xxlogopath;
	private String GbmName;

	public GxInfo(SoapObject soapObj) throws Exception {
		SoapFields.check(soapObj);
		// Because the id is read as a string, a missing id is "" rather than 0.
		G_xxid = SoapFields.str(soapObj, "G_xxid");
		G_xxname = SoapFields.str(soapObj, "G_xxname");
		G_xxlogopath = SoapFields.str(soapObj, "G_xxlogopath");
		GbmName = SoapFields.str(soapObj, "GbmName");
	}

	public String getG_xxid() {
		return G_xxid;
	}

	public String getG_xxname() {
		return G_xxname;
	}

	public String getG_xxlogopath() {
		return G_xxlogopath;
	}

	public String getGbmName() {
		return GbmName;
	}
}

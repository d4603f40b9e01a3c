/*
 * Reply to a letter, built from one SOAP result object. The constructor rejects a null object via
 * SoapFields.check, then reads each field by its element name. Missing text fields become "", a
 * missing or non-numeric type becomes 0, and an unparsable time becomes null.
 */
package com.brirolor.phone.u9.uhome.entity;

import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * 信件回复
 */
public class GOMailInfo {
	private int G_UMRType;
	private String G_UMRName;
	private Date G_UMRTime;
	private String G_UMRContent;
	private String H_Base64PicPath;
	private String G_xxlogopath;
	private String GbmName;

	public GOMailInfo(SoapObject soapObj) throws Exception {
		SoapFields.check(soapObj);
		// A value such as "2.0" is accepted and truncated to 2.
		G_UMRType = SoapFields.num(soapObj, "G_UMRType");
		G_UMRName = SoapFields.str(soapObj, "G_UMRName");
		G_UMRTime = SoapFields.date(soapObj, "G_UMRTime");
		G_UMRContent = SoapFields.str(soapObj, "G_UMRContent");
		H_Base64PicPath = SoapFields.str(soapObj, "H_Base64PicPath");
		G_xxlogopath = SoapFields.str(soapObj, "G_xxlogopath");
		GbmName = SoapFields.str(soapObj, "GbmName");
	}

	public int getG_UMRType() {
		return G_UMRType;
	}

	public String getG_UMRName() {
		return G_UMRName;
	}

	public Date getG_UMRTime() {
		return G_UMRTime;
	}

	public String getG_UMRContent() {
		return G_UMRContent;
	}

	public String getH_Base64PicPath() {
		return H_Base64PicPath;
	}

	public String getG_xxlogopath() {
		return G_xxlogopath;
	}

	public String getGbmName() {
		return GbmName;
	}
}

/*
 * Comment on a news item, filled from one SOAP object through SoapFields. A null object throws
 * NullPointerException, missing strings read as "", and a missing or malformed reply date reads as
 * null.
 */
package com.brirolor.phone.u9.uhome.entity;

import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * 资讯评论
 */
public class GReply {
	private String H_Base64PicPath;
	private String G_zxreplyedname;
	private Date G_zxreplyeddate;
	private String G_zxreplyinfo;

	public GReply(SoapObject soapObj) throws Exception {
		SoapFields.check(soapObj);
		H_Base64PicPath = SoapFields.str(soapObj, "H_Base64PicPath");
		G_zxreplyedname = SoapFields.str(soapObj, "G_zxreplyedname");
		// The date must match yyyy-MM-dd'T'HH:mm:ss; any other text leaves it null.
		G_zxreplyeddate = SoapFields.date(soapObj, "G_zxreplyeddate");
		G_zxreplyinfo = SoapFields.str(soapObj, "G_zxreplyinfo");
	}

	public String getH_Base64PicPath() {
		return H_Base64PicPath;
	}

	public String getG_zxreplyedname() {
		return G_zxreplyedname;
	}

	public Date getG_zxreplyeddate() {
		return G_zxreplyeddate;
	}

	public String getG_zxreplyinfo() {
		return G_zxreplyinfo;
	}
}

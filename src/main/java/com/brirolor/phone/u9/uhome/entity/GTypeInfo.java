/*
 * News item from a query by type, read from a SOAP object as an id, title, subtitle and photo
 * path.
 */
package com.brirolor.phone.u9.uhome.entity;

import org.ksoap2.serialization.SoapObject;

/**
 * 按类型查询的资讯
 */
public class GTypeInfo {
	private int G_zxid;
	private String G_zxtitle;
	private String G_zxsectitle;
	private String G_zxphotopath;

	public GTypeInfo(SoapObject soapObj) throws Exception {
		SoapFields.check(soapObj);
		// A missing or non-numeric id becomes 0, so an id of 0 cannot be told apart from an absent
		// one.
		G_zxid = SoapFields.num(soapObj, "G_zxid");
		G_zxtitle = SoapFields.str(soapObj, "G_zxtitle");
		G_zxsectitle = SoapFields.str(soapObj, "G_zxsectitle");
		G_zxphotopath = SoapFields.str(soapObj, "G_zxphotopath");
	}

	public int getG_zxid() {
		return G_zxid;
	}

	public String getG_zxtitle() {
		return G_zxtitle;
	}

	public String getG_zxsectitle() {
		return G_zxsectitle;
	}

	public String getG_zxphotopath() {
		return G_zxphotopath;
	}
}

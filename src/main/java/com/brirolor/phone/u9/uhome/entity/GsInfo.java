/*
 * Service window type read from a SOAP object: an id (0 if missing or not a number), a name and a
 * logo.
 */
package com.brirolor.phone.u9.uhome.entity;

import org.ksoap2.serialization.SoapObject;

/**
 * 服务窗口类型
 */
public class GsInfo {
	private int GswtypeID;
	private String GswtypeName;
	private String Gswtypelogo;

	public GsInfo(SoapObject soapObj, int type) throws Exception {
		// The type argument is not read; only the SOAP fields decide the values.
		SoapFields.check(soapObj);
		GswtypeID = SoapFields.num(soapObj, "GswtypeID");
		GswtypeName = SoapFields.str(soapObj, "GswtypeName");
		Gswtypelogo = SoapFields.str(soapObj, "Gswtypelogo");
	}

	public int getGswtypeID() {
		return GswtypeID;
	}

	public String getGswtypeName() {
		return GswtypeName;
	}

	public String getGswtypelogo() {
		return Gswtypelogo;
	}
}

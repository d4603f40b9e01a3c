/*
 * Government news item read from a SOAP object in one of two forms. The one-argument constructor
 * fills the list fields; the two-argument one does the same and then also reads the body text.
 * Numeric fields (id, question flag, clicks) fall back to 0 when missing or malformed, text fields
 * to "", and the add date to null.
 */
package com.brirolor.phone.u9.uhome.entity;

import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * 政务资讯
 */
public class GaInfo {
	private int G_zxid;
	private String G_zxtitle;
	private String G_zxsectitle;
	private String G_zxtypeid;
	private String G_zxtypename;
	private String AR_Name;
	private Date G_zxaddDate;
	private int G_zxISQuestion;
	private String G_zxareaid;
	private String G_zxfrom;
	private String G_zxurl;
	private String GbmName;
	private int G_zxclicks;
	/**
	 * Starts as "" so that list-form items, which never read the body, still return a non-null
	 * string.
	 */
	private String G_zxcontent = "";

	/** 列表项 */
	public GaInfo(SoapObject soapObj) throws Exception {
		SoapFields.check(soapObj);
		G_zxid = SoapFields.num(soapObj, "G_zxid");
		G_zxtitle = SoapFields.str(soapObj, "G_zxtitle");
		G_zxsectitle = SoapFields.str(soapObj, "G_zxsectitle");
		G_zxtypeid = SoapFields.str(soapObj, "G_zxtypeid");
		G_zxtypename = SoapFields.str(soapObj, "G_zxtypename");
		AR_Name = SoapFields.str(soapObj, "AR_Name");
		G_zxaddDate = SoapFields.date(soapObj, "G_zxaddDate");
		G_zxISQuestion = SoapFields.num(soapObj, "G_zxISQuestion");
		G_zxareaid = SoapFields.str(soapObj, "G_zxareaid");
		G_zxfrom = SoapFields.str(soapObj, "G_zxfrom");
		G_zxurl = SoapFields.str(soapObj, "G_zxurl");
		GbmName = SoapFields.str(soapObj, "GbmName");
		G_zxclicks = SoapFields.num(soapObj, "G_zxclicks");
	}

	/** 详情：另有正文 */
	public GaInfo(SoapObject soapObj, int detail) throws Exception {
		// This reuses the list constructor, including its null check; the detail argument only
		// selects this overload and its value plays no part.
		this(soapObj);
		// The body is read only here, after all list fields are set.
		G_zxcontent = SoapFields.str(soapObj, "G_zxcontent");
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

	public String getG_zxtypeid() {
		return G_zxtypeid;
	}

	public String getG_zxtypename() {
		return G_zxtypename;
	}

	public String getAR_Name() {
		return AR_Name;
	}

	public Date getG_zxaddDate() {
		return G_zxaddDate;
	}

	public int getG_zxISQuestion() {
		return G_zxISQuestion;
	}

	public String getG_zxareaid() {
		return G_zxareaid;
	}

	public String getG_zxfrom() {
		return G_zxfrom;
	}

	public String getG_zxurl() {
		return G_zxurl;
	}

	public String getGbmName() {
		return GbmName;
	}

	public int getG_zxclicks() {
		return G_zxclicks;
	}

	public String getG_zxcontent() {
		return G_zxcontent;
	}
}

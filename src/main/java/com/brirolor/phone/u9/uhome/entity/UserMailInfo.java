/*
 * Letter record read from a SOAP object, Serializable so it can be stored or passed on whole. Most
 * fields come from the server and are not changed afterwards. Two can change: the reply flag
 * through its setter, and letterType. The server never fills letterType; the caller sets it to
 * tell its own letters from public ones.
 */
package com.brirolor.phone.u9.uhome.entity;

import java.io.Serializable;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * 信件
 */
public class UserMailInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String G_UMID;
	private String G_UMTitle;
	private String G_UMContent;
	private String G_UMName;
	private Date G_UMTime;
	private int G_UMState;
	private int G_UMHaveReply;
	private String G_UMFName;
	private String G_xxname;
	private String GmytypeName;
	/** 0：我的信件，1：公开信件（客户端设定） */
	private int letterType;

	public UserMailInfo(SoapObject soapObj) throws Exception {
		SoapFields.check(soapObj);
		G_UMID = SoapFields.str(soapObj, "G_UMID");
		G_UMTitle = SoapFields.str(soapObj, "G_UMTitle");
		G_UMContent = SoapFields.str(soapObj, "G_UMContent");
		G_UMName = SoapFields.str(soapObj, "G_UMName");
		G_UMTime = SoapFields.date(soapObj, "G_UMTime");
		// State and reply flag are numeric; a missing or non-numeric value becomes 0.
		G_UMState = SoapFields.num(soapObj, "G_UMState");
		G_UMHaveReply = SoapFields.num(soapObj, "G_UMHaveReply");
		G_UMFName = SoapFields.str(soapObj, "G_UMFName");
		G_xxname = SoapFields.str(soapObj, "G_xxname");
		GmytypeName = SoapFields.str(soapObj, "GmytypeName");
	}

	public String getG_UMID() {
		return G_UMID;
	}

	public String getG_UMTitle() {
		return G_UMTitle;
	}

	public String getG_UMContent() {
		return G_UMContent;
	}

	public String getG_UMName() {
		return G_UMName;
	}

	public Date getG_UMTime() {
		return G_UMTime;
	}

	public int getG_UMState() {
		return G_UMState;
	}

	public int getG_UMHaveReply() {
		return G_UMHaveReply;
	}

	public void setG_UMHaveReply(int g_UMHaveReply) {
		G_UMHaveReply = g_UMHaveReply;
	}

	public String getG_UMFName() {
		return G_UMFName;
	}

	public String getG_xxname() {
		return G_xxname;
	}

	public String getGmytypeName() {
		return GmytypeName;
	}

	public int getLetterType() {
		return letterType;
	}

	/**
	 * letterType stays 0 until set, which counts as "my letter" under the field's rule.
	 */
	public void setLetterType(int letterType) {
		this.letterType = letterType;
	}
}

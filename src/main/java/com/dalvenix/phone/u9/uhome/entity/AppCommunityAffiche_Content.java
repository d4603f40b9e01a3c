/*
 * A community notice record read from a SOAP response. The constructor copies seven string
 * properties by name, each through Util.validateValue, into package-private fields. The getters
 * return these values unchanged, except the creation time, which is reformatted through
 * Util.timeNoT each time it is read.
 */
package com.dalvenix.phone.u9.uhome.entity;

import com.dalvenix.phone.u9.uhome.util.Util;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 公告内容
 * 
 */
public class AppCommunityAffiche_Content implements Serializable {
	private static final long serialVersionUID = 1L;
	String AppCCAutoID;// 公告详细编号
	String AppCCCTTypeID;// 公告类别编号
	String AppCCCaption;// 公告标题
	String AppCCContext;// 公告内容
	String AppCCCreateTime;// 创建时间
	String AppCCCommuntityID;// 小区ID
	String AppCTSortName;//公告类型

	public AppCommunityAffiche_Content(SoapObject soapObject) {
		super();
		json2Object(soapObject);
	}

	/**
	 * If any property lookup throws, the exception leaves the constructor before the remaining
	 * fields are set.
	 */
	private void json2Object(SoapObject soapObject) {
		AppCCAutoID = Util.validateValue(soapObject.getPropertyAsString("AppCCAutoID"));
		AppCCCTTypeID = Util.validateValue(soapObject.getPropertyAsString("AppCCCTTypeID"));
		AppCCCaption = Util.validateValue(soapObject.getPropertyAsString("AppCCCaption"));
		AppCCContext = Util.validateValue(soapObject.getPropertyAsString("AppCCContext"));
		AppCCCreateTime = Util.validateValue(soapObject.getPropertyAsString("AppCCCreateTime"));
		AppCCCommuntityID = Util.validateValue(soapObject.getPropertyAsString("AppCCCommuntityID"));
		AppCTSortName = Util.validateValue(soapObject.getPropertyAsString("AppCTSortName"));
	}

	public String getAppCCAutoID() {
		return AppCCAutoID;
	}

	public String getAppCCCTTypeID() {
		return AppCCCTTypeID;
	}

	public String getAppCCCaption() {
		return AppCCCaption;
	}

	public String getAppCCContext() {
		return AppCCContext;
	}

	/**
	 * Adding "" converts the timeNoT result to a String. A null result becomes the four-letter
	 * text "null", not null.
	 */
	public String getAppCCCreateTime() {
		return Util.timeNoT(AppCCCreateTime) + "";
	}
   
	public String getAppCCCommuntityID() {
		return AppCCCommuntityID;
	}

	public String getAppCTSortName() {
		return AppCTSortName;
	}
}

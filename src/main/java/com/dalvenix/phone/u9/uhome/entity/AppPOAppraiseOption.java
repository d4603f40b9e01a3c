/*
 * One rating option read from a SoapObject (its ID and text), plus a grade field that the SOAP
 * data never sets and that only a caller can fill in.
 */
package com.dalvenix.phone.u9.uhome.entity;

import com.dalvenix.phone.u9.uhome.util.Util;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 维修评价选项
 * 
 */
public class AppPOAppraiseOption implements Serializable{
	private static final long serialVersionUID = 1L;
	static final String name = "AppPOAppraiseOption";
	String AppPOAOID;//维修评价选项编号
	String AppPOAOOption;//维修评价选项
	//自定义参数
	String AppPOAGGrade;//维修评价分值
	
	public AppPOAppraiseOption(SoapObject soapObject){
		super();
		json2Object(soapObject);
	}

	private void json2Object(SoapObject soapObject) {
		AppPOAOID = Util.validateValue(soapObject.getPropertyAsString("AppPOAOID"));
		AppPOAOOption = Util.validateValue(soapObject.getPropertyAsString("AppPOAOOption"));
	}

	public String getAppPOAOID() {
		return AppPOAOID;
	}

	public String getAppPOAOOption() {
		return AppPOAOOption;
	}

	public String getAppPOAGGrade() {
		// Until setAppPOAGGrade stores a non-null value, the grade reads as "0". Setting null
		// brings it back to "0".
		if(AppPOAGGrade==null){
			return "0";
		}
		return AppPOAGGrade;
	}

	public void setAppPOAGGrade(String appPOAGGrade) {
		AppPOAGGrade = appPOAGGrade;
	}
}

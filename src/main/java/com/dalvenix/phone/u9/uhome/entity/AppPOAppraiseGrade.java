/*
 * One score line of a repair rating, read from a SoapObject: six properties by name, each through
 * Util.validateValue. The grade is the only field with a setter, so it is the only one a caller
 * can replace after construction.
 */
package com.dalvenix.phone.u9.uhome.entity;

import com.dalvenix.phone.u9.uhome.util.Util;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 维修评价分值
 * 
 */
public class AppPOAppraiseGrade implements Serializable{
	private static final long serialVersionUID = 1L;

	static final String name = "AppPOAppraise";
	
	String AppPOAGID;//维修评价分值编号
	String AppPOAGPOAID;//维修评价主表编号
	String AppPOAGPOAOID;//维修评价选项编号
	String AppPOAGPOption;//维修评价选项
	String AppPOAGGrade;//维修评价分值
	String AppPOAGVerify;//业主验证码
	public AppPOAppraiseGrade(SoapObject soapObject){
		super();
		json2Object(soapObject);
	}
	/**
	 * If a lookup throws, the exception leaves the constructor and the later fields are never
	 * read.
	 */
	private void json2Object(SoapObject soapObject) {
		 AppPOAGID =Util.validateValue( soapObject.getPropertyAsString("AppPOAGID"));
		 AppPOAGPOAID =Util.validateValue( soapObject.getPropertyAsString("AppPOAGPOAID"));
		 AppPOAGPOAOID =Util.validateValue( soapObject.getPropertyAsString("AppPOAGPOAOID"));
		 AppPOAGPOption =Util.validateValue( soapObject.getPropertyAsString("AppPOAGPOption"));
		 AppPOAGGrade =Util.validateValue( soapObject.getPropertyAsString("AppPOAGGrade"));
		 AppPOAGVerify =Util.validateValue( soapObject.getPropertyAsString("AppPOAGVerify"));
	}
	public String getAppPOAGID() {
		return AppPOAGID;
	}
	public String getAppPOAGPOAID() {
		return AppPOAGPOAID;
	}
	public String getAppPOAGPOAOID() {
		return AppPOAGPOAOID;
	}
	public String getAppPOAGPOption() {
		return AppPOAGPOption;
	}
	public String getAppPOAGGrade() {
		return AppPOAGGrade;
	}
	public String getAppPOAGVerify() {
		return AppPOAGVerify;
	}
	/**
	 * Takes the value unchecked, including null or text that is not a number.
	 */
	public void setAppPOAGGrade(String appPOAGGrade) {
		AppPOAGGrade = appPOAGGrade;
	}
	
}

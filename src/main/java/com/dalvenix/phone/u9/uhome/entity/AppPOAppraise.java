/*
 * A repair rating record loaded from a SoapObject. Seven properties are read by name through
 * Util.validateValue. Getters return the stored strings, except the rating time, which is
 * reformatted by Util.timeNoT when read.
 */
package com.dalvenix.phone.u9.uhome.entity;

import com.dalvenix.phone.u9.uhome.util.Util;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 维修评价
 * 
 */
public class AppPOAppraise implements Serializable {
	private static final long serialVersionUID = 1L;

	static final String name = "AppPOAppraise";

	String AppPOAID;// 维修评价主表编号
	String AppPOATotal;// 维修评价得分
	String AppPOATime;// 维修评价时间
	String AppPOAStatus;// 维修评价状态，1表示不满意，2表示有待改善，3表示基本满意，4表示满意，5表示非常满意
	String AppPOAHouseID;// 业主ID
	String AppPOAVerify;// 业主验证码
	String AppPOAUpdateTime;//更新时间

	public AppPOAppraise(SoapObject soapObject) {
		super();
		json2Object(soapObject);
	}

	private void json2Object(SoapObject soapObject) {
		AppPOAID = Util.validateValue(soapObject.getPropertyAsString("AppPOAID"));
		AppPOATotal = Util.validateValue(soapObject.getPropertyAsString("AppPOATotal"));
		AppPOATime = Util.validateValue(soapObject.getPropertyAsString("AppPOATime"));
		AppPOAStatus = Util.validateValue(soapObject.getPropertyAsString("AppPOAStatus"));
		AppPOAHouseID = Util.validateValue(soapObject.getPropertyAsString("AppPOAHouseID"));
		AppPOAVerify = Util.validateValue(soapObject.getPropertyAsString("AppPOAVerify"));
		AppPOAUpdateTime = Util.validateValue(soapObject.getPropertyAsString("AppPOAUpdateTime"));
	}

	public String getAppPOAID() {
		return AppPOAID;
	}

	public String getAppPOATotal() {
		return AppPOATotal;
	}

	/**
	 * A null result from timeNoT turns into the text "null" here because of the string
	 * concatenation.
	 */
	public String getAppPOATime() {
		return Util.timeNoT(AppPOATime) + "";
	}

	public String getAppPOAStatus() {
		return AppPOAStatus;
	}

	public String getAppPOAHouseID() {
		return AppPOAHouseID;
	}

	public String getAppPOAVerify() {
		return AppPOAVerify;
	}

	/**
	 * Returned as stored, not reformatted the way getAppPOATime is.
	 */
	public String getAppPOAUpdateTime() {
		return AppPOAUpdateTime;
	}
}

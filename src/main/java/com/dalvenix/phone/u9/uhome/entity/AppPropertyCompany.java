/*
 * A property-company record built from a SoapObject. Eight properties are read by name through
 * Util.validateValue. AppPCUHomeIp can hold several comma-separated addresses in one string, and
 * nothing here splits it. Each construction writes the company ID to the error log.
 */
package com.dalvenix.phone.u9.uhome.entity;

import android.util.Log;

import com.dalvenix.phone.u9.uhome.util.Util;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 该类封装物业公司信息
 * 
 */
public class AppPropertyCompany implements Serializable{
	private static final long serialVersionUID = 1L;

	static final String name = "AppPropertyCompany";
	
	String AppPCID ;//物业公司编号
	String AppPCName;//物业公司名字
	String AppPCProfile;//物业公司资料
	String AppPCNumber;//物业公司电话
	String AppPCPhone;//物业公司手机号码
	String AppPCUHomeIp ;//物业公司对应的UHome地址，多个地址以逗号分隔
	String AppPCLogoPic;//物业公司Logo头像位置
	String AppPCStatus ;//物业公司状态，1表示可用，2表示不可用
	
	public AppPropertyCompany(SoapObject soapObject){
		super();
		json2Object(soapObject);
	}

	/**
	 * If any lookup throws, the exception leaves the constructor before the log line runs.
	 */
	private void json2Object(SoapObject soapObject){
		 AppPCID = Util.validateValue(soapObject.getPropertyAsString("AppPCID"));
		 AppPCName = Util.validateValue(soapObject.getPropertyAsString("AppPCName"));
		 AppPCProfile = Util.validateValue(soapObject.getPropertyAsString("AppPCProfile"));
		 AppPCNumber = Util.validateValue(soapObject.getPropertyAsString("AppPCNumber"));
		 AppPCPhone = Util.validateValue(soapObject.getPropertyAsString("AppPCPhone"));
		 AppPCUHomeIp = Util.validateValue(soapObject.getPropertyAsString("AppPCUHomeIp"));
		 AppPCLogoPic = Util.validateValue(soapObject.getPropertyAsString("AppPCLogoPic"));
		 AppPCStatus = Util.validateValue(soapObject.getPropertyAsString("AppPCStatus"));
		 // Logged at error level on every construction. A null ID prints as "null" because of the
		 // concatenation.
		 Log.e("AppPropertyCompany",AppPCID+"");
	}

	public String getAppPCID() {
		return AppPCID;
	}

	public String getAppPCName() {
		return AppPCName;
	}

	public String getAppPCProfile() {
		return AppPCProfile;
	}

	public String getAppPCNumber() {
		return AppPCNumber;
	}

	public String getAppPCPhone() {
		return AppPCPhone;
	}

	public String getAppPCUHomeIp() {
		return AppPCUHomeIp;
	}

	public String getAppPCLogoPic() {
		return AppPCLogoPic;
	}

	public String getAppPCStatus() {
		return AppPCStatus;
	}

}

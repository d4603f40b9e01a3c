/*
 * A maintenance staff record built from a SoapObject. Each property is read by name through
 * Util.validateValue into read-only fields. Only the picture property is read inside a try block.
 */
package com.dalvenix.phone.u9.uhome.entity;

import com.dalvenix.phone.u9.uhome.util.Util;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 维修人员
 * 
 */
public class AppPCPersonnel implements Serializable{
	private static final long serialVersionUID = 1L;

	static final String name = "AppPOAppraise";
	
	String AppPID;//物业公司职员编号
	String AppPName;//物业公司职员姓名
	String AppPProfile;//物业公司职员资料
	String AppPJob;//物业公司职位
	String AppPPCId;//所在物业公司编号
	String AppPPic;//维修人员头像位置
	String AppPStatus;// 物业公司职员状态，1表示可用，2表示不可用
	String AppPJobName;//职位名称
	
	public AppPCPersonnel(SoapObject soapObject){
		super();
		json2Object(soapObject);
	}

	private void json2Object(SoapObject soapObject){
		AppPID = Util.validateValue(soapObject.getPropertyAsString("AppPID"));
		AppPName = Util.validateValue(soapObject.getPropertyAsString("AppPName"));
		AppPProfile = Util.validateValue(soapObject.getPropertyAsString("AppPProfile"));
		AppPJob = Util.validateValue(soapObject.getPropertyAsString("AppPJob"));
		AppPPCId = Util.validateValue(soapObject.getPropertyAsString("AppPPCId"));
		// An exception while reading AppPPic is caught and printed. AppPPic then stays null and
		// construction goes on to the status and job name. Exceptions from the other properties
		// are not caught and leave the constructor.
		try {
			AppPPic =Util.validateValue( soapObject.getPropertyAsString("AppPPic"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppPStatus =Util.validateValue( soapObject.getPropertyAsString("AppPStatus"));
		AppPJobName =Util.validateValue( soapObject.getPropertyAsString("AppPJobName"));
	}

	public String getAppPID() {
		return AppPID;
	}

	public String getAppPName() {
		return AppPName;
	}

	public String getAppPProfile() {
		return AppPProfile;
	}

	public String getAppPJob() {
		return AppPJob;
	}

	public String getAppPPCId() {
		return AppPPCId;
	}

	public String getAppPPic() {
		return AppPPic;
	}

	public String getAppPStatus() {
		return AppPStatus;
	}

	public String getAppPJobName() {
		return AppPJobName;
	}
}

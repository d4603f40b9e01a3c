/*
 * A visit-feedback answer built from a SoapObject. The constructor reads nine string properties by
 * name through Util.validateValue. These cover the answerer type, the company and house IDs, the
 * content, the time, and the answerer's name and picture. Getters return the stored values
 * unchanged, except the time, which goes through Util.timeNoT on each read.
 */
package com.dalvenix.phone.u9.uhome.entity;

import com.dalvenix.phone.u9.uhome.util.Util;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 拜访微评结果
 * 
 */
public class AppPOFBAnswer implements Serializable{
	private static final long serialVersionUID = 1L;

	static final String name = "AppPOFBAnswer";
	String AppFBAID;//拜访微评结果编号
	String AppFBAPOFID;//拜访微评主表编号
	String AppFBAFBPersonType;//微评人类型，1表示业主，2表示职员，3表示物业公司 
	String AppFBAPCId;//所属物业公司编号
	String AppFBAHouseID;//业主ID
	String AppFBAContent;//拜访微评内容
	String AppFBATime;//拜访微评时间
	String AppAnswerName;//相关资料-名字
	String AppAnswerPic;//相关资料-头像
	public AppPOFBAnswer(SoapObject soapObject){
		super();
		json2Object(soapObject);
	}

	/**
	 * The properties are read one after another without a guard. The first lookup that throws
	 * stops construction, so there is never a half-filled object.
	 */
	private void  json2Object(SoapObject soapObject){
		AppFBAID = Util.validateValue(soapObject.getPropertyAsString("AppFBAID"));
		AppFBAPOFID = Util.validateValue(soapObject.getPropertyAsString("AppFBAPOFID"));
		AppFBAFBPersonType = Util.validateValue(soapObject.getPropertyAsString("AppFBAFBPersonType"));
		AppFBAPCId = Util.validateValue(soapObject.getPropertyAsString("AppFBAPCId"));
		AppFBAHouseID = Util.validateValue(soapObject.getPropertyAsString("AppFBAHouseID"));
		AppFBAContent = Util.validateValue(soapObject.getPropertyAsString("AppFBAContent"));
		AppFBATime = Util.validateValue(soapObject.getPropertyAsString("AppFBATime"));
		AppAnswerName = Util.validateValue(soapObject.getPropertyAsString("AppAnswerName"));
		AppAnswerPic = Util.validateValue(soapObject.getPropertyAsString("AppAnswerPic"));
	}

	public String getAppFBAID() {
		return AppFBAID;
	}

	public String getAppFBAPOFID() {
		return AppFBAPOFID;
	}

	public String getAppFBAFBPersonType() {
		return AppFBAFBPersonType;
	}

	public String getAppFBAPCId() {
		return AppFBAPCId;
	}

	public String getAppFBAHouseID() {
		return AppFBAHouseID;
	}

	public String getAppFBAContent() {
		return AppFBAContent;
	}

	public String getAppAnswerName() {
		return AppAnswerName;
	}

	public String getAppAnswerPic() {
		return AppAnswerPic;
	}

	/**
	 * Adding "" converts whatever timeNoT gives back to a String. A null result becomes "null".
	 */
	public String getAppFBATime() {
		return Util.timeNoT(AppFBATime) + "";
	}
}

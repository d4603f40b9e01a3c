/*
 * Builds a serializable record of one community activity from a ksoap2 SoapObject and holds it for
 * callers. Each string property passes through validateValue, so a missing value ends up as null.
 * The activity time goes through setAppMCMovementTime, which reformats it for display and also
 * sets isPass by comparing it with the current clock. The hasSignUp and userInfo fields are never
 * filled by the constructor, so only callers set them.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * @Title: CommunityActivityModel.java 
 * @Package com.dalvenix.phone.u9.uhome.entity 
 * @Description: 物业活动model
 */

public class CommunityActivityModel implements Serializable {

	private static final long serialVersionUID = -3936129520017269398L;

	/**
	 * One static instance shared by every object of this class. setAppMCMovementTime parses with
	 * it only after turning the service's "T" separator into a space.
	 */
	public static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** 标记号(活动编号) */
	private String AppMCID;
	/** 标题 */
	private String AppMCTitle;
	/** 内容 */
	private String AppMCContent;
	/** 活动时间 */
	private String AppMCMovementTime;
	/** 报名人数 */
	private String AppMCSignUpNumber;
	/** 1是否有选票**/
	private boolean hasSignUp = false;
	/** 1用户信息**/
	private ApplyActivityUserInfo userInfo;
	/** 是否过期 true 过期，false 不过期 **/
	private boolean isPass = false;
	/** 2是否多选**/
	private int AppMCIsSingleChoice = 0;
	
	public String getAppMCChoiceOption() {
		return AppMCChoiceOption;
	}

	public void setAppMCChoiceOption(String appMCChoiceOption) {
		AppMCChoiceOption = appMCChoiceOption;
	}

	/** 2投票类型**/
	private String AppMCChoiceOption;

	/**
	 * @return 获取属性 AppMCIsSingleChoice
	 */
	public int getAppMCIsSingleChoice() {
		return AppMCIsSingleChoice;
	}

	/**
	 * @param val 要设置的 AppMCIsSingleChoice
	 */
	public void setAppMCIsSingleChoice(String val) {
		// Integer.valueOf throws NumberFormatException for null or non-numeric text, so callers
		// must pass digits.
		int value = 0;
		value= Integer.valueOf(val);
		this.AppMCIsSingleChoice = value;
	}

	/** 记录时间 */
	private String AppMCTime;
	/** 物业活动类型id */
	private String AppMCType;
	/** 物业活动类型名称 */
	private String AppMCTypeName;
	
	public CommunityActivityModel() {
		super();
	}
	/**
	 * 构造方法
	 * @param soapObj
	 * @throws Exception
	 */
	public CommunityActivityModel(SoapObject soapObj) throws Exception {
		// The constructor throws an unchecked RuntimeException here, even though it declares the
		// checked Exception.
		if(soapObj == null){
			throw new RuntimeException("SoapObj is null");
		}
		this.AppMCID = validateValue(soapObj.getPropertyAsString("AppMCID"));
		this.AppMCContent = validateValue(soapObj.getPropertyAsString("AppMCContent"));
		// Routing the time through the setter means the stored value is the reformatted text and
		// isPass is already set once construction finishes.
		this.setAppMCMovementTime(validateValue(soapObj.getPropertyAsString("AppMCMovementTime")));//设置时间
		this.AppMCSignUpNumber = validateValue(soapObj.getPropertyAsString("AppMCSignUpNumber"));
		this.AppMCTime = validateValue(soapObj.getPropertyAsString("AppMCTime"));
		this.AppMCTitle = validateValue(soapObj.getPropertyAsString("AppMCTitle"));
		this.AppMCType = validateValue(soapObj.getPropertyAsString("AppMCType"));
		this.AppMCTypeName = validateValue(soapObj.getPropertyAsString("AppMCTypeName"));
		this.AppMCChoiceOption = validateValue(soapObj.getPropertyAsString("AppMCChoiceOption"));
		// An empty flag reads as -1, the sign-up form's "no options" value.
		String value = validateValue(soapObj.getPropertyAsString("AppMCIsSingleChoice"));
		// Any non-empty, non-numeric value makes Integer.parseInt throw, and that exception
		// escapes the constructor.
		this.AppMCIsSingleChoice = value == null ? -1 : Integer.parseInt(value);
	}
	
	@Override
	public String toString() {
		
		// Only the text fields are printed. hasSignUp, userInfo, isPass and the two choice fields
		// are left out.
		return "CommunityActivityModel [标记号=" + AppMCID + ", 标题=" + AppMCTitle + ", 内容=" + AppMCContent + ", 活动时间=" + AppMCMovementTime
				+ ", 报名人数=" + AppMCSignUpNumber + ", 记录时间=" + AppMCTime + ", 物业活动类型id=" + AppMCType + ", 物业活动类型名称=" + AppMCTypeName + "]";
	}
	
	/**
	 * @return 获取属性 AppMCID
	 */
	public String getAppMCID() {
		return AppMCID;
	}
	
	/**
	 * @param 要设置的 AppMCID
	 */
	public void setAppMCID(String val) {
		this.AppMCID = val;
	}
	
	/**
	 * @return 获取属性 AppMCTitle
	 */
	public String getAppMCTitle() {
		return AppMCTitle;
	}
	
	/**
	 * @param 要设置的 AppMCTitle
	 */
	public void setAppMCTitle(String val) {
		AppMCTitle = val;
	}
	
	/**
	 * @return 获取属性 AppMCContent
	 */
	public String getAppMCContent() {
		return AppMCContent;
	}
	
	/**
	 * @param 要设置的 AppMCContent
	 */
	public void setAppMCContent(String val) {
		AppMCContent = val;
	}
	
	/**
	 * @return 获取属性 AppMCMovementTime
	 */
	public String getAppMCMovementTime() {
		return AppMCMovementTime;
	}
	
	/**
	 * 验证
	 */
	private String validateValue(String str){
		// Maps three inputs to null: null itself, the empty string and the literal "anyType{}".
		// Any other text comes back unchanged.
		if(str == null || "".equals(str) || "anyType{}".equals(str)){
			return null;
		}
		return str;
	}
	
	/**
	 * @param 要设置的 AppMCMovementTime
	 */
	public void setAppMCMovementTime(String val) {
		// val must be non-null, because replace is called on it straight away. The result must
		// then match format, "yyyy-MM-dd HH:mm:ss".
		this.AppMCMovementTime = val.replace("T", " ");
		Date newTime = null;
		try {
			newTime=format.parse(AppMCMovementTime); 
		} catch (ParseException e) {
			e.printStackTrace();
			// If the text does not parse, the stored time becomes "" and isPass keeps its previous
			// value.
			AppMCMovementTime="";
			return;
		}
		
		Calendar c = Calendar.getInstance();
	    // The time only counts as past when it is strictly earlier than the current time. A time
	    // equal to the current millisecond leaves isPass false.
	    if(c.getTimeInMillis() > newTime.getTime())
	    {
	    	setPass(true);
	    }else{
	    	
	    	setPass(false);
	    }
		
		c.setTime(newTime);   
		int year = c.get(Calendar.YEAR);    
		int month = c.get(Calendar.MONTH);    
		int day = c.get(Calendar.DAY_OF_MONTH);    
		int hour = c.get(Calendar.HOUR_OF_DAY);    
		int minute = c.get(Calendar.MINUTE);   
		
		// Calendar.MONTH counts from 0, so adding 1 turns the value 2 into the printed month 3.
		month++;
		StringBuffer nNewTime = new StringBuffer();		
		// Month and day are written without zero padding, while hour and minute are padded to two
		// digits and seconds are dropped. For example, month value 2, day 8, hour 9 and minute 5
		// give "...-3-8 09:05".
		nNewTime.append(year+"-"+month+"-"+day+" ");
		if(hour < 10)
		{
			nNewTime.append("0"+hour+":");
		}else{
			nNewTime.append(hour+":");
		}
		
		if(minute < 10)
		{
			nNewTime.append("0"+ minute);
		}else{
			nNewTime.append(minute);
		}
		AppMCMovementTime = nNewTime.toString();
	}
	
	/**
	 * @return 获取属性 AppMCSignUpNumber
	 */
	public String getAppMCSignUpNumber() {
		return AppMCSignUpNumber;
	}
	
	/**
	 * @param 要设置的 AppMCSignUpNumber
	 */
	public void setAppMCSignUpNumber(String val) {
		AppMCSignUpNumber = val;
	}
	
	/**
	 * @return 获取属性 AppMCTime
	 */
	public String getAppMCTime() {
		return AppMCTime;
	}
	
	/**
	 * @param 要设置的 AppMCTime
	 */
	public void setAppMCTime(String val) {
		AppMCTime = val;
	}
	
	/**
	 * @return 获取属性 AppMCType
	 */
	public String getAppMCType() {
		return AppMCType;
	}
	
	/**
	 * @param 要设置的 AppMCType
	 */
	public void setAppMCType(String val) {
		AppMCType = val;
	}
	
	/**
	 * @return 获取属性 AppMCTypeName
	 */
	public String getAppMCTypeName() {
		return AppMCTypeName;
	}
	
	/**
	 * @param 要设置的 AppMCTypeName
	 */
	public void setAppMCTypeName(String val) {
		AppMCTypeName = val;
	}
	/**
	 * @return 获取属性 hasSignUp
	 */
	public boolean isHasSignUp() {
		return hasSignUp;
	}
	/**
	 * @param 要设置的 hasSignUp
	 */
	public void setHasSignUp(boolean hasSignUp) {
		this.hasSignUp = hasSignUp;
	}
	
	/**
	 * @return 获取属性 userInfo
	 */
	public ApplyActivityUserInfo getUserInfo() {
		return userInfo;
	}
	
	/**
	 * @param 要设置的 userInfo
	 */
	public void setUserInfo(ApplyActivityUserInfo userInfo) {
		this.userInfo = userInfo;
	}
	/**
	 * @return 获取属性 isPass
	 */
	public boolean isPass() {
		return isPass;
	}
	/**
	 * @param 要设置的 isPass
	 */
	public void setPass(boolean isPass) {
		this.isPass = isPass;
	}
	
}

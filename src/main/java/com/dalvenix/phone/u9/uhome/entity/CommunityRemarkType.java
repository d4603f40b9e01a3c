package com.dalvenix.phone.u9.uhome.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * @Title: CommunityRemarkType.java 
 * @Package com.dalvenix.phone.u9.uhome.entity 
 * @Description: 小区备注类型
 */

public class CommunityRemarkType {

	/** 标记号 */
	private String RT_AutoID;
	/** 备注名称 */
	private String RT_Name;
	/** 所属备注父类型标记号 */
	private String RT_ParentID;
	/** 所属小区 */
	private String RT_CommunityID;
	/** 显示顺序*/
	private int RT_Sort;
	/** 创建日期 */
	private Date RT_AddTime;
	
	/**
	 * 构造
	 */
	public CommunityRemarkType(SoapObject soapObj) throws Exception {
		// Fails at once, so a null reply never produces a half-filled object.
		if(soapObj == null){
			throw new RuntimeException("SoapObj is null");
		}
		this.RT_AutoID = validateValue(soapObj.getPropertyAsString("RT_AutoID")); 
		this.RT_Name = validateValue(soapObj.getPropertyAsString("RT_Name")); 
		this.RT_ParentID = validateValue(soapObj.getPropertyAsString("RT_ParentID")); 
		this.RT_CommunityID = validateValue(soapObj.getPropertyAsString("RT_CommunityID"));  
		// RT_Sort is required. A missing or non-numeric value throws NumberFormatException and
		// stops construction.
		this.RT_Sort = Integer.parseInt(validateValue(soapObj.getPropertyAsString("RT_Sort"))); 
		// The pattern quotes the literal T found in server times. Parsing uses the device's
		// default time zone.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		String time = validateValue(soapObj.getPropertyAsString("RT_AddTime"));
		// A missing time leaves RT_AddTime null. Text in another form throws ParseException out of
		// the constructor.
		if(time != null){
			this.RT_AddTime = f.parse(time);
		}
	}
	
	/**
	 * @return 获取属性 RT_AutoID
	 */
	public String getRT_AutoID() {
		return RT_AutoID;
	}

	/**
	 * @param 要设置的 RT_AutoID
	 */
	public void setRT_AutoID(String val) {
		this.RT_AutoID = val;
	}

	/**
	 * @return 获取属性 RT_Name
	 */
	public String getRT_Name() {
		return RT_Name;
	}

	/**
	 * @param 要设置的 RT_Name
	 */
	public void setRT_Name(String val) {
		this.RT_Name = val;
	}

	/**
	 * @return 获取属性 RT_ParentID
	 */
	public String getRT_ParentID() {
		return RT_ParentID;
	}

	/**
	 * @param 要设置的 RT_ParentID
	 */
	public void setRT_ParentID(String val) {
		this.RT_ParentID = val;
	}

	/**
	 * @return 获取属性 RT_CommunityID
	 */
	public String getRT_CommunityID() {
		return RT_CommunityID;
	}

	/**
	 * @param 要设置的 RT_CommunityID
	 */
	public void setRT_CommunityID(String val) {
		this.RT_CommunityID = val;
	}

	/**
	 * @return 获取属性 RT_Sort
	 */
	public int getRT_Sort() {
		return RT_Sort;
	}

	/**
	 * @param 要设置的 RT_Sort
	 */
	public void setRT_Sort(int val) {
		this.RT_Sort = val;
	}

	/**
	 * @return 获取属性 RT_AddTime
	 */
	public Date getRT_AddTime() {
		return RT_AddTime;
	}

	/**
	 * @param 要设置的 RT_AddTime
	 */
	public void setRT_AddTime(Date val) {
		this.RT_AddTime = val;
	}

	/**
	 * Maps null, "" and the text "anyType{}" to null.
	 */
	private String validateValue(String str){
		if(str == null || "".equals(str) || "anyType{}".equals(str)){
			return null;
		}
		return str;
	}
	
}

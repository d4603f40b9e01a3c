package com.dalvenix.phone.u9.uhome.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * @Title: CommunityRemark.java 
 * @Package com.dalvenix.phone.u9.uhome.entity 
 * @Description: 小区物品
 */

public class CommunityRemark {

	/** 标记号 */
	private String CR_AutoID;
	/** 备注名称*/
	private String CR_Name;
	/** 图片名称*/
	private String CR_PicUrl;
	/** 备注描述*/
	private String CR_Remark;
	/** 备注类型 */
	private String CR_TypeID;
	/** 所属小区 */
	private String CR_CommunityID;
	/** 创建时间*/
	private Date CR_AddTime;
	
	/**
	 * 初始化小区物品
	 */
	public CommunityRemark(SoapObject soapObj) throws Exception {
		// Fails at once, so a null reply never produces a half-filled object.
		if(soapObj == null){
			throw new RuntimeException("SoapObj is null");
		}
		// Text fields keep null for empty or "anyType{}" values.
		this.CR_AutoID = validateValue(soapObj.getPropertyAsString("CR_AutoID")); 
		this.CR_Name = validateValue(soapObj.getPropertyAsString("CR_Name")); 
		this.CR_PicUrl = validateValue(soapObj.getPropertyAsString("CR_PicUrl")); 
		this.CR_Remark = validateValue(soapObj.getPropertyAsString("CR_Remark"));  
		this.CR_TypeID = validateValue(soapObj.getPropertyAsString("CR_TypeID")); 
		this.CR_CommunityID = validateValue(soapObj.getPropertyAsString("CR_CommunityID")); 
		
		// The pattern quotes the literal T found in server times. Parsing uses the device's
		// default time zone.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// A missing time leaves CR_AddTime null. Text present but in another form throws
		// ParseException out of the constructor.
		String time = validateValue(soapObj.getPropertyAsString("CR_AddTime"));
		if(time != null){
			this.CR_AddTime = f.parse(time);
		}
	}

	/**
	 * @return 获取属性 CR_AutoID
	 */
	public String getCR_AutoID() {
		return CR_AutoID;
	}

	/**
	 * @param 要设置的 CR_AutoID
	 */
	public void setCR_AutoID(String val) {
		this.CR_AutoID = val;
	}

	/**
	 * @return 获取属性 CR_Name
	 */
	public String getCR_Name() {
		return CR_Name;
	}

	/**
	 * @param 要设置的 CR_Name
	 */
	public void setCR_Name(String val) {
		this.CR_Name = val;
	}

	/**
	 * @return 获取属性 CR_PicUrl
	 */
	public String getCR_PicUrl() {
		return CR_PicUrl;
	}

	/**
	 * @param 要设置的 CR_PicUrl
	 */
	public void setCR_PicUrl(String val) {
		this.CR_PicUrl = val;
	}

	/**
	 * @return 获取属性 CR_Remark
	 */
	public String getCR_Remark() {
		return CR_Remark;
	}

	/**
	 * @param 要设置的 CR_Remark
	 */
	public void setCR_Remark(String val) {
		this.CR_Remark = val;
	}

	/**
	 * @return 获取属性 CR_AddTime
	 */
	public Date getCR_AddTime() {
		return CR_AddTime;
	}

	/**
	 * @param 要设置的 CR_AddTime
	 */
	public void setCR_AddTime(Date val) {
		this.CR_AddTime = val;
	}

	/**
	 * @return 获取属性 CR_TypeID
	 */
	public String getCR_TypeID() {
		return CR_TypeID;
	}

	/**
	 * @param 要设置的 CR_TypeID
	 */
	public void setCR_TypeID(String val) {
		this.CR_TypeID = val;
	}

	/**
	 * @return 获取属性 CR_CommunityID
	 */
	public String getCR_CommunityID() {
		return CR_CommunityID;
	}

	/**
	 * @param 要设置的 CR_CommunityID
	 */
	public void setCR_CommunityID(String val) {
		this.CR_CommunityID = val;
	}
	
	/**
	 * 验证数据格式
	 * @param str
	 * @return
	 */
	private String validateValue(String str){
		// Maps null, "" and the text "anyType{}" to null.
		if(str == null || "".equals(str) || "anyType{}".equals(str)){
			return null;
		}
		return str;
	}

}

package com.dalvenix.phone.u9.uhome.entity;

import org.ksoap2.serialization.SoapObject;

/**
 * @Title: CommunityRemarkInfo.java 
 * @Package com.dalvenix.phone.u9.uhome.entity 
 * @Description:  小区信息model
 */

public class CommunityRemarkInfo {

	/**小区标识 */
	private String CO_AutoID;
	/**小区名称 */
	private String CO_Name;
	/**联系地址 */
	private String CO_Address;
	/** 联系电话*/
	private String CO_Tel;
	/** 小区描述*/
	private String CO_Remark;
	/** 地区 渠道(北京) */
	private String CO_AreaID;
	/** 纬度 */
	private String CO_Lat;
	/** 经度 */
	private String CO_Lon;
	/** 是否可用 */
	private boolean CO_Enable;
	/** Base64小区图片 */
	private String CO_Base64PicPath;
	/** 是否删除 */
	private boolean CO_IsDelete;
	/** 是否使用午餐递送 1使用 0不使用  */
	private int CO_IsUseMeal;
	/** 小区简介  */
	private String CO_Introduce;
	/**
	 * 初始化小区对象
	 */
	public CommunityRemarkInfo(SoapObject soapObj) throws Exception {
		// Fails at once, so a null reply never produces a half-filled object.
		if(soapObj == null){
			throw new RuntimeException("SoapObj is null");
		}
		this.CO_AutoID = validateValue(soapObj.getPropertyAsString("CO_AutoID")); 
		this.CO_Name = validateValue(soapObj.getPropertyAsString("CO_Name")); 
		this.CO_Address = validateValue(soapObj.getPropertyAsString("CO_Address")); 
		this.CO_Tel = validateValue(soapObj.getPropertyAsString("CO_Tel"));  
		this.CO_Remark = validateValue(soapObj.getPropertyAsString("CO_Remark")); 
		this.CO_AreaID = validateValue(soapObj.getPropertyAsString("CO_AreaID"));  
		this.CO_Lat = validateValue(soapObj.getPropertyAsString("CO_Lat")); 
		this.CO_Lon = validateValue(soapObj.getPropertyAsString("CO_Lon"));
		// Boolean.parseBoolean returns false for null, so a missing value reads as false. Only
		// "true", in any letter case, sets the flag.
		this.CO_Enable =  Boolean.parseBoolean(validateValue(soapObj.getPropertyAsString("CO_Enable")));
		this.CO_Base64PicPath = validateValue(soapObj.getPropertyAsString("CO_Base64PicPath")); 
		// Same rule as CO_Enable: anything other than "true" leaves the flag false.
		this.CO_IsDelete = Boolean.parseBoolean(validateValue(soapObj.getPropertyAsString("CO_IsDelete")));;
		// Integer.parseInt throws NumberFormatException on the null from a missing value.
		// CO_IsUseMeal is the one required field, and non-numeric text fails the constructor too.
		this.CO_IsUseMeal = Integer.parseInt(validateValue(soapObj.getPropertyAsString("CO_IsUseMeal")));
		// May be null when the reply has no introduction text.
		this.CO_Introduce = (validateValue(soapObj.getPropertyAsString("CO_Introduce")));
	}

	/**
	 * @return 获取属性 CO_AutoID
	 */
	public String getCO_AutoID() {
		return CO_AutoID;
	}

	/**
	 * @param 要设置的 CO_AutoID
	 */
	public void setCO_AutoID(String val) {
		this.CO_AutoID = val;
	}

	/**
	 * @return 获取属性 CO_Name
	 */
	public String getCO_Name() {
		return CO_Name;
	}

	/**
	 * @param 要设置的 CO_Name
	 */
	public void setCO_Name(String val) {
		this.CO_Name = val;
	}

	/**
	 * @return 获取属性 CO_Address
	 */
	public String getCO_Address() {
		return CO_Address;
	}

	/**
	 * @param 要设置的 CO_Address
	 */
	public void setCO_Address(String val) {
		this.CO_Address = val;
	}

	/**
	 * @return 获取属性 CO_Tel
	 */
	public String getCO_Tel() {
		return CO_Tel;
	}

	/**
	 * @param 要设置的 CO_Tel
	 */
	public void setCO_Tel(String val) {
		this.CO_Tel = val;
	}

	/**
	 * @return 获取属性 CO_Remark
	 */
	public String getCO_Remark() {
		return CO_Remark;
	}

	/**
	 * @param 要设置的 CO_Remark
	 */
	public void setCO_Remark(String val) {
		this.CO_Remark = val;
	}

	/**
	 * @return 获取属性 CO_AreaID
	 */
	public String getCO_AreaID() {
		return CO_AreaID;
	}

	/**
	 * @param 要设置的 CO_AreaID
	 */
	public void setCO_AreaID(String val) {
		this.CO_AreaID = val;
	}

	/**
	 * @return 获取属性 CO_Lat
	 */
	public String getCO_Lat() {
		return CO_Lat;
	}

	/**
	 * @param 要设置的 CO_Lat
	 */
	public void setCO_Lat(String val) {
		this.CO_Lat = val;
	}

	/**
	 * @return 获取属性 CO_Lon
	 */
	public String getCO_Lon() {
		return CO_Lon;
	}

	/**
	 * @param 要设置的 CO_Lon
	 */
	public void setCO_Lon(String val) {
		this.CO_Lon = val;
	}

	/**
	 * @return 获取属性 CO_Enable
	 */
	public boolean isCO_Enable() {
		return CO_Enable;
	}

	/**
	 * @param 要设置的 CO_Enable
	 */
	public void setCO_Enable(boolean val) {
		this.CO_Enable = val;
	}

	/**
	 * @return 获取属性 CO_Base64PicPath
	 */
	public String getCO_Base64PicPath() {
		return CO_Base64PicPath;
	}

	/**
	 * @param 要设置的 CO_Base64PicPath
	 */
	public void setCO_Base64PicPath(String val) {
		this.CO_Base64PicPath = val;
	}

	/**
	 * @return 获取属性 CO_IsDelete
	 */
	public boolean isCO_IsDelete() {
		return CO_IsDelete;
	}

	/**
	 * @param 要设置的 CO_IsDelete
	 */
	public void setCO_IsDelete(boolean val) {
		this.CO_IsDelete = val;
	}

	/**
	 * @return 获取属性 CO_IsUseMeal
	 */
	public int getCO_IsUseMeal() {
		return CO_IsUseMeal;
	}

	/**
	 * @param 要设置的 CO_IsUseMeal
	 */
	public void setCO_IsUseMeal(int val) {
		this.CO_IsUseMeal = val;
	}

	/**
	 * @return 获取属性 CO_Introduce
	 */
	public String getCO_Introduce() {
		return CO_Introduce;
	}

	public void setCO_Introduce(String val) {
		CO_Introduce = val;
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

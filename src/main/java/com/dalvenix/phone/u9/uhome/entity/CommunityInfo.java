package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * @Title: CommunityInfo.java 
 * @Package com.dalvenix.phone.u9.uhome.entity 
 * @Description: 小区实体model
 */

public class CommunityInfo implements Serializable {

	private static final long serialVersionUID = 1641194042488804767L;

	/**小区标识 */
	public String CommID;
	/**小区名称 */
	public String CommName;
	/**联系地址 */
	public String CommAddress;
	/** 联系电话*/
	public String CommTel;
	/** 小区描述*/
	public String CommRemark;
	/** 地区 渠道(北京) */
	public String CommAreaID;
	/** 所属地市运营商 */
	public String CommCityProviderID;
	/** 默认入口地址域名 */
	public String CommEnterURL;
	/** 纬度 */
	public String CommLat;
	/** 经度 */
	public String CommLon;
	/** 更新时间 */
	public String CommUpdteTime;
	/** 是否可用 */
	public boolean CommEnable;
	/** Base64小区图片 */
	public String CommBase64PicPath;
	/** 是否删除 */
	public boolean CommIsDelete;
	/** 是否使用午餐递送 1使用 0不使用  */
	public int CommIsUseMeal;
	
	/**
	 * 初始化小区对象
	 */
	public CommunityInfo() {
		super();
	}
	/**
	 * 构造方法
	 * @param soapObj
	 * @throws Exception
	 */
	public CommunityInfo(SoapObject soapObj) throws Exception {
		// Fails at once, so a null reply never produces a half-filled model.
		if(soapObj == null){
			throw new RuntimeException("SoapObj is null");
		}
		// All text fields are stored as null, never as "", when the reply has no value for them.
		this.CommID = validateValue(soapObj.getPropertyAsString("CommID")); 
		this.CommName = validateValue(soapObj.getPropertyAsString("CommName")); 
		this.CommAddress = validateValue(soapObj.getPropertyAsString("CommAddress")); 
		this.CommTel = validateValue(soapObj.getPropertyAsString("CommTel"));  
		this.CommRemark = validateValue(soapObj.getPropertyAsString("CommRemark")); 
		this.CommAreaID = validateValue(soapObj.getPropertyAsString("CommAreaID")); 
		this.CommCityProviderID = validateValue(soapObj.getPropertyAsString("CommCityProviderID")); 
		this.CommEnterURL = validateValue(soapObj.getPropertyAsString("CommEnterURL")); 
		this.CommLat = validateValue(soapObj.getPropertyAsString("CommLat")); 
		this.CommLon = validateValue(soapObj.getPropertyAsString("CommLon"));
		this.CommUpdteTime = validateValue(soapObj.getPropertyAsString("CommUpdteTime")); 
		// Boolean.valueOf returns false for the null given by a missing value. Only "true", in any
		// letter case, sets the flag.
		this.CommEnable = Boolean.valueOf(validateValue(soapObj.getPropertyAsString("CommEnable"))); 
		this.CommBase64PicPath = validateValue(soapObj.getPropertyAsString("CommBase64PicPath")); 
		this.CommIsDelete = Boolean.valueOf(validateValue(soapObj.getPropertyAsString("CommIsDelete")));;
		// Integer.parseInt throws NumberFormatException when the value is missing, so
		// CommIsUseMeal is required for construction. Per the field comment, 1 means meals are
		// used and 0 means they are not.
		this.CommIsUseMeal = Integer.parseInt(validateValue(soapObj.getPropertyAsString("CommIsUseMeal")));
	}
	
	
	/**
	 * @return 获取属性 commID
	 */
	public String getCommID() {
		return CommID;
	}
	
	/**
	 * @param 要设置的 commID
	 */
	public void setCommID(String val) {
		this.CommID = val;
	}
	
	/**
	 * @return 获取属性 commName
	 */
	public String getCommName() {
		return CommName;
	}
	
	/**
	 * @param 要设置的 commName
	 */
	public void setCommName(String val) {
		this.CommName = val;
	}
	
	/**
	 * @return 获取属性 commAddress
	 */
	public String getCommAddress() {
		return CommAddress;
	}
	
	/**
	 * @param 要设置的 commAddress
	 */
	public void setCommAddress(String val) {
		this.CommAddress = val;
	}
	
	/**
	 * @return 获取属性 commTel
	 */
	public String getCommTel() {
		return CommTel;
	}
	
	/**
	 * @param 要设置的 commTel
	 */
	public void setCommTel(String val) {
		this.CommTel = val;
	}
	
	/**
	 * @return 获取属性 commRemark
	 */
	public String getCommRemark() {
		return CommRemark;
	}
	
	/**
	 * @param 要设置的 commRemark
	 */
	public void setCommRemark(String val) {
		this.CommRemark = val;
	}
	
	/**
	 * @return 获取属性 commAreaID
	 */
	public String getCommAreaID() {
		return CommAreaID;
	}
	
	/**
	 * @param 要设置的 commAreaID
	 */
	public void setCommAreaID(String val) {
		this.CommAreaID = val;
	}
	
	/**
	 * @return 获取属性 commCityProviderID
	 */
	public String getCommCityProviderID() {
		return CommCityProviderID;
	}
	
	/**
	 * @param 要设置的 commCityProviderID
	 */
	public void setCommCityProviderID(String val) {
		this.CommCityProviderID = val;
	}
	
	/**
	 * @return 获取属性 commEnterURL
	 */
	public String getCommEnterURL() {
		return CommEnterURL;
	}
	
	/**
	 * @param 要设置的 commEnterURL
	 */
	public void setCommEnterURL(String val) {
		this.CommEnterURL = val;
	}
	
	/**
	 * @return 获取属性 commLat
	 */
	public String getCommLat() {
		return CommLat;
	}
	
	/**
	 * @param 要设置的 commLat
	 */
	public void setCommLat(String val) {
		this.CommLat = val;
	}
	
	/**
	 * @return 获取属性 commLon
	 */
	public String getCommLon() {
		return CommLon;
	}
	
	/**
	 * @param 要设置的 commLon
	 */
	public void setCommLon(String val) {
		this.CommLon = val;
	}
	
	/**
	 * @return 获取属性 commUpdteTime
	 */
	public String getCommUpdteTime() {
		return CommUpdteTime;
	}
	
	/**
	 * @param 要设置的 commUpdteTime
	 */
	public void setCommUpdteTime(String val) {
		this.CommUpdteTime = val;
	}
	
	/**
	 * @return 获取属性 commEnable
	 */
	public boolean isCommEnable() {
		return CommEnable;
	}
	
	/**
	 * @param 要设置的 commEnable
	 */
	public void setCommEnable(boolean val) {
		this.CommEnable = val;
	}
	
	/**
	 * @return 获取属性 commBase64PicPath
	 */
	public String getCommBase64PicPath() {
		return CommBase64PicPath;
	}
	
	/**
	 * @param 要设置的 commBase64PicPath
	 */
	public void setCommBase64PicPath(String val) {
		this.CommBase64PicPath = val;
	}
	
	/**
	 * @return 获取属性 commIsDelete
	 */
	public boolean isCommIsDelete() {
		return CommIsDelete;
	}
	
	/**
	 * @param 要设置的 commIsDelete
	 */
	public void setCommIsDelete(boolean val) {
		this.CommIsDelete = val;
	}
	
	/**
	 * @return 获取属性 commIsUseMeal
	 */
	public int getCommIsUseMeal() {
		return CommIsUseMeal;
	}
	
	/**
	 * @param 要设置的 commIsUseMeal
	 */
	public void setCommIsUseMeal(int val) {
		this.CommIsUseMeal = val;
	}
	
	
	
	
	/**
	 * 验证数据格式
	 * @param str
	 * @return
	 */
	private String validateValue(String str){
		// Maps null, "" and the text "anyType{}" to null. Callers of the getters must handle null.
		if(str == null || "".equals(str) || "anyType{}".equals(str)){
			return null;
		}
		return str;
	}
	
}

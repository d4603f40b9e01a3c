package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * @Title: CommunityIntroduce.java 
 * @Package com.dalvenix.phone.u9.uhome.entity 
 * @Description: 小区简介model
 */

public class CommunityIntroduce implements Serializable {

	private static final long serialVersionUID = 4359874395873292385L;

	/** 链接地址 */
	private String CI_url;
	/** 标题 */
	private String CI_title;
	/** 内容 */
	private String CI_txt;
	/** 类型  1内容、2图片*/
	private String CI_Type;
	
	public CommunityIntroduce() {
		super();
	}
	
	/**
	 * The SOAP property names ("url", "title", "txt", "type") differ from the field names, so
	 * renaming a field does not change what is read.
	 */
	public CommunityIntroduce(SoapObject soapObj) {
		if(soapObj == null){
			throw new RuntimeException("SoapObj is null");
		}	
		
		this.CI_url = validateValue(soapObj.getPropertyAsString("url")); 
		this.CI_title = validateValue(soapObj.getPropertyAsString("title")); 
		this.CI_txt = validateValue(soapObj.getPropertyAsString("txt"));
		this.CI_Type = validateValue(soapObj.getPropertyAsString("type"));
	}
	
	/**
	 * @return 获取属性 CI_url
	 */
	public String getCI_url() {
		return CI_url;
	}
	
	/**
	 * @param 要设置的 CI_url
	 */
	public void setCI_url(String val) {
		this.CI_url = val;
	}
	
	/**
	 * @return 获取属性 CI_title
	 */
	public String getCI_title() {
		return CI_title;
	}
	
	/**
	 * @param 要设置的 CI_title
	 */
	public void setCI_title(String val) {
		this.CI_title = val;
	}
	
	/**
	 * @return 获取属性 CI_txt
	 */
	public String getCI_txt() {
		return CI_txt;
	}
	
	/**
	 * @param 要设置的 CI_txt
	 */
	public void setCI_txt(String val) {
		this.CI_txt = val;
	}
	
	/**
	 * @return 获取属性 CI_Type
	 */
	public String getCI_Type() {
		return CI_Type;
	}
	
	/**
	 * @param 要设置的 CI_Type
	 */
	public void setCI_Type(String val) {
		this.CI_Type = val;
	}
	
	/**
	 * 验证数据格式
	 * @param str
	 * @return
	 */
	private String validateValue(String str){
		// Unlike the other entity classes, this one turns missing values into "", not null. A
		// model built from SOAP therefore never holds null text.
		if(str == null || "".equals(str) || "anyType{}".equals(str)){
			return "";
		}
		return str;
	}
	
}

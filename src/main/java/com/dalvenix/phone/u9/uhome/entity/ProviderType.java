/*
 * Turns one provider-type record from a SOAP response into a serializable object. The SoapObject
 * constructor reads eleven properties, each through validateValue. It turns the enable flag and
 * the U9, PC and mobile usage flags into booleans, which are true only for "true" in any letter
 * case and false for blank values.
 */
package com.dalvenix.phone.u9.uhome.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 供应商类型
 * 
 * 
 */
public class ProviderType implements Serializable {
	/**
	 * Fixed id for Java serialization; objects written under a different value cannot be read
	 * back.
	 */
	private static final long serialVersionUID = 7480507787209115443L;

	/**
	 * Leaves all strings and picBitmap null and all four flags false.
	 */
	public ProviderType() {

	}

	/**
	 * No property is parsed as a number or date, so blanks never make this constructor throw; they
	 * only become null strings or false flags.
	 */
	public ProviderType(SoapObject soapObj) throws Exception {

		if (soapObj != null) {
			// 类型ID
			this.proTypeID = validateValue(soapObj
					.getPropertyAsString("ProTypeID"));
			// 类型名字
			this.proTypeName = validateValue(soapObj
					.getPropertyAsString("ProTypeName"));
			// URl
			this.proTypeURL = validateValue(soapObj
					.getPropertyAsString("ProTypeURL"));
			// 图片信息
			this.proTypePicUrl = validateValue(soapObj
					.getPropertyAsString("ProTypePicUrl"));
			// 备注
			this.proTypeRemark = validateValue(soapObj
					.getPropertyAsString("ProTypeRemark"));
			// 是否开启
			this.proTypeIsEnable = Boolean.valueOf(validateValue(soapObj
					.getPropertyAsString("ProTypeIsEnable")));
			// 小区ID
			this.proTypeCommunityID = validateValue(soapObj
					.getPropertyAsString("ProTypeCommunityID"));
			// 是否在U9中使用
			this.proTypeUseInU9 = Boolean.valueOf(validateValue(soapObj
					.getPropertyAsString("ProTypeUseInU9")));
			// 是否在Pc中使用
			this.proTypeUseInPc = Boolean.valueOf(validateValue(soapObj
					.getPropertyAsString("ProTypeUseInPc")));
			// 是否在Mobile中使用
			this.proTypeUseInMo = Boolean.valueOf(validateValue(soapObj
					.getPropertyAsString("ProTypeUseInMo")));
			// 手机上使用的图片
			this.proTypePicUrlMobile = validateValue(soapObj
					.getPropertyAsString("ProTypePicUrlMobile"));
		} else {
			// A null element is rejected here instead of yielding an empty type.
			throw new RuntimeException("SoapObj is null");
		}

	}

	// ID
	private String proTypeID;
	// 名字
	private String proTypeName;
	// url
	private String proTypeURL;
	// 图片Url
	private String proTypePicUrl;
	// 备注
	private String proTypeRemark;

	/**
	 * Image slot for callers to fill; the SOAP constructor leaves it null and it is not derived
	 * from proTypePicUrl or proTypePicUrlMobile.
	 */
	private Bitmap picBitmap;

	public Bitmap getPicBitmap() {
		return picBitmap;
	}

	public void setPicBitmap(Bitmap picBitmap) {
		this.picBitmap = picBitmap;
	}

	// 类型是否可用
	private boolean proTypeIsEnable;

	// 小区的id
	private String proTypeCommunityID;
	// 是否在u9中使用
	private boolean proTypeUseInU9;
	// 是否在pc中使用
	private boolean proTypeUseInPc;
	// 是否在手机中使用
	private boolean proTypeUseInMo;
	// 在手机使用的图片信息
	private String proTypePicUrlMobile;

	/**
	 * 获取类型ID
	 * 
	 * @return
	 */
	public String getProTypeID() {
		return proTypeID;
	}

	/**
	 * 设置类型ID
	 * 
	 * @param proTypeID
	 */
	public void setProTypeID(String proTypeID) {
		this.proTypeID = proTypeID;
	}

	/**
	 * 获取类型的名字
	 * 
	 * @return
	 */
	public String getProTypeName() {
		return proTypeName;
	}

	/**
	 * 设置类型的名字
	 * 
	 * @param proTypeName
	 */
	public void setProTypeName(String proTypeName) {
		this.proTypeName = proTypeName;
	}

	/**
	 * 获取URL
	 * 
	 * @return
	 */
	public String getProTypeURL() {
		return proTypeURL;
	}

	/**
	 * 设置URL
	 * 
	 * @param proTypeURL
	 */
	public void setProTypeURL(String proTypeURL) {
		this.proTypeURL = proTypeURL;
	}

	/**
	 * 获取类型图片链接
	 * 
	 * @return
	 */
	public String getProTypePicUrl() {
		return proTypePicUrl;
	}

	/**
	 * 设置类型图片链接
	 * 
	 * @param proTypePicUrl
	 */
	public void setProTypePicUrl(String proTypePicUrl) {
		this.proTypePicUrl = proTypePicUrl;
	}

	/**
	 * 获取类型备注
	 * 
	 * @return
	 */
	public String getProTypeRemark() {
		return proTypeRemark;
	}

	/**
	 * 设置类型备注
	 * 
	 * @param proTypeRemark
	 */
	public void setProTypeRemark(String proTypeRemark) {
		this.proTypeRemark = proTypeRemark;
	}

	/**
	 * 判断类型是否可用
	 * 
	 * @return
	 */
	public boolean isProTypeIsEnable() {
		// False both when ProTypeIsEnable held text other than "true" and when it was blank.
		return proTypeIsEnable;
	}

	/**
	 * 设置类型是否可用
	 * 
	 * @param proTypeIsEnable
	 */
	public void setProTypeIsEnable(boolean proTypeIsEnable) {
		this.proTypeIsEnable = proTypeIsEnable;
	}

	/**
	 * 获取类型的小区编号
	 * 
	 * @return
	 */
	public String getProTypeCommunityID() {
		return proTypeCommunityID;
	}

	/**
	 * 设置类型的小区编号
	 * 
	 * @param proTypeCommunityID
	 */
	public void setProTypeCommunityID(String proTypeCommunityID) {
		this.proTypeCommunityID = proTypeCommunityID;
	}

	/**
	 * 是否在U9部分使用
	 * 
	 * @return
	 */
	public boolean isProTypeUseInU9() {
		return proTypeUseInU9;
	}

	/**
	 * 设置是否在U9中使用
	 * 
	 * @param proTypeUseInU9
	 */
	public void setProTypeUseInU9(boolean proTypeUseInU9) {
		this.proTypeUseInU9 = proTypeUseInU9;
	}

	/**
	 * 是否在PC中使用
	 * 
	 * @return
	 */
	public boolean isProTypeUseInPc() {
		return proTypeUseInPc;
	}

	/**
	 * 设置是否在PC中使用
	 * 
	 * @param proTypeUseInPc
	 */
	public void setProTypeUseInPc(boolean proTypeUseInPc) {
		this.proTypeUseInPc = proTypeUseInPc;
	}

	/**
	 * 是否在手机中使用
	 * 
	 * @return
	 */
	public boolean isProTypeUseInMo() {
		return proTypeUseInMo;
	}

	/**
	 * 设置是否在手机中使用
	 * 
	 * @param proTypeUseInM0
	 */
	public void setProTypeUseInMo(boolean proTypeUseInM0) {
		this.proTypeUseInMo = proTypeUseInM0;
	}

	/**
	 * 获取手机中使用的类型图片
	 * 
	 * @return
	 */
	public String getProTypePicUrlMobile() {
		// Null when the element gave a blank or "anyType{}" value. It is read separately from
		// proTypePicUrl, and neither falls back to the other.
		return proTypePicUrlMobile;
	}

	/**
	 * 设置手机中使用的类型图片链接
	 * 
	 * @param proTypePicUrlMobile
	 */
	public void setProTypePicUrlMobile(String proTypePicUrlMobile) {
		this.proTypePicUrlMobile = proTypePicUrlMobile;
	}

	/**
	 * Maps null, the empty string and "anyType{}" to null and returns other text unchanged. Unlike
	 * Provider's version, it keeps the text "null" as is.
	 */
	private String validateValue(String value) {

		if (value == null || "".equals(value) || "anyType{}".equals(value)) {
			return null;
		} else {
			return value;
		}
	}

}

/*
 * Holds one product read from a ksoap2 SoapObject, plus an optional in-memory picture attached
 * later through setPicBitmap. The SOAP constructor cleans text properties with validateValue,
 * turns the enable and recommend flags into booleans, the on-sale flag into an int and the update
 * time into a Date. Any failure aborts construction and reaches the caller.
 */
package com.dalvenix.phone.u9.uhome.entity;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/***
 * 商品信息类
 */
public class Merchandise implements Serializable{

	/**
	 * 类的版本号
	 */
	private static final long serialVersionUID = 5067804559416487784L;
	//商品ID
	private String merchandiseID;

	/**
	 * Not filled by either constructor; it stays null until setPicBitmap is called.
	 */
	private Bitmap picBitmap;
	//商品名称
	private String merchandiseName;
	//商品现价
	private String merchandisePrice;
	//商品原价
	private String merchandiseThPrice;
	//商品单位
	private String merchandiseUnit;
	//商品有效性
	private boolean merchandiseEnable;
	//商品图片路径
	private String merchandiseImagePath;
	//商品是否推荐
	private boolean merchandiseIsRecomment;
	//商品备注
	private String merchandiseRemark;
	//商品所属类型ID
	private String merchandiseTypeID;
	//商品提供商ID
	private String merchandiseProviderID;
	//商品上架日期
	private Date merchandiseUpdateTime;
	//商品是否上架
	private int merchandiseIsOnSell;
	
	
	/**
	 * Returns the picture set through setPicBitmap, or null when none was attached.
	 */
	public Bitmap getPicBitmap() {
		return picBitmap;
	}
	public void setPicBitmap(Bitmap picBitmap) {
		this.picBitmap = picBitmap;
	}
	
	public Merchandise(){
		
	}
	
	/**
	 * A null row throws RuntimeException before any property is read.
	 */
	public Merchandise(SoapObject soapObj) throws Exception {
		if(soapObj == null) {
			throw new RuntimeException("SoapObj is null"); 
		}
		
		merchandiseID = validateValue(soapObj.getPropertyAsString("MerchandiseID"));
		merchandiseName = validateValue(soapObj.getPropertyAsString("MerchandiseName"));
		merchandiseThPrice = validateValue("10.00");
		merchandisePrice = validateValue(soapObj.getPropertyAsString("MerchandisePrice"));
		merchandiseUnit = validateValue(soapObj.getPropertyAsString("MerchandiseUnit"));
		// Boolean.valueOf is true only for "true" in any letter case: "True" gives true, "1" or
		// "false" gives false, and a null from validateValue also gives false instead of throwing.
		merchandiseEnable = Boolean.valueOf(validateValue(soapObj.getPropertyAsString("MerchandiseEnable")));
		merchandiseImagePath = validateValue(soapObj.getPropertyAsString("MerchandiseImagePath"));
		merchandiseIsRecomment = Boolean.valueOf(validateValue(soapObj.getPropertyAsString("MerchandiseIsRecomment")));
		merchandiseRemark = validateValue(soapObj.getPropertyAsString("MerchandiseRemark"));
		merchandiseTypeID = validateValue(soapObj.getPropertyAsString("MerchandiseTypeID"));
		merchandiseProviderID = validateValue(soapObj.getPropertyAsString("MerchandiseProviderID"));
		// This value goes straight to Integer.parseInt: "1" gives 1, while empty text or
		// "anyType{}" throws NumberFormatException.
		merchandiseIsOnSell = Integer.parseInt(soapObj.getPropertyAsString("MerchandiseIsOnSell"));
		// Reads the property object and takes its toString form before cleaning; if the time is
		// empty or "anyType{}" the result is null and format.parse then throws, so the update time
		// is required.
		String dataStr_merchandiseUpdateTime = validateValue(soapObj.getProperty("MerchandiseUpdateTime").toString());
		// The pattern requires a literal T between date and time and reads in the device's default
		// time zone; text that does not start in this form throws ParseException.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		merchandiseUpdateTime = format.parse(dataStr_merchandiseUpdateTime);
	}
	
	public String getMerchandiseID() {
		return merchandiseID;
	}
	public void setMerchandiseID(String merchandiseID) {
		this.merchandiseID = merchandiseID;
	}
	public String getMerchandiseName() {
		return merchandiseName;
	}
	public void setMerchandiseName(String merchandiseName) {
		this.merchandiseName = merchandiseName;
	}
	
	public String getMerchandiseThPrice() {
		return merchandiseThPrice;
	}
	public void setMerchandiseThPrice(String merchandiseThPrice) {
		this.merchandiseThPrice = merchandiseThPrice;
	}
	public String getMerchandisePrice() {
		return merchandisePrice;
	}
	public void setMerchandisePrice(String merchandisePrice) {
		this.merchandisePrice = merchandisePrice;
	}
	public String getMerchandiseUnit() {
		return merchandiseUnit;
	}
	public void setMerchandiseUnit(String merchandiseUnit) {
		this.merchandiseUnit = merchandiseUnit;
	}
	public boolean isMerchandiseEnable() {
		return merchandiseEnable;
	}
	public void setMerchandiseEnable(boolean merchandiseEnable) {
		this.merchandiseEnable = merchandiseEnable;
	}
	public String getMerchandiseImagePath() {
		return merchandiseImagePath;
	}
	public void setMerchandiseImagePath(String merchandiseImagePath) {
		this.merchandiseImagePath = merchandiseImagePath;
	}
	public boolean isMerchandiseIsRecomment() {
		return merchandiseIsRecomment;
	}
	public void setMerchandiseIsRecomment(boolean merchandiseIsRecomment) {
		this.merchandiseIsRecomment = merchandiseIsRecomment;
	}
	public String getMerchandiseRemark() {
		return merchandiseRemark;
	}
	public void setMerchandiseRemark(String merchandiseRemark) {
		this.merchandiseRemark = merchandiseRemark;
	}
	public String getMerchandiseTypeID() {
		return merchandiseTypeID;
	}
	public void setMerchandiseTypeID(String merchandiseTypeID) {
		this.merchandiseTypeID = merchandiseTypeID;
	}
	public String getMerchandiseProviderID() {
		return merchandiseProviderID;
	}
	public void setMerchandiseProviderID(String merchandiseProviderID) {
		this.merchandiseProviderID = merchandiseProviderID;
	}
	public int getMerchandiseIsOnSell() {
		return merchandiseIsOnSell;
	}
	public void setMerchandiseIsOnSell(int merchandiseIsOnSell) {
		this.merchandiseIsOnSell = merchandiseIsOnSell;
	}
	public Date getMerchandiseUpdateTime() {
		return merchandiseUpdateTime;
	}
	public void setMerchandiseUpdateTime(Date merchandiseUpdateTime) {
		this.merchandiseUpdateTime = merchandiseUpdateTime;
	}
	/**
	 * Maps null, "" and "anyType{}" to null and returns other text as given, so "Box" stays "Box";
	 * it does not trim or change case.
	 */
	private String validateValue(String value) {
		if (value == null || "".equals(value) || "anyType{}".equals(value)) {
			value = null;
		}
		
		return value;
	}
}

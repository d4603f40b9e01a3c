/*
 * Holds one shopping-cart line item, built either empty and filled through setters, or from a
 * ksoap2 SoapObject whose property names match the fields with a leading capital letter. The SOAP
 * constructor reads text properties through validateValue, which turns empty or placeholder text
 * into null. It also parses numeric properties and parses three date properties with one fixed
 * pattern, substituting default dates when they are absent. Five fields are never read from the
 * SOAP object: delivery time, remark, the two fees and the selection flag. They start with local
 * defaults, so callers set them afterwards with the setters.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class ShoppingCartNew implements Serializable {

	/**
	 * Fixed serialization id; changing it makes instances serialized under the old id fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -2979346187249494607L;

	
	private String shoppingCartID;//购物车流水号
	private String shoppingCartHouseID;//业主卡号
	private String shoppingCartProviderID;//运营商编号
	private String shoppingCartMerID;//商品编号
	private String shoppingCartMerName;//商品名称
	private String shoppingCartMerUnit;//商品单位
	private String shoppingCartProName;//所设属性名称
	/**
	 * Read with Float.parseFloat, so a quantity such as "3" becomes 3.0f; fractional quantities
	 * are accepted.
	 */
	private float shoppingCartMerNum;//数量
	private float shoppingCartMerPrice;//商品单价
	private String shoppingCartMerRemark;//商品备注
	private String shoppingCartMerPicPath;//商品图片
	private String shoppingCartBPAutoID;//商品属性编号
	private String shoppingCartTCAutoID;//所选属性编号,套餐时为套餐编号
	private Date shoppingCartTime;//到期时间
	private Date shoppingCartPsTime;//配送时间
	private String shoppingCartRemark;//备注
	/**
	 * Not read from the SOAP object; the SOAP constructor sets it to 0 and callers fill it through
	 * setShoppingCartPsPrice.
	 */
	private float shoppingCartPsPrice;//配送费用
	/**
	 * Also not read from the SOAP object; it starts at 0 and is set only through
	 * setShoppingCartSmallPrice.
	 */
	private float shoppingCartSmallPrice;//小购物车费用
	/**
	 * Starts false in both constructors and is exposed as getIsSelect/setIsSelect rather than the
	 * usual isSelect naming.
	 */
	private boolean isSelect;//是否全选了


	private Date shoppingCartDeliverGoodsStartTime;//配送起始时间
	private Date shoppingCartDeliverGoodsEndTime;//配送终止时间
	private float shoppingCartDeliverStartPrice;//起送价格
	private float shoppingCartDeliverPrice;//配送费
	private float shoppingCartDeliverNStartExtraPrice;//超出重量费用
	private int shoppingCartDeliverGoodsType;//配送方式



	/*
	 * 配送方式相关
	 */
	private int shoppingCartTCAutoIsPrimary;// 套餐编号配送方式；
	/**
	 * Parsed with Integer.parseInt from the SOAP property ShoppingCartM_Type; the value must be
	 * present and integral.
	 */
	private int shoppingCartM_Type;
	
	/**
	 * Parsed from the SOAP property ShoppingCartBPSingleBuyNum with Integer.parseInt, so a missing
	 * value aborts construction.
	 */
	private int shoppingCartBPSingleBuyNum;
		
	/**
	 * Leaves every reference field null, every number zero and isSelect false; callers must fill
	 * what they need through setters.
	 */
	public ShoppingCartNew() {
		
	}

	/**
	 * Declares Exception because the date parsing can throw ParseException; number parsing adds
	 * unchecked failures, so a partly filled object is never returned.
	 */
	public ShoppingCartNew(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}

		
			// Text properties pass through validateValue, so empty or "anyType{}" values become
			// null here instead of failing.
			this.shoppingCartID = this.validateValue(soapObj.getPropertyAsString("ShoppingCartID"));			
			this.shoppingCartHouseID = this.validateValue(soapObj.getPropertyAsString("ShoppingCartHouseID"));			
			this.shoppingCartProviderID = this.validateValue(soapObj.getPropertyAsString("ShoppingCartProviderID"));
			this.shoppingCartMerID = this.validateValue(soapObj.getPropertyAsString("ShoppingCartMerID"));
			this.shoppingCartMerName = this.validateValue(soapObj.getPropertyAsString("ShoppingCartMerName"));
			this.shoppingCartMerUnit = this.validateValue(soapObj.getPropertyAsString("ShoppingCartMerUnit"));
			this.shoppingCartProName = this.validateValue(soapObj.getPropertyAsString("ShoppingCartProName"));
			// Numeric properties have no fallback. validateValue returns null for an empty value,
			// and Float.parseFloat(null) throws NullPointerException, so quantity and unit price
			// must be present.
			this.shoppingCartMerNum = Float.parseFloat(this.validateValue(soapObj.getPropertyAsString("ShoppingCartMerNum")));
			this.shoppingCartMerPrice = Float.parseFloat(this.validateValue(soapObj.getPropertyAsString("ShoppingCartMerPrice")));			
			this.shoppingCartMerRemark = this.validateValue(soapObj.getPropertyAsString("ShoppingCartMerRemark"));
			this.shoppingCartMerPicPath = this.validateValue(soapObj.getPropertyAsString("ShoppingCartMerPicPath"));
			this.shoppingCartBPAutoID = this.validateValue(soapObj.getPropertyAsString("ShoppingCartBPAutoID"));
			this.shoppingCartTCAutoID = this.validateValue(soapObj.getPropertyAsString("ShoppingCartTCAutoID"));

			// Uses getProperty plus string concatenation instead of getPropertyAsString, so a null
			// property value becomes the text "null", which the checks below catch.
			String dataStr_shoppingCartTime = validateValue(soapObj.getProperty("ShoppingCartTime")+"");
			String dataStr_shoppingCartDeliverGoodsStartTime = validateValue(soapObj.getProperty("ShoppingCartDeliverGoodsStartTime")+"");
			String dataStr_shoppingCartDeliverGoodsEndTime = validateValue(soapObj.getProperty("ShoppingCartDeliverGoodsEndTime")+"");

			// The pattern has no time zone, so values are read in the device's default zone. Text
			// after the seconds, such as fractional seconds or a zone suffix, is ignored because
			// parse(String) stops once the pattern is matched.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

			// Covers both a null from validateValue (empty or "anyType{}") and the "null" text
			// produced by concatenating a null property.
			if (dataStr_shoppingCartTime == null || dataStr_shoppingCartTime.equals("null")) {
				dataStr_shoppingCartTime = "1999-01-01T00:00:00";
			}
			if (dataStr_shoppingCartDeliverGoodsStartTime == null || dataStr_shoppingCartDeliverGoodsStartTime.equals("null")) {
				dataStr_shoppingCartDeliverGoodsStartTime = "1999-01-01T00:00:00";
			}

			// The end default is 23:59:59 while the start default is 00:00:00, so a record missing
			// both gets a delivery window spanning the whole placeholder day.
			if (dataStr_shoppingCartDeliverGoodsEndTime == null || dataStr_shoppingCartDeliverGoodsEndTime.equals("null")) {
				dataStr_shoppingCartDeliverGoodsEndTime = "1999-01-01T23:59:59";
			}

			// A present but malformed date string throws ParseException here and aborts
			// construction.
			this.shoppingCartTime = format.parse(dataStr_shoppingCartTime);
			// The delivery time is not taken from the response; it is the moment the object is
			// built.
			this.shoppingCartPsTime = Calendar.getInstance().getTime();
			this.shoppingCartRemark = "";
			this.shoppingCartPsPrice = 0;
			this.shoppingCartSmallPrice = 0;
			this.isSelect = false;



			// Parsed with the same formatter and fallbacks as the cart time, so an absent start
			// and end yield the placeholder day from 00:00:00 to 23:59:59.
			this.shoppingCartDeliverGoodsStartTime = format.parse(dataStr_shoppingCartDeliverGoodsStartTime);			
			this.shoppingCartDeliverGoodsEndTime = format.parse(dataStr_shoppingCartDeliverGoodsEndTime);
			// Delivery prices follow the same rule as quantity and price: they must be present, or
			// Float.parseFloat throws.
			this.shoppingCartDeliverStartPrice = Float.parseFloat(this.validateValue(soapObj.getPropertyAsString("ShoppingCartDeliverStartPrice")));
			this.shoppingCartDeliverPrice = Float.parseFloat(this.validateValue(soapObj.getPropertyAsString("ShoppingCartDeliverPrice")));
			this.shoppingCartDeliverNStartExtraPrice = Float.parseFloat(this.validateValue(soapObj.getPropertyAsString("ShoppingCartDeliverNStartExtraPrice")));
			// Integer.parseInt rejects null and decimal text, so a response value like "1.0" fails
			// here even though the float fields would accept it.
			this.shoppingCartDeliverGoodsType = Integer.parseInt(this.validateValue(soapObj.getPropertyAsString("ShoppingCartDeliverGoodsType")));
			
			this.shoppingCartTCAutoIsPrimary = Integer.parseInt(this.validateValue(soapObj.getPropertyAsString("ShoppingCartTCAutoIsPrimary")));

			this.shoppingCartM_Type = Integer.parseInt(this.validateValue(soapObj.getPropertyAsString("ShoppingCartM_Type")));

			this.shoppingCartBPSingleBuyNum = Integer.parseInt(this.validateValue(soapObj.getPropertyAsString("ShoppingCartBPSingleBuyNum")));

			
	}

	/**
	 * 获取购物车流水号
	 */
	public String getShoppingCartID() {
		return shoppingCartID;
	}
	/**
	 * 设置购物车流水号
	 */
	public void setShoppingCartID(String shoppingCartID) {
		this.shoppingCartID = shoppingCartID;
	}
	/**
	 * 获取业主卡号
	 */
	public String getShoppingCartHouseID() {
		return shoppingCartHouseID;
	}
	/**
	 * 设置业主卡号
	 */
	public void setShoppingCartHouseID(String shoppingCartHouseID) {
		this.shoppingCartHouseID = shoppingCartHouseID;
	}
	/**
	 * 获取运营商编号
	 */
	public String getShoppingCartProviderID() {
		return shoppingCartProviderID;
	}
	/**
	 * 设置运营商编号
	 */
	public void setShoppingCartProviderID(String shoppingCartProviderID) {
		this.shoppingCartProviderID = shoppingCartProviderID;
	}
	/**
	 * 获取商品编号
	 */
	public String getShoppingCartMerID() {
		return shoppingCartMerID;
	}
	/**
	 * 设置商品编号
	 */
	public void setShoppingCartMerID(String shoppingCartMerID) {
		this.shoppingCartMerID = shoppingCartMerID;
	}
	/**
	 * 获取商品名称
	 */
	public String getShoppingCartMerName() {
		return shoppingCartMerName;
	}
	/**
	 * 设置商品名称
	 */
	public void setShoppingCartMerName(String shoppingCartMerName) {
		this.shoppingCartMerName = shoppingCartMerName;
	}
	/**
	 * 获取商品单位
	 */
	public String getShoppingCartMerUnit() {
		return shoppingCartMerUnit;
	}
	/**
	 * 设置商品单位
	 */
	public void setShoppingCartMerUnit(String shoppingCartMerUnit) {
		this.shoppingCartMerUnit = shoppingCartMerUnit;
	}
	/**
	 * 获取商品单价
	 */
	public float getShoppingCartMerPrice() {
		return shoppingCartMerPrice;
	}
	/**
	 * 设置商品单价
	 */
	public void setShoppingCartMerPrice(float shoppingCartMerPrice) {
		this.shoppingCartMerPrice = shoppingCartMerPrice;
	}
	/**
	 * 获取数量
	 */
	public float getShoppingCartMerNum() {
		return shoppingCartMerNum;
	}
	/**
	 * 设置数量
	 */
	public void setShoppingCartMerNum(float shoppingCartMerNum) {
		this.shoppingCartMerNum = shoppingCartMerNum;
	}
	/**
	 * 获取备注
	 */
	public String getShoppingCartMerRemark() {
		return shoppingCartMerRemark;
	}
	/**
	 * 设置备注
	 */
	public void setShoppingCartMerRemark(String shoppingCartMerRemark) {
		this.shoppingCartMerRemark = shoppingCartMerRemark;
	}
	/**
	 * 获取商品展示图片
	 */
	public String getShoppingCartMerPicPath() {
		return shoppingCartMerPicPath;
	}
	/**
	 * 设置商品展示图片
	 */
	public void setShoppingCartMerPicPath(String shoppingCartMerPicPath){
		this.shoppingCartMerPicPath = shoppingCartMerPicPath;
	}
	
    /**
     * 获取商品时间
     */
    public Date getShoppingCartTime() {
        return shoppingCartTime;
    }
    /**
     * 设置商品时间
     */
    public void setShoppingCartTime(Date shoppingCartTime){
    	this.shoppingCartTime = shoppingCartTime;
    }
    /**
     * 获取所设属性名称
     */
    public String getShoppingCartProName(){
        return shoppingCartProName;
    }
	/**
	 * 设置所设属性名称
	 */
    public void setShoppingCartProName(String shoppingCartProName){
    	this.shoppingCartProName = shoppingCartProName;
    }
    /**
     * 获取商品属性编号
     */
    public String getShoppingCartBPAutoID(){
    	return shoppingCartBPAutoID;
    }
    /**
     * 设置商品属性编号
     */
    public void setShoppingCartBPAutoID(String shoppingCartBPAutoID){
    	this.shoppingCartBPAutoID = shoppingCartBPAutoID;
    }
    /**
     * 获取所选属性编号
     */
    public String getShoppingCartTCAutoID(){
        return shoppingCartTCAutoID;
    }
    /**
     * 设置所选属性编号
     */
    public void setShoppingCartTCAutoID(String shoppingCartTCAutoID){
    	this.shoppingCartTCAutoID = shoppingCartTCAutoID;
    }
    /**
     * 获取配送时间
     */
    public Date getShoppingCartPsTime(){
        return shoppingCartPsTime;
    }
    /**
     * 设置配送时间
     */
    public void setShoppingCartPsTime(Date shoppingCartPsTime){
    	this.shoppingCartPsTime = shoppingCartPsTime;
    }
    /**
     * 购物车备注
     */
    public String getShoppingCartRemark(){
    	return this.shoppingCartRemark;
    }
    /**
     * 购物车备注
     */
    public void setShoppingCartRemark(String shoppingCartRemark){
    	this.shoppingCartRemark = shoppingCartRemark;
    }
    /**
     * 配送费用
     */
    public float getShoppingCartPsPrice(){
    	return this.shoppingCartPsPrice;
    }
	/**
     * 配送费用
     */
    public void setShoppingCartPsPrice(float shoppingCartPsPrice){
    	this.shoppingCartPsPrice = shoppingCartPsPrice;
    }
    
    /**
     * 获取小购物车费用
     */
    public float getShoppingCartSmallPrice(){
    	
    	return this.shoppingCartSmallPrice;
    }
    /**
     * 设置小购物车费用
     */
    public void setShoppingCartSmallPrice(float shoppingCartSmallPrice){
    	this.shoppingCartSmallPrice = shoppingCartSmallPrice;
    }

    public Date getShoppingCartDeliverGoodsStartTime() {
		return shoppingCartDeliverGoodsStartTime;
	}

    
    
    /**
     * Filled from the SOAP property ShoppingCartTCAutoIsPrimary as an int; the no-arg constructor
     * leaves it 0.
     */
    public int getShoppingCartTCAutoIsPrimary() {
		return shoppingCartTCAutoIsPrimary;
	}

	public void setShoppingCartTCAutoIsPrimary(int shoppingCartTCAutoIsPrimary) {
		this.shoppingCartTCAutoIsPrimary = shoppingCartTCAutoIsPrimary;
	}

	
	public int getShoppingCartM_Type() {
		return shoppingCartM_Type;
	}

	public void setShoppingCartM_Type(int shoppingCartM_Type) {
		this.shoppingCartM_Type = shoppingCartM_Type;
	}

	
	public int getShoppingCartBPSingleBuyNum() {
		return shoppingCartBPSingleBuyNum;
	}

	public void setShoppingCartBPSingleBuyNum(int shoppingCartBPSingleBuyNum) {
		this.shoppingCartBPSingleBuyNum = shoppingCartBPSingleBuyNum;
	}

	/**
     * 配送起始时间
     */

    public void setShoppingCartDeliverGoodsStartTime(Date shoppingCartDeliverGoodsStartTime) {
		this.shoppingCartDeliverGoodsStartTime = shoppingCartDeliverGoodsStartTime;
	}

	
    public Date getShoppingCartDeliverGoodsEndTime() {
		return shoppingCartDeliverGoodsEndTime;
	}

    /**
     * 配送终止时间
     */
	public void setShoppingCartDeliverGoodsEndTime(
			Date shoppingCartDeliverGoodsEndTime) {
		this.shoppingCartDeliverGoodsEndTime = shoppingCartDeliverGoodsEndTime;
	}

	
	public float getShoppingCartDeliverStartPrice() {
		return shoppingCartDeliverStartPrice;
	}

	/**
	 * 起送价格
	 */
	public void setShoppingCartDeliverStartPrice(
			float shoppingCartDeliverStartPrice) {
		this.shoppingCartDeliverStartPrice = shoppingCartDeliverStartPrice;
	}

	
	public float getShoppingCartDeliverPrice() {
		return shoppingCartDeliverPrice;
	}
	/**
	 * 配送费
	 */
	public void setShoppingCartDeliverPrice(float shoppingCartDeliverPrice) {
		this.shoppingCartDeliverPrice = shoppingCartDeliverPrice;
	}

	public float getShoppingCartDeliverNStartExtraPrice() {
		return shoppingCartDeliverNStartExtraPrice;
	}
	/**
	 * 超出重量费用
	 */
	public void setShoppingCartDeliverNStartExtraPrice(
			float shoppingCartDeliverNStartExtraPrice) {
		this.shoppingCartDeliverNStartExtraPrice = shoppingCartDeliverNStartExtraPrice;
	}
	public int getShoppingCartDeliverGoodsType() {
		return shoppingCartDeliverGoodsType;
	}
	/**
	 * 配送方式
	 */
	public void setShoppingCartDeliverGoodsType(int shoppingCartDeliverGoodsType) {
		this.shoppingCartDeliverGoodsType = shoppingCartDeliverGoodsType;
	}
	
	
	/**
	 * Returns only the local selection flag; neither constructor reads it from the response.
	 */
	public boolean getIsSelect() {
		return isSelect;
	}
	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	
	/**
	 * Static accessor for the serialization id constant; it does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Maps null, the empty string and the literal text "anyType{}" to null and returns anything
	 * else unchanged. Whitespace is not trimmed, so " " passes through as is.
	 */
	private String validateValue(String value) {
		if (null == value || "".equals(value) || "anyType{}".equals(value))
			return null;
		else
			return value;
	}



}

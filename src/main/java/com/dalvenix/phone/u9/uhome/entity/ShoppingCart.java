/*
 * Represents one cart line read from a ksoap2 SoapObject, mixing values from the service with
 * state the client sets itself. The SOAP constructor copies the text properties through
 * validateValue, parses quantity and price as floats, the primary flag as an int and the cart time
 * with a fixed pattern. It then stamps shoppingCartPsTime with the current clock, empties the
 * remark and clears isSelect. The no-argument constructor skips all of this, leaving objects and
 * both dates null and numbers at 0, so code using it must set every field it needs.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class ShoppingCart implements Serializable {
	/**
	 * 购物车实体类
	 */
	private static final long serialVersionUID = -2979346187249494607L;
	private String shoppingCartID;
	private String shoppingCartHouseID;
	private String shoppingCartProviderID;
	private String shoppingCartMerID;
	private String shoppingCartMerName;
	private String shoppingCartMerUnit;
	private String shoppingCartProName;
	/**
	 * Quantity and price are parsed from decimal text; for example "2" gives 2.0f and "12.50"
	 * gives 12.5f.
	 */
	private float shoppingCartMerNum;
	private float shoppingCartMerPrice;
	private String shoppingCartMerRemark;
	private String shoppingCartMerPicPath;
	private String shoppingCartBPAutoID;
	private String shoppingCartTCAutoID;
	
	/**
	 * shoppingCartTime comes from the service. shoppingCartPsTime is not read from the SOAP data
	 * but is set to the device clock when the object is built.
	 */
	private Date shoppingCartTime;
	private Date shoppingCartPsTime;
	
	private String shoppingCartRemark;
	
	private int shoppingCartTCAutoIsPrimary;
	
	//是否被选择（购物车选择）
	private int isSelect;
	
	/**
	 * Fails fast on null input. It also throws if either float property, the time or the primary
	 * flag is blank, "anyType{}" or malformed, since those values are parsed with no fallback.
	 */
	public ShoppingCart(SoapObject soapObj) throws Exception{
		if(soapObj == null)
			throw new RuntimeException("SoapObj is null");
		
		shoppingCartID = validateValue(soapObj.getPropertyAsString("ShoppingCartID"));
		shoppingCartHouseID = validateValue(soapObj.getPropertyAsString("ShoppingCartHouseID"));
		shoppingCartProviderID = validateValue(soapObj.getPropertyAsString("ShoppingCartProviderID"));
		shoppingCartMerID = validateValue(soapObj.getPropertyAsString("ShoppingCartMerID"));
		shoppingCartMerName = validateValue(soapObj.getPropertyAsString("ShoppingCartMerName"));
		shoppingCartMerUnit = validateValue(soapObj.getPropertyAsString("ShoppingCartMerUnit"));
		shoppingCartProName = validateValue(soapObj.getPropertyAsString("ShoppingCartProName"));
		// A blank value turns into null here, and Float.parseFloat(null) throws
		// NullPointerException, so both numeric properties must be present as decimal text.
		shoppingCartMerNum = Float.parseFloat(validateValue(soapObj.getPropertyAsString("ShoppingCartMerNum")));
		shoppingCartMerPrice = Float.parseFloat(validateValue(soapObj.getPropertyAsString("ShoppingCartMerPrice")));
		shoppingCartMerRemark = validateValue(soapObj.getPropertyAsString("ShoppingCartMerRemark"));
		shoppingCartMerPicPath = validateValue(soapObj.getPropertyAsString("ShoppingCartMerPicPath"));
		shoppingCartBPAutoID = validateValue(soapObj.getPropertyAsString("ShoppingCartBPAutoID"));
		shoppingCartTCAutoID = validateValue(soapObj.getPropertyAsString("ShoppingCartTCAutoID"));
		
		//日期格式化
		String dataStr_shoppingCartTime = soapObj.getProperty("ShoppingCartTime").toString();
		// Unlike the other properties, this one is read with getProperty(...).toString() and
		// cleaned afterwards. A blank or "anyType{}" value becomes null, and the parse below then
		// throws.
		dataStr_shoppingCartTime = validateValue(dataStr_shoppingCartTime);
		
		// The pattern has no zone, so the text is read in the device's default time zone.
		// DateFormat.parse need not consume the whole string, so any text after the seconds, such
		// as fractional seconds, is ignored.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		shoppingCartTime = format.parse(dataStr_shoppingCartTime);		
		
		//当前系统时间
		shoppingCartPsTime = Calendar.getInstance().getTime();
		
		// The remark and selection always start empty and unselected after a SOAP load, whatever
		// the service holds; only the setters change them later.
		shoppingCartRemark = "";
		
		//是否被选择
		isSelect = 0;
		// Must be integer text, so "1" gives 1. A blank value makes Integer.parseInt throw
		// NumberFormatException.
		shoppingCartTCAutoIsPrimary = Integer.parseInt(validateValue(soapObj.getPropertyAsString("ShoppingCartTCAutoIsPrimary")));
	}
	
	public ShoppingCart(){
	}
	
	
	public String getShoppingCartID() {
		return shoppingCartID;
	}
	public void setShoppingCartID(String shoppingCartID) {
		this.shoppingCartID = shoppingCartID;
	}
	public String getShoppingCartHouseID() {
		return shoppingCartHouseID;
	}
	public void setShoppingCartHouseID(String shoppingCartHouseID) {
		this.shoppingCartHouseID = shoppingCartHouseID;
	}
	public String getShoppingCartProviderID() {
		return shoppingCartProviderID;
	}
	public void setShoppingCartProviderID(String shoppingCartProviderID) {
		this.shoppingCartProviderID = shoppingCartProviderID;
	}
	public String getShoppingCartMerID() {
		return shoppingCartMerID;
	}
	public void setShoppingCartMerID(String shoppingCartMerID) {
		this.shoppingCartMerID = shoppingCartMerID;
	}
	public String getShoppingCartMerName() {
		return shoppingCartMerName;
	}
	public void setShoppingCartMerName(String shoppingCartMerName) {
		this.shoppingCartMerName = shoppingCartMerName;
	}
	public String getShoppingCartMerUnit() {
		return shoppingCartMerUnit;
	}
	public void setShoppingCartMerUnit(String shoppingCartMerUnit) {
		this.shoppingCartMerUnit = shoppingCartMerUnit;
	}
	public float getShoppingCartMerPrice() {
		return shoppingCartMerPrice;
	}
	public void setShoppingCartMerPrice(float shoppingCartMerPrice) {
		this.shoppingCartMerPrice = shoppingCartMerPrice;
	}
	public float getShoppingCartMerNum() {
		return shoppingCartMerNum;
	}
	public void setShoppingCartMerNum(float shoppingCartMerNum) {
		this.shoppingCartMerNum = shoppingCartMerNum;
	}
	public String getShoppingCartMerRemark() {
		return shoppingCartMerRemark;
	}
	public void setShoppingCartMerRemark(String shoppingCartMerRemark) {
		this.shoppingCartMerRemark = shoppingCartMerRemark;
	}
	public String getShoppingCartMerPicPath() {
		return shoppingCartMerPicPath;
	}
	public void setShoppingCartMerPicPath(String shoppingCartMerPicPath) {
		this.shoppingCartMerPicPath = shoppingCartMerPicPath;
	}
	public Date getShoppingCartTime() {
		return shoppingCartTime;
	}
	public void setShoppingCartTime(Date shoppingCartTime) {
		this.shoppingCartTime = shoppingCartTime;
	}

	public String getShoppingCartProName() {
		return shoppingCartProName;
	}

	public void setShoppingCartProName(String shoppingCartProName) {
		this.shoppingCartProName = shoppingCartProName;
	}
	
	private String validateValue(String str) {
		return str==null||"".equals(str) || "anyType{}".equals(str)? null:str;
	}

	public String getShoppingCartBPAutoID() {
		return shoppingCartBPAutoID;
	}

	public void setShoppingCartBPAutoID(String shoppingCartBPAutoID) {
		this.shoppingCartBPAutoID = shoppingCartBPAutoID;
	}

	public String getShoppingCartTCAutoID() {
		return shoppingCartTCAutoID;
	}

	public void setShoppingCartTCAutoID(String shoppingCartTCAutoID) {
		this.shoppingCartTCAutoID = shoppingCartTCAutoID;
	}
	public Date getShoppingCartPsTime() {
		return shoppingCartPsTime;
	}

	public void setShoppingCartPsTime(Date shoppingCartPsTime) {
		this.shoppingCartPsTime = shoppingCartPsTime;
	}

	public String getShoppingCartRemark() {
		return shoppingCartRemark;
	}

	public void setShoppingCartRemark(String shoppingCartRemark) {
		this.shoppingCartRemark = shoppingCartRemark;
	}

	

	public int getShoppingCartTCAutoIsPrimary() {
		return shoppingCartTCAutoIsPrimary;
	}

	public void setShoppingCartTCAutoIsPrimary(int shoppingCartTCAutoIsPrimary) {
		this.shoppingCartTCAutoIsPrimary = shoppingCartTCAutoIsPrimary;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * Static accessor returning the fixed serialization id. Serialized instances only deserialize
	 * into a class that declares the same value.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

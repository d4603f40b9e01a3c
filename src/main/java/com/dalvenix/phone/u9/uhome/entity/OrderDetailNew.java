package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * The same order line as OrderDetail with three more service fields: a merchandise type and two
 * original ids. Unlike OrderDetail, a blank string field becomes "" instead of null.
 */
public class OrderDetailNew implements Serializable{

	/**
	 * Serial version id.
	 */
	private static final long serialVersionUID = -2517217840067540818L;

	/** The id for the OrderDetail.**/
	private String detailID;

	/** The order for the OrderMerchandise.**/
	private int detailItem;

	/** The id for the OrderMerchandise.**/
	private String detailMerID;

	/** The name for OrderMerchandise.**/
	private String detailMerName;

	/** The description for the OrderMerchandise.**/
	private String detailMerDesc;

	/** The order number for the OrderMerchandise.**/
	private float detailMerOrderNum;

	/** The finished number for the OrderMerchandise.**/
	private float detailMerFinishNum;

	/** The price for the OrderMerchandise before discount.**/
	private float detailMerOriginalPrice;

	/** The discount for the OrderMerchandise.**/
	private float detailMerDiscount;

	/** The new price for the OrderMerchandise.**/
	private float detailMerNewPrice;

	/** The unity for the OrderMerchandise.**/
	private String detailMerUint;

	/** The finished money for the OrderMerchandise.**/
	private float detailMerFinishMoney;

	/**  Order Merchadise Remark **/
	private String detailMerRemark;
	
	/**  Order Merchadise Type **/
	private int detailMerType;
	
	/**  Order Merchadise Balance prepaid ID **/
	private String detailMerOriginalBPID;
	
	/**  Order Merchadise TC ID **/
	private String detailMerOriginalTCID;
	
	/** 用户评论星级**/
	private int evaluateStar;
	
	/** 用户评论状态**/
	private Boolean isEvaluate;
	
	/** 用户评论备注**/
	private String evaluateRemark;
	
	public OrderDetailNew() {
	}

	/**
	 * After this constructor, every string field read from the service is non-null, and a blank
	 * value is "". Each numeric field must still hold a number: validateValue returns "" for a
	 * blank one, and Integer.parseInt("") and Float.parseFloat("") both throw
	 * NumberFormatException. The evaluation fields are not read here and keep null, 0 and null.
	 */
	public OrderDetailNew(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		this.detailID = validateValue(soapObj.getPropertyAsString("DetailID"));
		// "12" gives 12. A decimal such as "12.0" throws NumberFormatException.
		this.detailItem = Integer.parseInt(validateValue(soapObj.getPropertyAsString("DetailItem")));
		this.detailMerID = validateValue(soapObj.getPropertyAsString("DetailMerID"));
		this.detailMerName = validateValue(soapObj.getPropertyAsString("DetailMerName"));
		this.detailMerDesc = validateValue(soapObj.getPropertyAsString("DetailMerDesc"));
		this.detailMerOrderNum = Float.parseFloat(validateValue(soapObj.getPropertyAsString("DetailMerOrderNum")));
		this.detailMerFinishNum = Float.parseFloat(validateValue(soapObj.getPropertyAsString("DetailMerFinishNum")));
		// A float keeps about seven significant digits, so a price of 123456.78 is held as
		// 123456.78125.
		this.detailMerOriginalPrice = Float.parseFloat(validateValue(soapObj.getPropertyAsString("DetailMerOriginalPrice")));
		this.detailMerDiscount = Float.parseFloat(validateValue(soapObj.getPropertyAsString("DetailMerDiscount")));
		this.detailMerNewPrice = Float.parseFloat(validateValue(soapObj.getPropertyAsString("DetailMerNewPrice")));
		this.detailMerUint = validateValue(soapObj.getPropertyAsString("DetailMerUint"));
		this.detailMerFinishMoney = Float.parseFloat(validateValue(soapObj.getPropertyAsString("DetailMerFinishMoney")));
		this.detailMerRemark = validateValue(soapObj.getPropertyAsString("DetailMerRemark"));
		// Parsed from the raw text without validateValue. A blank or "anyType{}" value throws
		// NumberFormatException, just as a validated blank would.
		this.detailMerType = Integer.parseInt(soapObj.getPropertyAsString("DetailMerType"));
		this.detailMerOriginalBPID = validateValue(soapObj.getPropertyAsString("DetailMerOriginalBPID"));
		this.detailMerOriginalTCID = validateValue(soapObj.getPropertyAsString("DetailMerOriginalTCID"));
	}

	/**
	 * Return the id for the OrderDetail.
	 * 
	 * @return -- String value for the order detail.
	 */
	public String getDetailID() {
		return detailID;
	}

	/**
	 * Set the id for the detail order.
	 * 
	 * @param detailID
	 *            -- the detail order id.
	 */
	public void setDetailID(String detailID) {
		this.detailID = detailID;
	}

	/**
	 * Get the order of the detail order for the user.
	 * 
	 * @return -- the order for the detail order.
	 */
	public int getDetailItem() {
		return detailItem;
	}

	/**
	 * Set the order for the detail order for user.
	 * 
	 * @param detailItem
	 *            -- the order for the detail order in usual.
	 */
	public void setDetailItem(int detailItem) {
		this.detailItem = detailItem;
	}

	/**
	 * Get the id of merchandise ordered.
	 * 
	 * @return -- the id for the merchandise.
	 */
	public String getDetailMerID() {
		return detailMerID;
	}

	/**
	 * Set the id of the merchandise u want to order.
	 * 
	 * @param detailMerID
	 *            -- String value of the merchandise id.
	 */
	public void setDetailMerID(String detailMerID) {
		this.detailMerID = detailMerID;
	}

	/**
	 * Return the name for the merchandise.
	 * 
	 * @return -- the name for the merchandise.
	 */
	public String getDetailMerName() {
		return detailMerName;
	}

	/**
	 * Set the name for the merchandise detail order.
	 * 
	 * @param detailMerName
	 *            -- the name for the merchandise to tag.
	 */

	public void setDetailMerName(String detailMerName) {
		this.detailMerName = detailMerName;
	}

	/**
	 * Get the description for the merchandise.
	 * 
	 * @return -- the description of the merchandise to introduce.
	 */
	public String getDetailMerDesc() {
		return detailMerDesc;
	}

	/**
	 * Set the description for the orderMerchandise.
	 * 
	 * @param detailMerDesc
	 *            -- the words for the merchandise to describe.
	 */
	public void setDetailMerDesc(String detailMerDesc) {
		this.detailMerDesc = detailMerDesc;
	}

	/**
	 * Get the order number of the merchandise.
	 * 
	 * @return -- the order number to sell.
	 */
	public float getDetailMerOrderNum() {
		return detailMerOrderNum;
	}

	/**
	 * Set the number of order merchandise number.
	 * 
	 * @param detailMerOrderNum
	 *            -- the number of buy from the order.
	 */
	public void setDetailMerOrderNum(float detailMerOrderNum) {
		this.detailMerOrderNum = detailMerOrderNum;
	}

	/**
	 * Get the finished number of the order merchandise.
	 * 
	 * @return -- float value for the finished order or finished number of
	 *         service.
	 */
	public float getDetailMerFinishNum() {
		return detailMerFinishNum;
	}

	/**
	 * Set the finished number for the ordermerchandise number.
	 * 
	 * @param detailMerFinishNum
	 *            -- the number for the merchandise to finish the order.
	 */
	public void setDetailMerFinishNum(float detailMerFinishNum) {
		this.detailMerFinishNum = detailMerFinishNum;
	}

	/**
	 * Get the original price of the merchandise.
	 * 
	 * @return -- the very original price for the merchandise.
	 */
	public float getDetailMerOriginalPrice() {
		return detailMerOriginalPrice;
	}

	/**
	 * Set the original price for the merchandise.
	 * 
	 * @param detailMerOriginalPrice
	 *            -- the very original price for the merchandise.
	 */
	public void setDetailMerOriginalPrice(float detailMerOriginalPrice) {
		this.detailMerOriginalPrice = detailMerOriginalPrice;
	}

	/**
	 * Get the discount number for the ordermerchandise.
	 * 
	 * @return -- the bargain for a merchandise.
	 */
	public float getDetailMerDiscount() {
		return detailMerDiscount;
	}

	/**
	 * Set the discount for the merchandise.
	 * 
	 * @param detailMerDiscount
	 *            -- a float number for the discount to set.
	 */
	public void setDetailMerDiscount(float detailMerDiscount) {
		this.detailMerDiscount = detailMerDiscount;
	}

	/**
	 * Get the new price for the merchandise.
	 * 
	 * @return -- the new price for the merchandise to clear.
	 */
	public float getDetailMerNewPrice() {
		return detailMerNewPrice;
	}

	/**
	 * Set the new price from the original price for the merchandise.
	 * 
	 * @param detailMerNewPrice
	 *            -- the price for the afterdiscounted merchandise.
	 */
	public void setDetailMerNewPrice(float detailMerNewPrice) {
		this.detailMerNewPrice = detailMerNewPrice;
	}

	/**
	 * Get the unit for the merchandise.
	 * 
	 * @return -- unit for the merchandise to measure.
	 */
	public String getDetailMerUint() {
		return detailMerUint;
	}

	/**
	 * Set the unity for the merchandise.
	 * 
	 * @param detailMerUint
	 *            -- the unity measure for the merchandise.
	 */
	public void setDetailMerUint(String detailMerUint) {
		this.detailMerUint = detailMerUint;
	}

	/**
	 * Get the number of the done order money.
	 * 
	 * @return -- money number for the finihsed order.
	 */
	public float getDetailMerFinishMoney() {
		return detailMerFinishMoney;
	}

	/**
	 * Set the money of the finished order.
	 * 
	 * @param detailMerFinishMoney
	 *            -- money number for the finished order.
	 */
	public void setDetailMerFinishMoney(float detailMerFinishMoney) {
		this.detailMerFinishMoney = detailMerFinishMoney;
	}

	/**
	 * Get the remark for the merchandise.
	 * 
	 * @return -- string value for the remark for the merchandise.
	 */
	public String getDetailMerRemark() {
		return detailMerRemark;
	}

	/**
	 * Set the remark for the merchandise.
	 * 
	 * @param detailMerRemark
	 *            -- String value for the remark for the merchandise.
	 */

	public void setDetailMerRemark(String detailMerRemark) {
		this.detailMerRemark = detailMerRemark;
	}

	public int getDetailMerType() {
		return detailMerType;
	}

	public void setDetailMerType(int detailMerType) {
		this.detailMerType = detailMerType;
	}

	public String getDetailMerOriginalBPID() {
		return detailMerOriginalBPID;
	}

	public void setDetailMerOriginalBPID(String detailMerOriginalBPID) {
		this.detailMerOriginalBPID = detailMerOriginalBPID;
	}

	public String getDetailMerOriginalTCID() {
		return detailMerOriginalTCID;
	}

	public void setDetailMerOriginalTCID(String detailMerOriginalTCID) {
		this.detailMerOriginalTCID = detailMerOriginalTCID;
	}

	/**
	 * Get the version.
	 * 
	 * @return long value of the version.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Returns "" rather than null, unlike the other entities. Getters therefore never return null
	 * for service-read strings right after SOAP construction, but a setter can still store null.
	 */
	private String validateValue(String str) {
		if ((str == null) || ("".equals(str)) || "anyType{}".equals(str)) {
			return "";
		}
		return str;
	}

	/**
	 * Boxed Boolean that stays null until set, because the SOAP constructor does not read it.
	 */
	public Boolean getIsEvaluate() {
		return isEvaluate;
	}

	public void setIsEvaluate(Boolean isEvaluate) {
		this.isEvaluate = isEvaluate;
	}

	/**
	 * Stays 0 until set, because the SOAP constructor does not read it.
	 */
	public int getEvaluateStar() {
		return evaluateStar;
	}

	public void setEvaluateStar(int evaluateStar) {
		this.evaluateStar = evaluateStar;
	}

	public String getEvaluateRemark() {
		return evaluateRemark;
	}

	public void setEvaluateRemark(String evaluateRemark) {
		this.evaluateRemark = evaluateRemark;
	}
	
}

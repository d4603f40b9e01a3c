/*
 * Turns one order record from a SOAP response into a serializable object and holds it behind plain
 * getters and setters. The SoapObject constructor reads each named property in turn. It passes
 * text through validateValue, so empty and "anyType{}" values become null, then parses money
 * fields as float, the date with a fixed pattern, and state, type and star as int. Last it derives
 * orderPayMoney from the original total and the coupon amount. No setter recomputes orderPayMoney,
 * so later changes to the total or coupon have to keep it in step by hand.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * 订单的实体
 * 
 * 
 */
public class OrderList implements Serializable {

	/**
	 * Fixed id for Java serialization; changing it makes objects written under the old value fail
	 * to read back.
	 */
	private static final long serialVersionUID = -6684982302509943354L;

	/**
	 * Leaves every field at its Java default: null strings and date, 0 for numbers including
	 * orderPayMoney, and false for both flags.
	 */
	public OrderList() {

	}

	/**
	 * Fills the order from one SOAP element top to bottom and stops at the first value that cannot
	 * be parsed, so a failure yields no object at all. OrderOldAllMoney, OrderAllDiscount,
	 * OrderADMoney, OrderSL_CouponPrice, OrderState, OrderProTypeServe and OrderEvaluateStar are
	 * parsed as numbers with no default, so a blank value throws instead of becoming 0. Text
	 * fields simply become null, and CanOnliePay becomes false unless it reads "true" in any
	 * letter case. Exception is declared because the date parse can throw ParseException.
	 */
	public OrderList(SoapObject soapObj) throws Exception {

		// A null element is rejected with a RuntimeException rather than yielding an empty order.
		if (soapObj != null) {
			// 订单ID
			this.orderID = validateValue(soapObj.getPropertyAsString("OrderID"));

			// 供应商ID
			this.orderProID = validateValue(soapObj
					.getPropertyAsString("OrderProID"));

			// 供应商名字
			this.orderProName = validateValue(soapObj
					.getPropertyAsString("OrderProName"));

			// 供应商手机号
			this.orderProPhone = validateValue(soapObj
					.getPropertyAsString("OrderProPhone"));

			// 供应商地址
			this.orderProAddress = validateValue(soapObj
					.getPropertyAsString("OrderProAddress"));

			// 到户ID
			this.orderHouseID = validateValue(soapObj
					.getPropertyAsString("OrderHouseID"));

			// 到户名字
			this.orderHouseName = validateValue(soapObj
					.getPropertyAsString("OrderHouseName"));

			// 到户手机号码
			this.orderHousePhone = validateValue(soapObj
					.getPropertyAsString("OrderHousePhone"));

			// 到户地址
			this.orderHouseAddress = validateValue(soapObj
					.getPropertyAsString("OrderHouseAddress"));

			// 原总金额
			this.orderOldAllMoney = Float.parseFloat(validateValue(soapObj
					.getPropertyAsString("OrderOldAllMoney")));

			// 所有的折扣减去总的金额
			this.orderAllDiscount = Float.parseFloat(validateValue(soapObj
					.getPropertyAsString("OrderAllDiscount")));

			// 总金额
			this.orderADMoney = Float.parseFloat(validateValue(soapObj
					.getPropertyAsString("OrderADMoney")));

			// 订单日期
			String dataStr_orderDateTime = validateValue(soapObj.getProperty(
					"OrderDateTime").toString());
			// The pattern expects a date, a literal T and 24-hour time to the second, read in the
			// device's default time zone. parse(String) need not consume the whole text, so
			// anything after the seconds is ignored rather than rejected.
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss");
			// A blank or "anyType{}" date has already become null and then makes parse throw, so
			// OrderDateTime must carry a value for the order to build.
			this.orderDateTime = format.parse(dataStr_orderDateTime);
			// 订单状态
			this.orderState = Integer.parseInt(soapObj
					.getPropertyAsString("OrderState"));

			// 备注
			this.orderRemark = validateValue(soapObj
					.getPropertyAsString("OrderRemark"));

			// 供应商的头像信息
			this.orderProPicUrl = validateValue(soapObj
					.getPropertyAsString("OrderProPicUrl"));

			// 类型--服务还是货物
			this.orderProTypeServe = Integer.parseInt(soapObj
					.getPropertyAsString("OrderProTypeServe"));

			// 该订单被评论的星级
			this.orderEvaluateStar = Integer.parseInt(validateValue(soapObj
					.getPropertyAsString("OrderEvaluateStar")));
			// 评论的内容
			this.orderEvaluateRemark = validateValue(soapObj
					.getPropertyAsString("OrderEvaluateRemark"));
			// 是否能够在线支付
			this.canOnliePay = Boolean.valueOf(validateValue(soapObj
					.getPropertyAsString("CanOnliePay")));
			// 优惠券
			this.OrderSL_CouponNum = validateValue(soapObj
					.getPropertyAsString("OrderSL_CouponNum"));

			// 优惠券的优惠
			this.OrderSL_CouponPrice = Float.parseFloat(validateValue(soapObj
					.getPropertyAsString("OrderSL_CouponPrice")));

			// The coupon flag always starts false here, whatever OrderSL_CouponNum holds; only
			// setCoupon changes it. The pay amount that follows is the original total minus the
			// coupon amount, floored at 0: 80 - 20 gives 60, and 30 - 50 gives 0. orderAllDiscount
			// and orderADMoney take no part in it.
			isCoupon = false;

			// 订单支付金额
			this.orderPayMoney = (this.orderOldAllMoney
					- this.OrderSL_CouponPrice < 0 ? 0
					: this.orderOldAllMoney - this.OrderSL_CouponPrice);

		} else {
			throw new RuntimeException("SoapObj is null");
		}

	}

	/**
	 * Normalizes raw SOAP text so blanks read as null. null, the empty string and the literal
	 * "anyType{}" map to null; any other value, including whitespace or the text "null", comes
	 * back unchanged.
	 */
	private String validateValue(String value) {

		if (value == null || "".equals(value) || "anyType{}".equals(value)) {
			return null;
		} else {
			return value;
		}
	}

	// 订单ID
	private String orderID;

	// 供应商ID
	private String orderProID;

	// 供应商名字
	private String orderProName;

	// 供应商电话
	private String orderProPhone;

	// 供应商地址
	private String orderProAddress;

	// 到户ID
	private String orderHouseID;

	// 到户名字
	private String orderHouseName;

	// 到户手机号码
	private String orderHousePhone;

	// 到户地址
	private String orderHouseAddress;

	// 原总金额
	private float orderOldAllMoney;

	// 所有的折扣减去总的金额
	private float orderAllDiscount;

	// 总金额
	private float orderADMoney;

	// 订单日期
	private Date orderDateTime;

	// 订单状态
	private int orderState;

	// 备注信息
	private String orderRemark;

	// 供应商头像
	private String orderProPicUrl;

	// 供应商提供的是货物还是服务
	private int orderProTypeServe;

	// 该订单被评论的星级
	private int orderEvaluateStar;

	// 评论信息
	private String orderEvaluateRemark;

	// 是否能够在线支付
	private boolean canOnliePay;

	// 优惠券编号
	private String OrderSL_CouponNum;

	// 优惠券的优惠金额
	private float OrderSL_CouponPrice;

	// 是否使用优惠券
	private boolean isCoupon;

	/**
	 * 获取订单ID
	 * 
	 * @return
	 */
	public String getOrderID() {
		return orderID;
	}

	/**
	 * 设置订单ID
	 * 
	 * @param orderID
	 */
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	/**
	 * 获取供应商ID
	 * 
	 * @return
	 */
	public String getOrderProID() {
		return orderProID;
	}

	/**
	 * 设置供应商ID
	 * 
	 * @param orderProID
	 */
	public void setOrderProID(String orderProID) {
		this.orderProID = orderProID;
	}

	/**
	 * 获取供应商名字
	 * 
	 * @return
	 */
	public String getOrderProName() {
		return orderProName;
	}

	/**
	 * 设置供应商名字
	 * 
	 * @param orderProName
	 */
	public void setOrderProName(String orderProName) {
		this.orderProName = orderProName;
	}

	/**
	 * 获取供应商手机号码
	 * 
	 * @return
	 */
	public String getOrderProPhone() {
		return orderProPhone;
	}

	/**
	 * 设置供应商手机号码
	 * 
	 * @param orderProPhone
	 */
	public void setOrderProPhone(String orderProPhone) {
		this.orderProPhone = orderProPhone;
	}

	/**
	 * 获取供应商的地址
	 * 
	 * @return
	 */
	public String getOrderProAddress() {
		return orderProAddress;
	}

	/**
	 * 设置供应商的地址
	 * 
	 * @param orderProAddress
	 */
	public void setOrderProAddress(String orderProAddress) {
		this.orderProAddress = orderProAddress;
	}

	/**
	 * 获取到户ID
	 * 
	 * @return
	 */
	public String getOrderHouseID() {
		return orderHouseID;
	}

	/**
	 * 设置到户ID
	 * 
	 * @param orderHouseID
	 */
	public void setOrderHouseID(String orderHouseID) {
		this.orderHouseID = orderHouseID;
	}

	/**
	 * 获取到户名字
	 * 
	 * @return
	 */
	public String getOrderHouseName() {
		return orderHouseName;
	}

	/**
	 * 设置到户名字
	 * 
	 * @param orderHouseName
	 */
	public void setOrderHouseName(String orderHouseName) {
		this.orderHouseName = orderHouseName;
	}

	/**
	 * 获取到户手机号码
	 * 
	 * @return
	 */
	public String getOrderHousePhone() {
		return orderHousePhone;
	}

	/**
	 * 设置到户手机号码
	 * 
	 * @param orderHousePhone
	 */
	public void setOrderHousePhone(String orderHousePhone) {
		this.orderHousePhone = orderHousePhone;
	}

	/**
	 * 获取到户地址
	 * 
	 * @return
	 */
	public String getOrderHouseAddress() {
		return orderHouseAddress;
	}

	/**
	 * 设置到户地址
	 * 
	 * @param orderHouseAddress
	 */
	public void setOrderHouseAddress(String orderHouseAddress) {
		this.orderHouseAddress = orderHouseAddress;
	}

	/**
	 * 获取订单原总金额
	 * 
	 * @return
	 */
	public float getOrderOldAllMoney() {
		return orderOldAllMoney;
	}

	/**
	 * 设置订单原总金额
	 * 
	 * @param orderOldAllMoney
	 */
	public void setOrderOldAllMoney(float orderOldAllMoney) {
		// Does not touch orderPayMoney, which keeps the value derived from the earlier total.
		this.orderOldAllMoney = orderOldAllMoney;
	}

	/**
	 * 获取订单折扣减去的总金额
	 * 
	 * @return
	 */
	public float getOrderAllDiscount() {
		return orderAllDiscount;
	}

	/**
	 * 设置订单折扣减去的总金额
	 * 
	 * @param orderAllDiscount
	 */
	public void setOrderAllDiscount(float orderAllDiscount) {
		this.orderAllDiscount = orderAllDiscount;
	}

	/**
	 * 获取订单总金额（折扣之后的金额）
	 * 
	 * @return
	 */
	public float getOrderADMoney() {
		return orderADMoney;
	}

	/**
	 * 设置订单总金额（折扣之后的金额）
	 * 
	 * @param orderADMoney
	 */
	public void setOrderADMoney(float orderADMoney) {
		// Independent of orderPayMoney; setting it changes no other field.
		this.orderADMoney = orderADMoney;
	}

	/**
	 * 获取订单时间
	 * 
	 * @return
	 */
	public Date getOrderDateTime() {
		return orderDateTime;
	}

	/**
	 * 设置订单的时间
	 * 
	 * @param orderDateTime
	 */
	public void setOrderDateTime(Date orderDateTime) {
		// Stores the caller's Date object itself, so later changes to that object show through
		// getOrderDateTime.
		this.orderDateTime = orderDateTime;
	}

	/**
	 * 获取订单的状态
	 * 
	 * @return
	 */
	public int getOrderState() {
		return orderState;
	}

	/**
	 * 设置订单的状态
	 * 
	 * @param orderState
	 */
	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	/**
	 * 获取供应商类型（货物还是服务）
	 * 
	 * @return
	 */
	public int getOrderProTypeServe() {
		return orderProTypeServe;
	}

	/**
	 * 设置供应商类型
	 * 
	 * @param orderProTypeServe
	 */
	public void setOrderProTypeServe(int orderProTypeServe) {
		this.orderProTypeServe = orderProTypeServe;
	}

	/**
	 * 获取该订单的备注
	 * 
	 * @return
	 */
	public String getOrderRemark() {
		return orderRemark;
	}

	/**
	 * 设置订单的备注
	 * 
	 * @param orderRemark
	 */
	public void setOrderRemark(String orderRemark) {
		this.orderRemark = orderRemark;
	}

	/**
	 * 获取供应商的头像信息
	 * 
	 * @return
	 */
	public String getOrderProPicUrl() {
		return orderProPicUrl;
	}

	/**
	 * 设置供应商的头像信息
	 * 
	 * @param orderProPicUrl
	 */
	public void setOrderProPicUrl(String orderProPicUrl) {
		this.orderProPicUrl = orderProPicUrl;
	}

	/**
	 * Static accessor for the serialization id; it does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * 获取订单的评论星级
	 * 
	 * @return
	 */
	public int getOrderEvaluateStar() {
		// Holds the parsed star count; an order built from SOAP never reaches here with a blank
		// star, since that throws during construction.
		return orderEvaluateStar;
	}

	/**
	 * 设置订单的评论星级
	 * 
	 * @param orderEvaluateStar
	 */
	public void setOrderEvaluateStar(int orderEvaluateStar) {
		this.orderEvaluateStar = orderEvaluateStar;
	}

	public String getOrderEvaluateRemark() {
		return orderEvaluateRemark;
	}

	public void setOrderEvaluateRemark(String orderEvaluateRemark) {
		this.orderEvaluateRemark = orderEvaluateRemark;
	}

	/**
	 * 是否订单能够在线支付
	 * 
	 * @return
	 */
	public boolean isCanOnliePay() {
		// False whenever the constructor saw anything but "true" in any letter case, a blank value
		// included.
		return canOnliePay;
	}

	/**
	 * 设置订单是否能够在线支付
	 * 
	 * @param canOnliePay
	 */
	public void setCanOnliePay(boolean canOnliePay) {
		this.canOnliePay = canOnliePay;
	}

	/**
	 * 获取优惠券编号
	 * 
	 * @return
	 */
	public String getOrderSL_CouponNum() {
		return OrderSL_CouponNum;
	}

	/**
	 * 设置优惠券编号
	 * 
	 * @param orderSL_CouponNum
	 */
	public void setOrderSL_CouponNum(String orderSL_CouponNum) {
		OrderSL_CouponNum = orderSL_CouponNum;
	}

	/**
	 * 获取优惠券的优惠价格
	 * 
	 * @return
	 */
	public float getOrderSL_CouponPrice() {
		return OrderSL_CouponPrice;
	}

	/**
	 * 设置优惠券的优惠价格
	 * 
	 * @param orderSL_CouponPrice
	 */
	public void setOrderSL_CouponPrice(float orderSL_CouponPrice) {
		// Like setOrderOldAllMoney, leaves orderPayMoney as it was; update it separately if the
		// coupon amount changes.
		OrderSL_CouponPrice = orderSL_CouponPrice;
	}

	// 订单支付金额
	private float orderPayMoney;

	/**
	 * Returns the value fixed at construction or by the last setOrderPayMoney call; it is never
	 * recomputed from the total and coupon fields.
	 */
	public float getOrderPayMoney() {
		return orderPayMoney;
	}

	public void setOrderPayMoney(float orderPayMoney) {
		this.orderPayMoney = orderPayMoney;
	}

	/**
	 * 获取是否使用优惠券
	 * 
	 * @return
	 */
	public boolean isCoupon() {
		// False after either constructor until setCoupon stores true.
		return isCoupon;
	}

	/**
	 * 设置是否使用优惠券
	 * 
	 * @param isCoupon
	 */
	public void setCoupon(boolean isCoupon) {
		this.isCoupon = isCoupon;
	}

}

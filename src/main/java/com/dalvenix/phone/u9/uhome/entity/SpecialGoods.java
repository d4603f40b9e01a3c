/*
 * Holds one product record read from a SOAP web service: base pricing, a special-price offer
 * window, bundle membership, delivery terms and the residential area it belongs to. The SoapObject
 * constructor is the main way to fill it. It reads each named property as text and passes it
 * through validateValue, which turns blank or placeholder values into null. It then parses
 * numbers, booleans and timestamps in one fixed sequence, so a required numeric property that
 * comes back blank stops construction with an exception. The image bitmap and the running total
 * are never read from SOAP; callers attach them later through their setters, and the remaining
 * members are plain accessors.
 */
package com.dalvenix.phone.u9.uhome.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * TaocanMerchandise builds one instance for each entry of a bundle's item list and reads
 * merchandiseTCMIsPrimary and merchandiseTCMPrice from it to find the bundle price.
 */
public class SpecialGoods implements Parcelable,Serializable {
	private static final long serialVersionUID = -1345508438321289246L;
	/**
	 * Not filled by the SOAP constructor, so it stays null until setPicBitmap is called; readers
	 * must handle a missing image.
	 */
	private Bitmap picBitmap;// 商品图片
	/**
	 * Also never read from SOAP; it stays 0 until setMerchandiseTotal is called.
	 */
	private float merchandiseTotal;//商品总价钱

	// 套餐相关信息
	private String merchandiseTCMIsPrimary;// 是否为主商品 0否，1是
	private float merchandiseTCMPrice;// 套餐中商品价格
	// 宝品相关信息
	private String merchandiseBPAutoID;// 宝品ID
	/**
	 * Null when the service omits the property entirely; otherwise parsed with the same pattern as
	 * merchandiseUpdateTime.
	 */
	private Date merchandiseBPStartDate;// 宝品开始时间
	private Date merchandiseBPEndDate;// 宝品结束时间
	private int merchandiseBPSingleBuyNum;// 单次购买数量
	private int merchandiseBPState;// 状态
	private float merchandiseBPPrice;// 特价
	private String merchandiseBPRemark;// 备注

	private String merchandiseProName;
	/**
	 * Arrives as a decimal string and is reduced to an int in the constructor by stripping a
	 * ".0000" suffix.
	 */
	private int merchandiseBaoPinCount;
	// 送货信息
	private Date merchandiseProDeliverGoodsStartTime;// 送货时间段-开始
	private Date merchandiseProDeliverGoodsEndTime;// 送货时间段-结束
	private float merchandiseProDeliverStartPrice;// 送货起始价
	private float merchandiseProDeliverPrice;// 基本送货费用
	private float merchandiseProDeliverNStartExtraPrice;// n元起后 每增长m元增加的价格
	private int merchandiseProDeliverGoodsType;//代表商品和其他商品是否混合送货

	// 小区信息
	private String merchandiseCommID;
	private String merchandiseCommName;

	private int merchandiseTaocanCount;
	private boolean merchandiseIsRecomment;
	private String merchandiseImagePath;
	private String merchandiseID;
	private String merchandiseName;
	private float merchandisePrice;// 门市价
	private float merchandiseOriginalPrice;// 原价
	private String merchandiseUnit;
	private boolean merchandiseEnable;
	private String merchandiseRemark;
	private String merchandiseTypeID;
	private String merchandiseProviderID;
	private int merchandiseIsOnSell;
	private Date merchandiseUpdateTime;
	private int merchandiseIsWindowShow;// 是否橱窗导购
	private int merchandiseIsWindowShowCount;// 橱窗导购相关顺序数字
	private int merchandiseBaoPinMaxBuyNum;// 宝品-最大购买数量
	/**
	 * Taken from the device clock when the SOAP constructor runs, not from any server value, so it
	 * records when this object was parsed.
	 */
	private Date dayTimeNow; // 当前时间

	/**
	 * Leaves every field at its Java default (null, 0 or false), for callers that fill the
	 * instance through setters instead of from SOAP.
	 */
	public SpecialGoods() {

	}

	/**
	 * A null soapObj throws RuntimeException before any field is read. Numeric fields go through
	 * validateValue and then Float.parseFloat or Integer.parseInt, so a blank or "anyType{}" value
	 * becomes null and the parse throws. The exception propagates out of the constructor, so the
	 * caller never receives a half-built object.
	 */
	public SpecialGoods(SoapObject soapObj) throws Exception {
		if (soapObj == null)
			throw new RuntimeException("SoapObj is null");

		// Identifier and text fields hold null whenever the service sends blank or placeholder
		// text, so readers must null-check them.
		this.merchandiseID = this
				.validateValue(soapObj.getPropertyAsString("MerchandiseID"));
		this.merchandiseName = this.validateValue(soapObj
				.getPropertyAsString("MerchandiseName"));
		this.merchandisePrice = Float.parseFloat(this.validateValue(soapObj
				.getPropertyAsString("MerchandisePrice")));
		this.merchandiseUnit = this.validateValue(soapObj
				.getPropertyAsString("MerchandiseUnit"));
		// Boolean.valueOf gives true only for the text "true" in any letter case, so a null from
		// validateValue and any other text, including "1", become false.
		this.merchandiseEnable = Boolean.valueOf(this.validateValue(soapObj
				.getPropertyAsString("MerchandiseEnable")));
		this.merchandiseImagePath = this.validateValue(soapObj
				.getPropertyAsString("MerchandiseImagePath"));
		this.merchandiseIsRecomment = Boolean.valueOf(this
				.validateValue(soapObj
						.getPropertyAsString("MerchandiseIsRecomment")));
		this.merchandiseRemark = this.validateValue(soapObj
				.getPropertyAsString("MerchandiseRemark"));
		this.merchandiseTypeID = this.validateValue(soapObj
				.getPropertyAsString("MerchandiseTypeID"));
		this.merchandiseProviderID = this.validateValue(soapObj
				.getPropertyAsString("MerchandiseProviderID"));
		// This value and the window-show values below are kept as raw integers; this class gives
		// their values no meaning.
		this.merchandiseIsOnSell = Integer.parseInt(this.validateValue(soapObj
				.getPropertyAsString("MerchandiseIsOnSell")));
		// Uses getProperty(...).toString() instead of getPropertyAsString, so the update time has
		// no present-or-null check like the optional dates below. Its text must match the pattern
		// set on the next line, or parse throws ParseException.
		String dataStr_merchandiseUpdateTime = this.validateValue(soapObj
				.getProperty("MerchandiseUpdateTime").toString());
		// One formatter serves every timestamp in this constructor. The pattern expects a date and
		// a time joined by a literal T, with no zone, so the text is read in the device's default
		// time zone. Any trailing text after the seconds is ignored by parse(String).
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		this.merchandiseUpdateTime = format.parse(dataStr_merchandiseUpdateTime);
		this.merchandiseOriginalPrice = Float.parseFloat(this.validateValue(soapObj
		.getPropertyAsString("MerchandiseOriginalPrice")));
		
		merchandiseIsWindowShow = Integer.parseInt(this.validateValue(soapObj
				.getPropertyAsString("MerchandiseIsWindowShow")));
		merchandiseIsWindowShowCount = Integer.parseInt(this
				.validateValue(soapObj
						.getPropertyAsString("MerchandiseIsWindowShowCount")));
		merchandiseTaocanCount = Integer.parseInt(this.validateValue(soapObj
				.getPropertyAsString("MerchandiseTaocanCount")));
		merchandiseBPAutoID = this.validateValue(soapObj
				.getPropertyAsString("MerchandiseBPAutoID"));
		// Each optional timestamp is first checked for presence, so an omitted offer window leaves
		// the field null instead of failing; a value that is present must still match the pattern.
		if (soapObj.getProperty("MerchandiseBPStartDate") != null) {
			String dataStr_merchandiseBPStartDate = this.validateValue(soapObj
					.getProperty("MerchandiseBPStartDate").toString());
			this.merchandiseBPStartDate = format
					.parse(dataStr_merchandiseBPStartDate);
		} else {
			merchandiseBPStartDate = null;
		}
		if (soapObj.getProperty("MerchandiseBPEndDate") != null) {
			String dataStr_merchandiseBPStartDate = this.validateValue(soapObj
					.getProperty("MerchandiseBPEndDate").toString());
			this.merchandiseBPEndDate = format
					.parse(dataStr_merchandiseBPStartDate);
		} else {
			merchandiseBPEndDate = null;
		}
		// The offer's per-purchase quantity, price and state are required: a blank value in any of
		// them throws and aborts construction.
		merchandiseBPSingleBuyNum = Integer.parseInt(this.validateValue(soapObj
				.getPropertyAsString("MerchandiseBPSingleBuyNum")));
		merchandiseBPPrice = Float.parseFloat(this.validateValue(soapObj
				.getPropertyAsString("MerchandiseBPPrice")));
		merchandiseBPRemark = this.validateValue(soapObj
				.getPropertyAsString("MerchandiseBPRemark"));
		merchandiseBPState = Integer.parseInt(this.validateValue(soapObj
				.getPropertyAsString("MerchandiseBPState")));
		merchandiseProName = this.validateValue(soapObj
				.getPropertyAsString("MerchandiseProName"));
		// The count arrives as a decimal string. For example, "3.0000" becomes "3" after the
		// replace and parses to 3. Only that exact suffix is stripped, so "3.5000" keeps its
		// fraction and Integer.parseInt throws.
		String bpcount=this.validateValue(soapObj
				.getPropertyAsString("MerchandiseBaoPinCount"));
		// validateValue may return null, so the replace is guarded; a null still reaches parseInt
		// and throws NumberFormatException.
		if (bpcount!=null) {
			bpcount=bpcount.replace(".0000", "");
		}
		merchandiseBaoPinCount = Integer.parseInt(bpcount);
		// The delivery start and end times follow the same present-or-null rule as the offer dates
		// above.
		if (soapObj.getProperty("MerchandiseProDeliverGoodsStartTime") != null) {
			String dataStr_merchandiseBPStartDate = this.validateValue(soapObj
					.getProperty("MerchandiseProDeliverGoodsStartTime")
					.toString());
			this.merchandiseProDeliverGoodsStartTime = format
					.parse(dataStr_merchandiseBPStartDate);
		} else {
			merchandiseProDeliverGoodsStartTime = null;
		}
		if (soapObj.getProperty("MerchandiseProDeliverGoodsEndTime") != null) {
			String dataStr_merchandiseBPStartDate = this.validateValue(soapObj
					.getProperty("MerchandiseProDeliverGoodsEndTime")
					.toString());
			this.merchandiseProDeliverGoodsEndTime = format
					.parse(dataStr_merchandiseBPStartDate);
		} else {
			merchandiseProDeliverGoodsEndTime = null;
		}
		// All three delivery amounts are required; each must parse as a float or construction
		// fails.
		merchandiseProDeliverStartPrice = Float.parseFloat(this
				.validateValue(soapObj
						.getPropertyAsString("MerchandiseProDeliverStartPrice")));
		merchandiseProDeliverPrice = Float.parseFloat(this
				.validateValue(soapObj
						.getPropertyAsString("MerchandiseProDeliverPrice")));
		merchandiseProDeliverNStartExtraPrice = Float.parseFloat(this
				.validateValue(soapObj
						.getPropertyAsString("MerchandiseProDeliverNStartExtraPrice")));
		merchandiseProDeliverGoodsType = Integer.parseInt(this
				.validateValue(soapObj
						.getPropertyAsString("MerchandiseProDeliverGoodsType")));
		merchandiseCommID = this.validateValue(soapObj
				.getPropertyAsString("MerchandiseCommID"));
		merchandiseCommName = this.validateValue(soapObj
				.getPropertyAsString("MerchandiseCommName"));
		// Read for every item; TaocanMerchandise copies this value from the primary item into its
		// own bundle price.
		merchandiseTCMPrice = Float.parseFloat(this.validateValue(soapObj
				.getPropertyAsString("MerchandiseTCMPrice")));
		merchandiseTCMIsPrimary = this.validateValue(soapObj
				.getPropertyAsString("MerchandiseTCMIsPrimary"));
		
		// Stamped here from the local clock, partway through the SOAP reads; setDayTimeNow can
		// replace it later.
		dayTimeNow  = new Date();
		// The last required integer. A blank value here throws even though every earlier field was
		// already parsed, so the caller still gets no object.
		merchandiseBaoPinMaxBuyNum = Integer.parseInt(this
				.validateValue(soapObj
						.getPropertyAsString("MerchandiseBaoPinMaxBuyNum")));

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

	public float getMerchandisePrice() {
		return merchandisePrice;
	}

	public void setMerchandisePrice(float merchandisePrice) {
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

	public float getMerchandiseOriginalPrice() {
		return merchandiseOriginalPrice;
	}

	public void setMerchandiseOriginalPrice(float merchandiseOriginalPrice) {
		this.merchandiseOriginalPrice = merchandiseOriginalPrice;
	}

	public int getMerchandiseIsWindowShow() {
		return merchandiseIsWindowShow;
	}

	public void setMerchandiseIsWindowShow(int merchandiseIsWindowShow) {
		this.merchandiseIsWindowShow = merchandiseIsWindowShow;
	}

	public int getMerchandiseIsWindowShowCount() {
		return merchandiseIsWindowShowCount;
	}

	public void setMerchandiseIsWindowShowCount(int merchandiseIsWindowShowCount) {
		this.merchandiseIsWindowShowCount = merchandiseIsWindowShowCount;
	}

	public int getMerchandiseTaocanCount() {
		return merchandiseTaocanCount;
	}

	public void setMerchandiseTaocanCount(int merchandiseTaocanCount) {
		this.merchandiseTaocanCount = merchandiseTaocanCount;
	}

	public String getMerchandiseBPAutoID() {
		return merchandiseBPAutoID;
	}

	public void setMerchandiseBPAutoID(String merchandiseBPAutoID) {
		this.merchandiseBPAutoID = merchandiseBPAutoID;
	}

	public Date getMerchandiseBPStartDate() {
		return merchandiseBPStartDate;
	}

	public void setMerchandiseBPStartDate(Date merchandiseBPStartDate) {
		this.merchandiseBPStartDate = merchandiseBPStartDate;
	}

	public Date getMerchandiseBPEndDate() {
		return merchandiseBPEndDate;
	}

	public void setMerchandiseBPEndDate(Date merchandiseBPEndDate) {
		this.merchandiseBPEndDate = merchandiseBPEndDate;
	}

	public int getMerchandiseBPSingleBuyNum() {
		return merchandiseBPSingleBuyNum;
	}

	public void setMerchandiseBPSingleBuyNum(int merchandiseBPSingleBuyNum) {
		this.merchandiseBPSingleBuyNum = merchandiseBPSingleBuyNum;
	}

	public float getMerchandiseBPPrice() {
		return merchandiseBPPrice;
	}

	public void setMerchandiseBPPrice(float merchandiseBPPrice) {
		this.merchandiseBPPrice = merchandiseBPPrice;
	}

	public String getMerchandiseBPRemark() {
		return merchandiseBPRemark;
	}

	public void setMerchandiseBPRemark(String merchandiseBPRemark) {
		this.merchandiseBPRemark = merchandiseBPRemark;
	}

	public int getMerchandiseBPState() {
		return merchandiseBPState;
	}

	public void setMerchandiseBPState(int merchandiseBPState) {
		this.merchandiseBPState = merchandiseBPState;
	}

	public int getMerchandiseBaoPinCount() {
		return merchandiseBaoPinCount;
	}

	public void setMerchandiseBaoPinCount(int merchandiseBaoPinCount) {
		this.merchandiseBaoPinCount = merchandiseBaoPinCount;
	}

	public String getMerchandiseProName() {
		return merchandiseProName;
	}

	public void setMerchandiseProName(String merchandiseProName) {
		this.merchandiseProName = merchandiseProName;
	}

	public Date getMerchandiseProDeliverGoodsStartTime() {
		return merchandiseProDeliverGoodsStartTime;
	}

	public void setMerchandiseProDeliverGoodsStartTime(
			Date merchandiseProDeliverGoodsStartTime) {
		this.merchandiseProDeliverGoodsStartTime = merchandiseProDeliverGoodsStartTime;
	}

	public Date getMerchandiseProDeliverGoodsEndTime() {
		return merchandiseProDeliverGoodsEndTime;
	}

	public void setMerchandiseProDeliverGoodsEndTime(
			Date merchandiseProDeliverGoodsEndTime) {
		this.merchandiseProDeliverGoodsEndTime = merchandiseProDeliverGoodsEndTime;
	}

	public float getMerchandiseProDeliverStartPrice() {
		return merchandiseProDeliverStartPrice;
	}

	public void setMerchandiseProDeliverStartPrice(
			float merchandiseProDeliverStartPrice) {
		this.merchandiseProDeliverStartPrice = merchandiseProDeliverStartPrice;
	}

	public float getMerchandiseProDeliverPrice() {
		return merchandiseProDeliverPrice;
	}

	public void setMerchandiseProDeliverPrice(float merchandiseProDeliverPrice) {
		this.merchandiseProDeliverPrice = merchandiseProDeliverPrice;
	}

	public float getMerchandiseProDeliverNStartExtraPrice() {
		return merchandiseProDeliverNStartExtraPrice;
	}

	public void setMerchandiseProDeliverNStartExtraPrice(
			float merchandiseProDeliverNStartExtraPrice) {
		this.merchandiseProDeliverNStartExtraPrice = merchandiseProDeliverNStartExtraPrice;
	}

	public int getMerchandiseProDeliverGoodsType() {
		return merchandiseProDeliverGoodsType;
	}

	public void setMerchandiseProDeliverGoodsType(
			int merchandiseProDeliverGoodsType) {
		this.merchandiseProDeliverGoodsType = merchandiseProDeliverGoodsType;
	}

	public String getMerchandiseCommID() {
		return merchandiseCommID;
	}

	public void setMerchandiseCommID(String merchandiseCommID) {
		this.merchandiseCommID = merchandiseCommID;
	}

	public String getMerchandiseCommName() {
		return merchandiseCommName;
	}

	public void setMerchandiseCommName(String merchandiseCommName) {
		this.merchandiseCommName = merchandiseCommName;
	}

	public float getMerchandiseTCMPrice() {
		return merchandiseTCMPrice;
	}

	public void setMerchandiseTCMPrice(float merchandiseTCMPrice) {
		this.merchandiseTCMPrice = merchandiseTCMPrice;
	}

	public String getMerchandiseTCMIsPrimary() {
		return merchandiseTCMIsPrimary;
	}

	public void setMerchandiseTCMIsPrimary(String merchandiseTCMIsPrimary) {
		this.merchandiseTCMIsPrimary = merchandiseTCMIsPrimary;
	}

	/**
	 * Normalizes SOAP text: null, the empty string and the placeholder "anyType{}" all become
	 * null. Any other string, including whitespace, is returned unchanged, and the callers then
	 * parse it.
	 */
	private String validateValue(String value) {
		if (value == null || "".equals(value) || "anyType{}".equals(value))
			return null;

		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public Bitmap getPicBitmap() {
		return picBitmap;
	}

	public void setPicBitmap(Bitmap picBitmap) {
		this.picBitmap = picBitmap;
	}

	/**
	 * Holds the clock value taken at construction; it is null for instances made with the
	 * no-argument constructor until setDayTimeNow is called.
	 */
	public Date getDayTimeNow() {
		return dayTimeNow;
	}

	public int getMerchandiseBaoPinMaxBuyNum() {
		return merchandiseBaoPinMaxBuyNum;
	}

	public void setMerchandiseBaoPinMaxBuyNum(int merchandiseBaoPinMaxBuyNum) {
		this.merchandiseBaoPinMaxBuyNum = merchandiseBaoPinMaxBuyNum;
	}

	public void setDayTimeNow(Date dayTimeNow) {
		this.dayTimeNow = dayTimeNow;
	}

	/**
	 * The total is maintained by callers; nothing in this class computes it from price and
	 * quantity.
	 */
	public float getMerchandiseTotal() {
		return merchandiseTotal;
	}

	public void setMerchandiseTotal(float merchandiseTotal) {
		this.merchandiseTotal = merchandiseTotal;
	}

}

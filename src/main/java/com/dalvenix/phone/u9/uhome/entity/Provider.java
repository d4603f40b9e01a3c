/*
 * Turns one provider record from a SOAP response into a serializable object, with getters and
 * setters for the rest of the app. The SoapObject constructor reads the contact, image and
 * community text fields through validateValue and parses the delivery window with one
 * "yyyy-MM-dd'T'HH:mm:ss" formatter. It parses the delivery prices and type as numbers. This
 * class's validateValue also treats the text "null" as empty, because several reads build their
 * text with "" + getProperty(...), which turns a null property value into "null". The bitmap and
 * merchandise list are only stored for callers to fill and read back.
 */
package com.dalvenix.phone.u9.uhome.entity;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 供应商的信息
 * 
 * 
 */
public class Provider implements Serializable {
	/**
	 * Fixed id for Java serialization; objects written under a different value cannot be read
	 * back.
	 */
	private static final long serialVersionUID = -677936337285973455L;

	/**
	 * Leaves all fields at Java defaults, so both delivery times, the bitmap and merchandises are
	 * null and every price and count is 0.
	 */
	public Provider() {

	}

	/**
	 * Builds a provider from one SOAP provider element. Text fields end up null when absent, and
	 * ProviderIsVisible is true only for "true" in any letter case. ProDeliverPrice falls back to
	 * 0 when absent. ProDeliverStartPrice, ProDeliverNStartExtraPrice and ProDeliverGoodsType must
	 * hold numbers, or parsing throws. providerQQ, provdierCorporation, providerConfigNumber,
	 * bitmap and merchandises are not read here and keep their defaults; proIsWindowShowCount is 0
	 * when absent.
	 */
	public Provider(SoapObject soapObj) throws Exception {

		// A null element throws RuntimeException. Otherwise fields are filled in order and the
		// first unparsable number or date ends construction, so no partly filled provider reaches
		// the caller.
		if (soapObj != null) {
			// 获得ID
			this.providerID = validateValue(soapObj
					.getPropertyAsString("ProviderID"));
			// 获得供应商名字
			this.providerName = validateValue(soapObj
					.getPropertyAsString("ProviderName"));
			// 获得供应商地址
			this.providerAddress = validateValue(soapObj
					.getPropertyAsString("ProviderAddress"));
			// 获得供应商的电话
			this.providerPhone = validateValue(soapObj
					.getPropertyAsString("ProviderPhone"));

			// 获得供应商的联系人
			this.providerLinkman = validateValue(soapObj
					.getPropertyAsString("ProviderLinkman"));

			// 获得供应商的备注
			this.providerRemark = validateValue(soapObj
					.getPropertyAsString("ProviderRemark"));

			// 获得供应商类型
			this.providerTypeID = validateValue(soapObj
					.getPropertyAsString("ProviderTypeID"));

			// 获得供应商小区
			this.providerCommunityID = validateValue(soapObj
					.getPropertyAsString("ProviderCommunityID"));

			// 供应商的封面图片Url
			this.providerFaciaImg = validateValue(soapObj
					.getPropertyAsString("ProviderFaciaImg"));

			// 供应商的Logo图片Url
			this.providerLogoImg = validateValue(soapObj
					.getPropertyAsString("ProviderLogoImg"));

			// 供应商是否可见
			this.providerIsVisible = Boolean.valueOf(validateValue(soapObj
					.getPropertyAsString("ProviderIsVisible")));
			// 获得手机号
			this.providerMobil = validateValue(soapObj
					.getPropertyAsString("ProviderMobil"));
			// 获得评分
			this.providerStar = validateValue(soapObj
					.getPropertyAsString("ProviderStar"));
			// 提示信息
			this.providerPrompt = validateValue(soapObj
					.getPropertyAsString("ProviderPrompt"));

			// The formatter is local to this call, so no two constructions share its mutable parse
			// state. Text after the seconds is ignored by parse(String), and times are read in the
			// device's default zone.
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss");
			// 配送开始时间
			String ProDeliverGoodsStartTime = validateValue(""
					+ soapObj.getProperty("ProDeliverGoodsStartTime"));
			// When the property value is null, the concatenated text is "null", which
			// validateValue maps to null. A null or blank time therefore leaves the field null
			// instead of throwing as OrderList's date does.
			if (ProDeliverGoodsStartTime != null) {
				// Any other text must match the pattern from its start, or ParseException leaves
				// the constructor.
				this.proDeliverGoodsStartTime = format
						.parse(ProDeliverGoodsStartTime);
			} else {
				// Null means no start time was given; readers of getProDeliverGoodsStartTime have
				// to allow for it.
				this.proDeliverGoodsStartTime = null;
			}

			// 配送终止时间
			String ProDeliverGoodsEndTime = validateValue(""
					+ soapObj.getProperty("ProDeliverGoodsEndTime"));
			// Checked independently of the start time, so one of the two can be null while the
			// other holds a date.
			if (ProDeliverGoodsEndTime != null) {
				this.proDeliverGoodsEndTime = format
						.parse(ProDeliverGoodsEndTime);
			} else {
				this.proDeliverGoodsEndTime = null;
			}

			// 供应商发送起始金额
			this.proDeliverStartPrice = Float.parseFloat(validateValue(soapObj
					.getPropertyAsString("ProDeliverStartPrice")));

			// 每次配送的费用，缺失时为0
			this.proDeliverPrice = Float
					.parseFloat((validateValue(""
							+ soapObj.getProperty("ProDeliverPrice"))) == null ? "0"
							: soapObj.getPropertyAsString("ProDeliverPrice"));

			// 每超过起始的一箱的费用
			this.proDeliverNStartExtraPrice = Float.parseFloat(validateValue(soapObj
					.getPropertyAsString("ProDeliverNStartExtraPrice")));
			// 配送类型
			this.proDeliverGoodsType = Integer.parseInt(validateValue(soapObj
					.getPropertyAsString("ProDeliverGoodsType")));
			// 橱窗推荐商品数
			String windowShowCount = validateValue(soapObj.getPropertySafelyAsString("ProIsWindowShowCount"));
			// A blank, "null" or "anyType{}" result gives 0, while other non-numeric text still
			// throws NumberFormatException; "3" gives 3.
			this.proIsWindowShowCount = windowShowCount == null ? 0 : Integer.parseInt(windowShowCount);
		} else {
			throw new RuntimeException("SoapObj is null");
		}

	}

	/**
	 * 单个商户在订单界面时，商户备注与提示的排编号[1(商户备注) 2(商户订单前提示) 3(商户在主界面时的提示) ]
	 */
	private int proIsWindowShowCount;

	/**
	 * 获取排编号
	 * 
	 * @return
	 */
	public int getProIsWindowShowCount() {
		// Returns the count read at construction, or 0 when the element gave none.
		return proIsWindowShowCount;
	}

	/**
	 * 设置排编号
	 * 
	 * @param proIsWindowShowCount
	 */
	public void setProIsWindowShowCount(int proIsWindowShowCount) {
		this.proIsWindowShowCount = proIsWindowShowCount;
	}

	/**
	 * 供应商的id
	 */
	private String providerID;

	/**
	 * 供应商的名字
	 */
	private String providerName;

	/**
	 * 供应商的地址
	 */
	private String providerAddress;

	/**
	 * 供应商的电话
	 */
	private String providerPhone;

	/**
	 * QQ号码
	 */
	private String providerQQ;

	/**
	 * 供应商联系人的名字
	 */
	private String providerLinkman;

	/**
	 * 供应商公司名字
	 */
	private String provdierCorporation;

	/**
	 * 供应商营业执照编号
	 */
	private String providerConfigNumber;

	/**
	 * 供应商的备注
	 */
	private String providerRemark;

	/**
	 * 供应商的类型
	 */
	private String providerTypeID;

	/**
	 * 供应商的小区ID
	 */
	private String providerCommunityID;

	/**
	 * 供应商的是否可见
	 */
	private boolean providerIsVisible;

	/**
	 * 供应商封面图片
	 */
	private String providerFaciaImg;

	/**
	 * 供应商的Logo图片
	 */
	private String providerLogoImg;

	/**
	 * 手机号
	 */
	private String providerMobil;

	/**
	 * 评分
	 */
	private String providerStar;

	/**
	 * 提示信息
	 */
	private String providerPrompt;

	// 配送开始时间
	private Date proDeliverGoodsStartTime;
	// 配送终止时间
	private Date proDeliverGoodsEndTime;

	// 供应商发送起始金额
	private float proDeliverStartPrice;

	// 每次配送的费用
	private float proDeliverPrice;

	// 每超过起始的一箱的费用
	private float proDeliverNStartExtraPrice;
	// 配送类型
	private int proDeliverGoodsType;

	// 图片
	private Bitmap bitmap;

	// 商品
	private List<Merchandise> merchandises;

	/**
	 * 获取供应商的ID
	 * 
	 * @return
	 */
	public String getProviderID() {
		return providerID;
	}

	/**
	 * 设置供应商的ID
	 * 
	 * @param providerID
	 */
	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	/**
	 * 获取供应商名字
	 * 
	 * @return
	 */
	public String getProviderName() {
		return providerName;
	}

	/**
	 * 设置供应商的名字
	 * 
	 * @param providerName
	 */
	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	/**
	 * 获取供应商的地址
	 * 
	 * @return
	 */
	public String getProviderAddress() {
		return providerAddress;
	}

	/**
	 * 设置供应商的地址
	 * 
	 * @param providerAddress
	 */
	public void setProviderAddress(String providerAddress) {
		this.providerAddress = providerAddress;
	}

	/**
	 * 获取供应商的电话
	 * 
	 * @return
	 */
	public String getProviderPhone() {
		return providerPhone;
	}

	/**
	 * 设置供应商的电话
	 * 
	 * @param providerPhone
	 */
	public void setProviderPhone(String providerPhone) {
		this.providerPhone = providerPhone;
	}

	/**
	 * 获取供应商QQ
	 * 
	 * @return
	 */
	public String getProviderQQ() {
		return providerQQ;
	}

	/**
	 * 设置QQ号码
	 * 
	 * @param providerQQ
	 */
	public void setProviderQQ(String providerQQ) {
		this.providerQQ = providerQQ;
	}

	/**
	 * 获取供应商的联系人
	 * 
	 * @return
	 */
	public String getProviderLinkman() {
		return providerLinkman;
	}

	/**
	 * 设置供应商的联系人
	 * 
	 * @param providerLinkman
	 */
	public void setProviderLinkman(String providerLinkman) {
		this.providerLinkman = providerLinkman;
	}

	/**
	 * 获取供应商公司名字
	 * 
	 * @return
	 */
	public String getProvdierCorporation() {
		return provdierCorporation;
	}

	/**
	 * 设置公司名字
	 * 
	 * @param provdierCorporation
	 */
	public void setProvdierCorporation(String provdierCorporation) {
		this.provdierCorporation = provdierCorporation;
	}

	/**
	 * 获取营业执照编号
	 * 
	 * @return
	 */
	public String getProviderConfigNumber() {
		return providerConfigNumber;
	}

	/**
	 * 设置营业执照编号
	 * 
	 * @param providerConfigNumber
	 */
	public void setProviderConfigNumber(String providerConfigNumber) {
		this.providerConfigNumber = providerConfigNumber;
	}

	/**
	 * 获取供应商的备注
	 * 
	 * @return
	 */
	public String getProviderRemark() {
		return providerRemark;
	}

	/**
	 * 设置供应商的备注
	 * 
	 * @param providerRemark
	 */
	public void setProviderRemark(String providerRemark) {
		this.providerRemark = providerRemark;
	}

	/**
	 * 获取供应商的类型ID
	 * 
	 * @return
	 */
	public String getProviderTypeID() {
		return providerTypeID;
	}

	/**
	 * 设置供应商的类型
	 * 
	 * @param providerTypeID
	 */
	public void setProviderTypeID(String providerTypeID) {
		this.providerTypeID = providerTypeID;
	}

	/**
	 * 获取供应商小区ID
	 * 
	 * @return
	 */
	public String getProviderCommunityID() {
		return providerCommunityID;
	}

	/**
	 * 设置供应商小区
	 * 
	 * @param providerCommunityID
	 */
	public void setProviderCommunityID(String providerCommunityID) {
		this.providerCommunityID = providerCommunityID;
	}

	/**
	 * 获取封面图片
	 * 
	 * @return
	 */
	public String getProviderFaciaImg() {
		return providerFaciaImg;
	}

	/**
	 * 设置封面图片
	 * 
	 * @param providerFaciaImg
	 */
	public void setProviderFaciaImg(String providerFaciaImg) {
		this.providerFaciaImg = providerFaciaImg;
	}

	/**
	 * 获取LOGO图片
	 * 
	 * @return
	 */
	public String getProviderLogoImg() {
		return providerLogoImg;
	}

	/**
	 * 设置LOGO图片
	 * 
	 * @param providerLogoImg
	 */
	public void setProviderLogoImg(String providerLogoImg) {
		this.providerLogoImg = providerLogoImg;
	}

	/**
	 * 对象是否可见
	 * 
	 * @return
	 */
	public boolean isProviderIsVisible() {
		return providerIsVisible;
	}

	/**
	 * 获取配送开始时间
	 * 
	 * @return
	 */
	public Date getProDeliverGoodsStartTime() {
		// May be null when the element carried no start time. The returned Date is the stored
		// object, so changing it changes this provider.
		return proDeliverGoodsStartTime;
	}

	public void setProDeliverGoodsStartTime(Date proDeliverGoodsStartTime) {
		this.proDeliverGoodsStartTime = proDeliverGoodsStartTime;
	}

	public Date getProDeliverGoodsEndTime() {
		// May be null independently of the start time.
		return proDeliverGoodsEndTime;
	}

	public void setProDeliverGoodsEndTime(Date proDeliverGoodsEndTime) {
		this.proDeliverGoodsEndTime = proDeliverGoodsEndTime;
	}

	public float getProDeliverStartPrice() {
		// Parsed from ProDeliverStartPrice with no default, so any provider built from SOAP holds
		// a real number here.
		return proDeliverStartPrice;
	}

	public void setProDeliverStartPrice(float proDeliverStartPrice) {
		this.proDeliverStartPrice = proDeliverStartPrice;
	}

	public float getProDeliverPrice() {
		// Reads 0 when the element gave no delivery fee, so 0 cannot tell a free delivery from a
		// missing value.
		return proDeliverPrice;
	}

	public void setProDeliverPrice(float proDeliverPrice) {
		this.proDeliverPrice = proDeliverPrice;
	}

	public float getProDeliverNStartExtraPrice() {
		// Parsed with no default, like the start price, so a blank value stops construction rather
		// than reaching here.
		return proDeliverNStartExtraPrice;
	}

	public void setProDeliverNStartExtraPrice(float proDeliverNStartExtraPrice) {
		this.proDeliverNStartExtraPrice = proDeliverNStartExtraPrice;
	}

	public int getProDeliverGoodsType() {
		return proDeliverGoodsType;
	}

	public void setProDeliverGoodsType(int proDeliverGoodsType) {
		this.proDeliverGoodsType = proDeliverGoodsType;
	}

	public Bitmap getBitmap() {
		// Holds whatever image a caller stored; this class keeps no link between it and
		// providerLogoImg or providerFaciaImg.
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setProviderIsVisible(boolean providerIsVisible) {
		this.providerIsVisible = providerIsVisible;
	}

	public String getProviderMobil() {
		return providerMobil;
	}

	public void setProviderMobil(String providerMobil) {
		this.providerMobil = providerMobil;
	}

	public String getProviderStar() {
		// The rating stays text exactly as received, or null when blank; callers that need a
		// number must parse it themselves.
		return providerStar;
	}

	public void setProviderStar(String providerStar) {
		this.providerStar = providerStar;
	}

	public String getProviderPrompt() {
		return providerPrompt;
	}

	public void setProviderPrompt(String providerPrompt) {
		this.providerPrompt = providerPrompt;
	}

	public List<Merchandise> getMerchandises() {
		// Null until setMerchandises is called. The list is returned as stored, so callers share
		// it with this provider.
		return merchandises;
	}

	public void setMerchandises(List<Merchandise> merchandises) {
		// Stores the caller's list itself, so later changes to that list show through
		// getMerchandises.
		this.merchandises = merchandises;
	}

	public static long getSerialversionuid() {
		// Static accessor for the serialization id; it does not depend on any instance.
		return serialVersionUID;
	}

	/**
	 * Normalizes raw SOAP text so blanks read as null. null, the empty string, the text "null" and
	 * the literal "anyType{}" all map to null, and any other value comes back unchanged.
	 */
	private String validateValue(String value) {

		// The "null" case serves the "" + getProperty(...) reads. For ProDeliverPrice, a null or
		// "anyType{}" value thus selects "0" and a price of 0, while "12.5" selects the property
		// text and gives 12.5.
		if (value == null || "".equals(value) || "null".equals(value)
				|| "anyType{}".equals(value)) {
			return null;
		} else {
			return value;
		}
	}

}

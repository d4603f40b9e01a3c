/*
 * Holds one household account record built from a ksoap2 SoapObject and kept Serializable so it
 * can be stored or passed whole. The SoapObject constructor reads each property by its element
 * name and sends every string through validateValue, which turns null, empty and "anyType{}" text
 * into null. It then parses two timestamps with one SimpleDateFormat and converts the flag and
 * numeric fields with Boolean.valueOf and Integer.parseInt. After construction the accessors only
 * read and write fields, with no checks.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class WS_HouseInfo implements Serializable {

	/**
	 * A fixed serialVersionUID lets stored instances still deserialize after the class is rebuilt,
	 * as long as field changes stay compatible.
	 */
	private static final long serialVersionUID = -1717174202973086147L;
	private String houseID;
	private String houseName;
	private String housePhone;
	private String houseMobile;
	private String houseMail;
	private String houseQQ;
	private String houseAddress;
	private String houseLoginName;
	private String houseLoginPwd;
	private String houseCommunityID;
	/**
	 * Both dates are set only by the SOAP constructor's parse step, in the device's default time
	 * zone, because the formatter there sets none.
	 */
	private Date houseConfigTime;
	private Date houseUpdateTime;
	private String housePicPath;
	private String houseKey;
	/**
	 * True only when the server text equals "true", ignoring case; any other text, or an absent
	 * value, leaves it false.
	 */
	private boolean houseEnable;
	private String houseCommunityName;
	/**
	 * These five ints have no null state, so the service must send whole-number text for each of
	 * them or construction fails.
	 */
	private int houseSex;
	private int houseBirth_year;
	private int houseBirth_month;
	private int houseBirth_date;
	private int houseIsVip;
	private String houseIdentityCard;

	public WS_HouseInfo() {
	}

	/**
	 * Throws at once on a null argument, and any parse failure below also propagates, so callers
	 * either get a fully filled record or an exception.
	 */
	public WS_HouseInfo(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}

		this.houseID = validateValue(soapObj.getPropertyAsString("HouseID"));
		this.houseName = validateValue(soapObj.getPropertyAsString("HouseName"));
		this.housePhone = validateValue(soapObj.getPropertyAsString("HousePhone"));
		this.houseMobile = validateValue(soapObj.getPropertyAsString("HouseMobile"));
		this.houseMail = validateValue(soapObj.getPropertyAsString("HouseMail"));
		this.houseQQ = validateValue(soapObj.getPropertyAsString("HouseQQ"));
		this.houseAddress = validateValue(soapObj.getPropertyAsString("HouseAddress"));
		this.houseLoginName = validateValue(soapObj.getPropertyAsString("HouseLoginName"));
		this.houseLoginPwd = validateValue(soapObj.getPropertyAsString("HouseLoginPwd"));
		this.houseCommunityID = validateValue(soapObj.getPropertyAsString("HouseCommunityID"));
		// Unlike the string fields, these two values may not be absent: a null from validateValue
		// reaches format.parse, which then throws.
		String dataStr_houseConfigTime = validateValue(soapObj.getProperty("HouseConfigTime").toString());
		String dataStr_houseUpdateTime = validateValue(soapObj.getProperty("HouseUpdateTime").toString());
		// parse(String) stops reading after the seconds, so a trailing fraction or zone suffix is
		// ignored rather than rejected. Lenient mode also rolls out-of-range fields forward, so
		// month 13 becomes January of the next year.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		this.houseConfigTime = format.parse(dataStr_houseConfigTime);
		this.houseUpdateTime = format.parse(dataStr_houseUpdateTime);
		this.housePicPath = validateValue(soapObj.getPropertyAsString("HousePicPath"));
		this.houseKey = validateValue(soapObj.getPropertyAsString("HouseKey"));
		// Boolean.valueOf maps "True" to true, maps "1" or "yes" to false, and maps null to false.
		this.houseEnable = Boolean.valueOf(validateValue(soapObj.getPropertyAsString("HouseEnable")));

		this.houseCommunityName = validateValue(soapObj.getPropertyAsString("HouseCommunityName"));
		// Integer.parseInt rejects null and decimals. A HouseSex of "1" gives 1, but "anyType{}"
		// becomes null here and throws NumberFormatException.
		this.houseSex = Integer.parseInt(validateValue(soapObj.getPropertyAsString("HouseSex")));
		this.houseBirth_year = Integer.parseInt(validateValue(soapObj.getPropertyAsString("HouseBirth_year")));
		this.houseBirth_month = Integer.parseInt(validateValue(soapObj.getPropertyAsString("HouseBirth_month")));
		this.houseBirth_date = Integer.parseInt(validateValue(soapObj.getPropertyAsString("HouseBirth_date")));
		this.houseIsVip = Integer.parseInt(validateValue(soapObj.getPropertyAsString("HouseIsVip")));
		this.houseIdentityCard = validateValue(soapObj.getPropertyAsString("HouseIdentityCard"));

	}

	public String getHouseID() {
		return houseID;
	}

	public void setHouseID(String houseID) {
		this.houseID = houseID;
	}

	public String getHouseName() {
		return houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getHousePhone() {
		return housePhone;
	}

	public void setHousePhone(String housePhone) {
		this.housePhone = housePhone;
	}

	public String getHouseMobile() {
		return houseMobile;
	}

	public void setHouseMobile(String houseMobile) {
		this.houseMobile = houseMobile;
	}

	public String getHouseMail() {
		return houseMail;
	}

	public void setHouseMail(String houseMail) {
		this.houseMail = houseMail;
	}

	public String getHouseQQ() {
		return houseQQ;
	}

	public void setHouseQQ(String houseQQ) {
		this.houseQQ = houseQQ;
	}

	public String getHouseAddress() {
		return houseAddress;
	}

	public void setHouseAddress(String houseAddress) {
		this.houseAddress = houseAddress;
	}

	public String getHouseLoginName() {
		return houseLoginName;
	}

	public void setHouseLoginName(String houseLoginName) {
		this.houseLoginName = houseLoginName;
	}

	public String getHouseLoginPwd() {
		return houseLoginPwd;
	}

	public void setHouseLoginPwd(String houseLoginPwd) {
		this.houseLoginPwd = houseLoginPwd;
	}

	public String getHouseCommunityID() {
		return houseCommunityID;
	}

	public void setHouseCommunityID(String houseCommunityID) {
		this.houseCommunityID = houseCommunityID;
	}

	public Date getHouseConfigTime() {
		return houseConfigTime;
	}

	public void setHouseConfigTime(Date houseConfigTime) {
		this.houseConfigTime = houseConfigTime;
	}

	public Date getHouseUpdateTime() {
		return houseUpdateTime;
	}

	public void setHouseUpdateTime(Date houseUpdateTime) {
		this.houseUpdateTime = houseUpdateTime;
	}

	public boolean getHouseEnable() {
		return houseEnable;
	}

	public void setHouseEnable(boolean houseEnable) {
		this.houseEnable = houseEnable;
	}

	public String getHousePicPath() {
		return housePicPath;
	}

	public void setHousePicPath(String housePicPath) {
		this.housePicPath = housePicPath;
	}

	public String getHouseKey() {
		return houseKey;
	}

	public void setHouseKey(String houseKey) {
		this.houseKey = houseKey;
	}

	public String getHouseCommunityName() {
		return houseCommunityName;
	}

	public void setHouseCommunityName(String houseCommunityName) {
		this.houseCommunityName = houseCommunityName;
	}

	public int getHouseSex() {
		return houseSex;
	}

	public void setHouseSex(int houseSex) {
		this.houseSex = houseSex;
	}

	public int getHouseBirth_year() {
		return houseBirth_year;
	}

	public void setHouseBirth_year(int houseBirth_year) {
		this.houseBirth_year = houseBirth_year;
	}

	public int getHouseBirth_month() {
		return houseBirth_month;
	}

	public void setHouseBirth_month(int houseBirth_month) {
		this.houseBirth_month = houseBirth_month;
	}

	public int getHouseBirth_date() {
		return houseBirth_date;
	}

	public void setHouseBirth_date(int houseBirth_date) {
		this.houseBirth_date = houseBirth_date;
	}

	public int getHouseIsVip() {
		return houseIsVip;
	}

	public void setHouseIsVip(int houseIsVip) {
		this.houseIsVip = houseIsVip;
	}

	public String getHouseIdentityCard() {
		return houseIdentityCard;
	}

	public void setHouseIdentityCard(String houseIdentityCard) {
		this.houseIdentityCard = houseIdentityCard;
	}

	/**
	 * Only the exact strings "" and "anyType{}" are mapped to null. Other text, including
	 * whitespace-only text, is returned untouched with no trimming.
	 */
	private String validateValue(String value) {
		if (value == null || "".equals(value) || "anyType{}".equals(value)) {
			return null;
		} else {
			return value;
		}
	}

}

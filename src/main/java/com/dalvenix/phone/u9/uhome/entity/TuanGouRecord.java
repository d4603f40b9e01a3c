/*
 * Holds one group-buy purchase record as plain strings plus one boolean flag. The SOAP constructor
 * copies nine properties through validateValue, so blank or anyType{} values arrive as null, while
 * every other field stays null or false until its setter runs. setGBBAddData is the only setter
 * that changes its input: it parses the text with the shared format and stores a shorter display
 * form.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class TuanGouRecord {
	private String GBInfoID;//团购信息ID

	private String GBBuyID;//团购购买ID
	
	private String GBBUserID;

	private String GBBUserName;

	private String GBBUserTel;//用户电话

	private String GBBUserAddr;//用户地址

	private String GBBAddData;

	private String GBBUserIP;//用户IP

	private String GBBSN;

	private String GBBNO;//订单编号

	private String GBBMoney;//订单金额

	private String GBBLoginName;//记录操作用户

	private String GBBDate;//记录操作时间

	private String GBBIP;//记录IP

	private boolean IsDeal; // 是否已处理
	
	private String CHIsDeal; // 是否已处理

	private String GBBState;//订单是否支付

	private String GBBStatus;
	
	private String GBBUserEQ;

	/**
	 * Shared by every instance and used only by setGBBAddData. The pattern needs a space between
	 * date and time, which is why that setter first turns T into a space.
	 */
	public static final SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public TuanGouRecord() {
	}

	/**
	 * Fills only the user, date, order number, serial and state fields. GBBAddData is stored here
	 * exactly as received, without the reformatting setGBBAddData applies, so code that wants the
	 * display form must pass the value through that setter.
	 */
	public TuanGouRecord(SoapObject soapObj) throws Exception {
		if (soapObj == null)
			throw new RuntimeException("SoapObj is null");
		GBBUserID = validateValue(soapObj.getPropertyAsString("GBBUserID"));
		GBBUserName = validateValue(soapObj.getPropertyAsString("GBBUserName"));
		GBBUserTel = validateValue(soapObj.getPropertyAsString("GBBUserTel"));
		GBBUserAddr = validateValue(soapObj.getPropertyAsString("GBBUserAddr"));
		GBBAddData = validateValue(soapObj.getPropertyAsString("GBBAddData"));
		GBBNO = validateValue(soapObj.getPropertyAsString("GBBNO"));
		GBBSN = validateValue(soapObj.getPropertyAsString("GBBSN"));
		GBBState = validateValue(soapObj.getPropertyAsString("GBBState"));
		GBBStatus=validateValue(soapObj.getPropertyAsString("GBBStatus"));
	}

	public String getGBBuyID() {
		return GBBuyID;
	}

	public void setGBBuyID(String gBBuyID) {
		GBBuyID = gBBuyID;
	}

	public String getGBInfoID() {
		return GBInfoID;
	}

	public void setGBInfoID(String gBInfoID) {
		GBInfoID = gBInfoID;
	}

	public String getGBBSN() {
		return GBBSN;
	}

	public void setGBBSN(String gBBSN) {
		GBBSN = gBBSN;
	}

	public String getGBBUserID() {
		return GBBUserID;
	}

	public void setGBBUserID(String gBBUserID) {
		GBBUserID = gBBUserID;
	}

	public String getGBBAddData() {
		return GBBAddData;
	}

	/**
	 * Accepts the text of format with either a space or T before the time; replace changes every
	 * T, not just the separator. On a parse failure the stack trace is printed and the field
	 * becomes an empty string rather than null. A null argument throws NullPointerException at
	 * replace.
	 */
	public void setGBBAddData(String gBBAddData) {
		gBBAddData=gBBAddData.replace("T", " ");
		Date date = null;
		try {
			date = format.parse(gBBAddData);
		} catch (ParseException e) {
			e.printStackTrace();
			GBBAddData="";
			return;
		}

		// Calendar.getInstance and format both use the default time zone, so the hour and minute
		// read back are the ones written in the input.
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		int y = ca.get(Calendar.YEAR);
		int m = ca.get(Calendar.MONTH);
		int d = ca.get(Calendar.DATE);
		int h = ca.get(Calendar.HOUR_OF_DAY);
		int min = ca.get(Calendar.MINUTE);

		StringBuffer sb = new StringBuffer();

		// Calendar.MONTH counts from 0, hence m + 1. Month and day are not padded, so month value
		// 4 and day 7 print as 5-7, while hour 9 and minute 5 print as 09:05; seconds are dropped.
		sb.append((y + "-" + (m + 1) + "-" + d + " "));
		if (h < 10) {
			sb.append("0" + h + ":");
		} else {
			sb.append(h + ":");
		}
		if (min < 10) {
			sb.append("0" + min);
		} else {
			sb.append(min);
		}
		GBBAddData = sb.toString();
	}

	public String getGBBUserIP() {
		return GBBUserIP;
	}

	public void setGBBUserIP(String gBBUserIP) {
		GBBUserIP = gBBUserIP;
	}

	public String getGBBUserName() {
		return GBBUserName;
	}

	public void setGBBUserName(String gBBUserName) {
		GBBUserName = gBBUserName;
	}

	public String getGBBUserTel() {
		return GBBUserTel;
	}

	public void setGBBUserTel(String gBBUserTel) {
		GBBUserTel = gBBUserTel;
	}

	public String getGBBUserAddr() {
		return GBBUserAddr;
	}

	public void setGBBUserAddr(String gBBUserAddr) {
		GBBUserAddr = gBBUserAddr;
	}

	public String getGBBUserEQ() {
		return GBBUserEQ;
	}

	public void setGBBUserEQ(String gBBUserEQ) {
		GBBUserEQ = gBBUserEQ;
	}

	public String getGBBNO() {
		return GBBNO;
	}

	public void setGBBNO(String gBBNO) {
		GBBNO = gBBNO;
	}

	public String getGBBMoney() {
		return GBBMoney;
	}

	public void setGBBMoney(String gBBMoney) {
		GBBMoney = gBBMoney;
	}

	public String getGBBLoginName() {
		return GBBLoginName;
	}

	public void setGBBLoginName(String gBBLoginName) {
		GBBLoginName = gBBLoginName;
	}

	public String getGBBDate() {
		return GBBDate;
	}

	public void setGBBDate(String gBBDate) {
		GBBDate = gBBDate;
	}

	public String getGBBIP() {
		return GBBIP;
	}

	public void setGBBIP(String gBBIP) {
		GBBIP = gBBIP;
	}

	public boolean isIsDeal() {
		return IsDeal;
	}

	public void setIsDeal(boolean isDeal) {
		IsDeal = isDeal;
	}

	public String getCHIsDeal() {
		return CHIsDeal;
	}

	public void setCHIsDeal(String cHIsDeal) {
		CHIsDeal = cHIsDeal;
	}

	public String getGBBState() {
		return GBBState;
	}

	public void setGBBState(String gBBState) {
		GBBState = gBBState;
	}

	public String getGBBStatus() {
		return GBBStatus;
	}

	public void setGBBStatus(String gBBStatus) {
		GBBStatus = gBBStatus;
	}

	/**
	 * Returns null for null, the empty string and the literal text anyType{}, and returns the
	 * input unchanged otherwise.
	 */
	private String validateValue(String str) {
		return ((str == null) || "".equals(str) || "anyType{}".equals(str)) ? null
				: str;
	}
}

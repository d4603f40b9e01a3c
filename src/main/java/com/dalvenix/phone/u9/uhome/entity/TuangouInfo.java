/*
 * Holds one group-buy listing decoded from a SOAP response, plus an optional picture that is set
 * separately. The constructor reads three nested objects in turn: GBInfo gives the title, area,
 * dates, prices, flags and participant count; FixedOffset gives the first HaveGZ group; FixedGift
 * gives the second group. Text values pass through validateValue, and numeric and boolean values
 * are parsed as they are read. Several setters take strings and parse them, so their argument
 * types differ from what the matching getters return.
 */
package com.dalvenix.phone.u9.uhome.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * Fields declared without a modifier can be read and written directly by other classes in this
 * package, which skips the parsing done by the string-taking setters.
 */
public class TuangouInfo implements Serializable{
	private static final long serialVersionUID = -6076347174623503887L;
	//团购信息标题
	String GBInfoTitle;
	//团购信息进度状态
	int GBInfoState ;
	//团购信息活动区域
	String GBInfoArea ;
	//团购信息品牌名称
	String GBInfoPrName;
	//团购信息分类名称
	String GBInfoType ;
	//团购信息开始时间
	String SerializerGBInfoBeginDate ;
	//团购信息结束时间
	String SerializerGBInfoEndDate ;
	//GBInfoID
	String GBInfoID;
	//GBInfoAreaID
	String GBInfoAreaID;
	//团购信息标题说明
	String GBInfoTitleInfo;
	//团购信息具体说明
	String GBInfoText;
	//GBInfoPrice
	float GBInfoPrice;
	//GBInfoDiscount
	float GBInfoDiscount;
	//GBInfoDPAfter
	float GBInfoDPAfter;
	//GBInfoPrRemark
	String GBInfoPrRemark;
	//GBInfoRemark
	String GBInfoRemark;
	//GBInfoIsTop
	boolean GBInfoIsTop;
	//GBInfoLoginName
	String GBInfoLoginName;
	//GBInfoDate
	String GBInfoDate;
	//GBInfoIP
	String GBInfoIP;
	//GBInfoOrdey
	String GBInfoOrdey;
	//参加人数
	int people;
	/**
	 * Never filled by the SOAP constructor; only setPicBitmap sets it, so it is null on a freshly
	 * decoded object.
	 */
	private Bitmap picBitmap;
	//领取满减卷(是否开启满减卷)
	private boolean HaveGZ;
	/**
	 * Kept as text, not parsed, unlike the price fields from GBInfo.
	 */
	private String CanUseNum;
	private String CanUseMoney;
	private String Remark;
	//礼品
	private boolean HaveGZ2;
	private String CanUseNum2;
	private String Remark2;
	
	/**
	 * Holds the GBInfoTitlePic text as received; no code here links it to picBitmap.
	 */
	String GBInfoTitlePic;
	public TuangouInfo()
	{
		
	}
	
	/**
	 * Every numeric field is required. An empty or anyType{} value becomes null, after which
	 * Integer.parseInt throws NumberFormatException and Float.parseFloat throws
	 * NullPointerException, so the whole object fails to build.
	 */
	public TuangouInfo(SoapObject soapObj) throws Exception 
	{
		if(soapObj == null)
			throw new RuntimeException("SoapObj is null");
		
		// The cast needs GBInfo to be a nested SoapObject; FixedOffset and FixedGift below follow
		// the same rule.
		SoapObject gbsobj= (SoapObject) soapObj.getProperty("GBInfo");
		
		GBInfoTitle = validateValue(gbsobj.getPropertyAsString("GBInfoTitle"));
		// The state is parsed to an int here, and setGBInfoState takes a string and parses it the
		// same way.
		GBInfoState = Integer.parseInt((validateValue(gbsobj.getPropertyAsString("GBInfoState"))));
		GBInfoArea = validateValue(gbsobj.getPropertyAsString("GBInfoArea"));
		GBInfoPrName = validateValue(gbsobj.getPropertyAsString("GBInfoPrName"));
		GBInfoType = validateValue(gbsobj.getPropertyAsString("GBInfoType"));
		SerializerGBInfoBeginDate = validateValue(gbsobj.getPropertyAsString("SerializerGBInfoBeginDate"));
		SerializerGBInfoEndDate = validateValue(gbsobj.getPropertyAsString("SerializerGBInfoEndDate"));
		GBInfoID=validateValue(gbsobj.getPropertyAsString("GBInfoID"));
		GBInfoAreaID=validateValue(gbsobj.getPropertyAsString("GBInfoAreaID"));
		GBInfoTitleInfo=validateValue(gbsobj.getPropertyAsString("GBInfoTitleInfo"));
		GBInfoText=validateValue(gbsobj.getPropertyAsString("GBInfoText"));
		// The price, discount and DPAfter values are parsed as float, so text such as 12.50 is
		// read as 12.5.
		GBInfoPrice=Float.parseFloat(validateValue(gbsobj.getPropertyAsString("GBInfoPrice")));
		GBInfoDiscount=Float.parseFloat(validateValue(gbsobj.getPropertyAsString("GBInfoDiscount")));
		GBInfoDPAfter=Float.parseFloat(validateValue(gbsobj.getPropertyAsString("GBInfoDPAfter")));
		GBInfoPrRemark=validateValue(gbsobj.getPropertyAsString("GBInfoPrRemark"));
		GBInfoRemark=validateValue(gbsobj.getPropertyAsString("GBInfoRemark"));
		// Boolean.parseBoolean returns true only for the text true, ignoring case; null, an empty
		// value or anything else gives false.
		GBInfoIsTop=Boolean.parseBoolean(validateValue(gbsobj.getPropertyAsString("GBInfoIsTop")));
		GBInfoLoginName=validateValue(gbsobj.getPropertyAsString("GBInfoLoginName"));
		GBInfoDate=validateValue(gbsobj.getPropertyAsString("GBInfoDate"));
		GBInfoIP=validateValue(gbsobj.getPropertyAsString("GBInfoIP"));
		GBInfoOrdey=validateValue(gbsobj.getPropertyAsString("GBInfoOrdey"));
		GBInfoTitlePic=validateValue(gbsobj.getPropertyAsString("GBInfoTitlePic"));
		// The participant count is read from the CountbuyNum key, not a key named people.
		people=Integer.parseInt((validateValue(gbsobj.getPropertyAsString("CountbuyNum"))));
		
		// The first group reads four keys. FixedGift below reuses the keys HaveGZ, CanUseNum and
		// Remark but reads no CanUseMoney, so it fills only three fields.
		SoapObject sb= (SoapObject) soapObj.getProperty("FixedOffset");
		
		HaveGZ=Boolean.parseBoolean(validateValue(sb.getPropertyAsString("HaveGZ")));
		CanUseNum=validateValue(sb.getPropertyAsString("CanUseNum"));
		CanUseMoney=validateValue(sb.getPropertyAsString("CanUseMoney"));
		Remark=validateValue(sb.getPropertyAsString("Remark"));
		
		SoapObject sb2= (SoapObject) soapObj.getProperty("FixedGift");
		
		HaveGZ2=Boolean.parseBoolean(validateValue(sb2.getPropertyAsString("HaveGZ")));
		CanUseNum2=validateValue(sb2.getPropertyAsString("CanUseNum"));
		Remark2=validateValue(sb2.getPropertyAsString("Remark"));
		
	}
	public String getGBInfoTitlePic() {
		return GBInfoTitlePic;
	}

	public void setGBInfoTitlePic(String gBInfoTitlePic) {
		GBInfoTitlePic = gBInfoTitlePic;
	}

	public int getPeople() {
		return people;
	}

	public void setPeople(int people) {
		this.people = people;
	}

	public String getGBInfoTitle() {
		return GBInfoTitle;
		
	}
	public void setGBInfoTitle(String gBInfoTitle) {
		this.GBInfoTitle = gBInfoTitle;
	}
	public int getGBInfoState() {
		return GBInfoState;
	}
	/**
	 * Takes text and parses it with Integer.valueOf, so null or non-numeric input throws
	 * NumberFormatException; for example "3" stores 3.
	 */
	public void setGBInfoState(String str) {
		int result = Integer.valueOf(str);
		GBInfoState = result;
	}
	public String getGBInfoArea() {
		return GBInfoArea;
	}
	public void setGBInfoArea(String gBInfoArea) {
		this.GBInfoArea = gBInfoArea;
	}
	public String getGBInfoPrName() {
		return GBInfoPrName;
	}
	public void setGBInfoPrName(String gBInfoPrName) {
		this.GBInfoPrName = gBInfoPrName;
	}
	public String getGBInfoType() {
		return GBInfoType;
	}
	public void setGBInfoType(String gBInfoType) {
		this.GBInfoType = gBInfoType;
	}
	/**
	 * Returns the begin date text exactly as received; no parsing or reformatting is applied.
	 */
	public String getGBInfoBeginDate() {
		return SerializerGBInfoBeginDate;
	}
	public void setGBInfoBeginDate(String gBInfoBeginDate) {
		this.SerializerGBInfoBeginDate = gBInfoBeginDate;
	}
	public String getGBInfoEndDate() {
		return SerializerGBInfoEndDate;
	}
	public void setGBInfoEndDate(String gBInfoEndDate) {
		this.SerializerGBInfoEndDate = gBInfoEndDate;
	}
	public String getGBInfoID() {
		return GBInfoID;
	}
	public void setGBInfoID(String gBInfoID) {
		GBInfoID = gBInfoID;
	}
	public Bitmap getPicBitmap() {
		return picBitmap;
	}
	public void setPicBitmap(Bitmap picBitmap) {
		this.picBitmap = picBitmap;
	}
	public String getGBInfoAreaID() {
		return GBInfoAreaID;
	}
	public void setGBInfoAreaID(String gBInfoAreaID) {
		GBInfoAreaID = gBInfoAreaID;
	}
	public String getGBInfoTitleInfo() {
		return GBInfoTitleInfo;
	}
	public void setGBInfoTitleInfo(String gBInfoTitleInfo) {
		GBInfoTitleInfo = gBInfoTitleInfo;
	}
	public String getGBInfoText() {
		return GBInfoText;
	}
	public void setGBInfoText(String gBInfoText) {
		GBInfoText = gBInfoText;
	}
	public float getGBInfoDiscount() {
		return GBInfoDiscount;
	}
	/**
	 * Float.valueOf throws NullPointerException for null and NumberFormatException for non-numeric
	 * text, whereas setGBInfoPrice and setGBInfoDPAfter take a float directly.
	 */
	public void setGBInfoDiscount(String str) {
		float result = Float.valueOf(str);
		GBInfoDiscount = result;
	}
	public boolean isHaveGZ() {
		return HaveGZ;
	}

	public void setHaveGZ(boolean haveGZ) {
		HaveGZ = haveGZ;
	}

	public String getCanUseNum() {
		return CanUseNum;
	}

	public void setCanUseNum(String canUseNum) {
		CanUseNum = canUseNum;
	}

	public String getCanUseMoney() {
		return CanUseMoney;
	}

	public void setCanUseMoney(String canUseMoney) {
		CanUseMoney = canUseMoney;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public boolean isHaveGZ2() {
		return HaveGZ2;
	}

	public void setHaveGZ2(boolean haveGZ2) {
		HaveGZ2 = haveGZ2;
	}

	public String getCanUseNum2() {
		return CanUseNum2;
	}

	public void setCanUseNum2(String canUseNum2) {
		CanUseNum2 = canUseNum2;
	}

	public String getRemark2() {
		return Remark2;
	}

	public void setRemark2(String remark2) {
		Remark2 = remark2;
	}

	public String getGBInfoPrRemark() {
		return GBInfoPrRemark;
	}

	public void setGBInfoPrRemark(String gBInfoPrRemark) {
		GBInfoPrRemark = gBInfoPrRemark;
	}

	public String getGBInfoRemark() {
		return GBInfoRemark;
	}

	public void setGBInfoRemark(String gBInfoRemark) {
		GBInfoRemark = gBInfoRemark;
	}

	public boolean isGBInfoIsTop() {
		return GBInfoIsTop;
	}

	/**
	 * Boolean.valueOf gives true only for true in any letter case; any other text, or null, stores
	 * false.
	 */
	public void setGBInfoIsTop(String str) {
		boolean result = Boolean.valueOf(str);
		GBInfoIsTop = result;
	}

	public String getGBInfoLoginName() {
		return GBInfoLoginName;
	}

	public void setGBInfoLoginName(String gBInfoLoginName) {
		GBInfoLoginName = gBInfoLoginName;
	}

	public String getGBInfoDate() {
		return GBInfoDate;
	}

	public void setGBInfoDate(String gBInfoDate) {
		GBInfoDate = gBInfoDate;
	}

	public String getGBInfoIP() {
		return GBInfoIP;
	}

	public void setGBInfoIP(String gBInfoIP) {
		GBInfoIP = gBInfoIP;
	}

	public String getGBInfoOrdey() {
		return GBInfoOrdey;
	}

	public void setGBInfoOrdey(String gBInfoOrdey) {
		GBInfoOrdey = gBInfoOrdey;
	}

	/**
	 * Returns null for null, the empty string and the literal text anyType{}, and the input
	 * otherwise; the constructor's parse calls depend on this null.
	 */
	private String validateValue(String str) {
		return ((str == null) || "".equals(str) || "anyType{}".equals(str)) ? null
				: str;
	}

	public float getGBInfoPrice() {
		return GBInfoPrice;
	}

	/**
	 * Takes a float directly, unlike setGBInfoDiscount, which parses a string.
	 */
	public void setGBInfoPrice(float gBInfoPrice) {
		GBInfoPrice = gBInfoPrice;
	}

	public float getGBInfoDPAfter() {
		return GBInfoDPAfter;
	}

	public void setGBInfoDPAfter(float gBInfoDPAfter) {
		GBInfoDPAfter = gBInfoDPAfter;
	}
}

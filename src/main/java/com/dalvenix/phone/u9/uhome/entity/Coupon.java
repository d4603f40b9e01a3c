/*
 * Builds one coupon record from a ksoap2 SoapObject and then exposes it through plain getters and
 * setters. The constructor reads each property by its element name and passes the raw string
 * through validateValue, so empty or placeholder text becomes null. It then converts the numeric
 * fields with Integer.parseInt or Float.parseFloat and the four time fields with a single
 * SimpleDateFormat. After construction, string and date fields may be null, while every numeric
 * field must have been present, because otherwise construction fails.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * 优惠券数据
 */
public class Coupon {

	//用户的优惠劵ID
	private int Hcpid;
	//用户houseid
	private String HcphouseID;
	//优惠劵代码
	private String HcpCode;
	//优惠券不同类型id(订单id，商城ID)
	private String HcpFKCode;
	//用户loginname
	private String HcpAddUserloginName;
	//用户ip
	private String HcpAddUserIP;
	//优惠券类型名称
	private String CPname;
	//提供优惠劵的商家号
	private String CpProid;
	//优惠券供货商名字
	private String CpProName;
	//优惠劵属于的商区
	private String CpSectypeName;
	//用户名称
	private String H_Name;
	//用户登录账号
	private String H_LoginName;
	//优惠券图片路径
	private String CPpic;
	//优惠券ID
	private int Cpid;
	//HcpCanUse=0   0代表不可用,1代表及可用
	//是否可用
	private int HcpCanUse;
	//Type=0  优惠券关联购物商城购买
	//HcpFkCode=0  无关联信息可用
	//HcpFkCode=1  优惠券关联确认订单页面
	//HcpFkCode=2  优惠券关联平台商城商品(待定)
	//优惠券类型
	private int HcpFkType;
	//用户添加优惠劵用户类型(0后台，1业主，2商户)
	private int HcpAddUserType;
	//优惠券使用范围(商家共用0，仅支付1，仅结算2)
	private int Cplevel;
	//优惠券类型
	private int Cptype;
	//优惠券使用限制(满多少钱可用)
	private float HcpMoney;
	//优惠券面值
	private float HcpNeedUseMoney;

	//领取时间
	private Date HcpGetDate;

	//使用截止时间
	private Date HcpUseEndDate;
	//使用起始时间
	private Date HcpUseBeginDate;
	//添加Coupon的用户添加时间
	private Date HcpAddUserDatetime;
	
	/**
	 * Not read from the SOAP data: the constructor sets it to false, and only setSelected changes
	 * it after that.
	 */
	private boolean isSelected;
	
	/**
	 * A null soapObj is rejected at the start with a RuntimeException instead of failing on the
	 * first property read. Exceptions from the numeric parses are unchecked and reach the caller,
	 * so no Coupon is returned in that case.
	 */
	public Coupon(SoapObject soapObj){
		
		if(soapObj == null){
			throw new RuntimeException("SoapObj is null");
		}
		
		// Integer.parseInt has no null case. validateValue turns an empty or "anyType{}" value
		// into null, so a missing Hcpid makes parseInt throw NumberFormatException, and the same
		// holds for Cpid, HcpCanUse, HcpFkType, HcpAddUserType, Cplevel and Cptype below. "12"
		// gives 12, while "12.0" also throws.
		this.Hcpid = Integer.parseInt(validateValue(soapObj.getPropertyAsString("Hcpid")));
		this.HcphouseID = validateValue(soapObj.getPropertyAsString("HcphouseID"));
		this.HcpCode = validateValue(soapObj.getPropertyAsString("HcpCode"));
		this.HcpFKCode = validateValue(soapObj.getPropertyAsString("HcpFKCode"));
		this.HcpAddUserloginName = validateValue(soapObj.getPropertyAsString("HcpAddUserloginName"));
		this.HcpAddUserIP = validateValue(soapObj.getPropertyAsString("HcpAddUserIP"));
		this.CPname = validateValue(soapObj.getPropertyAsString("CPname"));
		this.CpProid = validateValue(soapObj.getPropertyAsString("CpProid"));
		this.CpProName = validateValue(soapObj.getPropertyAsString("CpProName"));
		this.CpSectypeName = validateValue(soapObj.getPropertyAsString("CpSectypeName"));
		this.H_Name = validateValue(soapObj.getPropertyAsString("H_Name"));
		this.H_LoginName = validateValue(soapObj.getPropertyAsString("H_LoginName"));
		this.CPpic = validateValue(soapObj.getPropertyAsString("CPpic"));
		this.Cpid = Integer.parseInt(validateValue(soapObj.getPropertyAsString("Cpid")));
		this.HcpCanUse = Integer.parseInt(validateValue(soapObj.getPropertyAsString("HcpCanUse")));
		this.HcpFkType = Integer.parseInt(validateValue(soapObj.getPropertyAsString("HcpFkType")));
		this.HcpAddUserType = Integer.parseInt(validateValue(soapObj.getPropertyAsString("HcpAddUserType")));
		this.Cplevel = Integer.parseInt(validateValue(soapObj.getPropertyAsString("Cplevel")));
		this.Cptype = Integer.parseInt(validateValue(soapObj.getPropertyAsString("Cptype")));
		
		// Float.parseFloat accepts decimal text, so "50" gives 50.0f. A null from validateValue
		// here throws NullPointerException rather than NumberFormatException. float is binary, so
		// a value such as 49.9 is stored only approximately.
		this.HcpMoney = Float.parseFloat(validateValue(soapObj.getPropertyAsString("HcpMoney")));
		this.HcpNeedUseMoney = Float.parseFloat(validateValue(soapObj.getPropertyAsString("HcpNeedUseMoney")));
		
		
		// The pattern expects a literal T between date and time and no zone, so times are read in
		// the device's default time zone. DateFormat.parse(String) needs only a matching prefix,
		// so trailing fractional seconds or an offset after the seconds are ignored rather than
		// rejected.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		// The strings are cleaned before parsing so that the null checks below can skip absent
		// times, which leaves the matching field null.
		String HcpGetDate = validateValue(soapObj.getPropertyAsString("HcpGetDate"));
		String HcpUseEndDate = validateValue(soapObj.getPropertyAsString("HcpUseEndDate"));
		String HcpUseBeginDate = validateValue(soapObj.getPropertyAsString("HcpUseBeginDate"));
		String HcpAddUserDatetime = validateValue(soapObj.getPropertyAsString("HcpAddUserDatetime"));
		
		// All four parses share one try block, in the order get, end, begin, add. A ParseException
		// is printed, every later date in that order stays null, earlier ones keep their values,
		// and construction still completes. For example, an unparsable HcpUseEndDate leaves
		// HcpUseBeginDate and HcpAddUserDatetime null even if they were valid.
		try {
			if(HcpGetDate!=null){
				this.HcpGetDate = sdf.parse(HcpGetDate);
			}
			
			if(HcpUseEndDate!=null){
				this.HcpUseEndDate = sdf.parse(HcpUseEndDate);
			}
			
			if(HcpUseBeginDate!=null){
				this.HcpUseBeginDate = sdf.parse(HcpUseBeginDate);
			}
			
			if(HcpAddUserDatetime!=null){
				this.HcpAddUserDatetime = sdf.parse(HcpAddUserDatetime);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		this.isSelected = false;
		
	}
	
	/**
	 * Returns null for null, the empty string and the literal "anyType{}", which is the text
	 * ksoap2 gives for an element with no content. Any other string, including whitespace such as
	 * " ", comes back unchanged.
	 */
	private String validateValue(String str){
		str = ((str == null || "".equals(str) ||"anyType{}".equals(str))? null : str);
		return str;
	}

	public int getHcpid() {
		return Hcpid;
	}

	public void setHcpid(int hcpid) {
		Hcpid = hcpid;
	}

	public String getHcphouseID() {
		return HcphouseID;
	}

	public void setHcphouseID(String hcphouseID) {
		HcphouseID = hcphouseID;
	}

	public int getCpid() {
		return Cpid;
	}

	public void setCpid(int cpid) {
		Cpid = cpid;
	}

	public String getHcpCode() {
		return HcpCode;
	}

	public void setHcpCode(String hcpCode) {
		HcpCode = hcpCode;
	}

	public Date getHcpGetDate() {
		return HcpGetDate;
	}

	public void setHcpGetDate(Date hcpGetDate) {
		HcpGetDate = hcpGetDate;
	}

	public Date getHcpUseEndDate() {
		return HcpUseEndDate;
	}

	public void setHcpUseEndDate(Date hcpUseEndDate) {
		HcpUseEndDate = hcpUseEndDate;
	}

	public int getHcpCanUse() {
		return HcpCanUse;
	}

	public void setHcpCanUse(int hcpCanUse) {
		HcpCanUse = hcpCanUse;
	}

	public float getHcpMoney() {
		return HcpMoney;
	}

	public void setHcpMoney(float hcpMoney) {
		HcpMoney = hcpMoney;
	}

	public Date getHcpUseBeginDate() {
		return HcpUseBeginDate;
	}

	public void setHcpUseBeginDate(Date hcpUseBeginDate) {
		HcpUseBeginDate = hcpUseBeginDate;
	}

	public String getHcpFKCode() {
		return HcpFKCode;
	}

	public void setHcpFKCode(String hcpFKCode) {
		HcpFKCode = hcpFKCode;
	}

	public int getHcpFkType() {
		return HcpFkType;
	}

	public void setHcpFkType(int hcpFkType) {
		HcpFkType = hcpFkType;
	}

	public float getHcpNeedUseMoney() {
		return HcpNeedUseMoney;
	}

	public void setHcpNeedUseMoney(float hcpNeedUseMoney) {
		HcpNeedUseMoney = hcpNeedUseMoney;
	}

	public int getHcpAddUserType() {
		return HcpAddUserType;
	}

	public void setHcpAddUserType(int hcpAddUserType) {
		HcpAddUserType = hcpAddUserType;
	}

	public String getHcpAddUserloginName() {
		return HcpAddUserloginName;
	}

	public void setHcpAddUserloginName(String hcpAddUserloginName) {
		HcpAddUserloginName = hcpAddUserloginName;
	}

	public Date getHcpAddUserDatetime() {
		return HcpAddUserDatetime;
	}

	public void setHcpAddUserDatetime(Date hcpAddUserDatetime) {
		HcpAddUserDatetime = hcpAddUserDatetime;
	}

	public String getHcpAddUserIP() {
		return HcpAddUserIP;
	}

	public void setHcpAddUserIP(String hcpAddUserIP) {
		HcpAddUserIP = hcpAddUserIP;
	}

	public String getCPname() {
		return CPname;
	}

	public void setCPname(String cPname) {
		CPname = cPname;
	}

	public int getCplevel() {
		return Cplevel;
	}

	public void setCplevel(int cplevel) {
		Cplevel = cplevel;
	}

	public String getCpProid() {
		return CpProid;
	}

	public void setCpProid(String cpProid) {
		CpProid = cpProid;
	}

	public String getCpProName() {
		return CpProName;
	}

	public void setCpProName(String cpProName) {
		CpProName = cpProName;
	}

	public int getCptype() {
		return Cptype;
	}

	public void setCptype(int cptype) {
		Cptype = cptype;
	}

	public String getCpSectypeName() {
		return CpSectypeName;
	}

	public void setCpSectypeName(String cpSectypeName) {
		CpSectypeName = cpSectypeName;
	}

	public String getH_Name() {
		return H_Name;
	}

	public void setH_Name(String h_Name) {
		H_Name = h_Name;
	}

	public String getH_LoginName() {
		return H_LoginName;
	}

	public void setH_LoginName(String h_LoginName) {
		H_LoginName = h_LoginName;
	}

	public String getCPpic() {
		return CPpic;
	}

	public void setCPpic(String cPpic) {
		CPpic = cPpic;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}

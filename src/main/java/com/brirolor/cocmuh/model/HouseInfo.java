/*
 * Holds one account record read from a SOAP response. The SoapObject constructor copies each named
 * property into a field, parsing some as booleans or ints, and the getters and setters then pass
 * plain values through with no further checks. Numeric fields go through Integer.parseInt, so
 * construction fails with NumberFormatException when such a property's text is not a decimal
 * integer. H_Type and H_MaxCardCount are read only when the response contains them and otherwise
 * stay 0. H_NickName is normalized to an empty string, and toString prints every field in
 * declaration order.
 */
package com.brirolor.cocmuh.model;

import com.brirolor.cocmuh.util.TCUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 门禁登录信息
 * 
 */
public class HouseInfo {
	private String H_AutoID;
	private String H_Name;
	private String H_Tel;
	private String H_Mobile;
	private String H_Mail;
	private String H_QQ;
	private String H_Address;
	private String H_LoginName;
	private String H_LoginPwd;
	private String H_CommunityID;
	private String H_ConfigTime;
	private String H_UpdateTime;
	private boolean H_Enable;
	private String H_Base64PicPath;
	/**
	 * Parsed without a hasProperty guard, unlike H_Type, so the response must carry a numeric
	 * value here or the constructor throws.
	 */
	private int H_CheckMobile;
	private int H_CheckEmail;
	private String H_TalkName;
	private String H_TalkPwd;
	/**
	 * Stays at the int default 0 when the response has no H_Type property, so 0 can mean either
	 * "sent as 0" or "not sent".
	 */
	private int H_Type;
	private String H_NickName;
	private boolean H_AppTalkable;
	private boolean H_PhoneTalkable;
	private String H_CallPhone;
	/**
	 * Like H_Type, left at 0 when the property is absent from the response.
	 */
	private int H_MaxCardCount;
	private String H_IsVideoCall;// ＂true＂标识支持视频，"false"标识不支持，null不处理。

	/**
	 * 根据响应SoapObject初始化
	 * 
	 * @param object
	 */
	public HouseInfo(SoapObject object) {
		// Reads run top to bottom, and the first parseInt that fails throws out of the
		// constructor, so a caller never receives a half-filled HouseInfo.
		this.H_AutoID = object.getPropertySafelyAsString("H_AutoID");
		this.H_Name = object.getPropertySafelyAsString("H_Name");
		this.H_Tel = object.getPropertySafelyAsString("H_Tel");
		this.H_Mobile = object.getPropertySafelyAsString("H_Mobile");
		this.H_Mail = object.getPropertySafelyAsString("H_Mail");
		this.H_QQ = object.getPropertySafelyAsString("H_QQ");
		this.H_Address = object.getPropertySafelyAsString("H_Address");
		this.H_LoginName = object.getPropertySafelyAsString("H_LoginName");
		this.H_LoginPwd = object.getPropertySafelyAsString("H_LoginPwd");
		this.H_CommunityID = object.getPropertySafelyAsString("H_CommunityID");
		this.H_ConfigTime = object.getPropertySafelyAsString("H_ConfigTime");
		this.H_UpdateTime = object.getPropertySafelyAsString("H_UpdateTime");
		// Boolean.parseBoolean gives true only for the text "true" in any letter case; "1", "yes"
		// or an empty value all give false.
		this.H_Enable = Boolean.parseBoolean(object.getPropertySafelyAsString("H_Enable"));
		this.H_Base64PicPath = object.getPropertySafelyAsString("H_Base64PicPath");
		// Example: "1" gives 1, while "" or "1.0" throws NumberFormatException and aborts
		// construction.
		this.H_CheckMobile = Integer.parseInt(object.getPropertySafelyAsString("H_CheckMobile"));
		this.H_CheckEmail = Integer.parseInt(object.getPropertySafelyAsString("H_CheckEmail"));
		this.H_TalkName = object.getPropertySafelyAsString("H_TalkName");
		this.H_TalkPwd = object.getPropertySafelyAsString("H_TalkPwd");
		// Guarded because this property may be absent; parsing a missing value would otherwise
		// throw.
		if (object.hasProperty("H_Type"))
			this.H_Type = Integer.parseInt(object.getPropertySafelyAsString("H_Type"));
		if (object.hasProperty("H_NickName")) {
			this.H_NickName = object.getPropertySafelyAsString("H_NickName");
			// Whenever TCUtils.isEmpty judges the value empty, it is replaced with "", matching
			// the absent-property branch below.
			if (TCUtils.isEmpty(this.H_NickName))
				this.H_NickName = "";
		} else {
			this.H_NickName = "";
		}

		// Boolean.valueOf returns a Boolean that is auto-unboxed into the primitive field, and it
		// is true only for "true" ignoring case.
		this.H_AppTalkable = Boolean.valueOf(object.getPropertySafelyAsString("H_AppTalkable"));
		this.H_PhoneTalkable = Boolean.valueOf(object.getPropertySafelyAsString("H_PhoneTalkable"));
		this.H_CallPhone = object.getPropertySafelyAsString("H_CallPhone");

		// Same guard as H_Type: an absent count leaves 0 instead of throwing.
		if (object.hasProperty("H_MaxCardCount"))
			this.H_MaxCardCount = Integer.parseInt(object.getPropertySafelyAsString("H_MaxCardCount"));
		// Kept as raw text rather than parsed to a boolean, so callers can tell apart the cases in
		// the field comment.
		this.H_IsVideoCall = object.getPropertySafelyAsString("H_IsVideoCall");
	}

	public String getH_AutoID() {
		return H_AutoID;
	}

	public void setH_AutoID(String h_AutoID) {
		H_AutoID = h_AutoID;
	}

	public String getH_Name() {
		return H_Name;
	}

	public void setH_Name(String h_Name) {
		H_Name = h_Name;
	}

	public String getH_Tel() {
		return H_Tel;
	}

	public void setH_Tel(String h_Tel) {
		H_Tel = h_Tel;
	}

	public String getH_Mobile() {
		return H_Mobile;
	}

	public void setH_Mobile(String h_Mobile) {
		H_Mobile = h_Mobile;
	}

	public String getH_Mail() {
		return H_Mail;
	}

	public void setH_Mail(String h_Mail) {
		H_Mail = h_Mail;
	}

	public String getH_QQ() {
		return H_QQ;
	}

	public void setH_QQ(String h_QQ) {
		H_QQ = h_QQ;
	}

	public String getH_Address() {
		return H_Address;
	}

	public void setH_Address(String h_Address) {
		H_Address = h_Address;
	}

	public String getH_LoginName() {
		return H_LoginName;
	}

	public void setH_LoginName(String h_LoginName) {
		H_LoginName = h_LoginName;
	}

	public String getH_LoginPwd() {
		return H_LoginPwd;
	}

	public void setH_LoginPwd(String h_LoginPwd) {
		H_LoginPwd = h_LoginPwd;
	}

	public String getH_CommunityID() {
		return H_CommunityID;
	}

	public void setH_CommunityID(String h_CommunityID) {
		H_CommunityID = h_CommunityID;
	}

	public String getH_ConfigTime() {
		return H_ConfigTime;
	}

	public void setH_ConfigTime(String h_ConfigTime) {
		H_ConfigTime = h_ConfigTime;
	}

	public String getH_UpdateTime() {
		return H_UpdateTime;
	}

	public void setH_UpdateTime(String h_UpdateTime) {
		H_UpdateTime = h_UpdateTime;
	}

	public boolean isH_Enable() {
		return H_Enable;
	}

	public void setH_Enable(boolean h_Enable) {
		H_Enable = h_Enable;
	}

	public String getH_Base64PicPath() {
		return H_Base64PicPath;
	}

	public void setH_Base64PicPath(String h_Base64PicPath) {
		H_Base64PicPath = h_Base64PicPath;
	}

	public int getH_CheckMobile() {
		return H_CheckMobile;
	}

	public void setH_CheckMobile(int h_CheckMobile) {
		H_CheckMobile = h_CheckMobile;
	}

	public int getH_CheckEmail() {
		return H_CheckEmail;
	}

	public void setH_CheckEmail(int h_CheckEmail) {
		H_CheckEmail = h_CheckEmail;
	}

	public String getH_TalkName() {
		return H_TalkName;
	}

	public void setH_TalkName(String h_TalkName) {
		H_TalkName = h_TalkName;
	}

	public String getH_TalkPwd() {
		return H_TalkPwd;
	}

	public void setH_TalkPwd(String h_TalkPwd) {
		H_TalkPwd = h_TalkPwd;
	}

	public int getH_Type() {
		return H_Type;
	}

	public void setH_Type(int h_Type) {
		H_Type = h_Type;
	}

	public String getH_NickName() {
		return H_NickName;
	}

	public void setH_NickName(String h_NickName) {
		H_NickName = h_NickName;
	}

	public boolean isH_AppTalkable() {
		return H_AppTalkable;
	}

	public void setH_AppTalkable(boolean h_AppTalkable) {
		H_AppTalkable = h_AppTalkable;
	}

	public boolean isH_PhoneTalkable() {
		return H_PhoneTalkable;
	}

	public void setH_PhoneTalkable(boolean h_PhoneTalkable) {
		H_PhoneTalkable = h_PhoneTalkable;
	}

	public String getH_CallPhone() {
		return H_CallPhone;
	}

	public void setH_CallPhone(String h_CallPhone) {
		H_CallPhone = h_CallPhone;
	}

	public int getH_MaxCardCount() {
		return H_MaxCardCount;
	}

	public void setH_MaxCardCount(int h_MaxCardCount) {
		H_MaxCardCount = h_MaxCardCount;
	}

	public String getH_IsVideoCall() {
		return H_IsVideoCall;
	}

	public void setH_IsVideoCall(String h_IsVideoCall) {
		H_IsVideoCall = h_IsVideoCall;
	}

	@Override
	public String toString() {
		return "HouseInfo [H_AutoID=" + H_AutoID + ", H_Name=" + H_Name + ", H_Tel=" + H_Tel + ", H_Mobile=" + H_Mobile + ", H_Mail="
				+ H_Mail + ", H_QQ=" + H_QQ + ", H_Address=" + H_Address + ", H_LoginName=" + H_LoginName + ", H_LoginPwd=" + H_LoginPwd
				+ ", H_CommunityID=" + H_CommunityID + ", H_ConfigTime=" + H_ConfigTime + ", H_UpdateTime=" + H_UpdateTime + ", H_Enable="
				+ H_Enable + ", H_Base64PicPath=" + H_Base64PicPath + ", H_CheckMobile=" + H_CheckMobile + ", H_CheckEmail=" + H_CheckEmail
				+ ", H_TalkName=" + H_TalkName + ", H_TalkPwd=" + H_TalkPwd + ", H_Type=" + H_Type + ", H_NickName=" + H_NickName
				+ ", H_AppTalkable=" + H_AppTalkable + ", H_PhoneTalkable=" + H_PhoneTalkable + ", H_CallPhone=" + H_CallPhone
				+ ", H_MaxCardCount=" + H_MaxCardCount + ", H_IsVideoCall=" + H_IsVideoCall + "]";
	}

}

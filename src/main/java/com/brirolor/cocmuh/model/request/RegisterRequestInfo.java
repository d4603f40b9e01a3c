/*
 * Collects the values for a registration request: the constructor takes ten strings in a fixed
 * order and fills H_Type itself, and getters and setters read or replace each field.
 */
package com.brirolor.cocmuh.model.request;

public class RegisterRequestInfo {
	private String H_Name;
	private String H_LoginName;
	/**
	 * The login password is kept here as plain text, exactly as passed in.
	 */
	private String H_LoginPwd;
	private String H_CommunityID;
	private String H_Mobile;
	private String H_IdentityCard;
	private String H_Address;
	private String H_Type;
	private String H_NickName;
	private String H_CallPhone;
	private String H_ZJLX;
	
	/**
	 * All arguments are positional Strings, so swapping two, such as h_Mobile and h_CallPhone,
	 * still compiles but stores each value in the wrong field; there is no h_Type parameter, so
	 * h_NickName follows h_Address directly.
	 */
	public RegisterRequestInfo(String h_Name, String h_LoginName, String h_LoginPwd,
			String h_CommunityID, String h_Mobile, String h_IdentityCard,
			String h_Address ,String h_NickName,String h_CallPhone,String h_ZJLX) {
		super();
		H_Name = h_Name;
		H_LoginName = h_LoginName;
		H_LoginPwd = h_LoginPwd;
		H_CommunityID = h_CommunityID;
		H_Mobile = h_Mobile;
		H_IdentityCard = h_IdentityCard;
		H_Address = h_Address;
		// H_Type is not taken from the caller: every instance starts with "0", and only setH_Type
		// can change it.
		H_Type = "0";
		H_NickName = h_NickName;
		H_CallPhone = h_CallPhone;
		H_ZJLX = h_ZJLX;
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
	public String getH_Mobile() {
		return H_Mobile;
	}
	public void setH_Mobile(String h_Mobile) {
		H_Mobile = h_Mobile;
	}
	public String getH_IdentityCard() {
		return H_IdentityCard;
	}
	public void setH_IdentityCard(String h_IdentityCard) {
		H_IdentityCard = h_IdentityCard;
	}

	public String getH_Address() {
		return H_Address;
	}

	public void setH_Address(String h_Address) {
		H_Address = h_Address;
	}

	public String getH_Type() {
		return H_Type;
	}

	public void setH_Type(String h_Type) {
		H_Type = h_Type;
	}

	public String getH_NickName() {
		return H_NickName;
	}

	public void setH_NickName(String h_NickName) {
		H_NickName = h_NickName;
	}

	public String getH_CallPhone() {
		return H_CallPhone;
	}

	public void setH_CallPhone(String h_CallPhone) {
		H_CallPhone = h_CallPhone;
	}

	public String getH_ZJLX() {
		return H_ZJLX;
	}

	public void setH_ZJLX(String h_ZJLX) {
		H_ZJLX = h_ZJLX;
	}

}

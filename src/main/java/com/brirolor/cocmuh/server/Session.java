/*
 * Holds the logged-in house account as plain mutable fields, each with a getter and setter and no
 * validation. TCSessionManager.setSession builds one from a login result and keeps it as the
 * current session. The push-binding request in TCMHService reads Cur_Sign and H_AutoID from it.
 */
package com.brirolor.cocmuh.server;

public class Session {
	/**
	 * The two H_YZX_ values and Cur_Sign come from the top level of the login result, while the
	 * house fields below come from its nested house object.
	 */
	private String H_YZX_UserID;
	private String H_YZX_PWD;
	/**
	 * Cur_Sign and H_AutoID are the two values sent with the push-channel binding request; nothing
	 * here checks them for null or empty.
	 */
	private String Cur_Sign;
	private String H_AutoID;
	private String H_Name;
	private String H_NikeName;
	private String H_Mobile;
	private String H_Address;
	private String H_CommunityID;
	private boolean H_Enable;
	private String H_TalkName;
	private String H_TalkPwd;
	/**
	 * H_Type is stored exactly as given; no range of values is enforced.
	 */
	private int H_Type;
	private boolean H_AppTalkable;
	private boolean H_PhoneTalkable;

	/**
	 * Arguments are positional and many are Strings, so swapping two of them still compiles;
	 * setSession must pass them in this exact order, for example the house nickname into
	 * h_NikeName as the sixth argument.
	 */
	public Session(String h_YZX_UserID, String h_YZX_PWD, String cur_Sign, String h_AutoID,
			String h_Name, String h_NikeName, String h_Mobile, String h_Address, String h_CommunityID,
			boolean h_Enable, String h_TalkName, String h_TalkPwd, int h_Type, boolean h_AppTalkable,
			boolean h_PhoneTalkable) {
		super();
		H_YZX_UserID = h_YZX_UserID;
		H_YZX_PWD = h_YZX_PWD;
		Cur_Sign = cur_Sign;
		H_AutoID = h_AutoID;
		H_Name = h_Name;
		H_NikeName = h_NikeName;
		H_Mobile = h_Mobile;
		H_Address = h_Address;
		H_CommunityID = h_CommunityID;
		H_Enable = h_Enable;
		H_TalkName = h_TalkName;
		H_TalkPwd = h_TalkPwd;
		H_Type = h_Type;
		H_AppTalkable = h_AppTalkable;
		H_PhoneTalkable = h_PhoneTalkable;
	}

	/**
	 * Setters change the object in place, so every caller holding the instance returned by
	 * TCSessionManager.getSession sees the change.
	 */
	public String getH_YZX_UserID() {
		return H_YZX_UserID;
	}

	public void setH_YZX_UserID(String h_YZX_UserID) {
		H_YZX_UserID = h_YZX_UserID;
	}

	public String getH_YZX_PWD() {
		return H_YZX_PWD;
	}

	public void setH_YZX_PWD(String h_YZX_PWD) {
		H_YZX_PWD = h_YZX_PWD;
	}

	public String getCur_Sign() {
		return Cur_Sign;
	}

	public void setCur_Sign(String cur_Sign) {
		Cur_Sign = cur_Sign;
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

	public String getH_Mobile() {
		return H_Mobile;
	}

	public void setH_Mobile(String h_Mobile) {
		H_Mobile = h_Mobile;
	}

	public String getH_Address() {
		return H_Address;
	}

	public void setH_Address(String h_Address) {
		H_Address = h_Address;
	}

	public String getH_CommunityID() {
		return H_CommunityID;
	}

	public void setH_CommunityID(String h_CommunityID) {
		H_CommunityID = h_CommunityID;
	}

	public boolean isH_Enable() {
		return H_Enable;
	}

	public void setH_Enable(boolean h_Enable) {
		H_Enable = h_Enable;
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

	public String getH_NikeName() {
		return H_NikeName;
	}

	public void setH_NikeName(String h_NikeName) {
		H_NikeName = h_NikeName;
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

}

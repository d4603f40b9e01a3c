/*
 * A plain bean for one user's sign-up to an activity, filled field by field through setters and
 * printed by toString. Most fields are strings, but status and join type are ints parsed from the
 * string passed to their setters.
 */
package com.dalvenix.phone.u9.uhome.entity;

public class ApplyActivityUserInfo  {

    private String AppMCSUID;
    private String AppMCSUMCID;
    private String AppMCSUHouseID;
    private String AppMCSUSignUpNumber;
    private int AppMCSUStatus;

    private String AppMCSURemark;
    private String AppMCSUFlag;
    
    private int AppMCSUJoinType;
    
	/**
	 * The labels name each field in order: sign-up id, activity id, signing user id, number of
	 * participants, status (default 0, with 3 meaning deleted), remark, reserved, and join type (0
	 * for a logged-in user, 1 for a user who is not logged in).
	 */
	@Override
	public String toString() {
		return "ApplyActivityUserInfo [标识号=" + AppMCSUID
				+ ", 活动ID=" + AppMCSUMCID
				+ ", 报名用户ID=" + AppMCSUHouseID
				+ ", 参加人数=" + AppMCSUSignUpNumber
				+ ", 状态默认值0（3：删除）=" + AppMCSUStatus
				+ ", 描述=" + AppMCSURemark
				+ ", 预留=" + AppMCSUFlag
				+ ", 0:登录用户加入活动；1：未登录用户加入活动="+AppMCSUJoinType+"]";
	}

	public String getAppMCSUID() {
    	return AppMCSUID;
    }

    public void setAppMCSUID(String appMCSUID) {
    	AppMCSUID = appMCSUID;
    }
    
	public String getAppMCSUMCID() {
    	return AppMCSUMCID;
    }

    public void setAppMCSUMCID(String appMCSUMCID) {
    	AppMCSUMCID = appMCSUMCID;
    }

	public String getAppMCSUHouseID() {
		return AppMCSUHouseID;
	}

	public void setAppMCSUHouseID(String appMCSUHouseID) {
		AppMCSUHouseID = appMCSUHouseID;
	}

	public String getAppMCSUSignUpNumber() {
		return AppMCSUSignUpNumber;
	}

	public void setAppMCSUSignUpNumber(String appMDMUNum) {
		this.AppMCSUSignUpNumber = appMDMUNum;
	}

	public int getAppMCSUStatus() {
		return AppMCSUStatus;
	}

	/**
	 * Integer.valueOf parses the text and the result is unboxed, so "3" stores 3. Null or
	 * non-numeric input throws NumberFormatException, as it also does in setAppMCSUJoinType.
	 */
	public void setAppMCSUStatus(String appMDMUStatus) {
		this.AppMCSUStatus = Integer.valueOf(appMDMUStatus);
	}

	public String getAppMCSURemark() {
		return AppMCSURemark;
	}

	public void setAppMCSURemark(String appMDMURemark) {
		this.AppMCSURemark = appMDMURemark;
	}

	public String getAppMCSUFlag() {
		return AppMCSUFlag;
	}

	public void setAppMCSUFlag(String appMDMUFlag) {
		this.AppMCSUFlag = appMDMUFlag;
	}
	
	public int getAppMCSUJoinType() {
		return AppMCSUJoinType;
	}
	public void setAppMCSUJoinType(String appMDMUJoinType) {
		this.AppMCSUJoinType = Integer.valueOf(appMDMUJoinType);
	}
}

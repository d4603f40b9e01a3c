/*
 * Carries two string values, a nickname and a video-call setting, which the constructor sets
 * together and the setters can later replace one at a time.
 */
package com.brirolor.cocmuh.model;

public class UpdateUserInfoJson {
	private String H_NickName;
	private String H_IsVideoCall;
	
	public UpdateUserInfoJson(String h_NickName ,String h_isVideoCall) {
		super();
		this.H_NickName = h_NickName;
		this.H_IsVideoCall = h_isVideoCall;
	}

	public String getH_NickName() {
		return H_NickName;
	}

	public void setH_NickName(String h_NickName) {
		H_NickName = h_NickName;
	}

	public String getH_IsVideoCall() {
		return H_IsVideoCall;
	}

	public void setH_IsVideoCall(String h_IsVideoCall) {
		H_IsVideoCall = h_IsVideoCall;
	}
	
	
}

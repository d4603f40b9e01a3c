/*
 * Mutable pair of a camera UID and its IP address, both strings set through setters.
 */
package com.dalvenix.phone.u9.uhome.entity;

/**
 * 局域网搜索到的 P2P 摄像头：UID 与 IP。
 */
public class SearchLanInfo {

	private String UID;
	private String IP;

	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}
}

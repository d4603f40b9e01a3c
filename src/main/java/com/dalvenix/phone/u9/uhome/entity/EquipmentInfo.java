/*
 * Plain serializable bean describing how to reach one video device: the house it belongs to, a
 * host and two ports, a login name and password, and the plugin type. It is filled through setters
 * and read by the player screens after being passed in an Intent.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

/**
 * 视频设备连接信息，作为 extra "equipInfo" 传给各播放界面。
 */
public class EquipmentInfo implements Serializable {

	/**
	 * Fixed version id, so a serialized copy still reads back after compatible changes to this
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private String houseId;
	private String ip;
	private int port;
	private int videoPort;
	private String userName;
	private String pwd;
	/** 插件类型：UDP、TCP、TC_F、TC_H3 */
	private String type;

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getVideoPort() {
		return videoPort;
	}

	public void setVideoPort(int videoPort) {
		this.videoPort = videoPort;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// pwd is left out of the text.
		return "EquipmentInfo [houseId=" + houseId + ", ip=" + ip + ", port=" + port
				+ ", videoPort=" + videoPort + ", userName=" + userName + ", type=" + type + "]";
	}
}

/*
 * One device-list entry that can travel in Intents and Bundles through Parcelable; the private
 * Parcel constructor and writeToParcel must handle the fields in the same order.
 */
package com.brirolor.intercom.net.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备列表中的一项：类型、用户id、命令/数据端口、ip、名称
 */
public class RetInfo implements Parcelable {

	private int type;
	private int userId;
	private int comPort;
	private int dataPort;
	private String ip;
	private String name;

	public RetInfo() {
	}

	private RetInfo(Parcel in) {
		// Reads in exactly the order that writeToParcel writes: four ints, then ip and name.
		// Changing one side without the other shifts every later field.
		type = in.readInt();
		userId = in.readInt();
		comPort = in.readInt();
		dataPort = in.readInt();
		ip = in.readString();
		name = in.readString();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getComPort() {
		return comPort;
	}

	public void setComPort(int comPort) {
		this.comPort = comPort;
	}

	public void setDataPort(int dataPort) {
		this.dataPort = dataPort;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(userId);
		dest.writeInt(comPort);
		dest.writeInt(dataPort);
		dest.writeString(ip);
		dest.writeString(name);
	}

	/**
	 * Parcelable requires this to rebuild single entries and arrays on the receiving side.
	 */
	public static final Parcelable.Creator<RetInfo> CREATOR = new Parcelable.Creator<RetInfo>() {
		public RetInfo createFromParcel(Parcel in) {
			return new RetInfo(in);
		}

		public RetInfo[] newArray(int size) {
			return new RetInfo[size];
		}
	};
}

/*
 * Holder for one alarm log entry: picture paths, room address, device name and time, all as
 * strings exposed only through getters.
 */
package com.brirolor.phone.u9.uhome.entity;

/**
 * 报警记录
 */
public class AlarmRecord {
	private String[] logPicturePath;
	private String logRoomAddress;
	private String logDevName;
	private String logDateTime;

	public String[] getLogPicturePath() {
		return logPicturePath;
	}

	public String getLogRoomAddress() {
		return logRoomAddress;
	}

	public String getLogDevName() {
		return logDevName;
	}

	public String getLogDateTime() {
		return logDateTime;
	}
}

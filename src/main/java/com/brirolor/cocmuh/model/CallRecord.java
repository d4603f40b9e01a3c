/*
 * Plain holder for one call-log row. String fields start with non-null defaults, so a new record
 * can be stored without setting every column.
 */
package com.brirolor.cocmuh.model;

/**
 * One call record. Every text field has a default, as all columns of CallRecords are NOT NULL:
 * type "0" incoming / "1" outgoing, status "0" missed / "1" answered, unlock "0" / "1".
 */
public class CallRecord {
	private int ID;
	private String account = "";
	private String callName = "";
	private String client = "";
	private String type = "0";
	private String status = "0";
	private String callTime = "";
	private String callDuration = "0";
	private String unlock = "0";

	public CallRecord() {
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		// Null is stored as "", as in setCallName and setClient, so the getters of these three
		// fields never return null.
		this.account = account == null ? "" : account;
	}

	public String getCallName() {
		return callName;
	}

	public void setCallName(String callName) {
		this.callName = callName == null ? "" : callName;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client == null ? "" : client;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCallTime() {
		return callTime;
	}

	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}

	public String getCallDuration() {
		return callDuration;
	}

	public void setCallDuration(String callDuration) {
		this.callDuration = callDuration;
	}

	/** The duration in milliseconds, kept as "m:ss". */
	public void setCallDuration(long millis) {
		// Integer division drops any partial second, and negative input is clamped to zero; e.g.
		// 125000 ms gives 125 s, which is written as "2:05", and -500 ms gives "0:00".
		long s = Math.max(0, millis / 1000);
		// Minutes are not capped at 59, so 3725 s becomes "62:05".
		this.callDuration = String.format("%d:%02d", s / 60, s % 60);
	}

	public String getUnlock() {
		return unlock;
	}

	public void setUnlock(String unlock) {
		this.unlock = unlock;
	}
}

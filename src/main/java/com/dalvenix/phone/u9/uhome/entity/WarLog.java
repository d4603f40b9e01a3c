/*
 * Holds one log entry read from a ksoap2 SoapObject: identifiers, device and room text, a
 * timestamp, picture paths, a video path, a message and a phone number. Fields are public and also
 * have getters and setters. The SOAP constructor normalizes blank and "anyType{}" strings to null
 * and parses the timestamp with the pattern yyyy-MM-dd'T'HH:mm:ss. A Bitmap field is carried
 * alongside and is set only through its setter or directly.
 */
package com.dalvenix.phone.u9.uhome.entity;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class WarLog implements Serializable {

	private static final long serialVersionUID = -8250211294180057090L;
	public String logID;
	public String logHouseID;
	public String logDevID;
	public String logDevName;
	public String logRoomAddress;
	public Date logDateTime;
	/**
	 * Stays null when the service sends no picture entries, so callers must null-check it before
	 * reading its length.
	 */
	public String logPicturePath[];
	public String logVideoPath;
	public String logMessage;
	public String logPhoneNo;

	/**
	 * The SOAP constructor never fills this; it stays null until set.
	 */
	public Bitmap bitmap;

	public WarLog() {
	}

	/**
	 * Throws on a null argument. A missing or unparsable timestamp, or a non-SoapObject picture
	 * list, also makes construction fail.
	 */
	public WarLog(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}

		this.logID = validateValue(soapObj.getPropertyAsString("LogID"));
		this.logHouseID = validateValue(soapObj.getPropertyAsString("LogHouseID"));
		this.logDevID = validateValue(soapObj.getPropertyAsString("LogDevID"));
		this.logDevName = validateValue(soapObj.getPropertyAsString("LogDevName"));
		this.logRoomAddress = validateValue(soapObj.getPropertyAsString("LogRoomAddress"));
		String dataStr_LogDateTime = validateValue(soapObj.getProperty("LogDateTime").toString());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// Lenient parsing ignores text after the seconds, and the result is in the device's
		// default time zone.
		this.logDateTime = format.parse(dataStr_LogDateTime);

		// The cast requires LogPicturePath to arrive as a nested SoapObject. Its children are
		// copied in index order as raw text without validateValue, so three children give an array
		// of length three, and a placeholder child is kept as is.
		SoapObject sobj = (SoapObject) soapObj.getProperty("LogPicturePath");
		int count = sobj.getPropertyCount();
		if (count > 0) {
			this.logPicturePath = new String[count];
			for (int i = 0; i < count; i++) {
				this.logPicturePath[i] = sobj.getPropertyAsString(i);
			}
		}

		this.logVideoPath = validateValue(soapObj.getPropertyAsString("LogVideoPath"));
		this.logMessage = validateValue(soapObj.getPropertyAsString("LogMessage"));
		this.logPhoneNo = validateValue(soapObj.getPropertyAsString("LogPhoneNo"));

	}

	public String getLogID() {
		return logID;
	}

	public void setLogID(String logID) {
		this.logID = logID;
	}

	public String getLogHouseID() {
		return logHouseID;
	}

	public void setLogHouseID(String logHouseID) {
		this.logHouseID = logHouseID;
	}

	public String getLogDevID() {
		return logDevID;
	}

	public void setLogDevID(String logDevID) {
		this.logDevID = logDevID;
	}

	public String getLogDevName() {
		return logDevName;
	}

	public void setLogDevName(String logDevName) {
		this.logDevName = logDevName;
	}

	public String getLogRoomAddress() {
		return logRoomAddress;
	}

	public void setLogRoomAddress(String logRoomAddress) {
		this.logRoomAddress = logRoomAddress;
	}

	public Date getLogDateTime() {
		return logDateTime;
	}

	public void setLogDateTime(Date logDateTime) {
		this.logDateTime = logDateTime;
	}

	public String[] getLogPicturePath() {
		return logPicturePath;
	}

	public void setLogPicturePath(String[] logPicturePath) {
		this.logPicturePath = logPicturePath;
	}

	public String getLogVideoPath() {
		return logVideoPath;
	}

	public void setLogVideoPath(String logVideoPath) {
		this.logVideoPath = logVideoPath;
	}

	public String getLogMessage() {
		return logMessage;
	}

	public void setLogMessage(String logMessage) {
		this.logMessage = logMessage;
	}

	public String getLogPhoneNo() {
		return logPhoneNo;
	}

	public void setLogPhoneNo(String logPhoneNo) {
		this.logPhoneNo = logPhoneNo;
	}

	/**
	 * Maps null, "" and "anyType{}" to null and leaves all other text untouched.
	 */
	private String validateValue(String value) {
		if (value == null || "".equals(value) || "anyType{}".equals(value)) {
			return null;
		} else {
			return value;
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}

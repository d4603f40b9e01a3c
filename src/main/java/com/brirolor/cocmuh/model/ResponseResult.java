/*
 * Reads the isOk and message fields of a SOAP reply into a small read-only result.
 */
package com.brirolor.cocmuh.model;

import org.ksoap2.serialization.SoapObject;

/**
 * The common answer of the COC web service: isOk and message.
 */
public class ResponseResult {
	private boolean isOk;
	private String message;

	public ResponseResult(SoapObject object) {
		// parseBoolean gives true only for "true" in any letter case; any other text, empty or
		// null, gives false.
		this.isOk = Boolean.parseBoolean(object.getPropertySafelyAsString("isOk"));
		this.message = object.getPropertySafelyAsString("message");
	}

	public boolean isOk() {
		return isOk;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "ResponseResult [isOk=" + isOk + ", message=" + message + "]";
	}
}

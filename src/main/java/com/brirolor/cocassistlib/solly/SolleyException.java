/*
 * A checked exception that carries an integer error code, taken from ErrorEnum, alongside the
 * usual message and cause.
 */
package com.brirolor.cocassistlib.solly;

public class SolleyException extends Exception {
	/**
	 * Default Exception Code
	 */
	public static final int UNKNOWNERROR = -1;

	/**
	 * Exception Code
	 */
	private int mErrorCode;

	public enum ErrorEnum {
		/**
		 * Each constant maps to the code returned by getErrorCode; for example, ERROR_CONNECT
		 * gives 1, and the dispatcher uses it for both IO and XML parse failures.
		 */
		ERROR_UNKNOW(UNKNOWNERROR) , ERROR_NULL(0) , ERROR_CONNECT(1) , ERROR_SOAP(2);
		int code;

		ErrorEnum( int code ) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	public SolleyException( ErrorEnum error, String detailMessage ) {
		super( detailMessage );
		mErrorCode = parseErrorCode( error );
	}

	public SolleyException( ErrorEnum error, String detailMessage, Throwable throwable ) {
		super( detailMessage, throwable );
		mErrorCode = parseErrorCode( error );
	}

	public SolleyException( ErrorEnum error, Throwable throwable ) {
		super( throwable );
		mErrorCode = parseErrorCode( error );
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	/**
	 * A null ErrorEnum makes every constructor throw NullPointerException here.
	 */
	private int parseErrorCode( ErrorEnum error ) {
		return error.getCode();
	}
}

/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.dalvenix.phone.u9.uhome.exception;

public class CommonException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	public CommonException(String exceptionDes) {
		super(exceptionDes);
	}
}

/*
 * Unchecked exception that pairs an integer error code, such as those in ExceptionErrorCode, with
 * a message prefixed by "retMsg=".
 */
package com.tencent.omgid.exception;

public class IllegalParamException extends RuntimeException {
	
	private static final long serialVersionUID = 6471530038893589057L;
	int    errorCode;

	public IllegalParamException(int retCode, String retMsg) {
		super("retMsg=" + retMsg);
		this.errorCode = retCode;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
}

package com.tencent.omgid.exception;

/**
 * 异常记录提供接口
 * 
 */
public interface OmgLogCallback {

	/**
	 * 上报Exception信息，由接收者实现Exception的上报
	 */
	public void e(IllegalParamException exception);
}

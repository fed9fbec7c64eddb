/*
 * Integer result codes for the SDK, held as plain int constants and compared by value:
 * CODE_SUCCESS is zero, and the failure codes run consecutively from 800 to 814, the kind of value
 * IllegalParamException carries.
 */
package com.tencent.omgid.exception;

public class ExceptionErrorCode {
	/**
	 * Written in hex, this equals 0, the only code here below 800.
	 */
	public static final int CODE_SUCCESS = 0x0000;
	/**
	 * 缺少网络权限
	 */
	public static final int CODE_ARG_ILLEGAL_NETWORK = 800;
	/**
	 * 完整性校验失败
	 */
	public static final int CODE_ARG_ILLEGAL_MSG_VERIFY = 801;
	/**
	 * 随机数生成失败
	 */
	public static final int CODE_ARG_ILLEGAL_MSG_RAND = 802;
	/**
	 * json格式化失败
	 */
	public static final int CODE_ARG_ILLEGAL_CREATE_JSON = 803;
	/**
	 * omgid完整性校验失败
	 */
	public static final int CODE_ARG_ILLEGAL_OMG_VERIFY = 804;
	/**
	 * 业务id验证失败
	 */
	public static final int CODE_ARG_ILLEGAL_BUSSINESS_VERIFY = 805;
	/**
	 * http超时
	 */
	public static final int CODE_ARG_ILLEGAL_TIME_OUT = 806;
	/**
	 * omgid无处存储
	 */
	public static final int CODE_ARG_ILLEGAL_STORAGE = 807;

	/**
	 * 服务端返回omgid为空
	 */
	public static final int CODE_SERVER_OMGID_NULL = 808;

	/**
	 * 服务端返回biz为空
	 */
	public static final int CODE_SERVER_BIZID_NULL = 809;

	/**
	 * 本地封装MAC异常
	 */
	public static final int CODE_HMAC_EXP = 810;

	/**
	 * SDK业务ID为空
	 */
	public static final int CODE_SERVER_OMG_BIZID_NULL = 811;

	/**
	 * 本地封装请求Mid异常
	 */
	public static final int CODE_REQUEST_OMGID_EXP = 812;

	public static final int CODE_ARG_ILLEGAL = 813;
	
	/**
	 * CRC16 非法
	 */
	public static final int CODE_ARG_ILLEGAL_CRC16 = 814;

}

package com.tencent.omgid;

/**
 * 返回OmgID
 * 
 */
public interface OnOmgEntityDispatchCallback {
	/**
	 * 外向返回OMGID和业务ID
	 * 
	 * @param errorCode
	 *            错误码,0：成功
	 * 
	 * @param omgId
	 *            OMGID,为""时无法获取此值
	 * 
	 * @param omgBizId
	 *            业务ID,为""时无法获取此值
	 */
	void onDispatchCallback(int errorCode, String omgId, String omgBizId);
}

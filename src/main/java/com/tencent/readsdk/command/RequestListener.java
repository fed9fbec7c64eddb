package com.tencent.readsdk.command;

import com.tencent.readsdk.http.network.HttpCode;

/**
 * 网络请求数据回调接口
 */
public interface RequestListener {

	/**
	 * 返回数据的监听
	 * 
	 * @param request -请求对象
	 * @param data -返回的数据
	 */
	public void onData(HttpDataRequest request, Object data);

	/**
	 * 请求发生错误将触发此回调
	 * 
	 * @param request -请求对象
	 * @param code -错误码
	 * @param msg -错误提示信息
	 */
	public void onError(HttpDataRequest request, HttpCode code, String msg);

	/**
	 * 请求被用户取消回调
	 * 
	 * @param request - 请求对象
	 */
	public void onComplete(HttpDataRequest request);

}

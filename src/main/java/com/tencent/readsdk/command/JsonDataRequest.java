/*
 * Gives a data request a JSONObject payload, which getJson creates on first access.
 */
package com.tencent.readsdk.command;

import org.json.JSONObject;

/**
 * 阅读JSON数据请求基类
 */
public class JsonDataRequest extends HttpDataRequest {

	private JSONObject	json	= null;

	/**
	 * 获取请求的JSON对象，为空时新建
	 */
	public JSONObject getJson() {
		if (json == null) {
			json = new JSONObject();
		}
		return json;
	}

}

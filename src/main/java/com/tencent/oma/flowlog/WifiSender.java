/*
 * The setters fill the fields that go into every request, so they must be called before
 * startSending. Each call to startSending then runs sendAll once on its own thread. sendAll posts
 * one file at a time through HttpClient.post and deletes the file only after that call returns;
 * HttpClient.post throws on any status other than 200.
 */
package com.tencent.oma.flowlog;

import android.content.Context;

import com.tencent.oma.log.Logger;
import com.tencent.oma.push.guid.DeviceUtils;
import com.tencent.oma.push.guid.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Sends the log files of a directory to the report URL, only over Wi-Fi. Each file goes as one
 * JSON body with the app and SDK fields; a file the server took is deleted.
 */
public class WifiSender {

	private final Context context;

	private final String dir;

	private final String url;

	private String appId;

	private String appKey;

	private String module;

	private String osType;

	private String sdkVer;

	public WifiSender(Context context, String dir, String url) {
		this.context = context;
		this.dir = dir;
		this.url = url;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public void setSdkVer(String sdkVer) {
		this.sdkVer = sdkVer;
	}

	/**
	 * Starts one pass over the directory on a background thread.
	 */
	public void startSending() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendAll();
			}
		}).start();
	}

	private void sendAll() {
		if (!DeviceUtils.isWifiAvailable(context)) {
			return;
		}

		// listFiles gives null when dir is not a directory or cannot be read, which ends the pass
		// quietly.
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}

		for (File file : files) {
			if (!file.isFile() || file.length() == 0) {
				continue;
			}
			try {
				JSONObject body = new JSONObject();
				// With an appKey set, the body carries appkey and no appid.
				if (appKey != null) {
					body.put("appkey", appKey);
				} else {
					body.put("appid", appId);
				}
				// Android's JSONObject.put removes the key when the value is null, so an unset
				// field is left out of the body rather than sent as null.
				body.put("module", module);
				body.put("ostype", osType);
				body.put("sdkver", sdkVer);
				body.put("content", DeviceUtils.readTextFileSkipBom(file.getPath()));
				HttpClient.post(url, body.toString());
				file.delete();
			} catch (IOException e) {
				// An I/O failure ends the whole pass and leaves this file and the rest on disk for
				// the next pass; a JSON failure skips only this file, which also stays.
				Logger.error("send log file error " + e.toString(), e);
				return;
			} catch (JSONException e) {
				Logger.error("build log body error " + e.toString(), e);
			}
		}
	}
}

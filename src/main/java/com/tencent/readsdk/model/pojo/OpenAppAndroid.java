/*
 * Holds Android launch data for an external app: open URLs, package name, minimum version,
 * download URL, app name, video id and an H5 link. The getters turn nulls into "", and getOpenUrl
 * returns StringUtils.copyStrings of the array.
 */
package com.tencent.readsdk.model.pojo;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class OpenAppAndroid implements Serializable {
	/**
	 * serial version uid
	 */
	private static final long serialVersionUID = 5236481824587839929L;

	public String[] openUrl;

	public String packName;

	public String miniVer;

	public String dlUrl;

	public String appName;

	// om视频的vid
	public String vid;

	// h5链接
	public String h5Url;

	public String getAppName() {
		return StringUtils.nullToEmpty(appName);
	}

	public String getDlUrl() {
		return StringUtils.nullToEmpty(dlUrl);
	}

	public String getMiniVer() {
		return StringUtils.nullToEmpty(miniVer);
	}

	public String[] getOpenUrl() {
		return StringUtils.copyStrings(openUrl);
	}

	public String getPackName() {
		return StringUtils.nullToEmpty(packName);
	}

	public boolean isAvailable() {
		// Availability depends only on a non-empty download URL; the package name and open URLs
		// are not checked.
		return (getDlUrl().length() > 0);
	}

	public String getH5Url() {
		return StringUtils.nullToEmpty(h5Url);
	}
}

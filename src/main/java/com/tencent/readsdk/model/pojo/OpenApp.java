/*
 * Describes an external app entry point: display and button texts, an app id, an icon, video
 * fields and an Android-specific block. The string getters map null to "" so callers can test
 * length directly. getAndroid creates the nested OpenAppAndroid on demand. isAvailable decides
 * usability from the open and download texts alone.
 */
package com.tencent.readsdk.model.pojo;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

// 外部app跳转到累联
public class OpenApp implements Serializable {

	/**
	 * serial version uid
	 */
	private static final long serialVersionUID = -1085048083127743213L;

	// 外部app应用名称
	public String fconcern;
	// app id
	public String appid;
	// 超链文字
	public String openText;
	// 介绍文字
	public String openIntro;
	// 下载文案
	public String dlText;
	// 下载介绍
	public String dlIntro;
	// icon
	public String icon;
	// 打开按钮
	public String openBtnText;
	// 下载按钮
	public String dlBtnText;
	// 取消关注按钮文字
	public String unSubBtnText;
	// 关注文字
	public String subBtnText;
	// 取消关注后，打开累联弹出框
	public String unSubOpenText;
	public String unSubOpenIntro;
	// 关注后，打开累联弹出框
	public String subOpenText;
	public String subOpenIntro;
	// om视频id
	public String vid;
	// om视频按钮文字
	public String openVideoBtnText;
	// om视频类型 MDP_APP_LANDSCAPE:横版视频 MDP_APP_VERTICAL:竖版视频
	public String vidType;

	public OpenAppAndroid android;

	public OpenAppAndroid getAndroid() {
		// Created lazily and stored in the public field, so later reads of android return the same
		// instance.
		if (android == null) {
			android = new OpenAppAndroid();
		}
		return android;
	}

	public String getAppid() {
		return StringUtils.nullToEmpty(appid);
	}

	public String getDlIntro() {
		return StringUtils.nullToEmpty(dlIntro);
	}

	public String getDlText() {
		return StringUtils.nullToEmpty(dlText);
	}

	public String getIcon() {
		return StringUtils.nullToEmpty(icon);
	}

	public String getOpenIntro() {
		return StringUtils.nullToEmpty(openIntro);
	}

	public String getOpenText() {
		return StringUtils.nullToEmpty(openText);
	}

	public String getFconcern() {
		return StringUtils.nullToEmpty(fconcern);
	}

	public String getOpenBtnText() {
		return StringUtils.nullToEmpty(openBtnText);
	}

	public String getDlBtnText() {
		return StringUtils.nullToEmpty(dlBtnText);
	}

	public String getUnSubBtnText() {
		return StringUtils.nullToEmpty(unSubBtnText);
	}

	public String getSubBtnText() {
		return StringUtils.nullToEmpty(subBtnText);
	}

	public boolean isAvailable() {
		// Both texts must be non-empty after null-to-empty mapping; for example, openText "Open"
		// with dlText null gives false.
		return (getOpenText().length() > 0 && getDlText().length() > 0);
	}
}

/*
 * Serializable model of a city or province entry. It holds identity fields (cityid, adCode, names,
 * pinyin), map-centre strings, a located position (lat/lon plus loc_* address parts) and an array
 * of BusiIoInfo business areas. Most string getters go through StringUtils.emptyIfNull, but
 * showName, provincename and provinceid are returned raw. Equality uses cityid when both sides
 * have one and adCode otherwise, and CityList relies on it to find a city inside its groups.
 */
package com.tencent.readsdk.house.model;

import android.text.TextUtils;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class City implements Serializable {
    public static final String DEFAULT_CITY_ID = "-1";
    private static final long serialVersionUID = 368799247385737832L;
    private String cityid; //城市id
    private String cityname; //城市名称
    private String cityalias;
    private String citypinyin;//城市拼音
    private String center_x;
    private String center_y;
    /**
     * Defaults to 0; CityList.getProvinceOfTheCity treats an entry as a province only when this
     * equals 1, so any other value counts as a plain city.
     */
    private int isProvince = 0; //1：省份

    private String indexStr;

    private String channel;
    private String localtion;
    private String provinceid;//省份id
    private String provincename;//省份名称
    private String showName;//展示名称
    private String adCode;
    /**
     * Located position as numbers, 0.0 until set, unlike the string-typed center_x and center_y.
     */
    private double lat;
    private double lon;
    private String loc_name;
    private String loc_addr;
    private String loc_catalog;
    private String loc_street;
    private String loc_streetNo;
    private String loc_accuracy;
    /**
     * May stay null until getBusiArea lazily replaces it with an empty array.
     */
    private BusiIoInfo[] busiArea;//商圈信息

    /**
     * Returns the raw field, so unlike most getters here it can be null when never set;
     * getProvincename and getProvinceid behave the same way.
     */
    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public void setIsProvince(int isProvince) {
        this.isProvince = isProvince;
    }

    public int getIsProvince() {
        return isProvince;
    }

    public String getCityid() {
        return StringUtils.emptyIfNull(cityid);
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityalias() {
        return StringUtils.emptyIfNull(cityalias);
    }

    public void setCityalias(String cityalias) {
        this.cityalias = cityalias;
    }

    public String getCityname() {
        return StringUtils.emptyIfNull(cityname);
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getCenter_x() {
        return StringUtils.emptyIfNull(center_x);
    }

    public void setCenter_x(String center_x) {
        this.center_x = center_x;
    }

    public String getCenter_y() {
        return StringUtils.emptyIfNull(center_y);
    }

    public void setCenter_y(String center_y) {
        this.center_y = center_y;
    }

    public String getIndexStr() {
        return StringUtils.emptyIfNull(indexStr);
    }

    public void setIndexStr(String indexStr) {
        this.indexStr = indexStr;
    }

    public String getCitypinyin() {
        return StringUtils.emptyIfNull(citypinyin);
    }

    public void setCitypinyin(String citypinyin) {
        this.citypinyin = citypinyin;
    }

    public String getChannel() {
        return StringUtils.emptyIfNull(channel);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLocaltion() {
        return StringUtils.emptyIfNull(localtion);
    }

    public void setLocaltion(String localtion) {
        this.localtion = localtion;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null || !(obj instanceof City))
            return false;
        City other = (City) obj;
        // 双方都有城市id时按城市id比较，否则按adCode比较
        if (!TextUtils.isEmpty(other.getCityid()) && !TextUtils.isEmpty(this.getCityid())) {
            return other.getCityid().equals(this.getCityid());
        }
        // This is reached when either cityid is empty (TextUtils.isEmpty also covers null). For
        // example, this has cityid "10" and other has cityid "" while both have adCode "100", so
        // they are equal even though only one has an id. Two entries whose adCode strings are both
        // empty also compare equal.
        return other.getAdCode().equals(this.getAdCode());
    }

    public String getAdCode() {
        return StringUtils.emptyIfNull(adCode);
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getLocAddr() {
        return StringUtils.emptyIfNull(loc_addr);
    }

    public void setLocAddr(String loc_addr) {
        this.loc_addr = loc_addr;
    }

    public String getLocName() {
        return StringUtils.emptyIfNull(loc_name);
    }

    public void setLocName(String loc_name) {
        this.loc_name = loc_name;
    }

    public String getLocCatalog() {
        return StringUtils.emptyIfNull(loc_catalog);
    }

    public void setLocCatalog(String loc_catalog) {
        this.loc_catalog = loc_catalog;
    }

    public String getLocStreet() {
        return StringUtils.emptyIfNull(loc_street);
    }

    public void setLocStreet(String loc_street) {
        this.loc_street = loc_street;
    }

    public String getLocStreetNo() {
        return StringUtils.emptyIfNull(loc_streetNo);
    }

    public void setLocStreetNo(String loc_streetNo) {
        this.loc_streetNo = loc_streetNo;
    }

    public String getLocAccuracy() {
        return StringUtils.emptyIfNull(loc_accuracy);
    }

    public void setLocAccuracy(String loc_accuracy) {
        this.loc_accuracy = loc_accuracy;
    }

    /**
     * On the first call with no value set, this stores an empty array, so callers can iterate
     * without a null check. Repeated calls return that same array until setBusiArea replaces it,
     * and setting null brings the empty-array behaviour back.
     */
    public BusiIoInfo[] getBusiArea() {
        if (busiArea == null) {
            busiArea = new BusiIoInfo[0];
        }
        return busiArea;
    }

    public void setBusiArea(BusiIoInfo[] busiArea) {
        this.busiArea = busiArea;
    }
}

/*
 * Holds one location as strings (name, address, latitude, longitude and a distance) and carries it
 * through Android Parcels and Java serialization. The numeric getters parse the coordinate strings
 * and fall back to 0.0. The name and address getters blank out any value containing "Unknown" and
 * write the filtered text back into the field. isAvailable combines these getters to decide
 * whether the location holds anything usable.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class LocationItem implements Parcelable, Serializable {
    /**
     * serial version uid
     */
    private static final long serialVersionUID = 5362585089917371L;

    public String locationname;

    public LocationItem() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (distince, lng, lat, address,
     * locationname); changing one side without the other shifts every value.
     */
    public LocationItem(final Parcel in) {
        distince = in.readString();
        lng = in.readString();
        lat = in.readString();
        address = in.readString();
        locationname = in.readString();
    }

    /**
     * Copies field references from li, so li must not be null.
     */
    public LocationItem(final LocationItem li) {
        locationname = li.locationname;
        address = li.address;
        lat = li.lat;
        lng = li.lng;
        distince = li.distince;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(distince);
        out.writeString(lng);
        out.writeString(lat);
        out.writeString(address);
        out.writeString(locationname);
    }

    public String getLocationname() {
        // The filtered value is written back, so after the first call the public field is empty if
        // it contained "Unknown".
        locationname = filterAddrStr(locationname);
        return locationname;
    }

    public void setLocationname(final String locationname) {
        this.locationname = locationname;
    }

    public double getLatitude() {
        double ret = 0.0;
        try {
            // A null lat makes Double.valueOf throw NullPointerException, and non-numeric text
            // makes it throw NumberFormatException; both are caught and 0.0 is returned. For
            // example, "39.9" gives 39.9 and "abc" gives 0.0.
            ret = Double.valueOf(lat).doubleValue();
        } catch (final Exception e) {
        }
        return ret;
    }

    public void setLatitude(final double latitude) {
        try {
            lat = String.valueOf(latitude);
        } catch (final Exception e) {
        }
    }

    public double getLongitude() {
        double ret = 0.0;
        try {
            // Same fallback as getLatitude: a null or unparsable lng yields 0.0.
            ret = Double.valueOf(lng).doubleValue();
        } catch (final Exception e) {
        }
        return ret;
    }

    public void setLongitude(final double longitude) {
        try {
            lng = String.valueOf(longitude);
        } catch (final Exception e) {
        }
    }

    public boolean isAvailable() {
        // Returns false only when both coordinates parse below 0.01 and both the filtered name and
        // the filtered address are empty. For example, lat "0.0", lng "0.0", name "Unknown place"
        // and address null give false, while any name or address text without "Unknown" gives
        // true.
        if (getLatitude() < 0.01 && getLongitude() < 0.01
                && "".equals(getLocationname())
                && "".equals(getAddress())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies field references from li in the same way as the copy constructor; li must not be
     * null.
     */
    public void setValue(final LocationItem li) {
        locationname = li.locationname;
        address = li.address;
        lat = li.lat;
        lng = li.lng;
        distince = li.distince;
    }

    public void reset() {
    	// Coordinates become "0.0" and the texts become empty, so isAvailable returns false
    	// afterwards.
    	locationname = "";
        address = "";
        lat = "0.0";
        lng = "0.0";
        distince = "";
    }

    public static final Parcelable.Creator<LocationItem> CREATOR = new LocationItemCreator();

    public String distince;

    public String lng;

    /**
     * 维度
     */
    public String lat;

    /**
     * 描述信息
     */
    public String address;

    public String getDistince()
    {
        return StringUtils.nullToEmpty(distince);
    }

    public void setDistince(String distince)
    {
        this.distince = distince;
    }

    public String getLng()
    {
        return StringUtils.nullToEmpty(lng);
    }

    public void setLng(String lng)
    {
        this.lng = lng;
    }

    public String getLat()
    {
        return StringUtils.nullToEmpty(lat);
    }

    public void setLat(String lat)
    {
        this.lat = lat;
    }

    public String getAddress() {
        address = filterAddrStr(address);
        return address;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    private String filterAddrStr(String addr) {
        addr = StringUtils.nullToEmpty(addr);
        // Any occurrence of "Unknown" empties the whole string; the match is case-sensitive, so
        // "unknown" in lower case is kept.
        if (addr.indexOf("Unknown") >= 0) {
            addr = "";
        }
        return addr;
    }
}

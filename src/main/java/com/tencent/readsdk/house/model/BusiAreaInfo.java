/*
 * Serializable holder for one business-area entry: id, title, address, category, an int type and a
 * distance. String getters route through StringUtils.emptyIfNull, while setters store whatever
 * they receive, null included. Type and distance stay 0 until set.
 */
package com.tencent.readsdk.house.model;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class BusiAreaInfo implements Serializable {
    private String id;//区域id
    private String title;//商圈名
    private String address;//商圈地址
    private String category;//商圈分类
    private int type;//商圈类型
    private double _distance;//距商圈的距离

    public String getId() {
        return StringUtils.emptyIfNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return StringUtils.emptyIfNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return StringUtils.emptyIfNull(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCategory() {
        return StringUtils.emptyIfNull(category);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getDistance() {
        return _distance;
    }

    public void setDistance(double _distance) {
        this._distance = _distance;
    }

    /**
     * Reads the title field directly rather than calling getTitle, so it returns null when no
     * title was set.
     */
    @Override
    public String toString() {
        return title;
    }
}

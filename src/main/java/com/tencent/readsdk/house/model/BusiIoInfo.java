/*
 * Serializable value for a nearby business-area point with id, name, distance and category. The
 * constructor fills all four at once, and setters can change them afterwards; string getters pass
 * through StringUtils.emptyIfNull and dis is returned as stored.
 */
package com.tencent.readsdk.house.model;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class BusiIoInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -4185839586762525848L;
    private String id;
    private String name;
    private double dis;
    private String category;

    public BusiIoInfo(String id, String name, double dis, String category) {
        this.id = id;
        this.name = name;
        this.dis = dis;
        this.category = category;
    }

    public String getId() {
        return StringUtils.emptyIfNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return StringUtils.emptyIfNull(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getDis() {
        return dis;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public String getCategory() {
        return StringUtils.emptyIfNull(category);
    }

    public void setCategory(String category) {
        this.category = category;
    }
}

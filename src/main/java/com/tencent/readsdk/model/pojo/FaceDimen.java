/*
 * Holds a rectangle as four strings, x, y, width and height. The getters pass each value through
 * StringUtils.orDefault, while the public fields can also be read or set directly.
 */
package com.tencent.readsdk.model.pojo;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class FaceDimen implements Serializable {

    /**
     * Serialization id kept fixed so stored FaceDimen data stays readable.
     */
    private static final long serialVersionUID = 3884264001351609469L;

    public String x;
    public String y;
    public String width;
    public String height;

    public String getX() {
        return StringUtils.orDefault(x);
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return StringUtils.orDefault(y);
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getWidth() {
        return StringUtils.orDefault(width);
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return StringUtils.orDefault(height);
    }

    public void setHeight(String height) {
        this.height = height;
    }
}

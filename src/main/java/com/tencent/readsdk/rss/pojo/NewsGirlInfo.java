/*
 * Serializable holder of a face value and three text fields. The wording getter and both alg_
 * getters pass their values through StringUtils.safeString. getFace returns its field unchanged,
 * so it can return null when nothing was set.
 */
package com.tencent.readsdk.rss.pojo;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class NewsGirlInfo implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized instances still load after class edits, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 8336890764892329411L;
    private String face;
    private String wording;
    private String alg_type;
    private String alg_extra;

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getWording() {
        return StringUtils.safeString(wording);
    }

    public void setWording(String wording) {
        this.wording = wording;
    }

    public String getAlg_type() {
        return StringUtils.safeString(alg_type);
    }

    public void setAlg_type(String alg_type) {
        this.alg_type = alg_type;
    }

    public String getAlg_extra() {
        return StringUtils.safeString(alg_extra);
    }

    public void setAlg_extra(String alg_extra) {
        this.alg_extra = alg_extra;
    }
}

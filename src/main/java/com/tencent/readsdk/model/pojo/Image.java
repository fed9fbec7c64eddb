/*
 * Describes one image with public string fields for several URLs, GIF details, size and dimension
 * values, which callers can read directly or through getters. Most getters pass through
 * StringUtils.orEmpty, but isGif, width and height use StringUtils.orDefault. Because the two
 * groups use different helpers, moving a getter from one helper to the other can change what
 * callers receive.
 */
package com.tencent.readsdk.model.pojo;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class Image implements Serializable {

    private static final long serialVersionUID = -9025148280070900295L;

    public String desc;
    public String url;
    public String gifUrl;
    public String gifSize;
    public String isGif;
    public String width;
    public String height;
    public String compressUrl;
    public String origUrl;
    public String thumb;
    public String fullPic;
    public String isLong;

    public String getDesc() {
        return StringUtils.orEmpty(desc);
    }

    public String getUrl() {
        return StringUtils.orEmpty(url);
    }

    public String getGifUrl() {
        return StringUtils.orEmpty(gifUrl);
    }

    public String getGifSize() {
        return StringUtils.orEmpty(gifSize);
    }

    public String getIsGif() {
        return StringUtils.orDefault(isGif);
    }

    public String getWidth() {
        return StringUtils.orDefault(width);
    }

    public String getHeight() {
        return StringUtils.orDefault(height);
    }

    public String getCompressUrl() {
        return StringUtils.orEmpty(compressUrl);
    }

    public String getOrigUrl() {
        return StringUtils.orEmpty(origUrl);
    }

    /**
     * Returns the field unchanged, so unlike the other getters it can return null.
     */
    public String getThumb() {
        return thumb;
    }

    public String getFullPic() {
        return StringUtils.orEmpty(fullPic);
    }

    public String getIsLong() {
        return StringUtils.orEmpty(isLong);
    }
}

/*
 * Carries a version string, a message and a URL. The getters return "" for null fields through
 * StringUtils.nullToEmpty.
 */
package com.tencent.readsdk.model.pojo;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class NewsVersion implements Serializable {

	private static final long serialVersionUID = -3284251733844041391L;

	private String version;
    private String message;
    private String url;

    public void setVersion(final String version) {
        this.version = version;
    }

    public String getVersion() {
        return StringUtils.nullToEmpty(version);
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public String getMessage() {
        return StringUtils.nullToEmpty(message);
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(url);
    }

    @Override
    public String toString() {
        // Uses the raw fields, so nulls print as "null", and no separators go between the parts,
        // e.g. "NewsVersion:version=1.0message=nullurl=x".
        return "NewsVersion:version=" + version + "message=" + message + "url="
                + url;
    }
}

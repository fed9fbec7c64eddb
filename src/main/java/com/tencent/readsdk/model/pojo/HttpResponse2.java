/*
 * Holds an HTTP result code, a raw body and an optional charset name, and decodes the body into
 * text on request.
 */
package com.tencent.readsdk.model.pojo;

import com.tencent.readsdk.http.network.HttpCode;

import java.io.UnsupportedEncodingException;

public class HttpResponse2 {

    private HttpCode code;
    private byte[] body;
    private String charset = "";

    public HttpResponse2() {

    }

    /**
     * Decodes with the platform default charset when charset is null or empty; an unsupported
     * charset name is printed and yields an empty string.
     */
    public String getText() {
        if (charset == null || "".equals(charset)) {
            return new String(getBody());
        }
        try {
            return new String(getBody(), charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public HttpCode getCode() {
        return code;
    }

    public void setCode(HttpCode code) {
        this.code = code;
    }

    /**
     * A null body is replaced by an empty array and kept, so getText never decodes null.
     */
    public byte[] getBody() {
        if (body == null){
            body = new byte[0];
        }
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}

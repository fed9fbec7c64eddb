/*
 * Wraps a server DNS response: a status code, a sequence number, an error message and a list of
 * DNSItem records, with the string getters passed through StringUtils.orEmpty.
 */
package com.tencent.readsdk.model.pojo;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DNSList implements Serializable {
    /**
     * 服务器返回的状态码
     */
    private String ret;
    /**
     * 服务器返回的seq序列号
     */
    private String seq;
    /**
     * 服务器返回的错误信息
     */
    private String errMsg;
    /**
     * 服务器返回的域名信息列表
     */
    private List<DNSItem> data;

    /**
     * Serialization id; changing it breaks reading stored DNSList objects.
     */
    private static final long serialVersionUID = -189530178195378268L;

    public String getRet() {
        return StringUtils.orEmpty(ret);
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getSeq() {
        return StringUtils.orEmpty(seq);
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getErrMsg() {
        return StringUtils.orEmpty(errMsg);
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * A null list is replaced by a new empty ArrayList that is kept on the object, so adding to
     * the returned list changes this response.
     */
    public List<DNSItem> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(List<DNSItem> data) {
        this.data = data;
    }
}

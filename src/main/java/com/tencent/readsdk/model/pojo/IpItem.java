/*
 * Holds one resolved IP address with a weight string, a success flag that starts true, and a
 * validity time. Equality rests on the ip alone: equals and hashCode ignore the weight, the flag
 * and the validity time.
 */
package com.tencent.readsdk.model.pojo;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class IpItem implements Serializable {

    private static final long serialVersionUID = 2352806496436151308L;
    /**
     * ip地址
     */
    private String ip;
    /**
     * 权重
     */
    private String weight;
    /**
     * 用来表示此ip是否能访问成功
     */
    private boolean sucess = true;
    /**
     * 记录此IpItem有效期
     */
    private long  validTime;


    public String getIp() {
        return StringUtils.orEmpty(ip);
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getWeight() {
        return StringUtils.orEmpty(weight);
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public boolean isSucess() {
        return sucess;
    }

    public void setSucess(boolean sucess) {
        this.sucess = sucess;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    @Override
    public String toString() {
        return ip;
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        } else if (another instanceof IpItem) {
            if (ip == null) {
                return false;
            } else {
                return ip.equals(((IpItem) another).getIp());
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes only the ip to stay consistent with equals, using 0 when the ip is null.
        return ip == null ? 0 : ip.hashCode();
    }
}

/*
 * Holds one domain's DNS record: the domain name, a TTL string, a list of IpItem addresses, and
 * bookkeeping fields (index, round count, next update time, update count, network id, origin) that
 * callers read and write through plain accessors. The class is Serializable, so its field set and
 * serialVersionUID decide which stored copies can be read back. The string getters pass values
 * through StringUtils instead of returning the raw fields. toString prints a readable label for
 * the origin code.
 */
package com.tencent.readsdk.model.pojo;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DNSItem implements Serializable {

    /**
     * Fixed id for Java serialization; changing it makes previously serialized DNSItem data
     * unreadable.
     */
    private static final long serialVersionUID = 8613963606350097563L;

    /**
     * 自己生成的dnsItem
     */
    public static final int FROM_SELF_CREATE = 0;
    /**
     * 从网络获取下来的dnsItem
     */
    public static final int FROM_NETWORK_CREATE = 1;

    /**
     * domain name 域名
     */
    private String dn;
    /**
     * time to live, 存活时间
     */
    private String ttl;
    /**
     * ip地址列表
     */
    private List<IpItem> iplist;
    /**
     * 索引
     */
    private int index;
    /**
     * 当前走过的轮次
     */
    private int roundTimes;
    /**
     * 记录下次更新的时间
     */
    private long nextUpdateTime;
    /**
     * 记录距离更新的次数
     */
    private int updateCount;
    /**
     * 记录当前的网络id
     */
    private String networkId;
    /**
     * 记录来源
     */
    private int from = -1;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getDn() {
        return StringUtils.orEmpty(dn);
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getTtl() {
        return StringUtils.orDefault(ttl);
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    /**
     * Creates and keeps an empty ArrayList the first time the list is null, so additions to the
     * returned list are seen on later calls; a list given to setIplist is returned as is.
     */
    public List<IpItem> getIplist() {
        if (iplist == null) {
            iplist = new ArrayList<>();
        }
        return iplist;
    }

    public void setIplist(List<IpItem> iplist) {
        this.iplist = iplist;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getRoundTimes() {
        return roundTimes;
    }

    public void setRoundTimes(int roundTimes) {
        this.roundTimes = roundTimes;
    }

    public long getNextUpdateTime() {
        return nextUpdateTime;
    }

    public void setNextUpdateTime(long nextUpdateTime) {
        this.nextUpdateTime = nextUpdateTime;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public String getNetworkId() {
        return StringUtils.orEmpty(networkId);
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    @Override
    public String toString() {
        // Prints the raw fields, not the getter results, so a null dn or ttl shows as null here;
        // the ip list prints each IpItem through its toString, which is its ip.
        return "DNSItem{" +
                "dn='" + dn + '\'' +
                ", ttl='" + ttl + '\'' +
                ", iplist=" + iplist +
                ", index=" + index +
                ", from='" + convertFrom(from) + '\'' +
                '}';
    }

    /**
     * Maps an origin code to a label, for example 1 gives "network_create"; the default of -1 and
     * any other unlisted value give "unknown".
     */
    private static String convertFrom(int from) {
        switch (from) {
            case DNSItem.FROM_SELF_CREATE:
                return "self_create";
            case DNSItem.FROM_NETWORK_CREATE:
                return "network_create";
            default:
                return "unknown";
        }
    }
}

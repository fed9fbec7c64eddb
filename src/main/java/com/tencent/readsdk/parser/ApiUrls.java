/*
 * Holds the service base addresses as static strings and builds ready-to-send request objects for
 * a DNS lookup and for a recommended-list fetch. Each builder sets compression, auth, retry and
 * method on a new request, adds query parameters, and composes the URL from a static base.
 * Changing a base string therefore affects every later request built from it.
 */
package com.tencent.readsdk.parser;

import com.tencent.readsdk.command.HttpDataRequest;
import com.tencent.readsdk.command.HttpTagDispatch.HttpTag;
import com.tencent.readsdk.command.PostPicRequest;
import com.tencent.readsdk.shareprefrence.ConfigPreferences;
import com.tencent.readsdk.utils.StringUtils;

import java.util.List;

/**
 * 业务API URL
 */
public class ApiUrls {

    private static ApiUrls instance = null;

    public static String testOpenApiUrl = "http://test.openapi.reader.example/";
    public static String openApiBaseUrl = "http://openapi.reader.example/";

    public static String openApiHostUrl = "http://openapi.reader.example/";
    public static String wiseUrl = "http://dns.reader.example/";


    /**
     * Computed once when the class loads, so later assignments to openApiHostUrl do not change it.
     */
    public static String uploadErrorLogUrl = openApiHostUrl + "uploadJsonErrorLogAndroid";

    private ApiUrls() {
    }

    /**
     * Synchronized lazy creation, so only one instance is ever built.
     */
    public static synchronized ApiUrls getInstance() {
        if (instance == null) {
            instance = new ApiUrls();
        }
        return instance;
    }

    /**
     * 构建DNS查询CMD
     * dns域名之间用逗号分隔
     */
    public HttpDataRequest buildDnsQueryCommand(List<String> domainList, String seq) {
        // Domains are joined with commas into a single dn value; for example, a.com and b.com
        // become a.com,b.com.
        String dn = StringUtils.join(domainList, ",");
        HttpDataRequest cmd = new HttpDataRequest();
        cmd.setGzip(true);
        cmd.setTag(HttpTag.DNS_QUERY);
        // Sent without auth, unlike buildRcmCommand.
        cmd.setNeedAuth(false);
        cmd.setRetry(true);
        cmd.setSort("GET");
        cmd.putUrlParam("format", "json");
        cmd.putUrlParam("appid", "YOUR_APP_ID");
        // dn and seq are written into the URL string itself, while format and appid are added
        // through putUrlParam.
        StringBuilder sb = new StringBuilder().append(wiseUrl);
        sb.append("dnsQuery");
        sb.append("?dn=").append(dn);
        sb.append("&seq=").append(seq);
        cmd.setUrl(sb.toString());
        return cmd;
    }

    /**
     * 构建推荐列表(getRCMListOpen)请求
     * @param channelId 频道ID
     * @param cachedCount 已缓存文章数
     */
    public HttpDataRequest buildRcmCommand(String channelId, int cachedCount) {
        // A PostPicRequest is used, and the method is set to POST.
        PostPicRequest cmd = new PostPicRequest();
        cmd.setGzip(true);
        cmd.setNeedAuth(true);
        cmd.setRetry(true);
        cmd.setSort("POST");
        cmd.setTag(HttpTag.RSS_INDEX_ANDITEMS);
        cmd.putUrlParam("format", "json");
        cmd.setUrl(openApiBaseUrl + "getRCMListOpen");
        cmd.putUrlParam("chlid", channelId);

        // last_time comes from the stored preference for this channel, so each channel reports its
        // own last value.
        String lastTime = ConfigPreferences.getRecommendLastTime(channelId);
        cmd.putUrlParam("last_time", lastTime);
        cmd.putUrlParam("forward", "0");
        // cachedCount is sent as a decimal string, for example 12 becomes "12".
        cmd.putUrlParam("cachedCount", cachedCount + "");
        cmd.putUrlParam("refer", "sdk_partner");
        return cmd;
    }
}

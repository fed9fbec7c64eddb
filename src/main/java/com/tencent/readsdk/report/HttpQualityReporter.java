/*
 * Turns the timings and response of an HTTP request into an 'itil_cgi_access_quality' event sent
 * through BossReporter. report checks isEnabled and the order of the three timestamps, wraps the
 * connection in an Apache HttpResponse with toHttpResponse, and hands data and picture requests to
 * reportHttpData. buildProperties then gathers host, device type, network type, connection and
 * transfer times, URL domain and first path segment, return code, retry step and body length into
 * one PropertiesSafeWrapper. While isEnabled returns false, report returns before any of this
 * runs.
 */
package com.tencent.readsdk.report;

import android.net.Proxy;

import com.tencent.readsdk.command.BaseHttpRequest;
import com.tencent.readsdk.command.HttpDataRequest;
import com.tencent.readsdk.command.PostPicRequest;
import com.tencent.readsdk.system.NetStatusReceiver;
import com.tencent.readsdk.system.PropertiesSafeWrapper;
import com.tencent.readsdk.system.SdkContext;
import com.tencent.readsdk.utils.DeviceUtils;
import com.tencent.readsdk.utils.NetworkProxyUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class HttpQualityReporter {

    private static Random random = new Random();
    /**
     * Written as sampleRate * 100 into each event; at -1 that gives '-100.0'.
     */
    private static float sampleRate = -1f;

    public static boolean isEnabled(){
        return false;
    }

    /**
     * 上报HTTP请求的耗时数据。
     * @param request 需要统计的请求
     * @param conn 已连接的HTTP连接
     * @param retCode 响应的第一行返回码
     * @param msg 错误描述
     * @param tFlag 请求调用发起时
     * @param tConnected 请求HTTP连接成功后
     * @param tDone 请求完毕后
     * @param retry 剩余重试次数
     */
    public static void report(BaseHttpRequest request,
                              HttpURLConnection conn, int retCode, String msg, long tFlag,
                              long tConnected, long tDone, int retry){

        if(!isEnabled())
            return;

        try {

            // Timestamps must satisfy tFlag <= tConnected <= tDone; otherwise nothing is reported,
            // which keeps conn_time and trans_time non-negative.
            if(tConnected < tFlag)
                return;

            if(tDone < tConnected)
                return;

            // Reads status and headers from the connection, so an IOException here reaches the
            // catch below and is only printed.
            HttpResponse response = toHttpResponse(conn);

            if (request instanceof HttpDataRequest || request instanceof PostPicRequest) {

                reportHttpData((HttpDataRequest) request , conn, response, String
                                .valueOf(retCode),
                        msg, tFlag, tConnected,
                        tDone, retry);

            }
            return;
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public static HttpResponse toHttpResponse(HttpURLConnection connection) {
        try {
            ProtocolVersion version = new ProtocolVersion("HTTP", 1, 1);

            // getResponseCode and getResponseMessage may do network I/O; their IOException is
            // rethrown unchanged through sneakyThrow.
            StatusLine statusLine = new BasicStatusLine(version, connection.getResponseCode(), connection.getResponseMessage());
            BasicHttpResponse response = new BasicHttpResponse(statusLine);

            response.setEntity(buildEntity(connection));

            Map<String, List<String>> fields = connection.getHeaderFields();
            // HttpURLConnection lists the status line under a null key, which is skipped; for
            // repeated headers only the first value is kept.
            for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
                if (entry.getKey() != null)
                    response.addHeader(new BasicHeader(entry.getKey(), entry.getValue().get(0)));
            }

            return response;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is unchecked and erased, so the original checked exception is thrown as is
        // and this method never returns normally.
        throw (T) t;
    }

    private static HttpEntity buildEntity(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream = null;
        try {
            // getInputStream throws for error statuses such as 404, so the error stream becomes
            // the body then; that stream can be null.
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            inputStream = connection.getErrorStream();
        }

        entity.setContent(inputStream);
        // A length of -1 means the connection did not report one.
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());

        return entity;
    }

    private static void logTiming(String url, HttpResponse response, long tFlag, long tConnected, long tDone) {

    }

    /**
     * 联网方式上报的内容为wifi或者2g|通道(wap,net)或者3g|通道(wap,net)或者4g|通道(wap,net)或者「UNKNOWN」
     */
    private static String getNetType(){
        // Example: a mobile link with netSubType 3 and APN 'cmnet' gives '3G|CMNET'; mobile
        // subtypes other than 2, 3 and 4 fall through to UNKNOWN.
        if(NetStatusReceiver.isWifi()){
            return "WIFI";
        }
        if(NetStatusReceiver.isMobile()){
            if(NetStatusReceiver.netSubType == 2){
                return  "2G|"+getApnType();
            }
            if(NetStatusReceiver.netSubType == 3){
                return  "3G|"+getApnType();
            }
            if(NetStatusReceiver.netSubType == 4){
                return  "4G|"+getApnType();
            }
        }
        return "UNKNOWN";
    }

    private static String getApnType() {

        // Matching is by lowercase prefix, so 'CMWAP:xyz' becomes 'CMWAP'; an APN matching none of
        // the listed prefixes yields an empty string.
        String netWorkInfo = NetworkProxyUtil.getActiveNetworkExtraInfo(SdkContext.getInstance().getContext()).toLowerCase(Locale.US);
        if (netWorkInfo.startsWith("cmwap")) {
            netWorkInfo = "CMWAP";
        } else if (netWorkInfo.startsWith("cmnet")
                || netWorkInfo.startsWith("epc.tmobile.com")) {
            netWorkInfo = "CMNET";
        } else if (netWorkInfo.startsWith("uniwap")) {
            netWorkInfo = "UNIWAP";
        } else if (netWorkInfo.startsWith("uninet")) {
            netWorkInfo = "UNINET";
        } else if (netWorkInfo.startsWith("wap")) {
            netWorkInfo = "WAP";
        } else if (netWorkInfo.startsWith("net")) {
            netWorkInfo = "NET";
        } else if (netWorkInfo.startsWith("ctwap")) {
            netWorkInfo = "CTWAP";
        } else if (netWorkInfo.startsWith("ctnet")) {
            netWorkInfo = "CTNET";
        } else if (netWorkInfo.startsWith("3gwap")) {
            netWorkInfo = "3GWAP";
        } else if (netWorkInfo.startsWith("3gnet")) {
            netWorkInfo = "3GNET";
        } else if (netWorkInfo.startsWith("#777")) {
            // For '#777' the choice rests on the default proxy host: non-empty gives CTWAP, null
            // or empty gives CTNET.
            String host = Proxy.getDefaultHost();
            if (host != null && host.length() > 0)
                netWorkInfo = "CTWAP";
            else
                netWorkInfo = "CTNET";
        } else {
            netWorkInfo = "";
        }
        return netWorkInfo;
    }

    /**
     * Called by reportHttpData for each reported request. retry_step is 2 minus retry, so retry 1
     * gives step 1 with retry_flag '1', and retry 0 gives step 2 with flag '0'.
     */
    private static Properties buildProperties(String url, HttpURLConnection conn, HttpResponse response,
                                              String retCode, String msg, long tFlag, long tConnected, long tDone, int retry) {
        logTiming(url, response, tFlag, tConnected, tDone);

        Properties properties = new PropertiesSafeWrapper();
        // 连接的主机
        properties.setProperty("svr_ip", conn.getURL().getHost());
        // APP机型 5:平板，2:普通手机
        properties.setProperty("devtype", DeviceUtils.pxToDp(DeviceUtils.getScreenShortSide()) > 600 ? "5" : "2");
        // 联网方式
        properties.setProperty("nettype", getNetType());
        // 连接耗时(ms)
        properties.setProperty("conn_time", "" + (tConnected - tFlag));
        // 传输耗时(ms)
        properties.setProperty("trans_time", "" + (tDone - tConnected));

        // 请求的URL域名
        String domain = "";
        // 请求url的cgi路径，不包含参数，如www.host.example/test?query=x则该值为「/test」
        String cgi = "";
        URL myUrl = null;
        try {
            myUrl = new URL(url);
            domain = myUrl.getHost();
            String path = myUrl.getPath();
            // Only the first path segment is kept: '/test/a' splits to ['', 'test', 'a'] and gives
            // '/test'; '' or '/' leave cgi empty.
            String[] split = path.split("/");
            if (split.length > 1) {
                cgi = "/" + split[1];
            }

        } catch (MalformedURLException e) {
            // A malformed url leaves domain and cgi empty and is only printed.
            e.printStackTrace();
        }

        properties.setProperty("domain", domain);
        properties.setProperty("cgi", cgi);
        // 服务器返回码
        properties.setProperty("retcode", retCode);
        properties.setProperty("msg", msg);
        properties.setProperty("module_id","0");

        // 总尝试次数
        int totalTry = 2;
        // 当前重试次数
        properties.setProperty("retry_step", String.valueOf(totalTry - retry));
        // 是否是重试后请求
        properties.setProperty("retry_flag", (retry == 1) ? "1" : "0");
        // 渠道ID
        properties.setProperty("market_id", DeviceUtils.getSdkVersion());
        // 取样率
        properties.setProperty("sample_rate", String.valueOf(sampleRate * 100));

        try{
            // A missing entity or any other failure here records data_len as '0'; an unknown
            // length records '-1'.
            properties.setProperty("data_len", String.valueOf(response.getEntity().getContentLength()));
        } catch (Exception e){
            properties.setProperty("data_len", "0");
        }

        return properties;
    }

    /**
     * 上报HTTP请求的耗时数据。
     * @param request 需要统计的请求
     * @param conn 已连接的HTTP连接
     * @param response 服务器的响应数据
     * @param retCode 响应的第一行返回码
     * @param msg 错误描述
     * @param tFlag 请求调用发起时
     * @param tConnected 请求HTTP连接成功后
     * @param tDone 请求完毕后
     * @param retry 剩余重试次数
     */
    public static void reportHttpData(HttpDataRequest request, HttpURLConnection conn, HttpResponse response,
                                      String retCode, String msg, long tFlag, long tConnected, long tDone, int retry) {

        // Unlike report, this does not check isEnabled; a null request or response sends nothing.
        if (null == request || response == null) {
            return;
        }

        send(buildProperties(request.getUrl(), conn, response, retCode, msg, tFlag, tConnected, tDone, retry));
    }

    private static void send(Properties properties) {
        // Every event goes through BossReporter.trackEvent, which adds the common fields and drops
        // any exception.
        BossReporter.getInstance().trackEvent(SdkContext.getInstance().getContext()
                , "itil_cgi_access_quality", properties);
    }
}

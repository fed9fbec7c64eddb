/*
 * Runs one HTTP request for a command over HttpURLConnection, with up to two attempts; the URL's
 * host may be swapped for an IP picked by HttpOptimizer or for a network proxy address. execute
 * calls doRequest, which resolves the URL, opens and configures the connection, lets the subclass
 * set the method and write the body, reads the status and then the body, and reports timing to
 * HttpQualityReporter. Any throwable ends in handleError, which maps it to an HttpCode and flips
 * useHttpDns so the next attempt takes the other connection path. The first 200 or 206 response
 * copies its useHttpDns into a static value and sets a static lock shared by every engine;
 * releaseLock clears that lock. Subclasses supply only the engine name, the request method, any
 * body and redirect or response handling.
 */
package com.tencent.readsdk.http.network;

import android.net.Uri;
import android.os.Build;

import com.tencent.readsdk.command.BaseHttpRequest;
import com.tencent.readsdk.command.HttpDataRequest;
import com.tencent.readsdk.http.dns.DnsRequest;
import com.tencent.readsdk.http.dns.HttpOptimizer;
import com.tencent.readsdk.http.policy.OptimizeGate;
import com.tencent.readsdk.job.image.cache.ByteBufferPool;
import com.tencent.readsdk.model.pojo.HttpResponse2;
import com.tencent.readsdk.model.pojo.IpItem;
import com.tencent.readsdk.path.LocalPaths;
import com.tencent.readsdk.report.BossReporter;
import com.tencent.readsdk.report.HttpQualityReporter;
import com.tencent.readsdk.system.PropertiesSafeWrapper;
import com.tencent.readsdk.system.SdkContext;
import com.tencent.readsdk.utils.FileUtil;
import com.tencent.readsdk.utils.FileUtils;
import com.tencent.readsdk.utils.LogUtils;
import com.tencent.readsdk.utils.NetworkProxyUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.util.ByteArrayBuffer;

public abstract class HttpUrlEngine {
    /**
     * Turns HTTP keep-alive off for the whole process on API levels below 8. Build.VERSION.SDK
     * holds the level as a string, so it is parsed first.
     */
    private static void configureKeepAlive() {
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    static {
        // Runs once when the class loads, before any engine opens a connection.
        configureKeepAlive();
    }

    protected BaseHttpRequest command;
    /**
     * Process-wide path choice, copied into each engine when execute starts. Only saveDnsFlag
     * writes it, and only while the lock is unset.
     */
    protected static boolean savedDnsFlag = true;
    /**
     * When true the connection is opened directly to the resolved or proxy-rewritten URL. When
     * false the URL is resolved and the connection goes through the Java Proxy, if one exists.
     */
    protected boolean useHttpDns = true;
    protected String engineName = "HttpUrlEngine";
    /**
     * Status from the last readResponse. doRequest treats 200 or 206 as a working IP.
     */
    protected int responseCode;
    protected HttpCode resultCode;

    /**
     * Once true, saveDnsFlag and toggleDnsFlag leave the path choice alone in every engine until
     * releaseLock clears it.
     */
    protected static Boolean lock = false;
    protected HttpResponse2 response;
    protected HttpURLConnection connection;
    protected ProgressListener progressListener;
    /**
     * startTime is taken just before the body is written, firstByteTime once a 200 or 206 status
     * is read, and endTime after the whole body is read. All three are in milliseconds.
     */
    protected long startTime;
    protected long firstByteTime;
    protected long endTime;
    protected String host;
    /**
     * True on a proxy network. The host is then also sent in X-Online-Host.
     */
    protected boolean onlineHost;
    protected boolean isWiseHost;
    /**
     * IP that HttpOptimizer chose for host in resolveUrl, or null when none was chosen. It is
     * passed back so HttpOptimizer can record the outcome.
     */
    protected IpItem ipItem;
    /**
     * Whether OptimizeGate allowed IP substitution the last time resolveUrl ran. The three DNS
     * callbacks return at once when it is false.
     */
    protected boolean httpDnsActive;

    protected InputStream inputStream;
    /**
     * Attempts left in execute. It is also sent with every quality report.
     */
    protected int retryCount;
    /**
     * Cleared after a gzip body fails to decompress, so later attempts on this engine ask for
     * identity encoding.
     */
    protected boolean gzipAllowed = true;

    protected boolean reportEnabled = true;

    public HttpUrlEngine(BaseHttpRequest request) {
        this.command = request;
        initEngineName();
    }

    public HttpResponse2 execute() {
        // Two attempts. Each null or failed result uses one up.
        this.retryCount = 2;
        HttpResponse2 result = new HttpResponse2();

        // The command's own doRequest runs first. Any code other than STATUS_OK is returned as is,
        // and no connection is made.
        HttpCode retCode = command.doRequest();
        if (retCode != HttpCode.STATUS_OK) {
            result.setCode(retCode);
            return result;
        }

        // Each execute starts from the process-wide path choice, not from whatever an earlier
        // execute toggled.
        restoreDnsFlag();
        // A cancelled command ends the loop, and the latest result is returned. For example, if
        // the first attempt times out, retryCount goes from 2 to 1 and handleError flips the path;
        // if the second attempt also fails, retryCount reaches 0 and that failed response is
        // returned.
        while (this.retryCount > 0 && !this.command.isCancelled()) {
            result = doRequest();
            if (result == null || result.getCode() != HttpCode.STATUS_OK) {
                this.retryCount--;
            } else  {
                break;
            }
        }

        return result;
    }

    protected HttpResponse2 doRequest() {
        // A fresh response for each attempt, so a code set by a failed attempt cannot carry into
        // the next one.
        response = new HttpResponse2();
        Uri target = Uri.parse(this.command.getUrl());
        // host keeps the original name even after the URL is rewritten. The Host header, the
        // certificate check and the HttpOptimizer calls all use it.
        this.host = target.getHost();
        resolveHost();

        try {
            logBeforeRequest();
            openConnection();
            configureRequestMethod();
            setRequestHeaders();
            // Timing starts after the headers are set, right before the body is written.
            startTime = System.currentTimeMillis();
            writeRequestBody();
            readResponse();

            // Only 200 and 206 count as a working IP for HttpOptimizer. Every other status takes
            // the failure path.
            if ((responseCode == HttpURLConnection.HTTP_OK)||(responseCode==HttpURLConnection.HTTP_PARTIAL)) {
                onDnsSuccess();
            } else {
                onDnsFailure();
            }

            // readResponse set this code. Only success reads the body, and readBody can still
            // change the code to USER_CANCELLED or ERROR_NET_ACCESS.
            if (response.getCode() == HttpCode.STATUS_OK) {
                readBody();

                if (reportEnabled) {
                    reportTiming(endTime);
                }
            } else {
                // A non-success status is reported with all timestamps at zero.
                HttpQualityReporter.report(this.command, this.connection, responseCode, "", 0, 0, 0, this.retryCount);
            }

            logAfterRequest();
        } catch (Throwable e) {
            // Throwable is caught, not just Exception, so an OutOfMemoryError while buffering the
            // body is also turned into a code.
            handleError(e);
        } finally {
            // Runs on every path. inputStream is assigned only in readBody.
            closeStream();
        }

        return response;
    }

    protected void resolveHost() {
        // isWiseHost turns on the extra HttpOptimizer logging, and lets updateDnsCache mark the IP
        // as failed.
        if ("api.example".equalsIgnoreCase(host)) {
            isWiseHost = true;
        } else {
            isWiseHost = false;
        }
    }

    public void reportTiming(long endTime) {
        // The given end time is stored before the full timeline is reported with the current
        // retryCount.
        this.endTime = endTime;
        HttpQualityReporter.report(this.command, this.connection, responseCode, "", startTime, firstByteTime, endTime, this.retryCount);
    }

    protected void logBeforeRequest() {
        if (isWiseHost) {
            String seq = null;
            // seq is set only when the command carries a DnsRequest payload. Otherwise it is
            // logged as null.
            if (command instanceof HttpDataRequest && ((HttpDataRequest) command).getData() instanceof DnsRequest) {
                seq = ((DnsRequest) ((HttpDataRequest) command).getData()).seq;
            }

            LogUtils.d("HttpOptimizer", "seq:" + seq + " current network:" + HttpOptimizer.getCurrentNetwork() + " local ip:" + HttpOptimizer.getLocalIp() + " beforeHttpRequest host:" + host);
        }
    }


    protected void logAfterRequest() {
        if (isWiseHost) {
            String seq = null;
            if (command instanceof HttpDataRequest && ((HttpDataRequest) command).getData() instanceof DnsRequest) {
                seq = ((DnsRequest) ((HttpDataRequest) command).getData()).seq;
            }
            LogUtils.d("HttpOptimizer", "seq:" + seq + " afterHttpRequest host:" + connection.getURL().getHost() + " code:" + response.getCode().name());
        }
    }


    public void handleError(Throwable e) {
        // Every caught failure reports the IP to HttpOptimizer and flips the connection path for
        // the next attempt, unless the lock is set.
        onDnsFailure();
        toggleDnsFlag();
        // Unknown-host errors and connect or socket timeouts are also sent to HttpQualityReporter,
        // with the code's ordinal as the status.
        if (e instanceof java.net.UnknownHostException || e instanceof org.apache.http.conn.ConnectTimeoutException || e instanceof java.net.SocketTimeoutException) {
            if (e instanceof java.net.UnknownHostException) {
                resultCode = HttpCode.ERROR_UNKNOWN_HOST;
                reportAccessError(e);
            } else if (e instanceof org.apache.http.conn.ConnectTimeoutException || e instanceof java.net.SocketTimeoutException) {
                resultCode = HttpCode.ERROR_NET_TIMEOUT;
                reportTimeout(e);
            }
            // Math.max lifts unset timestamps. For example, with startTime 1000 and firstByteTime
            // and endTime both 0, the report gets 1000, 1000 and 0.
            HttpQualityReporter.report(this.command, connection, resultCode.ordinal(), e.toString(), startTime,
                       Math.max(startTime,firstByteTime), Math.max(firstByteTime,endTime), retryCount);
        } else {
            if (e instanceof IOException) {
                InputStream errStream = null;
                try {
                    // For other IOExceptions, the HTTP error body, if there is one, is read to the
                    // end and closed. Any failure while doing so is ignored.
                    errStream = connection.getErrorStream();
                    if (errStream != null) {
                        byte[] buffer = new byte[4096];
                        while (errStream.read(buffer) > 0);
                    }
                } catch(Exception ee) {
                } finally {
                    if (errStream != null) {
                        try {
                            errStream.close();
                        } catch (IOException ioe) {
                        }
                    }
                }

                // Every failure other than an unknown host or a timeout ends as ERROR_NET_ACCESS,
                // including OOM; only the event sent differs.
                resultCode = HttpCode.ERROR_NET_ACCESS;
                reportAccessError(e);
            } else if (e instanceof java.lang.OutOfMemoryError) {
                resultCode = HttpCode.ERROR_NET_ACCESS;
                reportOom(e);
            } else {
                resultCode = HttpCode.ERROR_NET_ACCESS;
            }
        }
        // Replaces any code that readResponse or readBody had set.
        response.setCode(resultCode);

        if (isWiseHost) {
            String seq = null;
            if (command instanceof HttpDataRequest && ((HttpDataRequest) command).getData() instanceof DnsRequest) {
                seq = ((DnsRequest) ((HttpDataRequest) command).getData()).seq;
            }
            LogUtils.e("HttpOptimizer", "seq:" + seq + " current network:" + HttpOptimizer.getCurrentNetwork() + " local ip:" + HttpOptimizer.getLocalIp() + " errorHttpRequest url:" + connection.getURL() + " code:" + response.getCode().name(), e);
        } else {
            LogUtils.e(engineName, e.toString() + " url: " + connection.getURL(), e);
        }
    }


    /**
     * A failed close is ignored, so it cannot replace the attempt's result.
     */
    protected void closeStream() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (java.io.IOException ioe) {
        }
    }

    /**
     * Each of these three reports sends the throwable's text and the connection URL, which may
     * hold an IP or a proxy address instead of the host.
     */
    private void reportTimeout(Throwable e) {
        Properties props = new PropertiesSafeWrapper();
        props.put("errorMsg", e.toString());
        props.put("url",this.connection.getURL().toString());
        BossReporter.getInstance().trackEvent(SdkContext.getInstance().getContext(), "boss_error_net_timeout",props);
    }

    private void reportOom(Throwable e) {
        Properties props = new PropertiesSafeWrapper();
        props.put("errorMsg", e.toString());
        props.put("url",this.connection.getURL().toString());
        BossReporter.getInstance().trackEvent(SdkContext.getInstance().getContext(), "boss_error_access_net_OOM",props);
    }

    private void reportAccessError(Throwable e) {
        Properties props = new PropertiesSafeWrapper();
        props.put("errorMsg", e.toString());
        props.put("url",this.connection.getURL().toString());
        BossReporter.getInstance().trackEvent(SdkContext.getInstance().getContext(), "boss_error_access_net_exception",props);
    }

    protected void openConnection() {
        try {
            // Checked again on each attempt, so the proxy handling follows the current network.
            onlineHost = NetworkProxyUtil.isProxyNetwork(SdkContext.getInstance().getContext());

            URL url;
            // On this path a proxy network is reached by rewriting the URL to the proxy address,
            // not through a Proxy object. Otherwise the URL may carry an optimizer IP.
            if (useHttpDns) {
                String formedUrl = onlineHost ? buildOnlineUrl() : resolveUrl(this.command.getUrl());
                url = new URL(formedUrl);
                connection = (java.net.HttpURLConnection)url.openConnection();
            } else {
                String formedUrl = resolveUrl(this.command.getUrl());
                url = new URL(formedUrl);

                // On the other path the same IP rewrite applies, but the connection goes through
                // the Java Proxy when one is configured.
                Proxy proxy = NetworkProxyUtil.getJavaProxy(SdkContext.getInstance().getContext());
                if (proxy!=null) {
                    connection = (java.net.HttpURLConnection)url.openConnection(proxy);
                } else {
                    connection = (java.net.HttpURLConnection)url.openConnection();
                }
            }

            configureRedirects();
            // 15 seconds to connect and 30 seconds for each read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            if("https".equals(url.getProtocol())) {
                ((HttpsURLConnection) connection).setSSLSocketFactory((SSLSocketFactory)SSLSocketFactory.getDefault());
                // The URL may carry an IP or the proxy address, so the certificate is checked
                // against the host the command named.
                ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String urlHost, SSLSession session) {
                        return new StrictHostnameVerifier().verify(host, session);
                    }
                });
            }
        } catch (Throwable t) {
            // Rethrown unchanged, so handleError sees the original type, such as
            // UnknownHostException.
            throw sneakyThrow(t);
        }
    }

    protected String buildOnlineUrl() {
        String url = this.command.getUrl();
        String proxyHost = NetworkProxyUtil.getProxyAddress(SdkContext.getInstance().getContext());
        if (proxyHost != null && proxyHost.length() > 0) {
            String protocol = "";
            if (url.startsWith("http://")) {
                protocol = "http://";
            } else if (url.startsWith("https")) {
                protocol = "https://";
            }
            // The search starts just past the scheme, so pos is the slash that begins the path, or
            // -1 when there is none.
            int pos = url.indexOf('/', protocol.length());
            String proxiedUrl = protocol + proxyHost + ((pos < 0) ? "" : url.substring(pos));


            return proxiedUrl;
        } else {
            return resolveUrl(this.command.getUrl());
        }
    }

    private void restoreDnsFlag() {
        this.useHttpDns = savedDnsFlag;
    }

    protected void toggleDnsFlag() {
        // While the lock is set, the path never flips, so retries repeat the saved choice.
        if (lock != true) {
            this.useHttpDns = !this.useHttpDns;
        }
    }

    /**
     * Called on every 200 or 206 response. The first engine to succeed sets savedDnsFlag for later
     * executes and sets the lock.
     */
    private void saveDnsFlag() {
        synchronized (HttpUrlEngine.class) {
            if (lock != true) {
                lock = true;
                savedDnsFlag = this.useHttpDns;
            }
        }
    }

    /**
     * Clears the lock, so the next successful response records its path again.
     */
    public static void releaseLock() {
        if (lock == true) {
            synchronized (HttpUrlEngine.class) {
                lock = false;
            }
        }
    }

    protected void configureRedirects() {
        // Redirects are followed by default. The no-redirect engine overrides this hook.
        connection.setInstanceFollowRedirects(true);
    }

    /**
     * By default no body is sent. Body-sending subclasses override this hook, which runs after the
     * headers and after startTime is set.
     */
    protected void writeRequestBody()  throws IOException {
    }

    protected abstract void configureRequestMethod() throws ProtocolException ;
    protected abstract void initEngineName();

    protected void setRequestHeaders() {
        // Host is set explicitly, because the URL may name an IP or a proxy rather than the host.
        connection.setRequestProperty("Host",host);
        if (onlineHost) {
            connection.setRequestProperty("X-Online-Host", host);
        }
        // gzip is requested only while the command wants it and no decompression has failed on
        // this engine.
        if (this.command.isGzip() && gzipAllowed) {
            connection.addRequestProperty("Accept-Encoding", "gzip,deflate");
        } else {
            connection.addRequestProperty("Accept-Encoding", "identity");
        }
        connection.addRequestProperty("Referer", "http://app.example/app/android/");
        connection.setRequestProperty("User-Agent", LocalPaths.userAgent);
        // Command headers are added last, with add rather than set, so a key already present gets
        // a second value.
        if (this.command.getHeadParams() != null) {
            for (String key : this.command.getHeadParams().keySet()) {
                String value = this.command.getHeadParams().get(key);
                connection.addRequestProperty(key, value);
            }
        }
    }

    /**
     * Resets ipItem, then swaps host for HttpOptimizer's best IP only when
     * OptimizeGate.isOptimizeAllowed() returns true and host is non-empty. Any exception, such as
     * a null ipItem, keeps the original URL and clears ipItem.
     */
    private String resolveUrl(String url) {
        String resolvedUrl = url;
        ipItem = null;
        httpDnsActive = OptimizeGate.isOptimizeAllowed();
        if (httpDnsActive) {
            try {
                ipItem = HttpOptimizer.getInstance().getBestIp(host);
                if (host != null && !host.equals("")) {
                    if (!host.equals(ipItem.getIp())) {
                        resolvedUrl = url.replaceFirst(host, ipItem.getIp());
                    }
                }
            } catch(Exception re) {
                ipItem = null;
            }
        }
        return resolvedUrl;
    }

    public void updateDnsCache() {
        // Does nothing unless IP substitution was active. Then it marks the IP failed, and only
        // for the isWiseHost host.
        if (!httpDnsActive) {
            return;
        }
        if (isWiseHost) {
            HttpOptimizer.getInstance().markIpFailed(host, ipItem);
        }
    }

    protected void onDnsFailure() {
        if (!httpDnsActive) {
            return;
        }
        // Hands host and the IP used to HttpOptimizer after a bad status or an exception.
        HttpOptimizer.getInstance().checkIpValidity(host, ipItem);
    }

    protected void onDnsSuccess() {
        if (!httpDnsActive) {
            return;
        }
        // Hands host and the IP used to HttpOptimizer after a 200 or 206.
        HttpOptimizer.getInstance().markIpSuccess(host, ipItem);
    }

    protected void readResponse() throws IOException {
        // getResponseCode connects if needed and waits for the status line.
        responseCode = connection.getResponseCode();
        // Anything but 200 or 206 becomes ERROR_SERVICE_ACCESS, so doRequest does not read the
        // body.
        if (responseCode != 200 && !(responseCode==206)) {
            resultCode = HttpCode.ERROR_SERVICE_ACCESS;
            response.setCode(resultCode);
        } else {
            resultCode = HttpCode.STATUS_OK;
            response.setCode(resultCode);
            // Success fixes the current connection path for later executes, unless the lock is
            // already set.
            saveDnsFlag();
            // The gzip flag now follows the response, so readBody decompresses only a body the
            // server sent as gzip.
            this.command.setGzip(false);
            if ("gzip".equals(connection.getContentEncoding())) {
                this.command.setGzip(true);
            }

            if (connection.getContentType() != null) {
                // For example, "text/html; charset=utf-8" splits into two parts, and the charset
                // becomes "utf-8", the text after '='. If several parts contain "charset", the
                // last one wins.
                String[] parts = connection.getContentType().split(";");
                String tmp;

                for (int i = 0;i < parts.length; i++) {
                    tmp = parts[i];
                    if (tmp.contains("charset")) {
                        response.setCharset(tmp.substring(tmp.indexOf('=') + 1));
                    }
                }
            }
            firstByteTime = System.currentTimeMillis();
        }
    }

    protected void readBody() {
        try {
            // Both buffers come from a pool. They are returned on cancellation and after the read
            // loop.
            byte[] buffer = ByteBufferPool.getInstance().obtainBytes();
            ByteArrayBuffer baos = ByteBufferPool.getInstance().obtainBuffer();
            inputStream = connection.getInputStream();
            // -1 when the length is unknown, in which case no progress is reported.
            int contentLength = connection.getContentLength();
            int count = 0;
            int tmpLen = 0;
            while (true) {
                // Cancellation is checked before each read. It leaves the body unset and the code
                // USER_CANCELLED.
                if (this.command.isCancelled()) {
                    response.setCode(HttpCode.USER_CANCELLED);
                    ByteBufferPool.getInstance().recycle(buffer);
                    ByteBufferPool.getInstance().recycle(baos);
                    return;
                }
                tmpLen = inputStream.read(buffer);
                if (tmpLen == -1) {
                    break;
                }
                baos.append(buffer, 0, tmpLen);
                count += tmpLen;
                // For example, if reads of a 10000-byte body return 4096, 4096 and 1808 bytes, the
                // listener gets (10000, 4096), (10000, 8192) and (10000, 10000).
                if (progressListener != null && contentLength > 0) {
                    progressListener.onProgress(contentLength, count);
                }
            }
            endTime = System.currentTimeMillis();
            // Copied out before the buffer goes back to the pool.
            byte[] bytes = baos.toByteArray();

            ByteBufferPool.getInstance().recycle(buffer);
            ByteBufferPool.getInstance().recycle(baos);
            if (this.command.isGzip()) {
                byte[] gzipedBytes = FileUtil.decompressGzip(bytes);
                // A failed decompression disables gzip for later attempts on this engine, saves
                // the raw bytes and marks the attempt failed, so execute retries.
                if (gzipedBytes == null || gzipedBytes.length <= 0) {
                    gzipAllowed = false;
                    response.setCode(HttpCode.ERROR_NET_ACCESS);
                    BossReporter.getInstance().trackEvent(SdkContext.getInstance().getContext(), "boss_error_ungzip");
                    FileUtils.writeFailedBody(command.getUrl(), bytes);
                }
                response.setBody(gzipedBytes);
            } else {
                response.setBody(bytes);
            }
        } catch (Throwable t) {
            // Rethrown unchanged, so doRequest's handler classifies it by its real type.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

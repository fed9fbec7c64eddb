/*
 * Holds one shared Apache HttpClient for the SDK, built on first use with a thread-safe pooled
 * connection manager, fixed timeouts, HTTP and HTTPS schemes, a static cookie store and a
 * keep-alive policy. Every call to getHttpClient passes through configureClient, so each caller
 * triggers maintenance on the shared instance. That maintenance reapplies the current network
 * proxy, clears all stored cookies and closes connections whose keep-alive has expired. Both
 * methods synchronize on the class, so creation and maintenance never run concurrently.
 */
package com.tencent.readsdk.utils;

import com.tencent.readsdk.path.LocalPaths;
import com.tencent.readsdk.system.SdkContext;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class HttpClientHolder {

    /*
     * 共享的HttpClient
     */
    private static HttpClient httpClient;
    /**
     * One store is shared by the client for its whole life. It is emptied on every getHttpClient
     * call, so cookies last only until the next call.
     */
    private static BasicCookieStore cookieStore;

    static {
        cookieStore = new BasicCookieStore();
    }

    /**
     * 取得HttpClient对象
     */
    public static synchronized HttpClient getHttpClient() {
        // The first call creates the client. Later calls pass the existing client back in just for
        // the per-call refresh.
        httpClient = configureClient(httpClient, true);
        return httpClient;
    }

    private static synchronized HttpClient configureClient(HttpClient client,
                                                           boolean redirecting) {
        if (client == null) {
            HttpParams params = new BasicHttpParams();

            //设置httpclient参数
            ConnManagerParams.setTimeout(params, 1000 * 30);
            // The pool allows up to 20 connections per host route and 100 in total. The
            // ConnManagerParams timeout set above is how long a request waits for a free pooled
            // connection, 30 s.
            ConnPerRoute connPerRoute = new ConnPerRouteBean(20);
            ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
            ConnManagerParams.setMaxTotalConnections(params, 100);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            // Stale checking is off, which saves a read before each reuse. Idle connections are
            // dropped by closeExpiredConnections instead.
            HttpConnectionParams.setStaleCheckingEnabled(params, false);
            //设置是否允许接受重定向
            HttpClientParams.setRedirecting(params, redirecting);
            HttpProtocolParams.setUserAgent(params, LocalPaths.userAgent);
            // set read timeout
            HttpConnectionParams.setSoTimeout(params, 1000 * 30);

            //设置连接超时
            HttpConnectionParams.setConnectionTimeout(params, 10 * 3000);

            HttpConnectionParams.setTcpNoDelay(params, true);

            int socketBufferSize = 4096;
            HttpConnectionParams.setSocketBufferSize(params, socketBufferSize);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));

            try {
                // support https
                SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
                // With strict hostname verification, a certificate's names must match the host
                // exactly, including wildcard rules. If this setup throws, only the http scheme is
                // registered and https requests fail.
                factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                schemeRegistry.register(new Scheme("https", factory, 443));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The thread-safe manager is what allows one client instance to be shared across
            // threads.
            ClientConnectionManager manager = new ThreadSafeClientConnManager(
                    params, schemeRegistry);
            client = new DefaultHttpClient(manager, params);
            HttpHost proxy = NetworkProxyUtil
                    .getHttpHost(SdkContext.getInstance().getContext());
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                    proxy);
            ((AbstractHttpClient) client).setCookieStore(cookieStore);
            ((AbstractHttpClient) client).setKeepAliveStrategy(new KeepAliveImpl());
        }

        // The proxy is read again on every call, so a change of network after creation is picked
        // up the next time the client is fetched.
        HttpHost proxy = NetworkProxyUtil.getHttpHost(SdkContext.getInstance().getContext());
        client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        cookieStore.clear();
        if (client != null) {
            ClientConnectionManager cm = client.getConnectionManager();
            if (cm != null) {
                // This closes pooled connections whose keep-alive duration from KeepAliveImpl has
                // run out.
                cm.closeExpiredConnections();
            }
        }

        return client;
    }

    /**
     * Keeps a connection for the server's Keep-Alive timeout, else 30 s, so that
     * closeExpiredConnections closes it afterwards.
     */
    static class KeepAliveImpl extends DefaultConnectionKeepAliveStrategy {
        @Override
        public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
            // The parent reads the timeout parameter of the Keep-Alive response header in seconds
            // and returns -1 when the header is absent. So "timeout=5" gives 5000 ms, and no
            // header gives 30000.
            long duration = super.getKeepAliveDuration(response, context);
            return duration > 0 ? duration : 30 * 1000;
        }
    }
}

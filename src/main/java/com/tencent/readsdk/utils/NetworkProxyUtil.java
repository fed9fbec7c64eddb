/*
 * Derives an HTTP proxy from the active network's extra info and returns it as an Apache HttpHost,
 * a java.net.Proxy or a host:port string. getHttpHost, getJavaProxy, getProxyHostPort and
 * isProxyNetwork first require a connected network. Four known WAP names map to fixed addresses,
 * and any other name falls back to the system default proxy host and port from android.net.Proxy.
 * getProxyAddress builds on getJavaProxy, while the other lookups repeat the name checks
 * themselves.
 */
package com.tencent.readsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.net.InetSocketAddress;

import org.apache.http.HttpHost;

// Resolves the carrier WAP proxy for the active network.
public class NetworkProxyUtil {
    public static HttpHost getHttpHost(Context context) {
        HttpHost httpHost = null;
        String activeNetworkExtraInfo = getActiveNetworkExtraInfo(context);
        boolean isNetworkConnected = isNetworkConnected(context);
        if (!(activeNetworkExtraInfo == null || !isNetworkConnected)) {
            // Names compare case-insensitively, so CMWAP and cmwap both match.
            if (activeNetworkExtraInfo.equalsIgnoreCase("cmwap")) {
                httpHost = new HttpHost("10.0.0.172", 80);
            } else if (activeNetworkExtraInfo.equalsIgnoreCase("ctwap")) {
                httpHost = new HttpHost("10.0.0.200", 80);
            } else if (activeNetworkExtraInfo.equalsIgnoreCase("uniwap")) {
                httpHost = new HttpHost("10.0.0.172", 80);
            } else if (activeNetworkExtraInfo.equalsIgnoreCase("3gwap")) {
                httpHost = new HttpHost("10.0.0.172", 80);
            } else {
                String defaultHost = Proxy.getDefaultHost();
                // With no default host set, no proxy is built and null is returned.
                if (defaultHost != null && defaultHost.length() > 0) {
                    httpHost = new HttpHost(defaultHost, Proxy.getDefaultPort());
                }
            }
        }
        return httpHost;
    }

    /**
     * Makes the same decision as getHttpHost, but wraps the address in an HTTP-type
     * java.net.Proxy.
     */
    public static java.net.Proxy getJavaProxy(Context context) {
        java.net.Proxy proxy = null;
        String activeNetworkExtraInfo = getActiveNetworkExtraInfo(context);
        boolean isNetworkConnected = isNetworkConnected(context);
        if (!(activeNetworkExtraInfo == null || !isNetworkConnected)) {
            if (activeNetworkExtraInfo.equalsIgnoreCase("cmwap")) {
                proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
            } else if (activeNetworkExtraInfo.equalsIgnoreCase("ctwap")) {
                proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
            } else if (activeNetworkExtraInfo.equalsIgnoreCase("uniwap")) {
                proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
            } else if (activeNetworkExtraInfo.equalsIgnoreCase("3gwap")) {
                proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
            } else {
                String defaultHost = Proxy.getDefaultHost();
                if (defaultHost != null && defaultHost.length() > 0) {
                    // The InetSocketAddress constructor tries to resolve the host name, so this
                    // branch may perform a DNS lookup.
                    proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(defaultHost, Proxy.getDefaultPort()));
                }
            }
        }
        return proxy;
    }

    public static String getProxyAddress(Context context) {
        String str = null;
        java.net.Proxy javaProxy = getJavaProxy(context);
        if (javaProxy != null) {
            String proxy = javaProxy.toString();
            if (proxy != null && proxy.length() > 0) {
                if (proxy.contains("10.0.0.172")) {
                    str = "10.0.0.172:80";
                } else if (proxy.contains("10.0.0.200")) {
                    str = "10.0.0.200:80";
                }
            }
        }
        return str;
    }

    /**
     * Unlike getProxyAddress, this also returns the system default proxy; for example, host h with
     * port 8080 gives h:8080.
     */
    public static String getProxyHostPort(Context context) {
        String str = null;
        String activeNetworkExtraInfo = getActiveNetworkExtraInfo(context);
        boolean isNetworkConnected = isNetworkConnected(context);
        if (!(activeNetworkExtraInfo == null || !isNetworkConnected)) {
            if (activeNetworkExtraInfo.equalsIgnoreCase("cmwap") || activeNetworkExtraInfo.equalsIgnoreCase("3gwap") || activeNetworkExtraInfo.equalsIgnoreCase("uniwap")) {
                str = "10.0.0.172:80";
            } else if (activeNetworkExtraInfo.equalsIgnoreCase("ctwap")) {
                str = "10.0.0.200:80";
            } else {
                String defaultHost = Proxy.getDefaultHost();
                if (defaultHost != null && defaultHost.length() > 0) {
                    str = defaultHost + ":" + Proxy.getDefaultPort();
                }
            }
        }
        return str;
    }

    /**
     * Falls back to an empty string when there is no connectivity service, no active network or no
     * extra info, or when any exception occurs.
     */
    public static String getActiveNetworkExtraInfo(Context context) {
        String str = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.getExtraInfo() != null) {
                    str = activeNetworkInfo.getExtraInfo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns false when there is no active network or the lookup throws, for example on a null
     * context or a missing network-state permission.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (null != activeNetworkInfo) {
                connected = activeNetworkInfo.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * The four WAP names count as proxied. For any other name, a default proxy counts only if its
     * host contains one of the two fixed addresses, so another system proxy yields a host from
     * getHttpHost but false here.
     */
    public static boolean isProxyNetwork(Context context) {
        String activeNetworkExtraInfo = getActiveNetworkExtraInfo(context);
        boolean isNetworkConnected = isNetworkConnected(context);
        if (activeNetworkExtraInfo == null || !isNetworkConnected) {
            return false;
        }
        if (activeNetworkExtraInfo.equalsIgnoreCase("cmwap")) {
            return true;
        }
        if (activeNetworkExtraInfo.equalsIgnoreCase("ctwap")) {
            return true;
        }
        if (activeNetworkExtraInfo.equalsIgnoreCase("uniwap")) {
            return true;
        }
        if (activeNetworkExtraInfo.equalsIgnoreCase("3gwap")) {
            return true;
        }
        String defaultHost = Proxy.getDefaultHost();
        return (defaultHost == null || defaultHost.length() <= 0) ? false : defaultHost.contains("10.0.0.172") || defaultHost.contains("10.0.0.200");
    }
}

/*
 * A WebView that adjusts itself on construction and sends javascript: URLs through
 * evaluateJavascript where the platform offers it. Every constructor runs initSettings, which
 * removes one named JavaScript interface on some API levels and stores the browser major version
 * from the user agent once per process, in a static field shared by all instances.
 */
package com.tencent.readsdk.module.home.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseWebView extends WebView {

    private static final Pattern chromeVersionPattern
            = Pattern.compile("Chrome/(\\d+)");
    private static int chromeVersion;


    public BaseWebView(Context context) {
        super(context);
        initSettings();
    }


    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    private void initSettings() {
        // Runs only on API levels 11 through 16, that is above GINGERBREAD_MR1 and below
        // JELLY_BEAN_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            removeSearchBoxBridge();
        }

        detectChromeVersion();
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeSearchBoxBridge() {
        removeJavascriptInterface("searchBoxJavaBridge_");
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        // Below KITKAT the call does nothing, and resultCallback is never invoked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.evaluateJavascript(script, resultCallback);
        }
    }

    @Override
    public void loadUrl(String url) {
        // On KITKAT and later a javascript: URL goes to evaluateJavascript, and if that throws,
        // loadUrl is the fallback; all other URLs, null included, go straight to loadUrl.
        if (url != null && url.startsWith("javascript:")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                evaluateJavascript(url, null);
            } catch (Throwable t) {
                super.loadUrl(url);
            }
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Direction 0 returns false without consulting the superclass.
        if (direction == 0) {
            return false;
        }
        return super.canScrollHorizontally(direction);
    }

    /**
     * 获取chrome版本号
     */
    private void detectChromeVersion() {
        // Zero means not yet detected, so only the first WebView that finds a match sets it. A
        // user agent without a match, or digits too large for an int, leaves it at zero, and the
        // next WebView tries again. Example: a user agent containing Chrome/58 stores 58.
        if (chromeVersion == 0) {
            String userAgent = getSettings().getUserAgentString();
            Matcher m = chromeVersionPattern.matcher(userAgent);
            if (m.find()) {
                try {
                    chromeVersion = Integer.parseInt(m.group(1));
                } catch (Exception e) {
                }
            }
        }
    }

}

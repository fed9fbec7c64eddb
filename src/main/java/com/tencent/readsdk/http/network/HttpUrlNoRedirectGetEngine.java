/*
 * Performs a GET that does not follow redirects. On a 301 or 302 it returns the Location target as
 * the response body instead of fetching it. Every other status goes through the base readResponse,
 * and only then is the body read, which notRedirected tracks.
 */
package com.tencent.readsdk.http.network;

import com.tencent.readsdk.command.BaseHttpRequest;

import java.io.IOException;
import java.net.ProtocolException;

public class HttpUrlNoRedirectGetEngine extends HttpUrlEngine {
    private boolean notRedirected = false;
    public HttpUrlNoRedirectGetEngine(BaseHttpRequest request) {
        super(request);
    }

    @Override
    protected void initEngineName() {
        this.engineName = "HttpUrlNoRedrectGetEngine";
    }

    @Override
    protected void configureRequestMethod() throws ProtocolException {
        connection.setRequestMethod("GET");
    }

    @Override
    protected void writeRequestBody() throws IOException {
        super.writeRequestBody();
    }

    @Override
    protected void configureRedirects() {
        connection.setInstanceFollowRedirects(false);
    }

    @Override
    protected void readResponse() throws IOException {
        // This local shadows the field. On a redirect the field keeps its earlier value, so
        // doRequest takes the DNS failure path.
        int responseCode = connection.getResponseCode();

        // A redirect starts as ERROR_NET_ACCESS and becomes STATUS_OK only when a non-empty
        // Location header follows.
        if (responseCode == 302 || responseCode == 301) {
            response.setCode(HttpCode.ERROR_NET_ACCESS);
        } else {
            super.readResponse();
            notRedirected = true ;
            return;
        }

        String redirectedLocation = connection.getHeaderField("Location");
        if ((redirectedLocation != null) && (redirectedLocation.length() > 0)) {
            redirectedLocation = redirectedLocation.trim();
            int index = redirectedLocation.lastIndexOf(" ");
            if (index > 0) {
                redirectedLocation = redirectedLocation.substring(index + 1);
            }
            response.setCode(HttpCode.STATUS_OK);
            response.setBody(redirectedLocation.getBytes());
        }
    }

    @Override
    protected void readBody() {
        if (notRedirected) {
            super.readBody();
        }
    }
}

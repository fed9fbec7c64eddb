/*
 * Sends the command as an HTTP GET through the shared engine. It follows redirects by default and
 * sends no body, because writeRequestBody defers to the empty base method.
 */
package com.tencent.readsdk.http.network;

import com.tencent.readsdk.command.BaseHttpRequest;

import java.io.IOException;
import java.net.ProtocolException;

public class HttpUrlGetEngine extends HttpUrlEngine {
    public HttpUrlGetEngine(BaseHttpRequest request) {
        super(request);
    }

    @Override
    protected void initEngineName() {
        this.engineName = "HttpUrlGetEngine";
    }

    @Override
    protected void configureRequestMethod() throws ProtocolException {
        connection.setRequestMethod("GET");
    }

    @Override
    protected void writeRequestBody() throws IOException {
        super.writeRequestBody();
    }
}

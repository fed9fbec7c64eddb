/*
 * Sends the command as an HTTP DELETE through the shared engine. It sends no body, because
 * writeRequestBody defers to the base method, which writes nothing.
 */
package com.tencent.readsdk.http.network;

import com.tencent.readsdk.command.BaseHttpRequest;

import java.io.IOException;
import java.net.ProtocolException;

public class HttpUrlDeleteEngine extends HttpUrlEngine {

    public HttpUrlDeleteEngine(BaseHttpRequest request) {
        super(request);
    }

    @Override
    protected void initEngineName() {
        this.engineName = "HttpUrlDeleteEngine";
    }

    @Override
    protected void configureRequestMethod() throws ProtocolException {
        connection.setRequestMethod("DELETE");
    }

    @Override
    protected void writeRequestBody() throws IOException {
        super.writeRequestBody();
    }
}

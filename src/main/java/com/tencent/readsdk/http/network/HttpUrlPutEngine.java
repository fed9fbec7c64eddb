/*
 * Sends the command as an HTTP PUT through the shared engine. It sends no body, because
 * writeRequestBody defers to the base method, which writes nothing.
 */
package com.tencent.readsdk.http.network;

import com.tencent.readsdk.command.BaseHttpRequest;

import java.io.IOException;
import java.net.ProtocolException;

public class HttpUrlPutEngine extends HttpUrlEngine {

    public HttpUrlPutEngine(BaseHttpRequest request) {
        super(request);
    }

    @Override
    protected void initEngineName() {
        this.engineName = "HttpUrlPutEngine";
    }

    @Override
    protected void configureRequestMethod() throws ProtocolException {
        connection.setRequestMethod("PUT");
    }

    @Override
    protected void writeRequestBody() throws IOException {
        super.writeRequestBody();
    }
}

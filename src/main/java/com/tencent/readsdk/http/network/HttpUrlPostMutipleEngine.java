/*
 * Sends a multipart POST whose bytes come ready-built from the command's buildBody. The command
 * must be a PostPicRequest. A null body skips writing entirely, leaving a POST with no payload or
 * multipart content type.
 */
package com.tencent.readsdk.http.network;

import com.tencent.readsdk.command.BaseHttpRequest;
import com.tencent.readsdk.command.PostPicRequest;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ProtocolException;

public class HttpUrlPostMutipleEngine extends HttpUrlEngine {
    public HttpUrlPostMutipleEngine(BaseHttpRequest request) {
        super(request);
    }

    @Override
    protected void initEngineName() {
        this.engineName = "HttpUrlPostMutipleEngine";
    }

    @Override
    protected void configureRequestMethod() throws ProtocolException {
        connection.setRequestMethod("POST");
    }

    @Override
    protected void writeRequestBody() throws IOException {
        byte[] queryBytes = ((PostPicRequest)command).buildBody();

        if (queryBytes != null) {
            connection.setDoOutput(true);
            // Per multipart form rules, the boundary declared here must match the delimiter lines
            // inside the built body, or the server cannot split the parts.
            connection.addRequestProperty("Content-Type", "multipart/form-data; boundary=----xsampleappandroiduploadx------");
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.write(queryBytes);
            dos.close();
        }
    }
}

/*
 * Sends the command as a form-encoded POST, with the body taken from the command's encoded
 * parameters as UTF-8 bytes. The command must be a PostPicRequest, or the cast throws
 * ClassCastException.
 */
package com.tencent.readsdk.http.network;

import com.tencent.readsdk.command.BaseHttpRequest;
import com.tencent.readsdk.command.PostPicRequest;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ProtocolException;

public class HttpUrlPostEngine extends HttpUrlEngine {
    public HttpUrlPostEngine(BaseHttpRequest request) {
        super(request);
    }

    @Override
    protected void initEngineName() {
        this.engineName = "HttpUrlPostEngine";
    }

    @Override
    protected void configureRequestMethod() throws ProtocolException {
        connection.setRequestMethod("POST");
    }

    @Override
    protected void writeRequestBody() throws IOException {
        byte[] queryBytes = ((PostPicRequest)command).getEncodedParams().getBytes("UTF-8");

        if (queryBytes != null) {
            // Output is enabled and the content type is set before getOutputStream, because the
            // request is sent once that stream opens.
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.write(queryBytes);
            dos.close();
        }
    }
}

/*
 * Sends the command as a POST whose body is the command's JSON rendered as a UTF-8 string. The
 * command must be a JsonDataRequest. Any failure while writing, checked or not, is rethrown
 * unchanged, so the base doRequest can classify it in handleError.
 */
package com.tencent.readsdk.http.network;

import com.tencent.readsdk.command.BaseHttpRequest;
import com.tencent.readsdk.command.JsonDataRequest;

import java.io.DataOutputStream;
import java.net.ProtocolException;

public class HttpUrlPostJsonEngine extends HttpUrlEngine {

    public HttpUrlPostJsonEngine(BaseHttpRequest request) {
        super(request);
    }

    @Override
    protected void initEngineName() {
        this.engineName = "HttpUrlPostJsonEngine";
    }

    @Override
    protected void configureRequestMethod() throws ProtocolException {
        connection.setRequestMethod("POST");
    }

    @Override
    protected void writeRequestBody() {
        try {
            byte[] queryBytes = ((JsonDataRequest)command).getJson().toString().getBytes("UTF-8");
            if (queryBytes != null) {
                // Output is enabled and the JSON content type is set before getOutputStream opens
                // the connection. After that, request headers can no longer be changed.
                connection.setDoOutput(true);
                connection.addRequestProperty("Content-Type", "application/json");
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                dos.write(queryBytes);
                dos.close();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

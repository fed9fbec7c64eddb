/*
 * Each post makes one blocking round trip. The body is sent as UTF-8 to match the declared
 * charset, and the status is checked before anything is read. The whole reply is then gathered in
 * 1 KB reads and decoded as UTF-8. The connection is disconnected in finally on every path,
 * failures included.
 */
package com.tencent.oma.push.guid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以POST发送文本请求体, 返回响应体; 非200的响应作为IOException抛出
 */
public final class HttpClient {
    /**
     * Used for both the connect timeout and the read timeout; a stall past 15 s throws
     * SocketTimeoutException, which is an IOException.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    public static String post(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.getBytes("utf-8"));
            } finally {
                out.close();
            }

            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("http status " + status);
            }

            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int len;
                while ((len = in.read(bytes)) != -1) {
                    buffer.write(bytes, 0, len);
                }
                return buffer.toString("utf-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}

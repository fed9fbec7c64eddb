/*
 * Checked exception that carries the server's error code next to the message; the guid tasks hand
 * getCode to onError unchanged.
 */
package com.tencent.oma.push.guid;

/**
 * 服务端返回的错误, code 为服务端的错误码
 */
public class ServerException extends Exception {
    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

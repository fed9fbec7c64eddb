/*
 * Checked exception with only a message; the guid tasks report it to callbacks with code -1.
 */
package com.tencent.oma.push.guid;

/**
 * 网络不可用
 */
public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }
}

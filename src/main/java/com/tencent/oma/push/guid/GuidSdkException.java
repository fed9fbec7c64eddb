/*
 * Checked exception with a message and an optional cause, so callers must catch or declare it.
 */
package com.tencent.oma.push.guid;

/**
 * GUID SDK 调用异常
 */
public class GuidSdkException extends Exception {

    public GuidSdkException(String message) {
        super(message);
    }

    public GuidSdkException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Receives download progress as total content length and bytes read so far.
 */
package com.tencent.readsdk.http.network;

public interface ProgressListener {
    public  void onProgress(int total, int current);
}
